/*
 * Stand-in for the engine's renderer (outside code, not rebuilt): holds the listeners it reports
 * to; g drops one.
 */
package io.flutter.embedding.engine.renderer;

import java.util.LinkedHashSet;
import java.util.Set;

public class e {
    public final Set<Object> listeners = new LinkedHashSet<>();

    public void g(Object listener) {
        listeners.remove(listener);
    }
}
