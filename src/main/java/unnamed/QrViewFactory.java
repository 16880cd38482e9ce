/*
 * Makes the "renvavia.scan/qr_view" platform view: a view that shows the camera's frames and reads
 * a QR code in them. Each text read that differs from the last one goes to Dart as the method
 * "onQrCode" on the plug-in's channel. The camera runs while the view is attached to a window.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public final class QrViewFactory {
    public final QrScanPlugin plugin;

    public QrViewFactory(QrScanPlugin plugin) {
        this.plugin = plugin;
    }

    /** The engine calls this for each qr_view that Dart creates. */
    public View create(Context context, int viewId, Object args) {
        return new QrView(context);
    }

    final class QrView extends ImageView implements FrameCamera.FrameListener {
        private final FrameCamera camera = new FrameCamera();
        private final QRCodeReader reader = new QRCodeReader();
        private String last;

        QrView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            camera.start(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            camera.stop();
            super.onDetachedFromWindow();
        }

        @Override
        public void onFrame(Bitmap frame) {
            setImageBitmap(frame);
            int width = frame.getWidth();
            int height = frame.getHeight();
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            String text;
            try {
                text = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            } catch (ReaderException e) {
                return;
            }
            if (!text.equals(last)) {
                last = text;
                plugin.channel.invokeMethod("onQrCode", text);
            }
        }
    }
}
