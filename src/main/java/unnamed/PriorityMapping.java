/*
 * Keeps a two-way mapping between Priority values and small integers. PRIORITY_INT_MAP holds DEFAULT 0,
 * VERY_LOW 1 and HIGHEST 2, and PRIORITY_MAP holds the reverse, filled from it when the class
 * loads. A lookup that misses passes a message to LookupLog and returns 0 or null.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray PRIORITY_MAP = new SparseArray(3);
    public static final HashMap PRIORITY_INT_MAP;

    static {
        PRIORITY_INT_MAP = new HashMap(3);
        PRIORITY_INT_MAP.put(Priority.DEFAULT, 0);
        PRIORITY_INT_MAP.put(Priority.VERY_LOW, 1);
        PRIORITY_INT_MAP.put(Priority.HIGHEST, 2);
        // Build the reverse lookup from the forward mapping.
        for (Priority priority : (Set<Priority>) PRIORITY_INT_MAP.keySet()) {
            PRIORITY_MAP.append((Integer) PRIORITY_INT_MAP.get(priority), priority);
        }
    }

    public static int toInt(Priority priority) {
        Integer value = (Integer) PRIORITY_INT_MAP.get(priority);
        if (value != null) {
            return value;
        }
        LookupLog.reportMissing(priority, "PriorityMapping is missing known Priority value ");
        return 0;
    }

    public static Priority valueOf(int value) {
        Priority priority = (Priority) PRIORITY_MAP.get(value);
        if (priority != null) {
            return priority;
        }
        // For example, valueOf(1) returns VERY_LOW, while valueOf(5) has no entry and ends here.
        LookupLog.report(SmallHelpers.join("Unknown Priority for value ", value));
        return null;
    }
}
