/*
 * Starts a service that will promote itself to the foreground.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class l8 {
    private l8() {
    }

    public static void h(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
