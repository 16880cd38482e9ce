/*
 * Stand-in for the engine's renderer (outside code, not rebuilt): holds the listeners it reports
 * to; removeIsDisplayingFlutterUiListener drops one.
 */
package io.flutter.embedding.engine.renderer;

import java.util.LinkedHashSet;
import java.util.Set;

public class FlutterRenderer {
    public final Set<Object> listeners = new LinkedHashSet<>();

    public void removeIsDisplayingFlutterUiListener(Object listener) {
        listeners.remove(listener);
    }
}
