/*
 * Re-reports the host view's current width and height through updateSize whenever a display
 * changes.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.View;

public final class DisplayResizeListener implements DisplayManager.DisplayListener {
    public final DisplayHost owner;

    public DisplayResizeListener(DisplayHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onDisplayAdded(int displayId) {}

    @Override
    public final void onDisplayChanged(int displayId) {
        DisplayHost host = owner;
        View view = host.view;
        // Only display 0, the default display, triggers this; additions, removals and changes on
        // other displays are ignored.
        if (displayId == 0) {
            host.updateSize(view.getWidth(), view.getHeight());
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {}
}
