/*
 * A task that forwards its item and a one-based position to owner.d.
 */
package unnamed;

public final class IndexedTask implements jy {
    public final l00 owner;
    public final s3 item;
    public final int index;

    public IndexedTask(l00 owner, s3 item, int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    @Override
    public final Object c() {
        ConfigurationReceiver receiver = this.owner.d;
        // The stored index is shifted by one, so index 0 passes 1; the method returns null.
        receiver.z(this.item, this.index + 1, false);
        return null;
    }
}
