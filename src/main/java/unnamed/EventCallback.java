/*
 * Receives a start signal and numbered events with a value.
 */
package unnamed;

public interface EventCallback {
    void onStart();

    void onEvent(int event, Object value);
}
