/*
 * Realigns a SearchView's suggestion drop-down with its anchor after each layout change, using the
 * search plate's left padding, the drop-down background's padding and, when iconified by default,
 * the icon width plus text padding.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.lantenex.fileshare.R;

public final class SearchViewLayoutListener implements View.OnLayoutChangeListener {
    public final SearchView searchView;

    public SearchViewLayoutListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SearchView searchView = this.searchView;
        AutoCompleteTextView autoComplete = searchView.mSearchSrcTextView;
        View anchor = searchView.mDropDownAnchor;
        // Nothing is adjusted until the anchor is laid out wider than one pixel.
        if (anchor.getWidth() > 1) {
            Resources resources = searchView.getContext().getResources();
            int paddingLeft = searchView.mSearchPlate.getPaddingLeft();
            Rect rect = new Rect();
            boolean isRtl = LayoutDirectionUtils.isRtl(searchView);
            int extraOffset;
            if (searchView.mIconifiedByDefault) {
                int iconWidth = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
                extraOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left) + iconWidth;
            } else {
                extraOffset = 0;
            }
            autoComplete.getDropDownBackground().getPadding(rect);
            int rectLeft = rect.left;
            // Example, left-to-right and not iconified: plate padding 8 and background padding 4
            // on each side give offset 8 - 4 = 4 and width anchor + 4 + 4 - 8, exactly the anchor
            // width; right-to-left the offset is just -4.
            autoComplete.setDropDownHorizontalOffset(isRtl ? -rectLeft : paddingLeft - (rectLeft + extraOffset));
            autoComplete.setDropDownWidth(anchor.getWidth() + rect.left + rect.right + extraOffset - paddingLeft);
        }
    }
}
