/*
 * Posts, tracks and cancels ongoing notifications built from a map payload, and on API 36 and up
 * asks for promoted treatment. showPromotedNotification checks the payload, makes sure a silent
 * low-importance channel exists, derives a notification number from the string id, records that
 * number and the payload in the two concurrent maps, and then posts. cancelNotification and
 * cancelAll use those maps and fall back to the same number formula for ids that were never
 * recorded. Platform methods that may be missing are called by reflection, so their absence reads
 * as unsupported.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveUpdateNotifier {

    public final Context context;
    /**
     * Maps each payload id string to the integer it was posted under. Reposting an id overwrites
     * its entry, and cancelling removes it.
     */
    public final ConcurrentHashMap notificationIds;
    /**
     * Holds the last payload posted for each id. It is cleared together with notificationIds.
     */
    public final ConcurrentHashMap payloads;


    public LiveUpdateNotifier(Context context) {
        // getClass serves as a null check: a null context throws here.
        context.getClass();
        this.context = context;
        this.notificationIds = new ConcurrentHashMap();
        this.payloads = new ConcurrentHashMap();
    }

    /**
     * Returns true only on API 36 or higher, when the notification manager exists and
     * canPostPromotedNotifications returns a Boolean true. A missing method, a non-Boolean result
     * or any exception gives false.
     */
    public final boolean isPromotedSupported() {
        boolean supported = Build.VERSION.SDK_INT >= 36;
        if (!supported) {
            return false;
        }

        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager;
        if (service instanceof NotificationManager) {
            notificationManager = (NotificationManager) service;
        } else {
            notificationManager = null;
        }
        if (notificationManager == null) {
            return false;
        }

        try {
            // The method is looked up by name at run time, so the class still runs where the
            // method is absent; any failure falls through to false.
            Object canPost = NotificationManager.class.getMethod("canPostPromotedNotifications").invoke(notificationManager);
            Boolean isCanPost;
            if (canPost instanceof Boolean) {
                isCanPost = (Boolean) canPost;
            } else {
                isCanPost = null;
            }
            if (isCanPost != null) {
                return isCanPost.booleanValue();
            }
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * supported reflects the API level alone, while promotedUpdatesAvailable also needs the
     * runtime check. platformDetail names which of the two paths applies.
     */
    public final Map getCapabilities() {
        boolean supported = Build.VERSION.SDK_INT >= 36;
        boolean promotedAvailable = isPromotedSupported();
        Pair[] entries = new Pair[3];
        entries[0] = new Pair("supported", supported);
        entries[1] = new Pair("promotedUpdatesAvailable", promotedAvailable);
        entries[2] = new Pair("platformDetail", supported ? "android16_live_updates" : "fallback_notification");
        return MapUtils.mapOf(entries);
    }


    /**
     * An empty id is ignored. A recorded id is removed and its number is used; an unrecorded id is
     * recomputed with the posting formula, so it targets the notification posted under that number.
     */
    public final void cancelNotification(String notificationId) {
        if (notificationId.length() == 0) return;
        Integer getId = (Integer) notificationIds.remove(notificationId);
        int id;
        if (getId != null) {
            id = getId.intValue();
        } else {
            // Gives a number in the range 51000 to 51899. For "a", the hashCode is 97; 97 & 0x7fff
            // is 97, 97 % 900 is 97, and the result is 51097.
            id = ((notificationId.hashCode() & 0x7fff) % 900 + 51000);
        }
        payloads.remove(notificationId);
        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager manager;
        if (service instanceof NotificationManager) {
            manager = (NotificationManager) service;
        } else {
            manager = null;
        }
        // By this point both maps are already cleared, so a missing manager or a failed cancel
        // leaves nothing tracked.
        if (manager == null) return;
        try {
            manager.cancel(id);
        } catch (Exception ignored) {
        }
    }


    public final void cancelAll() {
        Set keys = notificationIds.keySet();
        keys.getClass();
        // cancelNotification removes each key from notificationIds inside this loop, so the loop
        // walks the list built from the keys beforehand.
        List snapshot = ListUtils.toList(keys);
        var iterator = snapshot.iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            entry.getClass();
            cancelNotification((String) entry);
        }
    }

    /**
     * On API 36 and up, tries the app's notification promotion settings screen with a new-task
     * flag. If there is no intent or startActivity throws, it opens the general app settings
     * through SettingsOpener.
     */
    public final void openPromotionSettings() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= 36) {
            intent = new Intent("android.settings.APP_NOTIFICATION_PROMOTION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent != null) {
            try {
                context.startActivity(intent);
                return;
            } catch (Exception ignored) {
            }
        }
        SettingsOpener.openAppSettings(context);
    }


    /**
     * Returns true only when a notification was actually posted. The id and title are trimmed and
     * must be non-empty. The subtitle is used untrimmed, while chipText and launchAction count
     * only when they are non-empty after trimming.
     */
    public final boolean showPromotedNotification(Map payload) {
        String rawId;
        String trimmedId;
        Object getId = payload.get("id");
        if (getId instanceof String) {
            rawId = (String) getId;
        } else {
            rawId = null;
        }
        if (rawId != null) {
            trimmedId = StringUtils.trim(rawId).toString();
        } else {
            trimmedId = null;
        }
        var id = trimmedId;
        if (id == null) id = "";

        Object title = payload.get("title");
        String rawTitle;
        if (title instanceof String) {
            rawTitle = (String) title;
        } else {
            rawTitle = null;
        }
        String titleStr;
        if (rawTitle != null) {
            titleStr = StringUtils.trim(rawTitle).toString();
        } else {
            titleStr = null;
        }
        var titleText = titleStr;
        if (titleStr == null) titleText = "";

        // A missing, non-string or blank id or title rejects the payload before anything is
        // created, recorded or posted.
        if (id.length() == 0) {
            return false;
        }
        if (titleText.length() == 0) {
            return false;
        }


        Object subtitle = payload.get("subtitle");
        String rawSubtitle;
        if (subtitle instanceof String) {
            rawSubtitle = (String) subtitle;
        } else {
            rawSubtitle = null;
        }
        String subtitleStr;
        if (rawSubtitle != null) {
            subtitleStr = rawSubtitle;
        } else {
            subtitleStr = "";
        }


        Object chipText = payload.get("chipText");
        String rawChipText;
        if (chipText instanceof String) {
            rawChipText = (String) chipText;
        } else {
            rawChipText = null;
        }
        String trimmedChipText;
        if (rawChipText != null) {
            trimmedChipText = StringUtils.trim(rawChipText).toString();
        } else {
            trimmedChipText = null;
        }
        String chipTextNormalized = null;
        if (trimmedChipText != null) {
            if (trimmedChipText.length() > 0) {
                chipTextNormalized = trimmedChipText;
            }
        }


        payload.get("kind");

        Object getActive  = payload.get("active");
        var activeFlag = getActive instanceof Boolean ? (Boolean) getActive : null;
        // A missing or non-Boolean active value counts as true, so the notification is ongoing by
        // default.
        boolean ongoing = activeFlag != null ? activeFlag.booleanValue() : true;


        // Progress is clamped to the range 0..1
        Object getProgress = payload.get("progress");
        Double progress = null;
        // Any Number is accepted: 1.7 becomes 1.0 and -0.2 becomes 0.0. A value that is not a
        // number leaves progress null, so no progress bar is set.
        if (getProgress instanceof Number) {
            double progressValue = ((Number) getProgress).doubleValue();
            if (progressValue < 0.0) {
                progressValue = 0.0;
            } else if (progressValue > 1.0) {
                progressValue = 1.0;
            }
            progress = progressValue;
        }


        payload.get("accentColor");


        Object getAlsoToNotification = payload.get("fallbackToNotification");
        var fallbackFlag = getAlsoToNotification instanceof Boolean ? ((Boolean) getAlsoToNotification) : null;
        // Fallback is on unless the payload holds an explicit false.
        boolean fallbackToNotification = fallbackFlag != null ? fallbackFlag.booleanValue() : true;


        Object getLaunchAction = payload.get("launchAction");
        String rawLaunchAction;
        if (getLaunchAction instanceof String) {
            rawLaunchAction = (String) getLaunchAction;
        } else {
            rawLaunchAction = null;
        }
        String launchAction = null;
        if (rawLaunchAction != null) {
            String trimmed = StringUtils.trim(rawLaunchAction).toString();
            if (trimmed != null) {
                if (trimmed.length() > 0) {
                    launchAction = trimmed;
                }
            }
        }


        // On API 36 and up, posting goes ahead if promotion is allowed or fallback is on; below
        // API 36 it goes ahead only with fallback on. promotedRequested depends on the API level
        // alone, so the promotion extras are added even when isPromotedSupported is false.
        boolean promotedRequested = Build.VERSION.SDK_INT >= 36;
        if (promotedRequested) {
            if (!(isPromotedSupported() || fallbackToNotification)) {
                return false;
            }
        } else if (!fallbackToNotification) {
            return false;
        }

        Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager;
        if (systemService instanceof NotificationManager) {
            notificationManager = (NotificationManager) systemService;
        } else {
            notificationManager = null;
        }
        if (notificationManager == null) return false;

        // The channel is created once under a fixed id, with low importance and no sound,
        // vibration, lights or badge. Later calls find it and skip creation.
        if (Build.VERSION.SDK_INT >= 26) {
            if (notificationManager.getNotificationChannel("example_live_island_v2") == null) {
                ChannelUtils.prepare();
                NotificationChannel channel = new NotificationChannel("example_live_island_v2", "Live Activities", NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Uses the same formula as cancelNotification. A recorded id keeps its number; a new id whose
        // number another recorded id holds takes the next free one in 51000 to 51899, so two ids
        // share one notification slot only once all 900 are held.
        int notificationId = ((id.hashCode() & 0x7fff) % 900) + 51000;
        Integer recorded = (Integer) notificationIds.get(id);
        if (recorded != null) {
            notificationId = recorded;
        } else {
            for (int tries = 0; tries < 900 && notificationIds.containsValue(notificationId); tries++) {
                notificationId = (notificationId - 51000 + 1) % 900 + 51000;
            }
        }
        // Recorded before posting, so these entries remain even if notify later fails.
        notificationIds.put(id, notificationId);
        payloads.put(id, payload);

        // Prefers the app's launcher intent and reuses an existing activity through CLEAR_TOP and
        // SINGLE_TOP. Without a launcher intent, a bare intent limited to this package is used.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            if (launchAction != null) {
                launchIntent.setAction(launchAction);
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            launchIntent = new Intent();
            launchIntent.setPackage(context.getPackageName());
            if (launchAction != null) {
                launchIntent.setAction(launchAction);
            }
        }

        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The notification number doubles as the request code, so each id gets its own
        // PendingIntent, and UPDATE_CURRENT refreshes it when the id is reposted.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, launchIntent, pendingFlags);

        // The icon is looked up in order: a drawable named ic_notification, then the app icon,
        // then a system info icon.
        int iconId = context.getResources().getIdentifier("ic_notification", "drawable", context.getPackageName());
        if (iconId == 0) {
            iconId = context.getApplicationInfo().icon;
            if (iconId == 0) iconId = android.R.drawable.ic_dialog_info;
        }

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            ChannelUtils.prepare();
            builder = new Notification.Builder(context, "example_live_island_v2");
        } else {
            builder = new Notification.Builder(context);
        }

        builder.setSmallIcon(iconId)
                .setContentTitle(titleText)
                .setContentText(subtitleStr.length() == 0 ? (chipTextNormalized != null ? chipTextNormalized : titleText) : subtitleStr)
                .setContentIntent(contentIntent)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC);

        if (Build.VERSION.SDK_INT >= 26) {
            builder.setColorized(false);
        }
        if (progress != null) {
            // The cast truncates, so a progress of 0.456 gives 45. That value passes through
            // coercePercent before it is used on the 0 to 100 bar.
            int progressPercent = (int) (progress * 100.0);
            builder.setProgress(100, ObjectUtils.coercePercent(progressPercent), false);
        }

        Bundle extras = new Bundle();
        if (promotedRequested) {
            // The promotion request travels as an extra. setShortCriticalText is looked up by
            // reflection and skipped if it is absent.
            extras.putBoolean("android.requestPromotedOngoing", true);
            // Without chip text, the title passed through StringUtils.truncate with 7 is used. The
            // chosen text then passes through truncate with 12 before it is set.
            String resolvedShortCriticalText = chipTextNormalized != null ? chipTextNormalized : StringUtils.truncate(titleText, 7);
            try {
                Class notificationBuilderClass = Notification.Builder.class;
                Method setShortCriticalTextMethod = notificationBuilderClass.getMethod("setShortCriticalText", String.class);
                setShortCriticalTextMethod.invoke(builder, StringUtils.truncate(resolvedShortCriticalText, 12));
            } catch (Exception ignored) {
            }
        }
        builder.addExtras(extras);

        try {
            notificationManager.notify(notificationId, builder.build());
            return true;
        } catch (RuntimeException ignored) {
            // A RuntimeException from notify gives false, but the id and payload stay recorded in
            // both maps.
            return false;
        }
    }
}
