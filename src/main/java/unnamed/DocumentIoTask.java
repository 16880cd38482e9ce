/*
 * Runs one storage job chosen by mode: writing a byte array to a document Uri, creating several
 * documents inside a picked tree Uri, writing bytes to a document given as a Uri string, or
 * reading a document into a byte array with an optional size cap. Each branch reports once through
 * the host: success through host.postResult, failure by posting an ErrorReply with "write_failed"
 * or "read_failed" to host.handler. The list constructor always sets mode 1. The general
 * constructor must be given a target and payload whose types match the mode, because each branch
 * casts them directly.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class DocumentIoTask implements Runnable {

    // 0: write bytes to a document uri, 1: create files in a tree uri,
    // 2: write bytes to a document uri string, other: read a document
    public final int mode;
    public final DocumentPicker host;
    /**
     * A Uri for modes 0 and 1, and a String holding a Uri for mode 2 and for reading.
     */
    public final Comparable target;
    public final MethodResult callback;
    /**
     * A byte[] for modes 0 and 2, a List of FileSpec for mode 1, and an Integer byte limit,
     * possibly null, for reading.
     */
    public final Object payload;

    /**
     * Each item of files is a FileSpec whose attributes map supplies "name", "mimeType" and
     * "bytes".
     */
    public DocumentIoTask(List files, DocumentPicker host, Uri target, MethodResult callback) {
        this.mode = 1;
        this.payload = files;
        this.host = host;
        this.target = target;
        this.callback = callback;
    }

    public DocumentIoTask(DocumentPicker host, Comparable target, MethodResult callback, Serializable payload, int mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void run() {

        switch (this.mode) {
            case 0: {

                byte[] documentBytes = (byte[]) (this.payload);

                DocumentPicker host = this.host;
                MethodResult callback = this.callback;
                Uri selectedDirectory = (Uri) (this.target);

                try {
                    // Mode "wt" opens the document for writing and truncates it; a null stream is
                    // turned into an exception so it gets the same error reply as an I/O failure.
                    OutputStream receiver = host.context.getContentResolver().openOutputStream(selectedDirectory, "wt");
                    if (receiver == null) {
                        throw new IllegalStateException("cannot open document for writing");
                    }

                    try {
                        receiver.write(documentBytes);
                    } catch (Throwable failure) {
                        // close the stream, keeping the original failure
                        CloseUtils.closeFinally(receiver, failure);
                        // Rethrowing sends the failure to the outer catch, which posts the error
                        // reply instead of a result.
                        throw failure;
                    }
                    receiver.close();
                    String selectedPath = selectedDirectory.toString();
                    // On success the result is the target Uri in string form.
                    host.postResult(callback, selectedPath);

                    return;
                } catch (Exception t) {
                    // Every failure in this branch, including a null stream, is reported under the
                    // code "write_failed" together with the exception.
                    host.handler.post(new ErrorReply(callback, "write_failed", t, 3));
                }
                return;
            }

            case 1: {

                List files = (List) (this.payload);
                DocumentPicker host = this.host;
                MethodResult callback = this.callback;
                Context context = host.context;
                Uri selectedDirectory = (Uri) (this.target);

                try {
                    // Items are handled in list order, and the first failing item ends the batch
                    // with an error while documents created before it stay in place; an empty list
                    // posts success straight away.
                    for (Object item : files) {
                        FileSpec file = (FileSpec) item;
                        Map attributes = file.attributes;

                        Object nameValue = attributes != null ? attributes.get("name") : null;
                        String name = nameValue instanceof String ? (String) nameValue : null;
                        // A missing or non-String name aborts the whole batch rather than skipping
                        // the item.
                        if (name == null) {
                            throw new IllegalArgumentException("file name is required");
                        }

                        Object mimeValue = attributes != null ? attributes.get("mimeType") : null;
                        String mime = mimeValue instanceof String ? (String) mimeValue : null;
                        if (mime == null) {
                            // Without a String mimeType the document is created with the generic
                            // binary type.
                            mime = "application/octet-stream";
                        }

                        Object bytesValue = attributes != null ? attributes.get("bytes") : null;
                        byte[] data = bytesValue instanceof byte[] ? (byte[]) bytesValue : null;
                        if (data == null) {
                            throw new IllegalArgumentException("file bytes are required");
                        }

                        // The parent is the root document of the picked tree, rebuilt from the
                        // tree Uri and its tree document id, so each file is created directly in
                        // the picked directory.
                        Uri createdUri = DocumentsContract.createDocument(context.getContentResolver(), DocumentsContract.buildDocumentUriUsingTree(selectedDirectory, DocumentsContract.getTreeDocumentId(selectedDirectory)), mime, name);
                        if (createdUri == null) {
                            throw new IllegalStateException("cannot create " + name);
                        }

                        OutputStream stream = context.getContentResolver().openOutputStream(createdUri, "w");
                        if (stream == null) {
                            throw new IllegalStateException("cannot open " + name + " for writing");
                        }

                        try {
                            stream.write(data);
                        } catch (Throwable failure) {
                            // close the stream, keeping the original failure
                            CloseUtils.closeFinally(stream, failure);
                            throw failure;
                        }
                        stream.close();
                    }

                    String selectedPath = selectedDirectory.toString();
                    // The reported result is the tree Uri, not the Uris of the created documents.
                    host.postResult(callback, selectedPath);

                    return;
                } catch (Exception t) {
                    host.handler.post(new ErrorReply(callback, "write_failed", t, 3));
                }
                return;
            }

            case 2: {

                byte[] documentBytes = (byte[]) (this.payload);
                DocumentPicker host = this.host;
                String documentUri = (String) (this.target);
                MethodResult callback = this.callback;

                try {
                    OutputStream receiver = host.context.getContentResolver().openOutputStream(Uri.parse(documentUri), "wt");
                    if (receiver == null) {
                        throw new IllegalStateException("cannot open document for writing");
                    }

                    try {
                        receiver.write(documentBytes);
                    } catch (Throwable failure) {
                        // close the stream, keeping the original failure
                        CloseUtils.closeFinally(receiver, failure);
                        throw failure;
                    }
                    receiver.close();
                    // This mode posts null on success, unlike mode 0, which posts the Uri string.
                    host.postResult(callback, null);

                    return;
                } catch (Exception t) {
                    host.handler.post(new ErrorReply(callback, "write_failed", t, 3));
                }
                return;
            }

            default: {

                MethodResult callback = this.callback;
                DocumentPicker host = this.host;
                String target = (String) this.target;
                // A null limit also means the read is unbounded.
                Integer maxBytes = (Integer) (this.payload);

                try {
                    InputStream stream = host.context.getContentResolver()
                            .openInputStream(Uri.parse(target));
                    if (stream == null) {
                        throw new IllegalStateException("cannot open document for reading");
                    }

                    byte[] content;
                    try {
                        ByteArrayOutputStream data = new ByteArrayOutputStream();
                        // The document is read in 64 KiB chunks and gathered in memory.
                        byte[] buffer = new byte[64 * 1024];

                        for (; ; ) {
                            int read = stream.read(buffer);
                            if (read < 0)
                                break;

                            // a non-positive limit means no limit
                            if (maxBytes != null && maxBytes > 0 && data.size() + read > maxBytes) {
                                // Example: with a limit of 100000, after one 65536-byte chunk a
                                // second chunk of 65536 would make 131072, so it throws before
                                // buffering it; a document of exactly 100000 bytes passes.
                                throw new IllegalStateException("document exceeds limit");
                            }
                            data.write(buffer, 0, read);
                        }

                        content = data.toByteArray();
                    } catch (Throwable failure) {
                        // close the stream, keeping the original failure
                        CloseUtils.closeFinally(stream, failure);
                        throw failure;
                    }
                    stream.close();
                    // The posted result is the whole document as one byte array.
                    host.postResult(callback, content);
                    return;
                } catch (Exception throwable) {
                    // Read failures, including a null stream or an exceeded limit, are reported
                    // under the code "read_failed".
                    host.handler.post(new ErrorReply(callback, "read_failed", throwable, 3));
                }
                return;
            }

        }
    }
}
