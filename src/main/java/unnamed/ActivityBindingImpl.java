/*
 * The activity and the listeners that plug-ins add to its sets: b for permission results (dr),
 * c for activity results (ActivityResultHandler), d for new intents (IntentListener). The activity
 * base hands each event to every listener of its set.
 */
package unnamed;

import android.app.Activity;

import java.util.HashSet;

public final class ActivityBindingImpl implements ActivityBinding {
    public final Activity activity;
    public final HashSet b = new HashSet();
    public final HashSet c = new HashSet();
    public final HashSet d = new HashSet();

    public ActivityBindingImpl(Activity activity) {
        this.activity = activity;
    }
}
