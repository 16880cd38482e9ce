/*
 * The error a file selection ended with.
 */
package unnamed;

public final class FileSelectorError extends RuntimeException {
    public FileSelectorError(String message) {
        super(message);
    }
}
