/*
 * An unexpected state: a switch with no branch for its value, or a failure while a job cancelled
 * its children.
 */
package unnamed;

public class m7 extends RuntimeException {
    public m7() {
    }

    public m7(String message, Throwable cause) {
        super(message, cause);
    }
}
