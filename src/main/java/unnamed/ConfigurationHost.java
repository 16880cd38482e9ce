/*
 * Reports an activity's settings to its receiver: once the activity's window has a token, and
 * again on each configuration change through a ConfigurationConsumer. The state it computes is the
 * settings map the flutter/settings channel carries: text scale, 24-hour clock and brightness.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.IBinder;
import android.text.format.DateFormat;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationHost {
    public ConfigurationReceiver receiver;

    public final Map<String, Object> computeState(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        boolean night = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        Map<String, Object> state = new HashMap<>();
        state.put("textScaleFactor", configuration.fontScale);
        state.put("alwaysUse24HourFormat", DateFormat.is24HourFormat(activity));
        state.put("platformBrightness", night ? "dark" : "light");
        return state;
    }

    // The token shows that the activity's window exists: its first state is reported now.
    public final void onTokenAvailable(IBinder token, Activity activity) {
        ConfigurationReceiver receiver = this.receiver;
        if (receiver != null) {
            receiver.onConfigurationChanged(activity, computeState(activity));
        }
    }
}
