/*
 * Robolectric tests that drive the app's platform and transfer method channels through a DartSide,
 * which is recreated before each test. Each test calls a channel method by name and checks the
 * answer it gets. It then checks the Android side through Robolectric shadows: started activities
 * and services, notifications, the multicast lock and wake lock, and the media scanner. Error
 * answers come back from DartSide.call as an IllegalStateException whose message starts with the
 * error code, and assertError checks for exactly that.
 */
package com.lantenex.fileshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPowerManager;

import unnamed.DartSide;

@RunWith(RobolectricTestRunner.class)
public class AppChannelsTest {
    private static final String PLATFORM = "com.lantenex.fileshare/platform";
    private static final String TRANSFER = "com.lantenex.fileshare/transfer";
    /**
     * A new instance per test keeps held locks, started services and activity state from carrying
     * over between tests.
     */
    private DartSide dart;

    @Before
    public void start() {
        dart = new DartSide();
    }

    /**
     * Pairs the arguments as key, value, key, value; args("path", "x") gives {path=x} and args()
     * gives an empty map. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * The code is matched with its colon, so code "bad" does not accept a "bad_args: ..." message.
     * If the call returns normally, fail throws an AssertionError, which this catch does not
     * swallow.
     */
    private void assertError(String code, String channel, String method, Object arguments) {
        try {
            dart.call(channel, method, arguments);
            fail("expected " + code);
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(code + ":"));
        }
    }

    @Test
    public void multicastLockIsHeldUntilReleasedOrDestroyed() {
        assertEquals(true, dart.call(PLATFORM, "acquireMulticastLock", null));
        assertTrue(dart.activity.multicastLock.isHeld());
        assertEquals(true, dart.call(PLATFORM, "releaseMulticastLock", null));
        assertFalse(dart.activity.multicastLock.isHeld());
        // Releasing a lock that is not held still answers true.
        assertEquals(true, dart.call(PLATFORM, "releaseMulticastLock", null));
        dart.call(PLATFORM, "acquireMulticastLock", null);
        // Destroying the activity must release a lock that Dart never released.
        dart.controller.destroy();
        assertFalse(dart.activity.multicastLock.isHeld());
    }

    @Test
    public void deviceNameFallsBackToModelWhenBlank() {
        // With no device name set, the model is the fallback.
        assertEquals(Build.MODEL, dart.call(PLATFORM, "deviceModel", null));
        Settings.Global.putString(dart.activity.getContentResolver(), Settings.Global.DEVICE_NAME, "Kitchen tablet");
        assertEquals("Kitchen tablet", dart.call(PLATFORM, "deviceName", null));
        // A whitespace-only name counts as blank and also falls back to the model.
        Settings.Global.putString(dart.activity.getContentResolver(), Settings.Global.DEVICE_NAME, "  ");
        assertEquals(Build.MODEL, dart.call(PLATFORM, "deviceName", null));
        // An unknown method answers the not-implemented marker instead of throwing.
        assertEquals(DartSide.NOT_IMPLEMENTED, dart.call(PLATFORM, "noSuchMethod", null));
    }

    @Test
    public void downloadsDirAndMediaScan() {
        String dir = (String) dart.call(PLATFORM, "externalDownloadsDir", null);
        assertTrue(dir, dir.endsWith("/Download"));
        assertEquals(true, dart.call(PLATFORM, "scanMediaFile", args("path", dir + "/a.jpg")));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(dir + "/a.jpg"));
        // A blank path is rejected before any scan.
        assertError("bad_args", PLATFORM, "scanMediaFile", args("path", " "));
    }

    @Test
    public void openFileSharesItThroughTheFileProvider() throws Exception {
        // The space in the name checks that the content URI percent-encodes it as %20.
        File file = new File(dart.activity.getFilesDir(), "shared/report 1.pdf");
        file.getParentFile().mkdirs();
        file.createNewFile();
        assertEquals(true, dart.call(PLATFORM, "openFile", args("path", file.getPath(), "mimeType", "application/pdf")));
        Intent view = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.lantenex.fileshare.fileprovider/files/shared/report%201.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A file outside the app's own storage cannot be shared and answers open_failed; a missing
        // path answers bad_args.
        assertError("open_failed", PLATFORM, "openFile", args("path", "/etc/hosts"));
        assertError("bad_args", PLATFORM, "openFile", args("mimeType", "text/plain"));
    }

    @Test
    public void openUrlStartsAViewIntent() {
        assertEquals(true, dart.call(PLATFORM, "openUrl", args("url", "https://example.org/a")));
        Intent view = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals("https://example.org/a", view.getDataString());
        assertError("bad_args", PLATFORM, "openUrl", args());
    }

    @Test
    public void transferServiceStartsUpdatesAndStops() {
        // Before start, update answers false, since no transfer is running.
        assertEquals(false, dart.call(TRANSFER, "update", args("title", "x")));
        assertEquals(true, dart.call(TRANSFER, "start", args("title", "Sending", "text", "a.zip", "progress", 0.375)));
        Intent start = shadowOf(dart.activity.getApplication()).getNextStartedService();
        assertEquals("com.lantenex.fileshare.action.TRANSFER_SERVICE_START", start.getAction());

        // Robolectric only records startService, so the test builds the service from the recorded
        // intent and runs onCreate, then onStartCommand with flags 0 and start id 1.
        ServiceController<TransferForegroundService> service =
            Robolectric.buildService(TransferForegroundService.class, start).create().startCommand(0, 1);
        TransferForegroundService running = service.get();
        assertTrue(running.foregroundStarted);
        assertTrue(running.wakeLock.isHeld());
        Notification shown = shadowOf(running).getLastForegroundNotification();
        assertEquals("Sending", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Progress 0.375 becomes 38, not 37, so the fraction is rounded, not truncated, after
        // scaling to 100.
        assertEquals(38, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        NotificationManager manager = (NotificationManager) running.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_LOW,
            manager.getNotificationChannel("fileshare_transfer_service").getImportance());

        // This update gives no title, and the notification shows the default title rather than
        // keeping "Sending". Progress 1.5 is clamped to 100.
        assertEquals(true, dart.call(TRANSFER, "update", args("text", "b.zip", "progress", 1.5)));
        Notification updated = shadowOf(manager).getNotification(42100);
        assertEquals("正在传输文件", updated.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(100, updated.extras.getInt(Notification.EXTRA_PROGRESS));

        assertEquals(true, dart.call(TRANSFER, "stop", null));
        assertEquals(TransferForegroundService.class.getName(),
            shadowOf(dart.activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The lock reference is taken before destroy, so it can still be checked after the service
        // lets go of it.
        PowerManager.WakeLock lock = running.wakeLock;
        service.destroy();
        assertFalse(lock.isHeld());
        // Destroy must clear the static instance, so a later update finds no running service.
        assertNull(TransferForegroundService.instance);
    }
}
