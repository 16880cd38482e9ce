/*
 * A plug-in that the activity base attaches to the engine when it starts and detaches when it ends.
 */
package unnamed;

public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
