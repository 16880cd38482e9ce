/*
 * The events of the process lifecycle.
 */
package unnamed;

public enum LifecycleEvent {
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP
}
