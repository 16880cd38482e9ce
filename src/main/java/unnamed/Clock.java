/*
 * A source of the current time in milliseconds.
 */
package unnamed;

public interface Clock {
    long getElapsedRealtime();
}
