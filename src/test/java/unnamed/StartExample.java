/*
 * The start: MainActivity through its lifecycle under Robolectric, then the Dart side played from a
 * calls file (-Dcalls=FILE), one line each:
 *   CHANNEL METHOD [JSON arguments]   a method call; strings "base64:..." become byte[]
 *   listen CHANNEL [JSON arguments]   listen on an event channel; its events print as they come
 *   grant | deny                      answer the last permission request, as the user would
 *   pick URI | cancel                 answer the last system screen opened for a result (a picker)
 *   intent ACTION [JSON extras]       a new intent reaches the activity (e.g. a share; the extra
 *                                     android.intent.extra.STREAM is a uri)
 *   services                          the system runs the services started and stops those stopped
 *   ask CHANNEL METHOD [JSON]         a method call answered later (e.g. after grant); its reply prints when it comes
 *   detach | attach                   the engine detaches the activity from the plug-ins and attaches it again
 *   recreate                          the activity is recreated for a configuration change (a rotation)
 *   destroy                           the activity is destroyed
 *   view TYPE                         the engine creates a platform view of TYPE and shows it in the activity
 *   camera [TEXT]                     the camera sees a QR code of TEXT (none: a frame with no code)
 * After each line it prints each screen the app opened and each notification shown, changed or removed;
 * method calls the app sends to the Dart side print as they come.
 * Picked documents are those of the documents-provider stand-in DocumentsStandIn (content://documents.standin/...).
 * ${files} and ${cache} in a line stand for the app's files and cache directories. Lines starting
 * with # are skipped. Not part of the test run; see README "Start".
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Base64;

import com.lantenex.fileshare.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private DartSide dart;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Map<Integer, String> notifications = new HashMap<>();

    @Test
    public void run() throws Exception {
        DocumentsStandIn.register();
        dart = new DartSide();
        System.out.println("started " + dart.activity.getClass().getName());
        dart.engine.setDartHandler(null, (message, reply) -> {
            MethodCall call = StandardCodec.INSTANCE.decodeMethodCall(message);
            System.out.println("  dart gets " + call.method + " " + show(call.arguments));
            reply.reply(null);
        });
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim().replace("${files}", dart.activity.getFilesDir().getPath())
                .replace("${cache}", dart.activity.getCacheDir().getPath());
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                step(line.split("\\s+", 3));
            } catch (IllegalStateException e) {
                System.out.println("  error " + e.getMessage());
            }
            dart.idle();
            device();
        }
        Thread.sleep(200);
        dart.idle();
    }

    private void step(String[] words) throws Exception {
        MainActivity activity = dart.controller.get();
        ShadowActivity shadow = shadowOf(activity);
        switch (words[0]) {
            case "grant":
            case "deny": {
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                boolean grant = words[0].equals("grant");
                if (grant) {
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                }
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                break;
            }
            case "pick":
            case "cancel": {
                ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
                Intent data = words[0].equals("pick") ? new Intent().setData(Uri.parse(words[1])) : null;
                activity.onActivityResult(opened.requestCode,
                    data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
                Thread.sleep(100); // work the answer starts in the background
                break;
            }
            case "intent": {
                Intent intent = new Intent(words[1]);
                if (words.length > 2) {
                    Map<?, ?> extras = (Map<?, ?>) json(words[2]);
                    for (Map.Entry<?, ?> extra : extras.entrySet()) {
                        if (extra.getKey().equals(Intent.EXTRA_STREAM)) {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(String.valueOf(extra.getValue())));
                        } else {
                            intent.putExtra((String) extra.getKey(), String.valueOf(extra.getValue()));
                        }
                    }
                }
                dart.controller.newIntent(intent);
                Thread.sleep(100); // the share is read in the background
                break;
            }
            case "listen": {
                String channel = words[1];
                dart.engine.setDartHandler(channel, (message, reply) -> {
                    try {
                        System.out.println("  event on " + channel + ": "
                            + show(message == null ? "end of stream" : StandardCodec.INSTANCE.decodeMessage(message)));
                    } catch (IllegalStateException e) {
                        System.out.println("  error event on " + channel + ": " + e.getMessage());
                    }
                    reply.reply(null);
                });
                System.out.println("  = " + show(dart.call(channel, "listen", words.length > 2 ? json(words[2]) : null)));
                break;
            }
            case "services": {
                for (Intent start; (start = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
                    String name = start.getComponent().getClassName();
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start)
                        .create().startCommand(0, 1));
                    System.out.println("  running " + name);
                }
                for (Intent stop; (stop = shadowOf(activity.getApplication()).getNextStoppedService()) != null; ) {
                    ServiceController<? extends Service> service = services.remove(stop.getComponent().getClassName());
                    if (service != null) {
                        service.destroy();
                        System.out.println("  stopped " + stop.getComponent().getClassName());
                    }
                }
                break;
            }
            case "ask": {
                String[] call = words[2].split("\\s+", 2);
                dart.engine.dartSend(words[1], StandardCodec.INSTANCE.encodeMethodCall(
                    new MethodCall(call[0], call.length > 1 ? json(call[1]) : null)),
                    reply -> {
                        try {
                            System.out.println("  = " + show(StandardCodec.INSTANCE.decodeMessage(reply)) + " (" + call[0] + ")");
                        } catch (IllegalStateException e) {
                            System.out.println("  error " + e.getMessage() + " (" + call[0] + ")");
                        }
                    });
                break;
            }
            case "detach":
            case "attach":
                for (EnginePlugin plugin : activity.plugins) {
                    if (plugin instanceof ActivityLifecycleListener) {
                        if (words[0].equals("detach")) {
                            ((ActivityLifecycleListener) plugin).onDetachedFromActivityForConfigChanges();
                        } else {
                            ((ActivityLifecycleListener) plugin).onReattachedToActivityForConfigChanges(activity.activityBinding);
                        }
                    }
                }
                break;
            case "recreate":
                dart.controller.recreate();
                break;
            case "destroy":
                dart.controller.pause().stop().destroy();
                break;
            case "view":
                activity.setContentView(((QrViewFactory) activity.engineBinding.platformViewRegistry.factories.get(words[1])).create(activity, 0, null));
                break;
            case "camera":
                String text = words.length > 1 ? String.join(" ", Arrays.copyOfRange(words, 1, words.length)) : null;
                QrScanTest.frames(QrScanTest.image(text));
                break;
            default:
                Object reply = dart.call(words[0], words[1], words.length > 2 ? json(words[2]) : null);
                System.out.println("  = " + show(reply));
        }
    }

    /** Prints each screen the app opened and each notification shown, changed or removed since the last line. */
    private void device() {
        for (Intent screen; (screen = shadowOf(dart.activity.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("  screen " + screen.getAction() + " " + screen.getData() + " " + screen.getType());
        }
        Map<Integer, String> now = new HashMap<>();
        for (StatusBarNotification shown : dart.activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Bundle extras = shown.getNotification().extras;
            now.put(shown.getId(), extras.getCharSequence(Notification.EXTRA_TITLE) + ", "
                + extras.getCharSequence(Notification.EXTRA_TEXT) + ", progress " + extras.getInt(Notification.EXTRA_PROGRESS));
        }
        now.forEach((id, shown) -> {
            if (!shown.equals(notifications.get(id))) {
                System.out.println("  notification " + id + ": " + shown);
            }
        });
        notifications.keySet().stream().filter(id -> !now.containsKey(id))
            .forEach(id -> System.out.println("  notification " + id + " removed"));
        notifications = now;
    }

    /** JSON text as the values the codec sends: Map, List, String, Integer, Long, Double, Boolean, byte[]. */
    private static Object json(String text) throws Exception {
        return value(new JSONTokener(text).nextValue());
    }

    private static Object value(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.get(i)));
            }
            return list;
        }
        if (json instanceof String && ((String) json).startsWith("base64:")) {
            return Base64.decode(((String) json).substring(7), Base64.DEFAULT);
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static String show(Object value) {
        if (value instanceof byte[]) {
            return "bytes " + Arrays.toString((byte[]) value);
        }
        return String.valueOf(value);
    }
}
