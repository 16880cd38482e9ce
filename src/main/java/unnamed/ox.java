/*
 * String checks.
 */
package unnamed;

public final class ox {
    private ox() {
    }

    /** True when the text is empty or only white space. */
    public static boolean M(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
