/*
 * BiometricManager calls that exist from API 29: the plain check, and the check with a crypto
 * object, which is looked up by reflection since it is not public.
 */
package unnamed;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

import java.lang.reflect.Method;

public abstract class BiometricApi29Impl {

    public static int canAuthenticate(BiometricManager manager) {
        return manager.canAuthenticate();
    }

    /** canAuthenticate(CryptoObject), or null where the platform has none. */
    public static Method getCanAuthenticateWithCryptoMethod() {
        try {
            return BiometricManager.class.getMethod("canAuthenticate", BiometricPrompt.CryptoObject.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
