/*
 * Registers lifecycle callbacks on one activity (API 29 and up).
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class gr {
    private gr() {}

    public static void a(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }
}
