/*
 * The fragment that reports an activity's lifecycle before API 29; processListener is the listener it reports to.
 */
package unnamed;

import android.app.Fragment;

public class ReportFragment extends Fragment {
    public EmptyActivityLifecycleCallbacks processListener;
}
