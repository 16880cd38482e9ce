/*
 * Render target that backs a Surface with an ImageReader and pushes each new frame to a Flutter
 * image texture entry. The reader exists only after the first resize, so getSurface needs resize
 * to have been called. release closes the reader and drops the entry; after that the listener
 * ignores frames and getId fails. API 29 or higher is required both in the constructor and when
 * the reader is built.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

public final class ImageReaderRenderTarget implements RenderTarget {

    /**
     * Both sizes stay 0 until the first resize.
     */
    public int width = 0;
    public int height = 0;
    public ImageReader imageReader;

    public TextureRegistry.ImageTextureEntry textureEntry;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so image callbacks
     * run on that thread.
     */
    public final Handler handler = new Handler();
    public final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // After release the entry is null, so frames that arrive late are dropped instead of
            // pushed.
            if (textureEntry == null) {
                return;
            }

            // acquireLatestImage takes the newest frame and discards older queued ones. It can
            // return null when no frame is ready.
            textureEntry.pushImage(imageReader.acquireLatestImage());
        }
    };

    public ImageReaderRenderTarget(TextureRegistry.ImageTextureEntry textureEntry) {
        if (Build.VERSION.SDK_INT < 29) {
            throw new UnsupportedOperationException("ImageReaderPlatformViewRenderTarget requires API version 29+");
        }
        this.textureEntry = textureEntry;
    }

    @Override
    public long getId() {
        return textureEntry.id();
    }

    @Override
    public Surface getSurface() {
        return imageReader.getSurface();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void resize(int width, int height) {
        // A repeat call with the same size while a reader exists does nothing: a second
        // resize(800, 600) returns here.
        if (imageReader != null && this.width == width && this.height == height) {
            return;
        }
        if (imageReader != null) {
            // Pushing null detaches the texture from the old reader's frame before that reader is
            // closed.
            textureEntry.pushImage(null);
            imageReader.close();
            imageReader = null;
        }

        this.width = width;
        this.height = height;

        // API 33 and up use the builder; APIs 29 to 32 use newInstance. Both paths set up four
        // images, PRIVATE format and GPU-sampled usage.
        if (Build.VERSION.SDK_INT >= 33) {
            ImageReaderBuilder.prepare();
            var imageReaderBuilder = ImageReaderBuilder.create(this.width, this.height);
            imageReaderBuilder.setMaxImages(4);
            imageReaderBuilder.setImageFormat(ImageFormat.PRIVATE);
            imageReaderBuilder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
            imageReader = imageReaderBuilder.build();
            imageReader.setOnImageAvailableListener(imageListener, handler);
        } else if (Build.VERSION.SDK_INT >= 29) {
            imageReader = ImageReader.newInstance(
                    width,
                    height,
                    ImageFormat.PRIVATE,
                    4,
                    HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE
            );
            imageReader.setOnImageAvailableListener(imageListener, handler);
        } else {
            throw new UnsupportedOperationException("ImageReaderPlatformViewRenderTarget requires API version 29+");
        }
    }

    @Override
    public void release() {
        if (imageReader != null) {
            textureEntry.pushImage(null);
            imageReader.close();
            imageReader = null;
        }
        // With the entry cleared, the listener drops frames and getId throws.
        textureEntry = null;
    }
}
