/*
 * Mutable holder for one Settings2 reference, null until it is assigned.
 */
package unnamed;

public final class SettingsHolder {
    public Settings2 settings;
}
