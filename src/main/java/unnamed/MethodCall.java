/*
 * A method call arriving on a channel: the method name and its arguments, which are null, a Map
 * or a single value. Two other forms share the class: a pair (first, second), and a biometric
 * manager, whose first is the platform BiometricManager and second the FingerprintManager, either
 * null where the device has none.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import java.util.Map;

public final class MethodCall {
    public String method;
    public Object arguments;
    public Object first;
    public Object second;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The pair form; the caller sets first and second. */
    public MethodCall(int form, boolean unused) {
    }

    /** The biometric-manager form, on the injector's context. */
    @SuppressWarnings("deprecation")
    public MethodCall(BiometricManagerInjector injector) {
        Context context = injector.context;
        if (Build.VERSION.SDK_INT >= 29) {
            first = context.getSystemService(BiometricManager.class);
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            second = context.getSystemService(FingerprintManager.class);
        }
    }

    /**
     * The status the fingerprint manager alone gives: 12 with no fingerprint hardware, 11 with no
     * fingerprint enrolled, else 0.
     */
    @SuppressWarnings("deprecation")
    public int legacyAuthenticationStatus() {
        FingerprintManager fingerprints = (FingerprintManager) second;
        if (fingerprints == null || !fingerprints.isHardwareDetected()) {
            return 12;
        }
        return fingerprints.hasEnrolledFingerprints() ? 0 : 11;
    }

    /** The argument under key, or null when there are no arguments or the key is absent. */
    @SuppressWarnings("unchecked")
    public <T> T i(String key) {
        if (arguments == null) {
            return null;
        }
        return (T) ((Map) arguments).get(key);
    }
}
