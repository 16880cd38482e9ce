/*
 * Stand-in for the engine's platform-view side (outside code, not rebuilt): told when the texture
 * view that shows a platform view has drawn.
 */
package io.flutter.plugin.platform;

import android.view.View;

public interface FrameDrawnListener {
    void onFrameDrawn(View view);
}
