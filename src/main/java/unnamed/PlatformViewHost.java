/*
 * Holds a platform view: view is the view shown; wrapper, when set, is the child that draws it
 * into an offscreen resource.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class PlatformViewHost extends FrameLayout {
    public View view;
    public PlatformViewWrapper wrapper;

    public PlatformViewHost(Context context) {
        super(context);
    }
}
