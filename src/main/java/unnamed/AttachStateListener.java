/*
 * Defers work until a view is attached to a window, then runs once and unregisters itself. The
 * constructor chooses the mode: mode 0 hands an activity's window token to a ConfigurationHost,
 * and mode 1 adds a draw listener to a texture view for a platform view.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    // 0: waits for the activity's window token; 1: installs a draw listener on a texture view.
    public final int mode;
    /**
     * Holds the ConfigurationHost or the TextureView, matching mode; payload is a weak activity
     * reference or the platform view.
     */
    public final Object target;
    public final Object payload;

    public AttachStateListener(ConfigurationHost target, Activity activity) {
        this.mode = 0;
        this.target = target;
        // The activity is held weakly so this listener does not keep it alive while waiting for
        // attachment.
        this.payload = new WeakReference<>(activity);
    }

    private final void handleView(View view) {}

    @Override
    public final void onViewAttachedToWindow(View view) {
        int mode = this.mode;
        Object payload = this.payload;
        Object target = this.target;
        switch (mode) {
            case 0: {
                // Removed first so the token is delivered at most once, even when none is found.
                view.removeOnAttachStateChangeListener(this);
                Activity activity = (Activity) ((WeakReference) payload).get();
                IBinder token = null;
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        if (attributes != null) {
                            token = attributes.token;
                        }
                    }
                }
                // If the activity was collected or its window has no token yet, nothing is
                // delivered.
                if (activity != null && token != null) {
                    ((ConfigurationHost) target).onTokenAvailable(token, activity);
                }
                return;
            }
            default: {
                View textureView = (View) target;
                ViewDrawCallback drawCallback = new ViewDrawCallback(textureView, 4, (io.flutter.plugin.platform.FrameDrawnListener) payload);
                ViewDrawListener drawListener = new ViewDrawListener(textureView, drawCallback);
                textureView.getViewTreeObserver().addOnDrawListener(drawListener);
                // Unregisters from the texture view after installing the draw listener, so only
                // one draw listener is ever added.
                textureView.removeOnAttachStateChangeListener(this);
                return;
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {}

    public AttachStateListener(TextureView textureView, io.flutter.plugin.platform.FrameDrawnListener platformView) {
        this.mode = 1;
        this.target = textureView;
        this.payload = platformView;
    }
}
