/*
 * Wraps a platform view and draws it into resource, an ImageReader; detach lets go of the
 * wrapped view.
 */
package unnamed;

import android.content.Context;
import android.media.ImageReader;
import android.widget.FrameLayout;

public class PlatformViewWrapper extends FrameLayout {
    public final ImageReader resource;

    public PlatformViewWrapper(Context context, ImageReader resource) {
        super(context);
        this.resource = resource;
    }

    public void detach() {
        removeAllViews();
    }
}
