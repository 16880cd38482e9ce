/*
 * A plug-in that also follows the activity: attached after the engine, detached before it, and
 * detached and reattached around a configuration change.
 */
package unnamed;

public interface ActivityLifecycleListener {
    void onAttachedToActivity(ActivityBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityBinding binding);

    void onDetachedFromActivity();
}
