/*
 * A view and the render target drawn for it: a size reported for the view resizes the target.
 */
package unnamed;

import android.view.View;

public class DisplayHost {
    public final View view;
    public final RenderTarget renderTarget;

    public DisplayHost(View view, RenderTarget renderTarget) {
        this.view = view;
        this.renderTarget = renderTarget;
    }

    public void updateSize(int width, int height) {
        renderTarget.resize(width, height);
    }
}
