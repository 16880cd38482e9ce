/*
 * What a plug-in gets from the engine: the application context, the messenger its channels use,
 * and platformViewRegistry, the platform-view factories by view type
 * (platformViewRegistry.factories).
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class EngineBinding {
    public final Context applicationContext;
    public final MessageTransport messenger;
    public final ViewFactories platformViewRegistry = new ViewFactories();

    public EngineBinding(Context applicationContext, MessageTransport messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }

    /** The engine asks a factory in factories for each platform view of that type that Dart creates. */
    public static final class ViewFactories {
        public final HashMap factories = new HashMap();
    }
}
