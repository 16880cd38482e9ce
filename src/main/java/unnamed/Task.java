/*
 * A unit of scheduled work: the time it was given and the Clock that owns it.
 */
package unnamed;

public abstract class Task implements Runnable {
    public final long time;
    public final Clock owner;

    public Task(long time, Clock owner) {
        this.time = time;
        this.owner = owner;
    }
}
