/*
 * An unexpected state: a switch with no branch for its value, or a failure while a job cancelled
 * its children.
 */
package unnamed;

public class UnexpectedStateException extends RuntimeException {
    public UnexpectedStateException() {
    }

    public UnexpectedStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
