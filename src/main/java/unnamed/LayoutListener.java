/*
 * Takes one value: a window layout, a configuration, or another update its owner hands on.
 */
package unnamed;

public interface LayoutListener {
    void accept(Object value);
}
