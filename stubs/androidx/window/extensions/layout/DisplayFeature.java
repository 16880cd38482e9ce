/*
 * Stand-in for androidx.window's extension display feature (outside code): its bounds in the window.
 */
package androidx.window.extensions.layout;

import android.graphics.Rect;

public interface DisplayFeature {
    Rect getBounds();
}
