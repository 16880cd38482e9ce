/*
 * Runs system document pickers for method calls and finishes each call with the chosen document's
 * outcome. dispatchCall reads the call's argument map and passes a request code and an intent
 * initializer to startPicker, which records the pending call and launches the picker activity.
 * onActivityResult matches the returned request code and clears the pending state. It then either
 * answers directly or queues reading, writing or persisting on a single background thread. Only
 * one picker operation may be outstanding at a time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DocumentPicker implements ActivityResultHandler {
    public final Context context;
    public final ExecutorService executor;
    public final Handler handler;
    public ActivityProvider activity;
    /**
     * Request code of the outstanding picker, or null when idle; it and the three fields below are
     * always set and cleared together.
     */
    public Integer requestCode;
    public MethodResult pendingResult;
    public byte[] pendingBytes;
    public List pendingList;

    public DocumentPicker(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Flag bit 4 drops the bytes argument and bit 8 drops the list; flags 12 clears both, since 12
     * & 4 = 4 and 12 & 8 = 8.
     */
    public static void startPicker(DocumentPicker picker, int requestCode, MethodResult result, byte[] bytes, ArrayList list, ValueInitializer init, int flags) {
        if ((flags & 4) != 0) {
            bytes = null;
        }
        if ((flags & 8) != 0) {
            list = null;
        }
        // A second request while one is pending fails with busy instead of overwriting the stored
        // result.
        if (picker.pendingResult != null) {
            result.error("busy", "another document operation is active", null);
            return;
        }
        Activity activity = picker.activity;
        if (activity == null) {
            result.error("no_activity", "document picker requires an activity", null);
            return;
        }
        // State is stored before launching so onActivityResult can match the code; if the launch
        // throws, it is rolled back so the picker does not stay busy.
        picker.requestCode = requestCode;
        picker.pendingResult = result;
        picker.pendingBytes = bytes;
        picker.pendingList = list;
        try {
            activity.startActivityForResult((Intent) init.create(), requestCode);
        } catch (Exception e) {
            picker.requestCode = null;
            picker.pendingResult = null;
            picker.pendingBytes = null;
            picker.pendingList = null;
            result.error("picker_unavailable", e.getMessage(), null);
        }
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        Integer num = this.requestCode;
        // Returning false leaves results with other request codes to other handlers.
        if (num == null || requestCode != num.intValue()) {
            return false;
        }
        MethodResult result = this.pendingResult;
        if (result == null) {
            return true;
        }
        byte[] bytes = this.pendingBytes;
        List list = this.pendingList;
        // Pending state is cleared before any work is queued, so a new operation can start while
        // background work for this one still runs.
        this.requestCode = null;
        this.pendingResult = null;
        this.pendingBytes = null;
        this.pendingList = null;
        if (data != null) {
            uri = data.getData();
        } else {
            uri = null;
        }
        // -1 is Activity.RESULT_OK; a cancelled picker, or one returning no URI, completes the
        // call with null.
        if (resultCode == -1 && uri != null) {
            Executor executor = this.executor;
            switch (requestCode) {
                case 7113:
                    if (bytes == null) {
                        bytes = new byte[0];
                    }
                    executor.execute(new DocumentIoTask(this, uri, result, bytes, 0));
                    return true;
                case 7114:
                    if (list == null) {
                        list = EmptyLists.EMPTY;
                    }
                    executor.execute(new DocumentIoTask(list, this, uri, result));
                    return true;
                case 7115:
                case 7116:
                    executor.execute(new DocumentPersistTask(this, requestCode, uri, result));
                    return true;
                // Plain open and create requests (7111, 7112) just return the chosen URI as a
                // string.
                default:
                    result.success(uri.toString());
                    return true;
            }
        }
        result.success(null);
        return true;
    }

    public final void dispatchCall(DocumentOperation operation, MethodCall call, MethodResult result) {
        Object args = call.arguments;
        // Only ordinals 14 to 20 are handled; any other operation reports not implemented.
        switch (operation.ordinal()) {
            // Open a document picker filtered by mime type.
            case 14:
            case 15: {
                Map map = args instanceof Map ? (Map) args : null;
                Object mimeTypeValue = map != null ? map.get("mimeType") : null;
                String mimeType = mimeTypeValue instanceof String ? (String) mimeTypeValue : null;
                int requestCode;
                // pickOpenDocument uses 7111; the other operation uses 7116 when persistRead is
                // exactly true and 7115 otherwise, and both later go to DocumentPersistTask.
                if (operation == DocumentOperation.pickOpenDocument) {
                    requestCode = 7111;
                } else {
                    Object value = map != null ? map.get("persistRead") : null;
                    Boolean persistRead = value instanceof Boolean ? (Boolean) value : null;
                    requestCode = Objects.equals(persistRead, Boolean.TRUE) ? 7116 : 7115;
                }
                // Flags 12 discard both bytes and list, as a plain pick needs neither.
                startPicker(this, requestCode, result, null, null, new PickInitializer(1, mimeType), 12);
                return;
            }
            // Create a document; saving requires the bytes to write.
            case 16:
            case 17: {
                // Exactly one argument wrapper is built: kind 2 for save, kind 0 for create.
                boolean isSave = operation == DocumentOperation.saveDocument;
                MapArguments createArguments = isSave ? null : new MapArguments(0, args);
                MapArguments saveArguments = isSave ? new MapArguments(2, args) : null;
                byte[] bytes = null;
                if (isSave) {
                    if (saveArguments != null) {
                        Map values = saveArguments.values;
                        Object obj = values != null ? values.get("bytes") : null;
                        if (obj instanceof byte[]) {
                            bytes = (byte[]) obj;
                        }
                    }
                    // Saving without a byte array calls Errors.illegalArgument and never opens the picker.
                    if (bytes == null) {
                        Errors.illegalArgument("bytes are required");
                        return;
                    }
                }
                // Flags 8 drop the list but keep the bytes, which are written to the chosen
                // document when 7113 returns.
                startPicker(this, isSave ? 7113 : 7112, result, bytes, null, new SaveInitializer(saveArguments, createArguments), 8);
                return;
            }
            case 18: {
                Map map = args instanceof Map ? (Map) args : null;
                Object value = map != null ? map.get("files") : null;
                if (value instanceof List) {
                    List files = (List) value;
                    ArrayList specs = new ArrayList(CollectionUtils.sizeOrDefault(files));
                    // One entry that is not a map stops the whole request before any picker
                    // launches.
                    for (Object o : files) {
                        if (o instanceof Map) {
                            specs.add(new FileSpec((Map) o));
                        } else {
                            Errors.illegalArgument("each file must be a map");
                            return;
                        }
                    }
                    // Flags 4 drop the bytes; the file specs are handed to DocumentIoTask when
                    // 7114 returns.
                    startPicker(this, 7114, result, null, specs, new FileListInitializer(1), 4);
                    return;
                }
                Errors.illegalArgument("files are required");
                return;
            }
            case 19: {
                Map map = args instanceof Map ? (Map) args : null;
                Object uriValue = map != null ? map.get("uri") : null;
                String uri = uriValue instanceof String ? (String) uriValue : null;
                Object maxBytesValue = map != null ? map.get("maxBytes") : null;
                Integer maxBytes = maxBytesValue instanceof Integer ? (Integer) maxBytesValue : null;
                if (uri == null) {
                    result.error("invalid_argument", "uri is required", null);
                    return;
                } else {
                    // Reading needs no picker, so it goes straight to the executor; a missing or
                    // non-integer maxBytes is passed as null.
                    executor.execute(new DocumentIoTask(this, uri, result, maxBytes, 3));
                    return;
                }
            }
            case 20: {
                Map map = args instanceof Map ? (Map) args : null;
                Object uriValue = map != null ? map.get("uri") : null;
                String uri = uriValue instanceof String ? (String) uriValue : null;
                Object bytesValue = map != null ? map.get("bytes") : null;
                byte[] b = bytesValue instanceof byte[] ? (byte[]) bytesValue : null;
                if (uri == null || b == null) {
                    result.error("invalid_argument", "uri and bytes are required", null);
                    return;
                } else {
                    executor.execute(new DocumentIoTask(this, uri, result, b, 2));
                    return;
                }
            }
            default:
                result.notImplemented();
                return;
        }
    }

    /**
     * Posting to the main-looper handler lets code on the executor thread complete a MethodResult
     * on the main thread.
     */
    public final void postResult(MethodResult result, Serializable serializable) {
        this.handler.post(new ResultPoster(result, serializable, 1));
    }
}
