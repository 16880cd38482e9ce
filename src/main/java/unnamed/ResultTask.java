/*
 * A task that runs when call is called and answers a result.
 */
package unnamed;

public interface ResultTask {
    Object call();
}
