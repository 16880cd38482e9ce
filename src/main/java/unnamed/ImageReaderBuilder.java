/*
 * Makes ImageReader builders (API 33 and up); prepare fails below that level.
 */
package unnamed;

import android.media.ImageReader;
import android.os.Build;

public final class ImageReaderBuilder {
    private ImageReaderBuilder() {}

    public static void prepare() {
        if (Build.VERSION.SDK_INT < 33) {
            throw new UnsupportedOperationException("ImageReader.Builder requires API version 33+");
        }
    }

    public static ImageReader.Builder create(int width, int height) {
        return new ImageReader.Builder(width, height);
    }
}
