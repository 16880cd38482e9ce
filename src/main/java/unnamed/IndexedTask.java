/*
 * A task that forwards its item and a one-based position to owner.receiver.
 */
package unnamed;

public final class IndexedTask implements ResultTask {
    public final IndexedTaskOwner owner;
    public final TaskItem item;
    public final int index;

    public IndexedTask(IndexedTaskOwner owner, TaskItem item, int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    @Override
    public final Object call() {
        ConfigurationReceiver receiver = this.owner.receiver;
        // The stored index is shifted by one, so index 0 passes 1; the method returns null.
        receiver.putItem(this.item, this.index + 1, false);
        return null;
    }
}
