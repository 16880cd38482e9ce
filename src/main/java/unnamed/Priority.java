/*
 * The priority of a transport event; the scheduler config holds delays for each, and
 * PriorityMapping turns them into small integers and back.
 */
package unnamed;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
