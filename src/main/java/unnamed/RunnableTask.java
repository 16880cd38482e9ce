/*
 * Task that wraps a Runnable with a deadline and an owning Clock and runs it on request. Its text
 * form shows the runnable's class, its hex address, the time and the owner.
 */
package unnamed;

public final class RunnableTask extends Task {

    public final Runnable task;


    public RunnableTask(Runnable task, long deadline, Clock owner) {
        super(deadline, owner);
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } finally {
            // Runs even if the task throws; getClass throws here if owner is null.
            this.owner.getClass();
        }
    }

    @Override
    public final String toString() {
        return "Task[" + task.getClass().getSimpleName() + "@" +
                Strings.hexAddress(task) + ", " + time + ", " + owner + "]";
    }
}
