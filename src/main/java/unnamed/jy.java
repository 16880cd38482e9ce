/*
 * A task that runs when c is called and answers a result.
 */
package unnamed;

public interface jy {
    Object c();
}
