/*
 * The system picker's intent for choosing a folder (a document tree) to write files into.
 */
package unnamed;

import android.content.Intent;

public final class FileListInitializer implements ValueInitializer {
    public final int kind;

    public FileListInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object initialize() {
        return new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
