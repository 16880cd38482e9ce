/*
 * The app-wide instance that the engine's channels ask for what they are set up with. In the form
 * IndexedTask uses (issue 8 owns this class and its other forms), z receives an item with its
 * one-based position and keeps it at that place.
 */
package unnamed;

import java.util.ArrayList;

public class ConfigurationReceiver {
    private static ConfigurationReceiver instance;
    public final ArrayList<s3> items = new ArrayList<>();

    public static synchronized ConfigurationReceiver getInstance() {
        if (instance == null) {
            instance = new ConfigurationReceiver();
        }
        return instance;
    }

    public void z(s3 item, int position, boolean flag) {
        while (items.size() < position) {
            items.add(null);
        }
        items.set(position - 1, item);
    }
}
