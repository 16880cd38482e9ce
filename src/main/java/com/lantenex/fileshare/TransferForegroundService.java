/*
 * Keeps file transfers running as a foreground service. On the start action it takes a partial
 * wake lock, makes sure a silent notification channel exists, builds a progress notification from
 * the intent extras and promotes itself to foreground, choosing the start call by API level. Any
 * other intent stops the service unless it is already in the foreground. Repeated start commands
 * reuse a wake lock that is still held and replace the notification. onDestroy removes the
 * notification, releases the wake lock and clears the static instance reference.
 */
package com.lantenex.fileshare;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import unnamed.ChannelUtils;
import unnamed.Errors;
import unnamed.ForegroundStarter;
import unnamed.NotificationBuilder;
import unnamed.ObjectUtils;

public final class TransferForegroundService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so a
     * newer instance is not wiped by an older one's teardown; volatile so other threads see the
     * latest value.
     */
    public static volatile TransferForegroundService instance;
    private static final String TAG = "TransferFgService";
    private static final String CHANNEL_ID = "fileshare_transfer_service";
    private static final int NOTIFICATION_ID = 42100;

    public PowerManager.WakeLock wakeLock;
    /**
     * Lets an already promoted service ignore a stray non-start intent instead of stopping itself.
     */
    public boolean foregroundStarted;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent has no action and takes this branch like any other intent that is not the
        // start action.
        if (!"com.lantenex.fileshare.action.TRANSFER_SERVICE_START".equals(intent == null ? null : intent.getAction())) {
            if (!foregroundStarted) {
                stopSelf();
            }
            // START_NOT_STICKY means the system does not recreate the service after killing it; a
            // new start intent is needed.
            return START_NOT_STICKY;
        }

        PowerManager.WakeLock currentWakeLock = wakeLock;
        // A lock that is still held is kept; a lock that timed out or was released is replaced by
        // a fresh one.
        if (currentWakeLock == null || !currentWakeLock.isHeld()) {
            Object powerManagerService = getSystemService(Context.POWER_SERVICE);
            PowerManager powerManager =
                powerManagerService instanceof PowerManager ? (PowerManager) powerManagerService : null;
            if (powerManager != null) {
                PowerManager.WakeLock createdWakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "acme:transferForeground"
                );
                // Not reference counted, so the single release() in releaseWakeLock frees it no
                // matter how often acquire ran.
                createdWakeLock.setReferenceCounted(false);
                try {
                    // The timeout is 6 × 60 × 60 × 1000 = 21,600,000 ms, six hours, which bounds
                    // the lock if releaseWakeLock never runs.
                    createdWakeLock.acquire(6 * 60 * 60 * 1000L);
                    wakeLock = createdWakeLock;
                } catch (Exception error) {
                    Log.w(TAG, "wake lock acquire failed: " + error.getMessage());
                }
            }
        }

        ensureNotificationChannel();
        String title = intent.getStringExtra("title");
        if (title == null) {
            title = "";
        }
        String text = intent.getStringExtra("text");
        if (text == null) {
            text = "";
        }
        // Progress is used only when the extra exists; it is read as a fraction, which
        // createNotification scales to a percentage.
        Double progress = intent.hasExtra("progress")
            ? intent.getDoubleExtra("progress", 0.0)
            : null;
        Notification notification = createNotification(title, text, progress);
        try {
            // API 29 and later get the data-sync foreground type; older levels pass 0 and use the
            // plain startForeground call.
            int serviceType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                : 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ForegroundStarter.startApi34(this, notification, serviceType);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundStarter.startApi29(this, notification, serviceType);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
            foregroundStarted = true;
            Log.i(TAG, "foreground service started");
        } catch (Exception error) {
            // When promotion fails the wake lock is released and the service stops itself rather
            // than running in the background.
            Log.w(TAG, "startForeground failed, degrading: "
                + error.getClass().getSimpleName() + ": " + error.getMessage());
            releaseWakeLock();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        // STOP_FOREGROUND_REMOVE also removes the ongoing notification.
        stopForeground(STOP_FOREGROUND_REMOVE);
        // Reset here so that the flag is false whenever the service is not running.
        foregroundStarted = false;
        releaseWakeLock();
        if (instance == this) {
            instance = null;
        }
        Log.i(TAG, "foreground service stopped");
        super.onDestroy();
    }

    /**
     * Channels exist only from API 26. A channel that already has this id is kept as it is, so its
     * settings are never overwritten here.
     */
    public final void ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Object manager = getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager = manager instanceof NotificationManager
            ? (NotificationManager) manager
            : null;
        if (notificationManager == null) {
            return;
        }
        if (notificationManager.getNotificationChannel(CHANNEL_ID) != null) {
            return;
        }
        ChannelUtils.prepare();
        // Low importance with no sound, vibration, lights or badge, so frequent progress updates
        // stay silent.
        NotificationChannel channel = new NotificationChannel(
            CHANNEL_ID,
            "文件传输进度",
            NotificationManager.IMPORTANCE_LOW
        );
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
    }

    public final Notification createNotification(String title, String text, Double progress) {
        // Tapping the notification reopens the app. CLEAR_TOP with SINGLE_TOP brings back a
        // running task instead of stacking a new one. Without a launch intent, a bare intent
        // limited to this package is used instead.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
            );
        } else {
            launchIntent = new Intent();
            launchIntent.setPackage(getPackageName());
        }
        // The fixed request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated in place. FLAG_IMMUTABLE keeps its intent from being
        // modified.
        PendingIntent contentIntent = PendingIntent.getActivity(
            this,
            0,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        // Prefer a dedicated notification drawable, then the app icon, then a system icon.
        int smallIcon = getResources().getIdentifier("ic_notification", "drawable", getPackageName());
        if (smallIcon == 0) {
            smallIcon = getApplicationInfo().icon;
            if (smallIcon == 0) {
                smallIcon = android.R.drawable.ic_dialog_info;
            }
        }
        builder.notification.icon = smallIcon;
        // An empty title is replaced with a default text; both title and text go through
        // limitLength.
        builder.contentTitle = NotificationBuilder.limitLength(title.length() == 0 ? "正在传输文件" : title);
        builder.contentText = NotificationBuilder.limitLength(text);
        // The ongoing flag stops the user from swiping the notification away, and only-alert-once
        // keeps repeated updates from alerting again.
        builder.addFlag(Notification.FLAG_ONGOING_EVENT);
        builder.addFlag(Notification.FLAG_ONLY_ALERT_ONCE);
        builder.contentIntent = contentIntent;
        builder.category = "progress";
        builder.visibility = 1;
        if (progress != null) {
            // Example: a progress of 0.375 becomes 37.5, and Math.round gives 38 out of a maximum
            // of 100.
            double percent = progress * 100.0;
            if (Double.isNaN(percent)) {
                Errors.illegalArgument("Cannot round NaN value.");
                return null;
            }
            // Round to the nearest int, saturating at the int range.
            int progressInt = ObjectUtils.coercePercent(percent > Integer.MAX_VALUE ? Integer.MAX_VALUE
                : percent < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(percent));
            builder.progressMax = 100;
            builder.progress = progressInt;
        }
        Notification notification = builder.build();
        return notification;
    }

    /**
     * Safe to call repeatedly. A lock that is already released is skipped, release errors are only
     * logged, and the field is always cleared so that the next start creates a fresh lock.
     */
    public final void releaseWakeLock() {
        PowerManager.WakeLock currentWakeLock = wakeLock;
        if (currentWakeLock != null) {
            try {
                if (currentWakeLock.isHeld()) {
                    currentWakeLock.release();
                }
            } catch (Exception error) {
                Log.w(TAG, "wake lock release failed: " + error.getMessage());
            }
        }
        wakeLock = null;
    }
}
