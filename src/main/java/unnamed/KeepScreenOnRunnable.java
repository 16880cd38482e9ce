/*
 * Adds or clears flag 128, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, on the activity's
 * window when run, so the screen stays on only after a run with keepScreenOn true.
 */
package unnamed;

import android.app.Activity;

public final class KeepScreenOnRunnable implements Runnable {
    public final boolean keepScreenOn;
    public final Activity activity;

    public KeepScreenOnRunnable(boolean keepScreenOn, ActivityProvider activity) {
        this.keepScreenOn = keepScreenOn;
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean keepScreenOn = this.keepScreenOn;
        Activity activity = this.activity;
        if (keepScreenOn) {
            activity.getWindow().addFlags(128);
        } else {
            activity.getWindow().clearFlags(128);
        }
    }
}
