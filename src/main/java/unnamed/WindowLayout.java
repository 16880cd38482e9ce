/*
 * The display features of one window, as the app sees them.
 */
package unnamed;

import androidx.window.extensions.layout.DisplayFeature;

import java.util.List;

public final class WindowLayout {
    public final List<DisplayFeature> displayFeatures;

    public WindowLayout(List<DisplayFeature> displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public String toString() {
        return "WindowLayout" + displayFeatures;
    }
}
