/*
 * A condition a scheduled upload waits for.
 */
package unnamed;

public enum SchedulingFlag {
    DEVICE_IDLE
}
