/*
 * Routes method-channel calls by the name in call.method for one MainActivity. With mode 0 it handles
 * multicast locking, device names, a downloads path, media scanning and opening files or URLs;
 * with any other mode it starts, stops or updates TransferForegroundService. Every branch answers
 * result once: success with a value, error with a code and message, or notImplemented for an unrecognised name.
 * The multicast lock is stored on the activity, so acquire and release calls made at different
 * times act on the same lock.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.lantenex.fileshare.MainActivity;
import com.lantenex.fileshare.TransferForegroundService;

import java.io.File;
import kotlin.text.StringsKt;

/** Mode 0 answers platform queries; any other mode controls the transfer foreground service. */
public final class PlatformCallHandler implements CallHandler {
  /**
   * Fixed at construction, so one instance only ever serves one of the two switches below.
   */
  public final int mode;
  public final MainActivity activity;

  public PlatformCallHandler(MainActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodResult result) {
    if (mode == 0) {
      switch (call.method) {
        case "acquireMulticastLock": {
          WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
          // The lock is created once and kept on the activity. setReferenceCounted(false) makes
          // one release free it however many acquire calls came before, and the isHeld check skips
          // a second acquire.
          if (activity.multicastLock == null) {
            activity.multicastLock = wm.createMulticastLock("RenvaViaFileShare");
            activity.multicastLock.setReferenceCounted(false);
          }
          if (!activity.multicastLock.isHeld()) activity.multicastLock.acquire();
          result.success(true);
          break;
        }
        case "releaseMulticastLock":
          // Release is skipped when the lock was never created or is not held, yet true is still
          // answered.
          if (activity.multicastLock != null && activity.multicastLock.isHeld()) activity.multicastLock.release();
          result.success(true);
          break;
        case "deviceModel":
          String m = Build.MODEL;
          // Build.MODEL can be null, so "Android" is the last fallback here and in deviceName.
          result.success(m != null ? m : "Android");
          break;
        case "deviceName":
          // The fallback chain is global device name, then Build.MODEL, then "Android"; the model
          // is used when the setting is null or blank.
          String name = Settings.Global.getString(activity.getContentResolver(), Settings.Global.DEVICE_NAME);
          if (name == null || StringsKt.isBlank(name)) name = Build.MODEL;
          result.success(name != null ? name : "Android");
          break;
        case "externalDownloadsDir":
          // The app-specific Downloads directory is preferred; getExternalFilesDir returns null
          // when external storage is unavailable, and then the public Downloads directory path is
          // answered instead.
          File ext = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
          result.success(ext != null ? ext.getAbsolutePath()
              : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
          break;
        case "scanMediaFile": {
          String path = call.argument("path");
          if (path == null || StringsKt.isBlank(path)) {
            result.error("bad_args", "path is required", null);
            break;
          }
          // No MIME types and no completion callback are passed, so true is answered as soon as
          // the scan is requested, not when it finishes.
          MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, null, null);
          result.success(true);
          break;
        }
        case "openFile": {
          String path = call.argument("path");
          String mime = call.argument("mimeType");
          if (mime == null) mime = "*/*";
          if (path == null || StringsKt.isBlank(path)) {
            result.error("bad_args", "path is required", null);
            break;
          }
          try {
            File file = new File(path);
            // The authority is the package name plus ".fileprovider"; getUriForFile throws
            // IllegalArgumentException for a file outside the provider's configured paths, which
            // the catch turns into open_failed.
            Uri uri = FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", file);
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(uri, mime);
            // NEW_TASK is set for the activity start, and the read grant lets the receiving app
            // open the content URI.
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(view);
            result.success(true);
          } catch (Exception e) {
            result.error("open_failed", e.getMessage(), null);
          }
          break;
        }
        case "openUrl": {
          String rawUrl = call.argument("url");
          if (rawUrl == null || StringsKt.isBlank(rawUrl)) {
            result.error("bad_args", "url is required", null);
            break;
          }
          try {
            // Uri.parse does not validate the string; when no app handles the intent,
            // startActivity throws and the call answers open_url_failed.
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(rawUrl));
            browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(browse);
            result.success(true);
          } catch (Exception e) {
            result.error("open_url_failed", e.getMessage(), null);
          }
          break;
        }
        default:
          result.notImplemented();
      }
      return;
    }
    switch (call.method) {
      case "start": {
        Context appContext = activity.getApplicationContext();
        String title = call.argument("title");
        // Null title and text become empty strings, while progress is only put on the intent when
        // it was sent.
        if (title == null) title = "";
        String text = call.argument("text");
        if (text == null) text = "";
        Double progress = call.argument("progress");
        Intent start = new Intent(appContext, TransferForegroundService.class);
        start.setAction("com.lantenex.fileshare.action.TRANSFER_SERVICE_START");
        start.putExtra("title", title);
        start.putExtra("text", text);
        if (progress != null) start.putExtra("progress", progress.doubleValue());
        try {
          // From API 26 the start goes through ForegroundServiceStarter.start; older versions call startService directly.
          if (Build.VERSION.SDK_INT >= 26) {
            ForegroundServiceStarter.start(appContext, start);
          } else {
            appContext.startService(start);
          }
        } catch (Exception e) {
          // A failed start is only logged, so the caller still receives true below.
          Log.w("TransferFgService", "startForegroundService failed, degrading: "
              + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        result.success(true);
        break;
      }
      case "stop":
        // stopService is called whether or not the service is running, and true is always
        // answered.
        activity.getApplicationContext()
            .stopService(new Intent(activity.getApplicationContext(), TransferForegroundService.class));
        result.success(true);
        break;
      case "update": {
        TransferForegroundService service = TransferForegroundService.instance;
        // With no live service instance nothing is updated and false is answered.
        if (service == null) {
          result.success(false);
          break;
        }
        String title = call.argument("title");
        if (title == null) title = "";
        String text = call.argument("text");
        if (text == null) text = "";
        Double progress = call.argument("progress");
        // The notification is rebuilt only after the service has gone foreground; otherwise
        // nothing is posted but true is still answered.
        if (service.foregroundStarted) {
          service.ensureNotificationChannel();
          Object systemService = service.getSystemService(Context.NOTIFICATION_SERVICE);
          NotificationManager manager =
              systemService instanceof NotificationManager ? (NotificationManager) systemService : null;
          if (manager != null) {
            try {
              // Notifying with an id already in use replaces that notification rather than adding
              // a second one.
              manager.notify(42100, service.createNotification(title, text, progress));
            } catch (Exception e) {
              Log.w("TransferFgService", "notification update failed: "
                  + e.getClass().getSimpleName() + ": " + e.getMessage());
            }
          }
        }
        result.success(true);
        break;
      }
      default:
        result.notImplemented();
    }
  }
}
