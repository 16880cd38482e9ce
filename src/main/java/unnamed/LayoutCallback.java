/*
 * A listener added to a WindowLayoutTracker; it gets each WindowLayout through accept.
 */
package unnamed;

public interface LayoutCallback extends LayoutListener {
}
