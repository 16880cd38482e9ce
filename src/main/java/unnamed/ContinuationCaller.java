/*
 * The type of a caller that ContinuationWrapper keeps across a suspension; nothing is called on it.
 */
package unnamed;

public interface ContinuationCaller {
}
