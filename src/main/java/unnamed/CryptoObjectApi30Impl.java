/*
 * Wraps an identity credential in the platform BiometricPrompt.CryptoObject (API 30).
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;
import android.security.identity.IdentityCredential;

public abstract class CryptoObjectApi30Impl {

    @SuppressWarnings("deprecation")
    public static BiometricPrompt.CryptoObject fromIdentityCredential(IdentityCredential credential) {
        return new BiometricPrompt.CryptoObject(credential);
    }
}
