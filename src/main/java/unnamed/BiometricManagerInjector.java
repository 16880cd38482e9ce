/*
 * What a biometric-manager MethodCall is built from: the application context whose system services
 * it asks.
 */
package unnamed;

import android.content.Context;

public class BiometricManagerInjector {
    public Context context;
}
