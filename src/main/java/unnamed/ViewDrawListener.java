/*
 * A one-shot draw listener: on the view's next draw it runs its callback, then removes itself
 * (posted, since a listener may not be removed while the draw is dispatched).
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewDrawListener implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public Runnable callback;

    public ViewDrawListener(View view, ViewDrawCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onDraw() {
        Runnable callback = this.callback;
        if (callback == null) {
            return;
        }
        this.callback = null;
        callback.run();
        view.post(() -> view.getViewTreeObserver().removeOnDrawListener(this));
    }
}
