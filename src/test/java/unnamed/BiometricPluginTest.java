/*
 * Tests BiometricPlugin against a Robolectric device. The package manager's features, the shadow
 * BiometricManager and the keyguard are set per test, then the status and availability answers are
 * checked. It also builds small APK zips in a temporary folder to test native-library lookup
 * across base and split archives. Further tests cover the scheduler priority table and the
 * instances chosen by an int type (0, 14, and the static typeOne and typeSeven), each showing
 * which roles a type supports and which throw. The deferred-components channel is driven through a
 * DartSide.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricManager;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class BiometricPluginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Type 0 instance, used for the status and availability checks.
     */
    private final BiometricPlugin plugin = new BiometricPlugin(0);

    private void device(boolean fingerprint, boolean face, boolean canAuthenticate) {
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.fingerprint", fingerprint);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.biometrics.face", face);
        biometrics().setCanAuthenticate(canAuthenticate);
        // The authenticator type is set alongside canAuthenticate: 15 when it can authenticate, 0
        // otherwise.
        biometrics().setAuthenticatorType(canAuthenticate ? 15 : 0);
    }

    private ShadowBiometricManager biometrics() {
        // The shadow of the real system service, so settings made here reach the plugin's own
        // queries.
        return Shadow.extract(app.getSystemService(BiometricManager.class));
    }

    private Object availability(ActivityProvider activity) {
        // Keeps whichever callback fires, with errors and not-implemented turned into strings. The
        // result is null if nothing is answered synchronously.
        Object[] answer = new Object[1];
        plugin.checkAvailability(activity, new HashMap(), new MethodResult() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = "error " + errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = "not implemented";
            }
        });
        return answer[0];
    }

    @Test
    public void statusOfADeviceWithFingerprintAndFaceThatCanAuthenticate() {
        device(true, true, true);
        // With both fingerprint and face present, kind is reported as biometric, and settings
        // cannot be opened.
        assertEquals(MapUtils.mapOf(new Pair("status", "available"), new Pair("kind", "biometric"),
                new Pair("canOpenSettings", false), new Pair("detail", "")), plugin.getBiometricStatus(app));
    }

    @Test
    public void statusOfADeviceWithoutHardware() {
        device(false, false, false);
        assertEquals("noHardware", plugin.getBiometricStatus(app).get("status"));
        // With an activity, missing hardware gives a noHardware outcome; without one, the answer
        // is unavailable whatever the hardware.
        assertEquals(BiometricPlugin.outcomeMap("noHardware", "none", ""), availability(new DartSide().activity));
        assertEquals(BiometricPlugin.outcomeMap("unavailable", "none", "Activity is not attached"), availability(null));
    }

    @Test
    public void codeElevenTellsAMissingPasscodeFromMissingEnrolment() {
        // Fingerprint only, with authenticator type 11 and the keyguard not yet secure, reports
        // passcodeNotSet and allows opening settings.
        device(true, false, true);
        biometrics().setAuthenticatorType(11);
        assertEquals(MapUtils.mapOf(new Pair("status", "passcodeNotSet"), new Pair("kind", "fingerprint"),
                new Pair("canOpenSettings", true), new Pair("detail", "")), plugin.getBiometricStatus(app));
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // Once the device is secure, the same type 11 is read as missing enrolment.
        assertEquals("notEnrolled", plugin.getBiometricStatus(app).get("status"));
    }

    /** A zip archive named name in dir, with an entry of one byte for each of entries. */
    static String apk(File dir, String name, String... entries) throws Exception {
        File file = new File(dir, name);
        // Closing the stream writes the zip's central directory; without that, the file could not
        // be opened as a ZipFile.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(1);
                zip.closeEntry();
            }
        }
        return file.getPath();
    }

    @Test
    public void nativeLibraryIsFoundInBaseThenSplitsAndItsAbisListed() throws Exception {
        // The base also holds a second library, a nested lib/arm/deep entry and classes.dex. The
        // split list includes a path that does not exist.
        app.getApplicationInfo().sourceDir = apk(folder.getRoot(), "base.apk", "lib/x86_64/libfoo.so", "lib/x86_64/libbar.so",
                "lib/arm/deep/libfoo.so", "classes.dex");
        app.getApplicationInfo().splitSourceDirs = new String[]{apk(folder.getRoot(), "split.apk", "lib/arm64-v8a/libfoo.so"),
                folder.getRoot() + "/missing.apk"};
        StringBuilder log = new StringBuilder();
        LibraryLogger logger = (format, args) -> log.append(String.format(format, args)).append('\n');

        MethodCall found = BiometricPlugin.findNativeLibrary(app, new String[]{"arm64-v8a"}, "libfoo.so", logger);
        assertEquals("lib/arm64-v8a/libfoo.so", ((ZipEntry) found.second).getName());
        assertTrue(((ZipFile) found.first).getName().endsWith("split.apk"));
        // Logger output starts with the lookup message for the requested ABI and library.
        assertTrue(log.toString(), log.toString().startsWith("Looking for lib/arm64-v8a/libfoo.so in APK "));
        // the base APK wins over the ABI order
        found = BiometricPlugin.findNativeLibrary(app, new String[]{"arm64-v8a", "x86_64"}, "libfoo.so", logger);
        assertTrue(((ZipFile) found.first).getName().endsWith("base.apk"));
        // No archive holds libfoo.so for x86, so the lookup returns null rather than throwing.
        assertNull(BiometricPlugin.findNativeLibrary(app, new String[]{"x86"}, "libfoo.so", logger));

        String[] abis = BiometricPlugin.listNativeLibAbis(app, "libfoo.so");
        // Sorted first because the test does not fix the order. The nested lib/arm/deep entry is
        // not counted, and the missing split does not stop the listing.
        Arrays.sort(abis);
        assertArrayEquals(new String[]{"arm64-v8a", "x86_64"}, abis);
    }

    @Test
    public void schedulerConfigCoversEveryPriorityAndMapsBothWays() {
        SchedulerConfig config = (SchedulerConfig) BiometricPlugin.typeOne.get();
        // Default waits 30000 ms and highest 1000 ms; very low also requires device idle and may
        // wait up to 86400000 ms (24 h).
        assertEquals(30000L, config.values.get(Priority.DEFAULT).delta);
        assertEquals(1000L, config.values.get(Priority.HIGHEST).delta);
        assertEquals(Collections.singleton(SchedulingFlag.DEVICE_IDLE), config.values.get(Priority.VERY_LOW).flags);
        assertEquals(86400000L, config.values.get(Priority.VERY_LOW).maxAllowedDelay);

        // Every priority maps to an int and back to the same constant.
        for (Priority priority : Priority.values()) {
            assertSame(priority, PriorityMapping.valueOf(PriorityMapping.toInt(priority)));
        }
        assertEquals(1, PriorityMapping.toInt(Priority.VERY_LOW));
        // 5 has no priority: the lookup returns null and logs under the Lookup tag.
        assertNull(PriorityMapping.valueOf(5));
        assertEquals("Unknown Priority for value 5", ShadowLog.getLogsForTag("Lookup").get(0).msg);
    }

    @Test
    public void typeFourteenGivesANewExecutorEachTime() throws Exception {
        BiometricPlugin plugin = new BiometricPlugin(14);
        ExecutorHolder executor = (ExecutorHolder) plugin.get();
        // Each get builds a new holder with its own executor.
        assertNotSame(executor.executor, ((ExecutorHolder) plugin.get()).executor);
        CountDownLatch ran = new CountDownLatch(1);
        Thread[] thread = new Thread[1];
        executor.execute(() -> {
            thread[0] = Thread.currentThread();
            ran.countDown();
        });
        // The wait is bounded to 5 s so a task that never runs fails the test instead of hanging.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), thread[0]);
    }

    public static final class Message extends GeneratedMessage {
        /**
         * The message info returned by dynamicMethod when asked with method 3; any other method
         * gives null.
         */
        static final MessageInfo INFO = new MessageInfo() {
        };

        @Override
        public Object dynamicMethod(int method) {
            return method == 3 ? INFO : null;
        }
    }

    @Test
    public void onlyTypeSevenMakesMessageInfoAndOnlyForGeneratedMessages() {
        // Only typeSeven supports generated messages, and only them: String is refused with its
        // class name in an IllegalArgumentException, while typeOne refuses even Message with
        // IllegalStateException.
        assertSame(Message.INFO, BiometricPlugin.typeSeven.createMessageInfo(Message.class));
        assertTrue(BiometricPlugin.typeSeven.isSupportedType(Message.class));
        assertTrue(!BiometricPlugin.typeSeven.isSupportedType(String.class));
        assertTrue(!BiometricPlugin.typeOne.isSupportedType(Message.class));
        try {
            BiometricPlugin.typeSeven.createMessageInfo(String.class);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unsupported message type: java.lang.String", e.getMessage());
        }
        try {
            BiometricPlugin.typeOne.createMessageInfo(Message.class);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void clockFollowsElapsedRealtime() {
        long start = BiometricPlugin.typeOne.getElapsedRealtime();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // The clock tracks SystemClock.elapsedRealtime, so a 5 s shadow advance adds exactly 5000
        // ms.
        assertEquals(start + 5000, BiometricPlugin.typeOne.getElapsedRealtime());
        assertEquals(SystemClock.elapsedRealtime(), BiometricPlugin.typeOne.getElapsedRealtime());
    }

    @Test
    public void deferredComponentsChannelAnswersOverTheMessenger() {
        // The install state is unknown, uninstall replies null, and an unknown method is not
        // implemented. Installing is answered with a DeferredComponentError, which dart.call
        // raises as IllegalStateException.
        DartSide dart = new DartSide();
        String channel = "flutter/deferredcomponent";
        Map<String, Object> args = new HashMap<>();
        args.put("loadingUnitId", 2);
        args.put("componentName", "extras");
        assertEquals("unknown", dart.call(channel, "getDeferredComponentInstallState", args));
        assertNull(dart.call(channel, "uninstallDeferredComponent", args));
        assertEquals(DartSide.NOT_IMPLEMENTED, dart.call(channel, "loadAll", null));
        try {
            dart.call(channel, "installDeferredComponent", args);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("DeferredComponentError: "));
        }
    }
}
