/*
 * The owner of IndexedTasks: receiver is the ConfigurationReceiver they hand their items to.
 */
package unnamed;

public final class IndexedTaskOwner {
    public final ConfigurationReceiver receiver;

    public IndexedTaskOwner(ConfigurationReceiver receiver) {
        this.receiver = receiver;
    }
}
