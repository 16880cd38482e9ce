/*
 * An accessibility node as the engine's accessibility bridge passes it along.
 */
package unnamed;

public class AccessibilityNodeWrapper {
}
