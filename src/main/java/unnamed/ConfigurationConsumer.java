/*
 * Forwards each Configuration it is given to the owner's current receiver, along with the activity
 * and a state the owner computes for that activity; while the owner has no receiver, the call does
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

public final class ConfigurationConsumer implements LayoutListener {

    public final ConfigurationHost owner;
    public final Activity activity;

    public ConfigurationConsumer(ConfigurationHost owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        // The argument must be a Configuration for the cast to succeed, but its value is not
        // otherwise used.
        Configuration receivedConfig = (Configuration) value;

        ConfigurationHost owner = this.owner;
        ConfigurationReceiver receiver = owner.receiver;

        if (receiver != null) {
            Activity activity = this.activity;
            receiver.onConfigurationChanged(activity, owner.computeState(activity));
        }
    }

}
