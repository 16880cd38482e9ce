/*
 * A method call's arguments as a map, null when they are not one. form tells what the arguments
 * are read as; 1 is the map form, the only one used.
 */
package unnamed;

import java.util.Map;

public final class CallArguments {
    public final int form;
    public final Map map;

    public CallArguments(int form, Object arguments) {
        this.form = form;
        this.map = arguments instanceof Map ? (Map) arguments : null;
    }
}
