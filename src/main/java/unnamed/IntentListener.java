/*
 * Listens for the intents that reach the activity after it started.
 */
package unnamed;

import android.content.Intent;

public interface IntentListener {
    boolean onNewIntent(Intent intent);
}
