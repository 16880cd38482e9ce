/*
 * Layout direction of a view.
 */
package unnamed;

import android.view.View;

/**
 * Answers whether a view lays out right to left, by comparing its layout direction with
 * LAYOUT_DIRECTION_RTL.
 */
public final class LayoutDirectionUtils {
    private LayoutDirectionUtils() {}

    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
