/*
 * Whether the device declares fingerprint hardware.
 */
package unnamed;

import android.content.pm.PackageManager;

public abstract class FingerprintFeature {

    public static boolean hasFingerprint(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }
}
