/*
 * Promotes a service to the foreground with a service type (API 29 and later), under the transfer
 * notification's id.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;

public final class ForegroundStarter {
    private static final int NOTIFICATION_ID = 42100;

    private ForegroundStarter() {
    }

    public static void startApi29(Service service, Notification notification, int serviceType) {
        service.startForeground(NOTIFICATION_ID, notification, serviceType);
    }

    public static void startApi34(Service service, Notification notification, int serviceType) {
        service.startForeground(NOTIFICATION_ID, notification, serviceType);
    }
}
