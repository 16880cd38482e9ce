/*
 * The owner of IndexedTasks: d is the receiver they hand their items to.
 */
package unnamed;

public final class l00 {
    public final ConfigurationReceiver d;

    public l00(ConfigurationReceiver d) {
        this.d = d;
    }
}
