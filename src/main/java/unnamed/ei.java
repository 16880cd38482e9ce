/*
 * A function of one argument.
 */
package unnamed;

public interface ei {
    Object f(Object argument);
}
