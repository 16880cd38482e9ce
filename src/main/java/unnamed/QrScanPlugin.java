/*
 * Registers the "renvavia.scan/qr" method channel and a "renvavia.scan/qr_view" view factory when
 * attached to an engine, and answers ensureCameraPermission. The answer is immediate when the
 * permission is already granted or no activity is attached. Otherwise the result is parked in
 * pendingResult until onRequestPermissionsResult sees REQ_CAMERA.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.HashSet;

public final class QrScanPlugin implements cg, dr, v0, pn {
  public kj channel;
  public bg binding;
  public w0 activityBinding;
  public on pendingResult;

  private static final int REQ_CAMERA = 20938;

  @Override
  public void onAttachedToEngine(bg b) {
    binding = b;
    channel = new kj(b.c, "renvavia.scan/qr");
    channel.d(this);
    QrViewFactory factory = new QrViewFactory(this);
    HashMap factories = b.d.a;
    // An existing factory under this key is kept; the new one is dropped.
    if (factories.containsKey("renvavia.scan/qr_view")) {
      return;
    }
    factories.put("renvavia.scan/qr_view", factory);
  }

  @Override
  public void onDetachedFromEngine(bg b) {
    channel.d(null);
    channel = null;
    binding = null;
  }

  @Override
  public void onAttachedToActivity(w0 binding) {
    activityBinding = binding;
    ((HashSet) ((q1) binding).b).add(this);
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
  public void onReattachedToActivityForConfigChanges(w0 binding) {
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    activityBinding = null;
  }

  @Override
  public void b(MethodCall call, on result) {
    if ("ensureCameraPermission".equals(call.f)) {
      Context ctx = binding == null ? null : binding.a;
      // The check needs an engine binding; without one it goes straight to the activity path.
      if (ctx != null && r20.d(ctx, Manifest.permission.CAMERA)
          == PackageManager.PERMISSION_GRANTED) {
        result.d(true);
        return;
      }
      bf act =
          activityBinding == null ? null : (bf) ((q1) activityBinding).a;
      if (act == null) {
        result.d(false);
        return;
      }
      // Only one result is kept; it is answered from onRequestPermissionsResult.
      pendingResult = result;
      r20.t(act,
          new String[] {Manifest.permission.CAMERA}, REQ_CAMERA);
      return;
    }
    result.b();
  }

  @Override
  public boolean onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != REQ_CAMERA) return false;
    on r = pendingResult;
    // pendingResult is cleared before answering, so a repeated callback finds null and answers
    // nothing. An empty grantResults array answers false.
    pendingResult = null;
    if (r != null) {
      r.d(
          grantResults.length > 0
              && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
    // Returning true marks REQ_CAMERA as consumed; any other code is left for other handlers.
    return true;
  }
}
