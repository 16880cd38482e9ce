/*
 * Runs one deferred action on a SearchView, chosen by mode: mode 0 calls its updateFocusedState(), and any
 * other mode takes the view's suggestionListener and calls onClearSearch(null) on it.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

public final class SearchViewTask implements Runnable {

    public final int mode;
    public final androidx.appcompat.widget.SearchView searchView;

    public SearchViewTask(androidx.appcompat.widget.SearchView searchView, int mode) {
        this.mode = mode;
        this.searchView = searchView;
    }

    @Override
    public final void run() {

        switch (this.mode) {
            case 0: {
                this.searchView.updateFocusedState();
                return;
            }
            default: {
                SearchListener listener = this.searchView.suggestionListener;
                // The clear call is made only when the listener is a SelectionLoader; for any
                // other listener, or none, nothing happens.
                if (listener instanceof SelectionLoader) {
                    listener.onClearSearch(null);
                }
                return;
            }
        }
    }
}
