/*
 * Registers the "renvavia.scan/qr" method channel and a "renvavia.scan/qr_view" view factory when
 * attached to an engine, and answers ensureCameraPermission. The answer is immediate when the
 * permission is already granted, no activity is attached or another request waits. Otherwise the
 * result is parked in pendingResult until onRequestPermissionsResult sees REQ_CAMERA.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.HashSet;

public final class QrScanPlugin implements EnginePlugin, RequestPermissionsResultListener, ActivityLifecycleListener, CallHandler {
  public CallChannel channel;
  public EngineBinding binding;
  public ActivityBinding activityBinding;
  public MethodResult pendingResult;

  private static final int REQ_CAMERA = 20938;

  @Override
  public void onAttachedToEngine(EngineBinding b) {
    binding = b;
    channel = new CallChannel(b.messenger, "renvavia.scan/qr");
    channel.setHandler(this);
    QrViewFactory factory = new QrViewFactory(this);
    HashMap factories = b.platformViewRegistry.factories;
    // An existing factory under this key is kept; the new one is dropped.
    if (factories.containsKey("renvavia.scan/qr_view")) {
      return;
    }
    factories.put("renvavia.scan/qr_view", factory);
  }

  @Override
  public void onDetachedFromEngine(EngineBinding b) {
    channel.setHandler(null);
    channel = null;
    binding = null;
  }

  @Override
  public void onAttachedToActivity(ActivityBinding binding) {
    activityBinding = binding;
    ((HashSet) ((ActivityBindingImpl) binding).b).add(this);
  }

  /**
   * Clearing activityBinding makes later permission requests answer false until an activity
   * reattaches.
   */
  @Override
  public void onDetachedFromActivityForConfigChanges() {
    activityBinding = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
    onAttachedToActivity(binding);
  }

  /** A full detach answers a parked request false, so no caller keeps waiting on a gone activity. */
  @Override
  public void onDetachedFromActivity() {
    activityBinding = null;
    onRequestPermissionsResult(REQ_CAMERA, new String[0], new int[0]);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodResult result) {
    if ("ensureCameraPermission".equals(call.method)) {
      Context ctx = binding == null ? null : binding.applicationContext;
      // The check needs an engine binding; without one it goes straight to the activity path.
      if (ctx != null && PermissionCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA)
          == PackageManager.PERMISSION_GRANTED) {
        result.success(true);
        return;
      }
      ActivityProvider act =
          activityBinding == null ? null : (ActivityProvider) ((ActivityBindingImpl) activityBinding).activity;
      if (act == null) {
        result.success(false);
        return;
      }
      // Only one result is kept; it is answered from onRequestPermissionsResult. A request while another
      // waits is answered false at once, as PlatformPlugin does, so the parked one stays.
      if (pendingResult != null) {
        result.success(false);
        return;
      }
      pendingResult = result;
      PermissionCompat.requestPermissions(act,
          new String[] {Manifest.permission.CAMERA}, REQ_CAMERA);
      return;
    }
    result.notImplemented();
  }

  @Override
  public boolean onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != REQ_CAMERA) return false;
    MethodResult r = pendingResult;
    // pendingResult is cleared before answering, so a repeated callback finds null and answers
    // nothing. An empty grantResults array answers false.
    pendingResult = null;
    if (r != null) {
      r.success(
          grantResults.length > 0
              && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
    // Returning true marks REQ_CAMERA as consumed; any other code is left for other handlers.
    return true;
  }
}
