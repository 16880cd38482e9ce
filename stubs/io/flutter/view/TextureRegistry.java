/*
 * Stand-in for the engine's texture registry (outside code, not rebuilt): an image texture entry
 * has an id and takes the frames pushed to it (null detaches the current one).
 */
package io.flutter.view;

import android.media.Image;

public interface TextureRegistry {
    interface ImageTextureEntry {
        long id();

        void pushImage(Image image);
    }
}
