/*
 * Names the artificial frame that marks a coroutine boundary in a recovered stack trace; only its
 * simple name is read.
 */
package unnamed;

public final class CoroutineBoundary {
    private CoroutineBoundary() {
    }
}
