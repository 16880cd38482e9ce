/*
 * The type of a state that ContinuationWrapper keeps across a suspension; nothing is called on it.
 */
package unnamed;

public interface ContinuationState {
}
