/*
 * A source of time: milliseconds since boot, counting deep sleep.
 */
package unnamed;

public interface Clock {
    long getElapsedRealtime();
}
