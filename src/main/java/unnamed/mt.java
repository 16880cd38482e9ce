/*
 * The fragment that reports an activity's lifecycle before API 29; a is the listener it reports to.
 */
package unnamed;

import android.app.Fragment;

public class mt extends Fragment {
    public ac a;
}
