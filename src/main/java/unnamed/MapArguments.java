/*
 * A document call's arguments, kept as a map (null when they are not one); kind 0 for a create
 * call, 2 for a save call.
 */
package unnamed;

import java.util.Map;

public final class MapArguments {
    public final int kind;
    public final Map values;

    public MapArguments(int kind, Object arguments) {
        this.kind = kind;
        this.values = arguments instanceof Map ? (Map) arguments : null;
    }
}
