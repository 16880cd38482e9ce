/*
 * The transport scheduler's configuration: the clock it counts by and a PriorityConfig for every
 * Priority.
 */
package unnamed;

import java.util.Map;

public final class SchedulerConfig {
    public final Clock clock;
    public final Map<Priority, PriorityConfig> values;

    public SchedulerConfig(Clock clock, Map<Priority, PriorityConfig> values) {
        this.clock = clock;
        this.values = values;
    }
}
