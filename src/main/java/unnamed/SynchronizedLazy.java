/*
 * Computes a value once, on the first getValue(), with a ValueInitializer, using
 * BiometricPlugin.notInitialized as the not-yet-computed marker. Double-checked locking keeps reads
 * cheap: the volatile read skips the lock once a value exists, and under the lock the marker is
 * checked again, so callers that race get one stored value. The initializer is then dropped.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {

    public ValueInitializer initializer;
    public volatile Object value;
    public final Object lock;

    public final Object getValue() {
        Object current = this.value;
        if (current != BiometricPlugin.notInitialized) {
            return current;
        } else {
            synchronized (this.lock) {
                current = this.value;
                if (current == BiometricPlugin.notInitialized) {
                    ValueInitializer initializer = this.initializer;
                    // If initialize() throws, the marker and the initializer stay in place, so the
                    // next getValue() tries again.
                    current = initializer.initialize();
                    this.value = current;
                    this.initializer = null;
                }

                return current;
            }
        }
    }

    @Override
    public final String toString() {
        // Checking the marker first means toString never triggers the computation.
        return this.value != BiometricPlugin.notInitialized ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazy(ValueInitializer initializer) {
        this.initializer = initializer;
        this.value = BiometricPlugin.notInitialized;
        this.lock = this;
    }
}
