/*
 * Test helper that plays the Dart side: starts MainActivity through its lifecycle under
 * Robolectric, sends method calls through the engine's messenger as the engine would, waits for
 * the reply (running the main looper, so posted replies arrive), and collects event-channel events.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantenex.fileshare.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public final class DartSide {
    /** The reply of a method the handler does not know. */
    public static final String NOT_IMPLEMENTED = "<not implemented>";

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final FlutterEngine engine;

    public DartSide() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        engine = activity.engine;
    }

    /** The decoded success value; an error reply throws IllegalStateException("code: message"). */
    public Object call(String channel, String method, Object arguments) {
        ByteBuffer reply = send(channel, StandardCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)));
        return reply == null ? NOT_IMPLEMENTED : StandardCodec.INSTANCE.decodeMessage(reply);
    }

    private ByteBuffer send(String channel, ByteBuffer message) {
        Object[] reply = new Object[1];
        boolean[] done = new boolean[1];
        engine.dartSend(channel, message, bytes -> {
            reply[0] = bytes;
            done[0] = true;
        });
        for (long end = System.currentTimeMillis() + 10_000; !done[0]; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done[0]) {
                break;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply on " + channel);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return (ByteBuffer) reply[0];
    }

    /**
     * Listens on an event channel; each event's decoded value, or "error: ..." for an error event,
     * lands in the returned list.
     */
    public List<Object> listen(String channel, Object arguments) {
        List<Object> events = new ArrayList<>();
        engine.setDartHandler(channel, (message, reply) -> {
            try {
                events.add(message == null ? null : StandardCodec.INSTANCE.decodeMessage(message));
            } catch (IllegalStateException e) {
                events.add("error: " + e.getMessage());
            }
            reply.reply(null);
        });
        call(channel, "listen", arguments);
        return events;
    }

    /** Runs what the main looper has queued. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
