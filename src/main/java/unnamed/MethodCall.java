/*
 * A method call arriving on a channel: the method name and its arguments, which are null, a Map
 * or a single value. Two other forms share the class: a pair (first, second), and a biometric
 * manager, whose first is the platform BiometricManager and second the FingerprintManager, either
 * null where the device has none. Its event-channel form (MethodCall(MessageTransport[, name])) is an
 * event channel on a messenger: the Dart side sends "listen" and "cancel" method calls, and the
 * stream handler's events go back as success envelopes, its errors as error envelopes
 * (StandardCodec).
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import java.util.Map;

public final class MethodCall {
    public String method;
    public Object arguments;
    public Object first;
    public Object second;

    public MessageTransport messenger;
    public String name;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The pair form; the caller sets first and second. */
    public MethodCall(int form, boolean unused) {
    }

    /** The biometric-manager form, on the injector's context. */
    @SuppressWarnings("deprecation")
    public MethodCall(BiometricManagerInjector injector) {
        Context context = injector.context;
        if (Build.VERSION.SDK_INT >= 29) {
            first = context.getSystemService(BiometricManager.class);
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            second = context.getSystemService(FingerprintManager.class);
        }
    }

    /**
     * The status the fingerprint manager alone gives: 12 with no fingerprint hardware, 11 with no
     * fingerprint enrolled, else 0.
     */
    @SuppressWarnings("deprecation")
    public int legacyAuthenticationStatus() {
        FingerprintManager fingerprints = (FingerprintManager) second;
        if (fingerprints == null || !fingerprints.isHardwareDetected()) {
            return 12;
        }
        return fingerprints.hasEnrolledFingerprints() ? 0 : 11;
    }

    /** The billing plug-in's event channel on the messenger. */
    public MethodCall(MessageTransport messenger) {
        this(messenger, "dev.renvavia/billing/events");
    }

    /** The event channel named name on the messenger. */
    public MethodCall(MessageTransport messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * A StreamHandler gets each listen, with a sink for its events, and each cancel; any other
     * handler has nothing to stream, so listen and cancel are only answered. Null removes the
     * channel's handler.
     */
    public void setStreamHandler(Object handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        BinaryCodec codec = StandardCodec.INSTANCE;
        StreamHandler stream = handler instanceof StreamHandler ? (StreamHandler) handler : null;
        boolean[] listening = new boolean[1];
        EventSink sink = event -> {
            if (listening[0]) {
                messenger.send(name, codec.encodeMessage(event), null);
            }
        };
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            try {
                if (call.method.equals("listen")) {
                    if (listening[0] && stream != null) {
                        stream.onCancel(null);
                    }
                    listening[0] = true;
                    if (stream != null) {
                        stream.onListen(call.arguments, sink);
                    }
                } else if (call.method.equals("cancel")) {
                    if (listening[0] && stream != null) {
                        stream.onCancel(call.arguments);
                    }
                    listening[0] = false;
                } else {
                    reply.reply(null);
                    return;
                }
                reply.reply(codec.encodeMessage(null));
            } catch (RuntimeException e) {
                reply.reply(codec.encodeErrorDetails("error", e.getMessage(), null));
            }
        });
    }

    /** The argument under key, or null when there are no arguments or the key is absent. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        return (T) ((Map) arguments).get(key);
    }

    /** Streams events to the Dart side while it listens. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /** Sends a stream's events to the listening Dart side. */
    public interface EventSink {
        void success(Object event);
    }
}
