/*
 * The system picker's intent for creating a document, named by the "name" argument and typed by
 * "mimeType" (binary when none is given), from the save or the create call's arguments.
 */
package unnamed;

import android.content.Intent;

import java.util.Map;

public final class SaveInitializer implements ValueInitializer {
    public final MapArguments saveArguments;
    public final MapArguments createArguments;

    public SaveInitializer(MapArguments saveArguments, MapArguments createArguments) {
        this.saveArguments = saveArguments;
        this.createArguments = createArguments;
    }

    @Override
    public Object initialize() {
        Map values = (saveArguments != null ? saveArguments : createArguments).values;
        Object name = values != null ? values.get("name") : null;
        Object mimeType = values != null ? values.get("mimeType") : null;
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeType instanceof String ? (String) mimeType : "application/octet-stream");
        if (name instanceof String) {
            intent.putExtra(Intent.EXTRA_TITLE, (String) name);
        }
        return intent;
    }
}
