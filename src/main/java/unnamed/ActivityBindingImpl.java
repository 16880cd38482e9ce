/*
 * The activity and the listeners that plug-ins add to its sets: permission results
 * (RequestPermissionsResultListener), activity results (ActivityResultHandler) and new intents
 * (IntentListener). The activity base hands each event to every listener of its set.
 */
package unnamed;

import android.app.Activity;

import java.util.HashSet;

public final class ActivityBindingImpl implements ActivityBinding {
    public final Activity activity;
    public final HashSet permissionResultListeners = new HashSet();
    public final HashSet activityResultListeners = new HashSet();
    public final HashSet newIntentListeners = new HashSet();

    public ActivityBindingImpl(Activity activity) {
        this.activity = activity;
    }
}
