/*
 * Stand-in for the system's documents provider, whose documents the system pickers return (not
 * the app's). Documents are files in a temporary folder: the tree uri
 * content://documents.standin/tree/root names that folder, document ids are "root/NAME", and
 * createDocument makes the file. register() installs it under Robolectric.
 */
package unnamed;

import android.Manifest;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.Robolectric;

public final class DocumentsStandIn extends DocumentsProvider {
    public static final String AUTHORITY = "documents.standin";
    /**
     * Set by register and read by every document lookup, so register must run before the provider
     * serves anything. Each call replaces it with a new temporary folder.
     */
    public static File folder;

    public static void register() throws IOException {
        folder = Files.createTempDirectory("documents").toFile();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        // DocumentsProvider requires both permissions to be MANAGE_DOCUMENTS. grantUriPermissions
        // lets picker results carry per-uri grants.
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(DocumentsStandIn.class).create(info);
    }

    private static File file(String documentId) {
        // Maps "root" to the folder, and any other id to the name after its first five characters,
        // the "root/" prefix. For example "root/a.txt" becomes a.txt inside the folder.
        return documentId.equals("root") ? folder : new File(folder, documentId.substring(5));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        return new MatrixCursor(new String[0]);
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        MatrixCursor cursor = new MatrixCursor(new String[] {Document.COLUMN_DOCUMENT_ID,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_SIZE, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS});
        File file = file(documentId);
        // Size and the directory check come from the file on disk, so a document never written
        // reports length 0. Flags 0 advertises no extra capabilities.
        cursor.addRow(new Object[] {documentId, file.getName(), file.length(),
            file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream", 0});
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        return new MatrixCursor(new String[] {Document.COLUMN_DOCUMENT_ID});
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        // Containment is a plain prefix test on ids, so "root/a.txt" counts as a child of "root".
        return documentId.startsWith(parentDocumentId + "/");
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) {
        // Only builds the id and makes no file. The file appears when openDocument opens it for
        // writing, since ParcelFileDescriptor's parsed write modes include create.
        return parentDocumentId + "/" + displayName;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }
}
