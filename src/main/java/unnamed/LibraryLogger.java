/*
 * The logger a native-library loader's caller hands in; messages are format strings with their
 * arguments.
 */
package unnamed;

public interface LibraryLogger {
    void verbose(String format, Object... args);
}
