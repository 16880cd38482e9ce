/*
 * Drives the QR channel plugin under Robolectric, with DartSide standing in for the Dart side of
 * the engine. Method calls go out over the QR channel, and the test then plays the user's answer
 * to the camera permission dialog. The pending reply is seen only after that answer arrives. The
 * camera is fed through the "camera.image" system property plus main-looper time, which image()
 * and frames() supply; StartExample's camera step reuses both. Calls the plugin sends back are
 * caught by a Dart handler on the same channel.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    private static final String QR = "renvavia.scan/qr";
    private DartSide dart;

    @Before
    public void start() {
        dart = new DartSide();
    }

    private Object[] ask() {
        Object[] reply = {"<none>"};
        dart.engine.dartSend(QR, StandardCodec.INSTANCE.encodeMethodCall(new MethodCall("ensureCameraPermission", null)),
            bytes -> reply[0] = StandardCodec.INSTANCE.decodeMessage(bytes));
        return reply;
    }

    private void answer(int grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(dart.activity).getLastRequestedPermission();
        // The plugin's request must use request code 20938 and ask for CAMERA alone; otherwise the
        // test fails before any answer is given.
        assertEquals(20938, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        // Robolectric records the permission dialog as an activity started for a result, so
        // answering it with the names and results extras is what delivers the permission callback
        // to the plugin.
        Intent asked = shadowOf(dart.activity).getNextStartedActivityForResult().intent;
        shadowOf(dart.activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant}));
    }

    @Test
    public void cameraPermissionIsAskedAndAnswered() {
        Object[] denied = ask();
        // The reply is held back until the user answers, so the marker is still in place here.
        assertEquals("<none>", denied[0]);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(false, denied[0]);

        Object[] granted = ask();
        assertEquals("<none>", granted[0]);
        // The permission is granted on the application as well, so that later permission checks
        // find it; the dialog result covers only this one request.
        shadowOf(dart.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(true, granted[0]);
        // Once granted, a fresh ask is answered true at once, without waiting for another answer.
        assertEquals(true, ask()[0]);
        assertEquals(DartSide.NOT_IMPLEMENTED, dart.call(QR, "scan", null));
    }

    @Test
    public void withoutAnActivityTheAnswerIsFalse() {
        // Only the QR plugin is detached, which leaves it with no activity; the call then replies
        // false and no permission request is recorded.
        for (EnginePlugin plugin : dart.activity.plugins) {
            if (plugin instanceof QrScanPlugin) {
                ((QrScanPlugin) plugin).onDetachedFromActivity();
            }
        }
        assertEquals(false, dart.call(QR, "ensureCameraPermission", null));
        assertNull(shadowOf(dart.activity).getLastRequestedPermission());
    }

    /** A PNG file of a QR code of text (null: a blank frame), as the camera would see it. */
    static String image(String text) throws Exception {
        // The 240x240 white bitmap is left blank when text is null.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // The matrix is encoded at the bitmap's own size, so each pixel maps to one matrix
            // bit: set bits become black.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        // The PNG goes to a temp file because the camera reads its image from a path.
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The camera sees the image file for 300 ms (three frames). */
    static void frames(String imageFile) {
        System.setProperty("camera.image", imageFile);
        // Advancing the main looper by 300 ms runs each camera task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void qrViewShowsFramesAndSendsEachNewTextToDart() throws Exception {
        List<Object> sent = new ArrayList<>();
        // Each call the plugin sends is recorded as "method arguments" and answered with null.
        dart.engine.setDartHandler(QR, (message, reply) -> {
            MethodCall call = StandardCodec.INSTANCE.decodeMethodCall(message);
            sent.add(call.method + " " + call.arguments);
            reply.reply(null);
        });
        // The blank frame is set before the view exists, so the first frames it shows hold no
        // code.
        System.setProperty("camera.image", image(null));
        View view = ((QrViewFactory) dart.activity.engineBinding.platformViewRegistry.factories.get("renvavia.scan/qr_view")).create(dart.activity, 7, null);
        dart.activity.setContentView(view);
        dart.idle();
        // The view shows a frame as an image, yet a blank frame sends nothing to Dart.
        assertNotNull(((ImageView) view).getDrawable());
        assertEquals(List.of(), sent);

        frames(image("lantenex://peer/42"));
        frames(image("lantenex://peer/43"));
        // Each text is seen for three frames but reported once, so two texts give exactly two
        // calls.
        assertEquals(List.of("onQrCode lantenex://peer/42", "onQrCode lantenex://peer/43"), sent);

        // Replacing the content view takes the QR view out of the window; later frames send
        // nothing and the count stays 2.
        dart.activity.setContentView(new View(dart.activity));
        frames(image("after"));
        assertEquals(2, sent.size());
    }
}
