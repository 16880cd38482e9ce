/*
 * Opens the system screen of this app's notification settings.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Starts the system screen of this app's notification settings, naming the package through
 * EXTRA_APP_PACKAGE; FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
 */
public final class NotificationSettings {
    private NotificationSettings() {
    }

    public static void open(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
