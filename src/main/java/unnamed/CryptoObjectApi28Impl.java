/*
 * Wraps a cipher, signature or MAC in the platform BiometricPrompt.CryptoObject (API 28).
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Each static factory builds a platform CryptoObject around one crypto primitive, so a biometric
 * prompt can unlock that primitive once the user authenticates.
 */
public abstract class CryptoObjectApi28Impl {

    /**
     * The cipher must already be initialized with its key before it is wrapped.
     */
    public static BiometricPrompt.CryptoObject fromCipher(Cipher cipher) {
        return new BiometricPrompt.CryptoObject(cipher);
    }

    public static BiometricPrompt.CryptoObject fromSignature(Signature signature) {
        return new BiometricPrompt.CryptoObject(signature);
    }

    public static BiometricPrompt.CryptoObject fromMac(Mac mac) {
        return new BiometricPrompt.CryptoObject(mac);
    }
}
