/*
 * Keeps a two-way mapping between Priority values and small integers. HashMap b holds DEFAULT 0,
 * VERY_LOW 1 and HIGHEST 2, and SparseArray a holds the reverse, filled from b when the class
 * loads. A lookup that misses passes a message to LookupLog and returns 0 or null.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray a = new SparseArray(3);
    public static final HashMap b;

    static {
        b = new HashMap(3);
        b.put(Priority.DEFAULT, 0);
        b.put(Priority.VERY_LOW, 1);
        b.put(Priority.HIGHEST, 2);
        // Build the reverse lookup from the forward mapping.
        for (Priority priority : (Set<Priority>) b.keySet()) {
            a.append((Integer) b.get(priority), priority);
        }
    }

    public static int a(Priority priority) {
        Integer value = (Integer) b.get(priority);
        if (value != null) {
            return value;
        }
        LookupLog.reportMissing(priority, "PriorityMapping is missing known Priority value ");
        return 0;
    }

    public static Priority b(int value) {
        Priority priority = (Priority) a.get(value);
        if (priority != null) {
            return priority;
        }
        // For example, b(1) returns VERY_LOW, while b(5) has no entry and ends here.
        LookupLog.report(SmallHelpers.join("Unknown Priority for value ", value));
        return null;
    }
}
