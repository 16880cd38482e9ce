/*
 * Stand-in for the device's camera (a device is not rebuilt here). While started it hands its
 * listener a frame on the main thread every 100 ms, each one decoded from the image file that the
 * system property "camera.image" names; with no readable file it hands none.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

public final class FrameCamera {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameListener listener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = BitmapFactory.decodeFile(System.getProperty("camera.image", ""));
            if (frame != null) {
                listener.onFrame(frame);
            }
            handler.postDelayed(this, 100);
        }
    };

    public void start(FrameListener listener) {
        this.listener = listener;
        handler.post(next);
    }

    public void stop() {
        handler.removeCallbacks(next);
    }
}
