/*
 * A callback that ProductDetailsTask answers: a ListCallback with a list of maps, or a
 * BoolCallback with a success flag and a list.
 */
package unnamed;

public interface Callback2 {
}
