/*
 * Reports a lookup that found nothing to the log; the caller goes on with its default.
 */
package unnamed;

import android.util.Log;

public final class l2 {
    private l2() {
    }

    public static void k(Object value, String message) {
        l(message + value);
    }

    public static void l(String message) {
        Log.e("Lookup", message);
    }

    public static void o(String value, String message) {
        l(message + value);
    }
}
