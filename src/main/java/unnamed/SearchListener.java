/*
 * Listens to a SearchView's suggestions: onClearSearch swaps in a new cursor (null clears them).
 */
package unnamed;

import android.database.Cursor;

public interface SearchListener {
    void onClearSearch(Cursor cursor);
}
