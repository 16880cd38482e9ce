/*
 * Collects a notification's parts in fields and builds it on a channel: icon and flags on the
 * notification itself, title and text, content intent, category, visibility and a progress bar
 * when progressMax is set.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationBuilder {
    private static final int MAX_CHARS = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public String category;
    public int visibility;
    public int progressMax;
    public int progress;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts text longer than 5120 characters to that length. */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_CHARS) {
            return text.subSequence(0, MAX_CHARS);
        }
        return text;
    }

    public void addFlag(int flag) {
        notification.flags |= flag;
    }

    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentIntent(contentIntent)
            .setCategory(category)
            .setVisibility(visibility)
            .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
            .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        if (progressMax > 0) {
            builder.setProgress(progressMax, progress, false);
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
