/*
 * Stand-in for appcompat's SearchView (outside code): a search plate holding the text field, the
 * drop-down anchor beside it, and the members this project's code uses. The drop-down is realigned
 * after each layout of the anchor; updateFocusedState() is the deferred focus update (the plate shows selected while
 * the text field has focus); suggestionListener is the suggestions listener.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import unnamed.SearchListener;
import unnamed.SearchViewLayoutListener;

public class SearchView extends LinearLayout {
    public final AutoCompleteTextView mSearchSrcTextView;
    public final View mDropDownAnchor;
    public final LinearLayout mSearchPlate;
    public boolean mIconifiedByDefault = true;
    public SearchListener suggestionListener;

    public SearchView(Context context) {
        super(context);
        mSearchSrcTextView = new AutoCompleteTextView(context);
        mSearchPlate = new LinearLayout(context);
        mSearchPlate.addView(mSearchSrcTextView);
        mDropDownAnchor = new View(context);
        addView(mSearchPlate);
        addView(mDropDownAnchor);
        mDropDownAnchor.addOnLayoutChangeListener(new SearchViewLayoutListener(this));
    }

    public void updateFocusedState() {
        mSearchPlate.setSelected(mSearchSrcTextView.hasFocus());
    }
}
