/*
 * Robolectric tests of the platform method channel, driven from the Dart side through DartSide.
 * Each test sends encoded method calls and checks the decoded replies. It also checks the side
 * effects the app leaves: started intents, window flags, notifications, persisted grants and
 * written files. Calls that wait for the user go out through send, the user's answer is simulated
 * by pick or answerPermissions, and reply pumps the main looper until the late reply arrives.
 * Error replies become "error code: message" strings so they compare like values.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.lantenex.fileshare.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PlatformPluginTest {
    private static final String CH = "dev.example/platform";
    /**
     * Prefix of every document and tree uri served by DocumentsStandIn.
     */
    private static final String DOCS = "content://" + DocumentsStandIn.AUTHORITY;
    private DartSide dart;
    private Application app;
    /**
     * Filled by send's callbacks in arrival order and drained from the front by reply, so replies
     * are matched to sends by order.
     */
    private final List<Object> replies = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Runs before DartSide builds the activity, giving each test a new, empty documents
        // folder.
        DocumentsStandIn.register();
        dart = new DartSide();
        app = dart.activity.getApplication();
    }

    /**
     * Arguments alternate key then value, so args("key", "k", "value", "v") gives {key=k,
     * value=v}. An odd count throws ArrayIndexOutOfBoundsException on the missing value.
     */
    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private Object call(String method, Object arguments) {
        // DartSide throws IllegalStateException for an error reply. Turning it into text lets
        // tests assert on errors like any other reply.
        try {
            return dart.call(CH, method, arguments);
        } catch (IllegalStateException e) {
            return "error " + e.getMessage();
        }
    }

    /** Sends a call whose reply may come later, after the user's answer; reply() waits for it. */
    private void send(String method, Object arguments) {
        // Does not wait for the reply. The callback runs only when the plugin answers, which for
        // pickers and permission requests comes after the simulated user acts.
        dart.engine.dartSend(CH, StandardCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), bytes -> {
            try {
                replies.add(StandardCodec.INSTANCE.decodeMessage(bytes));
            } catch (IllegalStateException e) {
                replies.add("error " + e.getMessage());
            }
        });
    }

    private Object reply() throws InterruptedException {
        // Pumps the main looper up to 2000 times with 5 ms pauses, about ten seconds. If nothing
        // has arrived by then, remove(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < 2000 && replies.isEmpty(); i++) {
            dart.idle();
            Thread.sleep(5);
        }
        return replies.remove(0);
    }

    /** The user picks uri (null: cancels) in the system screen opened last; the call's reply. */
    private Object pick(String uri, String action) throws InterruptedException {
        // Takes the next screen the activity started for a result and checks its action. It then
        // feeds back a result with that screen's request code, so the plugin can match it to the
        // pending call. A cancel sends RESULT_CANCELED with no data.
        ShadowActivity.IntentForResult opened = shadowOf(dart.activity).getNextStartedActivityForResult();
        assertEquals(action, opened.intent.getAction());
        dart.activity.onActivityResult(opened.requestCode, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
            uri == null ? null : new Intent().setData(Uri.parse(uri)));
        return reply();
    }

    /** The user answers the last permission request; the system sends the answer as its screen's result. */
    private void answerPermissions(boolean grant) {
        ShadowActivity shadow = shadowOf(dart.activity);
        // Granting updates the shadow application first, so later checks see the permission. The
        // answer then arrives as the permission screen's activity result, with 0 for granted and
        // -1 for denied, as PackageManager defines them.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        if (grant) {
            shadowOf(app).grantPermissions(asked);
        }
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant ? 0 : -1}));
    }

    private String started() {
        // Pops the next activity started through the application and returns its action.
        return shadowOf(app).getNextStartedActivity().getAction();
    }

    @Test
    public void infoPreferencesAndDirectories() {
        Map<?, ?> info = (Map<?, ?>) call("getPlatformInfo", null);
        assertEquals(35, info.get("sdkInt"));
        assertEquals("com.lantenex.fileshare", info.get("packageName"));
        // A value stored without a prefs name is found when prefsName is blank but not under
        // another name. A later setPreference without a value removes the key.
        assertNull(call("setPreference", args("key", "k", "value", "v")));
        assertEquals("v", call("getPreference", args("key", "k", "prefsName", " ")));
        assertNull(call("getPreference", args("key", "k", "prefsName", "other")));
        call("setPreference", args("key", "k"));
        assertNull(call("getPreference", args("key", "k")));
        Context context = dart.activity;
        // which selects the files or cache directory. With no arguments the reply is the external
        // files directory.
        assertEquals(context.getFilesDir().getAbsolutePath(), call("getStorageDirectory", args("which", "files")));
        assertEquals(context.getCacheDir().getAbsolutePath(), call("getStorageDirectory", args("which", "cache")));
        assertEquals(context.getExternalFilesDir(null).getAbsolutePath(), call("getStorageDirectory", null));
        // An unknown method gets no reply bytes, which DartSide reports as NOT_IMPLEMENTED.
        assertEquals(DartSide.NOT_IMPLEMENTED, call("noSuchMethod", null));
    }

    @Test
    public void packageInstalls() throws Exception {
        // The reply follows the package manager's setting, false until the shadow allows installs.
        assertEquals(false, call("canRequestPackageInstalls", null));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, call("canRequestPackageInstalls", null));
        assertEquals(true, call("openInstallPermissionSettings", null));
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started());
        // The apk is written into the files directory. installApk shares it through the app's file
        // provider as a content uri with the package archive type. A path such as /nowhere.apk is
        // answered with invalid_argument.
        File apk = new File(app.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1});
        assertEquals(true, call("installApk", args("path", apk.getPath())));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.lantenex.fileshare.fileprovider/files/update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(((String) call("installApk", args("path", "/nowhere.apk"))).startsWith("error invalid_argument:"));
    }

    @Test
    public void screenBatteryAndUrls() {
        // The window flag is read only after the main looper runs, so each call is followed by
        // idle.
        call("setKeepScreenOn", args("on", true));
        dart.idle();
        int flags = dart.activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        call("setKeepScreenOn", args("on", false));
        dart.idle();
        flags = dart.activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The reply follows PowerManager's answer for this package. The request method replies
        // null and opens the system request screen.
        assertEquals(false, call("isIgnoringBatteryOptimizations", null));
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(true, call("isIgnoringBatteryOptimizations", null));
        assertNull(call("requestIgnoreBatteryOptimizations", null));
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started());
        // Replies true and starts an activity whose data is the url.
        assertEquals(true, call("openUrl", args("url", "https://example.org/")));
        assertEquals("https://example.org/", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationPermissionIsAnsweredByTheUser() throws Exception {
        assertEquals(false, call("areNotificationsEnabled", null));
        send("requestNotificationPermission", null);
        // The direct call replies false at once, while the earlier sent request stays pending
        // until the user answers.
        assertEquals(false, call("requestNotificationPermission", null));
        answerPermissions(false);
        // A denied request is answered false; a granted one is answered true, and
        // areNotificationsEnabled then reports true.
        assertEquals(false, reply());
        send("requestNotificationPermission", null);
        answerPermissions(true);
        assertEquals(true, reply());
        assertEquals(true, call("areNotificationsEnabled", null));
        assertNull(call("openNotificationSettings", null));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started());
    }

    @Test
    public void pendingPermissionIsAnsweredFalseOnDestroy() throws Exception {
        // Destroying the activity while the request is pending answers it false, so the sent call
        // is not left waiting.
        send("requestNotificationPermission", null);
        dart.controller.pause().stop().destroy();
        assertEquals(false, reply());
    }

    @Test
    public void biometrics() {
        assertEquals(Map.of("status", "available", "kind", "biometric", "canOpenSettings", false, "detail", ""),
            call("getBiometricStatus", null));
        // available still answers unavailable, as BiometricPrompt needs a FragmentActivity
        assertEquals(BiometricPlugin.outcomeMap("unavailable", "biometric",
            "BiometricPrompt requires FragmentActivity"), call("checkBiometricAvailability", null));
        // Opening settings starts the biometric enrol action and replies true.
        assertEquals(true, call("openBiometricSettings", null));
        assertEquals("android.settings.BIOMETRIC_ENROLL", started());
    }

    @Test
    public void liveUpdates() {
        // Capabilities report no native support, with fallback_notification as the detail. Each
        // update is posted as an ordinary notification.
        Map<?, ?> capabilities = (Map<?, ?>) call("getLiveUpdateCapabilities", null);
        assertEquals(false, capabilities.get("supported"));
        assertEquals("fallback_notification", capabilities.get("platformDetail"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The id " a " is trimmed, so cancelLiveUpdate with "a" removes it later, and a blank
        // title is refused with false. Progress 0.456 shows as 45, so the fraction is scaled by
        // 100 and truncated.
        assertEquals(true, call("showLiveUpdate", args("id", " a ", "title", "Sending", "progress", 0.456)));
        assertEquals(true, call("showLiveUpdate", args("id", "b", "title", "Receiving")));
        assertEquals(false, call("showLiveUpdate", args("id", "c", "title", " ")));
        assertEquals(45, shadowOf(shadowOf(manager).getNotification(51097)).getProgress());
        assertEquals(2, shadowOf(manager).size());
        assertNull(call("cancelLiveUpdate", args("id", "a")));
        assertEquals(1, shadowOf(manager).size());
        assertNull(shadowOf(manager).getNotification(51097));
        call("showLiveUpdate", args("id", "a", "title", "Again"));
        // Clears every update, leaving no notifications at all.
        assertNull(call("cancelAllLiveUpdates", null));
        assertEquals(0, shadowOf(manager).size());
        assertNull(call("openPromotionSettings", null));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started());
    }

    @Test
    public void pickersReplyWithTheUsersChoice() throws Exception {
        // Only one document operation may be pending. The second pick is answered at once with a
        // busy error, while the first waits for the user.
        send("pickOpenDocument", args("mimeType", "text/plain"));
        send("pickOpenDocument", null);
        assertEquals("error busy: another document operation is active", reply());
        // The reply is the chosen uri as text; a cancelled picker replies null.
        assertEquals(DOCS + "/document/root%2Fa.txt", pick(DOCS + "/document/root%2Fa.txt", Intent.ACTION_OPEN_DOCUMENT));
        send("pickOpenDocument", null);
        assertNull(pick(null, Intent.ACTION_OPEN_DOCUMENT));
        // With persistRead set, the plugin takes a persistable grant on the picked uri, which
        // shows up as one persisted permission.
        send("pickPersistableDocument", args("persistRead", true));
        assertEquals(DOCS + "/document/root%2Fb.txt", pick(DOCS + "/document/root%2Fb.txt", Intent.ACTION_OPEN_DOCUMENT));
        assertEquals(1, app.getContentResolver().getPersistedUriPermissions().size());
        send("createDocument", args("name", "c.txt"));
        assertEquals(DOCS + "/document/root%2Fc.txt", pick(DOCS + "/document/root%2Fc.txt", Intent.ACTION_CREATE_DOCUMENT));
    }

    @Test
    public void pendingPickSurvivesARecreateButNotADestroy() throws Exception {
        send("pickOpenDocument", null);
        Intent screen = shadowOf(dart.activity).getNextStartedActivityForResult().intent;
        // The picker's result, delivered to the recreated activity, still answers the original
        // call. A full destroy instead answers the pending pick with a detached error.
        dart.controller.recreate();
        shadowOf(dart.controller.get()).receiveResult(screen, Activity.RESULT_OK, new Intent().setData(Uri.parse(DOCS)));
        assertEquals(DOCS, reply());
        send("pickOpenDocument", null);
        dart.controller.pause().stop().destroy();
        assertEquals("error detached: document operation was detached", reply());
    }

    @Test
    public void documentsAreSavedReadAndWritten() throws Exception {
        // The existing three bytes are replaced by the two saved ones, so saving truncates rather
        // than overwriting in place.
        Files.write(new File(DocumentsStandIn.folder, "a.txt").toPath(), new byte[] {0, 0, 0});
        send("saveDocument", args("name", "a.txt", "bytes", new byte[] {1, 2}));
        String a = DOCS + "/document/root%2Fa.txt";
        assertEquals(a, pick(a, Intent.ACTION_CREATE_DOCUMENT));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) call("readDocument", args("uri", a)));
        assertEquals("error invalid_argument: bytes are required", call("saveDocument", args("name", "x")));
        List<Object> files = new ArrayList<>();
        files.add(args("name", "b.txt", "bytes", new byte[] {3}));
        files.add(args("name", "c.bin", "bytes", new byte[] {4, 5}, "mimeType", "application/x-test"));
        // Each file becomes a new document in the picked tree under its name. c.bin's bytes are
        // then read straight from the folder.
        send("saveFilesToFolder", args("files", files));
        assertEquals(DOCS + "/tree/root", pick(DOCS + "/tree/root", Intent.ACTION_OPEN_DOCUMENT_TREE));
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(new File(DocumentsStandIn.folder, "c.bin").toPath()));
        // Writes replace the content: three bytes, then one, reads back as just {9}.
        assertNull(call("writeDocument", args("uri", a, "bytes", new byte[] {6, 7, 8})));
        assertArrayEquals(new byte[] {6, 7, 8}, (byte[]) call("readDocument", args("uri", a)));
        // maxBytes 2 against a three-byte document fails with read_failed instead of returning a
        // prefix.
        assertEquals("error read_failed: document exceeds limit", call("readDocument", args("uri", a, "maxBytes", 2)));
        assertNull(call("writeDocument", args("uri", a, "bytes", new byte[] {9})));
        assertArrayEquals(new byte[] {9}, (byte[]) call("readDocument", args("uri", a)));
        // Missing arguments are answered with invalid_argument errors naming what is required.
        assertEquals("error invalid_argument: uri is required", call("readDocument", null));
        assertEquals("error invalid_argument: uri and bytes are required", call("writeDocument", args("uri", a)));
    }

    @Test
    public void shareIntentsAreStreamed() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        // A second activity is launched with a text share. Its event still reaches the handler,
        // which is set and listened to only after setup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, share).setup();
        MainActivity activity = controller.get();
        List<Object> events = new ArrayList<>();
        activity.engine.setDartHandler(IntentStreamHandler.CHANNEL, (message, reply) ->
            events.add(StandardCodec.INSTANCE.decodeMessage(message)));
        Files.write(new File(DocumentsStandIn.folder, "photo.jpg").toPath(), new byte[] {1, 2, 3});
        activity.engine.dartSend(IntentStreamHandler.CHANNEL,
            StandardCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)), bytes -> { });
        // Sharing a document uri adds a second event. The VIEW intent adds none, since exactly two
        // events are expected.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(DOCS + "/document/root%2Fphoto.jpg")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        // dart.idle runs the shared main looper, so it also delivers this activity's events. The
        // loop stops at two events or after about ten seconds.
        for (int i = 0; i < 2000 && events.size() < 2; i++) {
            dart.idle();
            Thread.sleep(5);
        }
        assertEquals(2, events.size());
        assertEquals("hello", ((Map<?, ?>) events.get(0)).get("text"));
        // The file event carries a local path whose bytes match the shared document, so the
        // stream's content lands in a file the Dart side can read.
        Map<?, ?> file = (Map<?, ?>) ((List<?>) ((Map<?, ?>) events.get(1)).get("files")).get(0);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File((String) file.get("path")).toPath()));
    }
}
