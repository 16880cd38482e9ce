/*
 * A method call arriving on a channel: the method name and its arguments, which are null, a Map
 * or a single value.
 */
package unnamed;

import java.util.Map;

public final class MethodCall {
    public String method;
    public Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null when there are no arguments or the key is absent. */
    @SuppressWarnings("unchecked")
    public <T> T i(String key) {
        if (arguments == null) {
            return null;
        }
        return (T) ((Map) arguments).get(key);
    }
}
