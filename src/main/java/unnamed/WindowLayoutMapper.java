/*
 * Turns the window extension's layout info into a WindowLayout, keeping the features whose bounds
 * are more than a point (a fold may be a line) and lie within the display of the given context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import androidx.window.extensions.layout.DisplayFeature;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WindowLayoutMapper {
    private WindowLayoutMapper() {}

    public static WindowLayout translate(Context context, WindowLayoutInfo info) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect display = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        List<DisplayFeature> features = new ArrayList<>();
        for (DisplayFeature feature : info.getDisplayFeatures()) {
            Rect bounds = feature.getBounds();
            if ((bounds.width() > 0 || bounds.height() > 0) && display.contains(bounds)) {
                features.add(feature);
            }
        }
        return new WindowLayout(Collections.unmodifiableList(features));
    }
}
