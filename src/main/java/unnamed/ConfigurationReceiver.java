/*
 * The app-wide instance that the engine's channels ask for what they are set up with.
 */
package unnamed;

public class ConfigurationReceiver {
    private static ConfigurationReceiver instance;

    public static synchronized ConfigurationReceiver getInstance() {
        if (instance == null) {
            instance = new ConfigurationReceiver();
        }
        return instance;
    }
}
