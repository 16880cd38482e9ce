/*
 * A one-argument callback. The billing plug-in's tasks are ListCallbacks invoked with whether
 * billing is ready; queries answer theirs with a list through onResult.
 */
package unnamed;

public interface ListCallback extends Callback2 {
    Object invoke(Object value);

    default void onResult(Object value) {
        invoke(value);
    }
}
