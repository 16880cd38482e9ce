/*
 * The system picker's intent for opening one document of a mime type ("*" + "/*" when none is
 * given), with read and write grants that can be persisted.
 */
package unnamed;

import android.content.Intent;

public final class PickInitializer implements ValueInitializer {
    public final int kind;
    public final String mimeType;

    public PickInitializer(int kind, String mimeType) {
        this.kind = kind;
        this.mimeType = mimeType;
    }

    @Override
    public Object initialize() {
        return new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeType != null ? mimeType : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }
}
