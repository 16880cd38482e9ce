/*
 * Holds two configuration receivers: one built from fixed values, and one for the flutter/settings
 * channel over the given messenger using JsonCodec.
 */
package unnamed;

public final class SettingsChannelHolder {
    public final ConfigurationReceiver settingsChannel;
    public final ConfigurationReceiver standardChannel;

    public SettingsChannelHolder(MessageTransport messenger) {
        this.standardChannel = new ConfigurationReceiver(19, (byte) 0);
        this.settingsChannel = new ConfigurationReceiver(
                messenger, "flutter/settings", JsonCodec.INSTANCE, 4, false);
    }
}
