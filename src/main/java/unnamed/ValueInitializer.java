/*
 * Makes a value on request: initialize makes it (for SynchronizedLazy); create is the same call
 * under the name that DocumentPicker uses for the picker's intent.
 */
package unnamed;

public interface ValueInitializer {
    Object initialize();

    default Object create() {
        return initialize();
    }
}
