/*
 * Holds the cursor of a SearchView's suggestions; a new cursor replaces it and the old one is
 * closed.
 */
package unnamed;

import android.database.Cursor;

public class SelectionLoader implements SearchListener {
    public Cursor cursor;

    public SelectionLoader(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void onClearSearch(Cursor cursor) {
        Cursor old = this.cursor;
        this.cursor = cursor;
        if (old != null && old != cursor) {
            old.close();
        }
    }
}
