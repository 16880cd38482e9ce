/*
 * The empty map that stands in for arguments that are not a map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ec {
    public static final Map e = Collections.emptyMap();

    private ec() {
    }
}
