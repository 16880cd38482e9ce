/*
 * Stand-in for androidx.window's extension Consumer (outside code): takes one value.
 */
package androidx.window.extensions.core.util.function;

public interface Consumer<T> {
    void accept(T value);
}
