/*
 * The activity that hosts the engine.
 */
package unnamed;

public interface ActivityHost {
}
