/*
 * The activity base. On create it starts the engine stand-in with its deferred-components channel,
 * attaches every plug-in to it, lets the subclass register its own channels, and attaches the
 * plug-ins that follow the activity. It hands permission results, activity results and new intents
 * to the listeners the plug-ins added to its binding, and detaches everything when it is destroyed.
 * Recreated for a configuration change, it keeps the engine and plug-ins and only detaches and
 * reattaches the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.List;

public class ActivityProvider extends Activity implements ActivityHost {
    public FlutterEngine engine;
    public EngineBinding engineBinding;
    public ActivityBindingImpl activityBinding;
    public final List<EnginePlugin> plugins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityBinding = new ActivityBindingImpl(this);
        ActivityProvider previous = (ActivityProvider) getLastNonConfigurationInstance();
        if (previous != null) {
            // Recreated for a configuration change: the engine and its plug-ins go on with this activity.
            engine = previous.engine;
            engineBinding = previous.engineBinding;
            plugins.addAll(previous.plugins);
            configureChannels(engine);
            for (EnginePlugin plugin : plugins) {
                if (plugin instanceof ActivityLifecycleListener) {
                    ((ActivityLifecycleListener) plugin).onReattachedToActivityForConfigChanges(activityBinding);
                }
            }
            return;
        }
        plugins.add(new PlatformPlugin());
        plugins.add(new QrScanPlugin());
        plugins.add(new dev.renvavia.billing.RenvaviaBillingPlugin());
        engine = new FlutterEngine();
        new BiometricPlugin(engine);
        engineBinding = new EngineBinding(getApplicationContext(), engine);
        for (EnginePlugin plugin : plugins) {
            plugin.onAttachedToEngine(engineBinding);
        }
        configureChannels(engine);
        for (EnginePlugin plugin : plugins) {
            if (plugin instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    /** Registers the activity's own channels on the engine's messenger. */
    public void configureChannels(MessageTransport messenger) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Object listener : new ArrayList<Object>(activityBinding.b)) {
            ((RequestPermissionsResultListener) listener).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Object listener : new ArrayList<Object>(activityBinding.c)) {
            ((ActivityResultHandler) listener).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (Object listener : new ArrayList<Object>(activityBinding.d)) {
            ((IntentListener) listener).onNewIntent(intent);
        }
    }

    /** Kept across a configuration change, so that the next activity takes over its engine. */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return this;
    }

    @Override
    public void onDestroy() {
        boolean changing = isChangingConfigurations();
        for (EnginePlugin plugin : plugins) {
            if (plugin instanceof ActivityLifecycleListener) {
                if (changing) {
                    ((ActivityLifecycleListener) plugin).onDetachedFromActivityForConfigChanges();
                } else {
                    ((ActivityLifecycleListener) plugin).onDetachedFromActivity();
                }
            }
            if (!changing) {
                plugin.onDetachedFromEngine(engineBinding);
            }
        }
        super.onDestroy();
    }
}
