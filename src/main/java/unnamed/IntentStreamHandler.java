/*
 * Streams the share intents that reach the activity (its start intent and each new one) to Dart
 * over the event channel dev.example/platform/shared: Dart's "listen" call starts the stream and
 * "cancel" ends it, and each event is a success envelope sent on the channel. An event is a map of
 * the intent's action, type, text, subject and files (each shared stream's uri and the path of a
 * copy the executor makes in the cache). Events that come before Dart listens wait for it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IntentStreamHandler implements IntentListener, MethodCall.StreamHandler {
    public static final String CHANNEL = "dev.example/platform/shared";
    public final Context context;
    public final MethodCall eventChannel;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List pending = new ArrayList();
    /** Set while Dart listens. */
    public MethodCall.EventSink events;

    public IntentStreamHandler(Context context, MessageTransport messenger) {
        this.context = context;
        this.eventChannel = new MethodCall(messenger, CHANNEL);
        this.eventChannel.setStreamHandler(this);
    }

    @Override
    public void onListen(Object arguments, MethodCall.EventSink events) {
        this.events = events;
        for (Object event : pending) {
            events.success(event);
        }
        pending.clear();
    }

    @Override
    public void onCancel(Object arguments) {
        events = null;
    }

    /** True for a share intent (SEND or SEND_MULTIPLE), which becomes an event. */
    @Override
    public boolean onNewIntent(Intent intent) {
        if (intent == null || !(Intent.ACTION_SEND.equals(intent.getAction())
                || Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()))) {
            return false;
        }
        executor.execute(() -> {
            Map event = new LinkedHashMap();
            event.put("action", intent.getAction());
            event.put("type", intent.getType());
            event.put("text", intent.getStringExtra(Intent.EXTRA_TEXT));
            event.put("subject", intent.getStringExtra(Intent.EXTRA_SUBJECT));
            List<Uri> streams = new ArrayList<>();
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (stream != null) {
                    streams.add(stream);
                }
            } else if (intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM) != null) {
                streams.addAll(intent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
            }
            List files = new ArrayList();
            for (Uri stream : streams) {
                files.add(describe(stream));
            }
            event.put("files", files);
            handler.post(() -> {
                if (events != null) {
                    events.success(event);
                } else {
                    pending.add(event);
                }
            });
        });
        return true;
    }

    /**
     * The stream's uri, and the path of its copy in the cache folder "shared", which Dart reads as
     * a plain file; the path is null when the stream can't be read.
     */
    private Map describe(Uri uri) {
        Map file = new LinkedHashMap();
        file.put("uri", uri.toString());
        File copy = new File(new File(context.getCacheDir(), "shared"), new File(String.valueOf(uri.getLastPathSegment())).getName());
        copy.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            file.put("path", copy.getPath());
        } catch (Exception e) {
            file.put("path", null);
        }
        return file;
    }
}
