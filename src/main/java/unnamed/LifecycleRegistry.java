/*
 * Hands each process lifecycle event to its observers, in the order they were added.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class LifecycleRegistry {
    public final List<Consumer<LifecycleEvent>> observers = new CopyOnWriteArrayList<>();

    public void handleLifecycleEvent(LifecycleEvent event) {
        for (Consumer<LifecycleEvent> observer : observers) {
            observer.accept(event);
        }
    }
}
