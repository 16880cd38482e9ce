/*
 * Runs after a view has drawn: mode 4, the one in use, tells the platform view shown by that view.
 */
package unnamed;

import android.view.View;

public final class ViewDrawCallback implements Runnable {
    public final View view;
    public final int mode;
    public final io.flutter.plugin.platform.FrameDrawnListener platformView;

    public ViewDrawCallback(View view, int mode, io.flutter.plugin.platform.FrameDrawnListener platformView) {
        this.view = view;
        this.mode = mode;
        this.platformView = platformView;
    }

    @Override
    public void run() {
        platformView.onFrameDrawn(view);
    }
}
