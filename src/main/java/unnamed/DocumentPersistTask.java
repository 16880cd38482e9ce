/*
 * Keeps the access the picker granted to a document across restarts: read access for request
 * 7116 (persistRead), read and write access for 7115. Replies with the document's URI, or with
 * the error "persist_failed".
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

public final class DocumentPersistTask implements Runnable {
    public final DocumentPicker host;
    public final int requestCode;
    public final Uri uri;
    public final MethodResult result;

    public DocumentPersistTask(DocumentPicker host, int requestCode, Uri uri, MethodResult result) {
        this.host = host;
        this.requestCode = requestCode;
        this.uri = uri;
        this.result = result;
    }

    @Override
    public void run() {
        int flags = requestCode == 7116 ? Intent.FLAG_GRANT_READ_URI_PERMISSION
                : Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        try {
            host.context.getContentResolver().takePersistableUriPermission(uri, flags);
            host.postResult(result, uri.toString());
        } catch (Exception e) {
            host.handler.post(new ErrorReply(result, "persist_failed", e, 3));
        }
    }
}
