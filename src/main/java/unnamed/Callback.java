/*
 * A callback without arguments.
 */
package unnamed;

public interface Callback {
    void run();
}
