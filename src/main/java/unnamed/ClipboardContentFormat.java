/*
 * Maps a MIME type to a ClipboardContentFormat: "text/plain" yields PLAIN_TEXT, and anything else
 * goes to LookupLog.reportMissing and returns null.
 */
package unnamed;

public enum ClipboardContentFormat {
    PLAIN_TEXT;

    public static ClipboardContentFormat fromMimeType(String mimeType) {
        for (ClipboardContentFormat candidateFormat : ClipboardContentFormat.values()) {
            if ("text/plain".equals(mimeType)) {
                return candidateFormat;
            }
        }
        LookupLog.reportMissing(mimeType, "No such ClipboardContentFormat: ");
        return null;
    }
}
