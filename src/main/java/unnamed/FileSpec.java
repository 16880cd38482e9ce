/*
 * One file to save into a picked folder: its "name", "mimeType" and "bytes".
 */
package unnamed;

import java.util.Map;

public final class FileSpec {
    public final Map attributes;

    public FileSpec(Map attributes) {
        this.attributes = attributes;
    }
}
