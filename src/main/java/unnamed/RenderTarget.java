/*
 * Where a platform view is drawn for the engine: a texture id, a Surface of the current size,
 * resize and release.
 */
package unnamed;

import android.view.Surface;

public interface RenderTarget {
    long getId();

    Surface getSurface();

    int getWidth();

    int getHeight();

    void resize(int width, int height);

    void release();
}
