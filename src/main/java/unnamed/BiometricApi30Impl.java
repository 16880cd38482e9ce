/*
 * BiometricManager calls that exist from API 30: the check for a set of allowed authenticators.
 */
package unnamed;

import android.hardware.biometrics.BiometricManager;

public abstract class BiometricApi30Impl {

    public static int canAuthenticate(BiometricManager manager, int authenticators) {
        return manager.canAuthenticate(authenticators);
    }
}
