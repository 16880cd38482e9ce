/*
 * A two-argument callback: an operation folded over a value, or the answer of a purchase query
 * (whether it succeeded, and its list) through onResult.
 */
package unnamed;

public interface BoolCallback extends Callback2 {
    Object invoke(Object first, Object second);

    default void onResult(Object first, Object second) {
        invoke(first, second);
    }
}
