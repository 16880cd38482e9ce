/*
 * ConfigurationReceiver in the form IndexedTask uses (issue 8 owns this class and its other forms):
 * z receives an item with its one-based position and keeps it at that place.
 */
package unnamed;

import java.util.ArrayList;

public class ConfigurationReceiver {
    public final ArrayList<s3> items = new ArrayList<>();

    public void z(s3 item, int position, boolean flag) {
        while (items.size() < position) {
            items.add(null);
        }
        items.set(position - 1, item);
    }
}
