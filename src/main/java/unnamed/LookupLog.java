/*
 * Reports a lookup that found nothing to the log; the caller goes on with its default.
 */
package unnamed;

import android.util.Log;

public final class LookupLog {
    private LookupLog() {
    }

    public static void reportMissing(Object value, String message) {
        report(message + value);
    }

    public static void report(String message) {
        Log.e("Lookup", message);
    }

    public static void reportMissing(String value, String message) {
        report(message + value);
    }
}
