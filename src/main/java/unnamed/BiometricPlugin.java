/*
 * Detects biometric hardware and authentication readiness on Android and reports it as string
 * maps, and also hosts several other helpers chosen by a type number. checkAvailability calls
 * getBiometricStatus, which derives a kind from package features and a status code from the
 * platform BiometricManager, keyguard checks and per-API-level paths. That code is turned into a
 * status map by statusMap, and checkAvailability reshapes it with outcomeMap before passing it to
 * a MethodResult. The type field is fixed at construction and decides what get, createMessageInfo
 * and isSupportedType do. Static helpers find native libraries inside the base and split APKs,
 * list their ABIs, and open biometric or security settings.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.security.identity.IdentityCredential;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import com.lantenex.fileshare.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class BiometricPlugin implements ContextKey, MessageInfoFactory, ValueSupplier, Clock, EventCallback {
    public static BiometricPlugin instance = new BiometricPlugin(0);
    /**
     * Fixed per object: 7 enables message-info support, 14 makes get return an executor holder,
     * and every other value makes get build a scheduler config.
     */
    public final int type;

    /**
     * Shared instances for types 1 to 7 (type 4 is the coroutine context's job key, type 5 the
     * marker of a lazy value not yet computed); only typeSeven handles generated messages in
     * createMessageInfo and isSupportedType.
     */
    public static final BiometricPlugin typeOne = new BiometricPlugin(1);
    public static final BiometricPlugin typeTwo = new BiometricPlugin(2);
    public static final BiometricPlugin typeThree = new BiometricPlugin(3);
    public static final BiometricPlugin jobKey = new BiometricPlugin(4);
    public static final BiometricPlugin notInitialized = new BiometricPlugin(5);
    public static final BiometricPlugin typeSix = new BiometricPlugin(6);
    public static final BiometricPlugin typeSeven = new BiometricPlugin(7);

    public BiometricPlugin(int type) {
        this.type = type;
    }

    /**
     * Fixes the type at 17, so get takes its scheduler-config branch.
     */
    public BiometricPlugin(ActivityHost activity) {
        this.type = 17;
        new CopyOnWriteArrayList();
    }

    /**
     * Fixes the type at 13 and registers a handler for the flutter/deferredcomponent channel,
     * encoded with StandardCodec, on the given messenger.
     */
    public BiometricPlugin(MessageTransport messenger) {
        this.type = 13;

        CallbackHandler handler = new CallbackHandler(13, this);
        new ObjectHolder(messenger, "flutter/deferredcomponent",
                StandardCodec.INSTANCE, null).setHandler(handler);

        ConfigurationReceiver.getInstance().getClass();
        new HashMap();
    }

    /**
     * Sends exactly one outcome map to result. A null activity gives unavailable with kind none;
     * otherwise the map from getBiometricStatus is reshaped, and missing or non-string values
     * default to unavailable, none and an empty detail.
     */
    public void checkAvailability(ActivityProvider activityProvider, Map arguments, MethodResult result) {
        if (activityProvider == null) {
            result.success(outcomeMap("unavailable", "none", "Activity is not attached"));
            return;
        }
        Map biometricStatus = getBiometricStatus(activityProvider);

        Object kindValue = biometricStatus.get("kind");
        String detail = null;
        String kindText = kindValue instanceof String ? (String) kindValue : null;

        String kind = kindText != null ? kindText : "none";
        // An available status is still reported as unavailable, keeping the detected kind and a
        // message that BiometricPrompt needs a FragmentActivity; only the other statuses are
        // passed through below.
        if (Checks.areEqual(biometricStatus.get("status"), "available")) {
            result.success(outcomeMap("unavailable", kind, "BiometricPrompt requires FragmentActivity"));
            return;
        }

        Object statusValue = biometricStatus.get("status");
        String status = statusValue instanceof String ? (String) statusValue : null;

        String outcomeStatus = status != null ? status : "unavailable";

        Object detailValue = biometricStatus.get("detail");
        if (detailValue instanceof String) {
            detail = (String) detailValue;
        }

        // statusMap always stores an empty detail, so for maps from getBiometricStatus this ends
        // up empty. For example, a noHardware status yields outcome noHardware, kind none, detail
        // empty.
        String detailText = detail != null ? detail : "";

        Map outcomeMap = outcomeMap(outcomeStatus, kind, detailText);

        result.success(outcomeMap);
    }

    /**
     * Builds the map checkAvailability returns, with keys outcome, kind and detail in that order.
     */
    public static Map outcomeMap(String outcome, String kind, String detail) {
        return MapUtils.mapOf(
                new Pair("outcome", outcome),
                new Pair("kind", kind),
                new Pair("detail", detail)
        );
    }

    /**
     * Builds the map getBiometricStatus returns; detail is always the empty string, and
     * canOpenSettings is boxed for the map.
     */
    public static Map statusMap(BiometricPlugin self, String status, String kind, boolean canOpenSettings) {

        return MapUtils.mapOf(
                new Pair("status", status),
                new Pair("kind", kind),
                new Pair("canOpenSettings", Boolean.valueOf(canOpenSettings)),
                new Pair("detail", "")
        );
    }

    /**
     * A null closeable is ignored and an IOException from close is swallowed; other exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static MethodCall findNativeLibrary(Context appContext, String[] nativeLibAbis, String nativeLibFileName, LibraryLogger pluginLogger) {
        String[] apkPaths = getApkPaths(appContext);
        for (String apkPath : apkPaths) {
            ZipFile zipFile = null;
            // Opening the APK is attempted up to five times
            for (int i = 0; i < 5; i++) {
                try {
                    // Mode 1 opens the archive read-only; if all five opens fail, this APK is
                    // skipped.
                    zipFile = new ZipFile(new File(apkPath), 1);
                } catch (IOException e) {
                }
                if (zipFile != null) {
                    break;
                }
            }
            if (zipFile != null) {
                for (int attempt = 0; attempt < 5; attempt++) {
                    // ABIs are tried in the order given, so an earlier ABI wins when several of
                    // them ship the library.
                    for (String abi : nativeLibAbis) {
                        Object[] logArgs = new Object[2];
                        // With abi arm64-v8a and file libfoo.so this is lib/arm64-v8a/libfoo.so
                        // where the separator is a slash.
                        String entryPath = "lib" + File.separatorChar + abi + File.separatorChar + nativeLibFileName;
                        logArgs[0] = entryPath;

                        logArgs[1] = apkPath;
                        pluginLogger.verbose("Looking for %s in APK %s...", logArgs);

                        ZipEntry entry = zipFile.getEntry(entryPath);
                        if (entry != null) {
                            // The result carries the still-open ZipFile and its entry, so the
                            // caller must close the file; here the zip is closed only when nothing
                            // matched.
                            MethodCall info = new MethodCall(1, false);

                            info.first = zipFile;
                            info.second = entry;
                            return info;
                        }
                    }
                }
                try {
                    zipFile.close();
                } catch (IOException ioe) {
                }
            }
        }
        return null;
    }

    /**
     * The base APK always comes first, followed by any split APKs in their listed order. A null or
     * empty split list yields only the base path; with two splits the result holds three paths.
     */
    public static String[] getApkPaths(Context appContext) {
        ApplicationInfo appInfo = appContext.getApplicationInfo();
        String[] splitPaths = appInfo.splitSourceDirs;
        if (splitPaths == null || splitPaths.length == 0) {
            return new String[]{appInfo.sourceDir};
        }
        String[] allPaths = new String[(splitPaths.length + 1)];

        allPaths[0] = appInfo.sourceDir;
        System.arraycopy(splitPaths, 0, allPaths, 1, splitPaths.length);
        return allPaths;
    }

    /**
     * Scans every entry of every APK and collects the ABI directory names under lib that contain
     * the named library.
     */
    public static String[] listNativeLibAbis(Context context, String nativeLibFileName) {
        Set<String> abiSet = new HashSet();
        // The group captures exactly one path segment between lib and the library name, so
        // lib/x86_64/libfoo.so adds x86_64, while deeper nesting does not match.
        Pattern libPathPattern = Pattern.compile(
                "lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + nativeLibFileName);
        String[] apkPaths = getApkPaths(context);
        for (String path : apkPaths) {
            ZipFile file;
            try {

                file = new ZipFile(new File(path), 1);
            } catch (IOException ioException) {
                // An APK that cannot be opened is skipped instead of failing the whole listing.
                continue;
            }

            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = libPathPattern.matcher(((ZipEntry) entries.nextElement()).getName());
                if (matcher.matches()) {
                    abiSet.add(matcher.group(1));
                }
            }
            try {
                file.close();
            } catch (IOException ioe) {
            }
        }
        // ABIs from all APKs are merged without duplicates; the array order follows the HashSet,
        // not the APK order.
        return abiSet.toArray(new String[abiSet.size()]);
    }

    @Override
    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public Object get() {
        // Type 14 yields a holder around a new single-thread executor on every call; every other
        // type builds a fresh scheduler configuration.
        switch (type) {
            case 14:
                return new ExecutorHolder(Executors.newSingleThreadExecutor());
            default:
                {
                    CallbackHandler timeSource = new CallbackHandler(26);
                    HashMap configs = new HashMap<>();
                    Set flags = Collections.EMPTY_SET;
                    SchedulerConfig config = null;
                    // Delays per priority, in milliseconds
                    if (flags != null) {
                        // DEFAULT gets 30000 ms (30 s) and 86400000 ms (one day); HIGHEST below
                        // gets 1000 ms (1 s) and the same one-day value, and both use the empty
                        // flag set.
                        PriorityConfig defaultConfig = new PriorityConfig(30000L, 86400000L, flags);
                        configs.put(Priority.DEFAULT, defaultConfig);
                        if (flags != null) {
                            PriorityConfig highestConfig = new PriorityConfig(1000L, 86400000L, flags);
                            configs.put(Priority.HIGHEST, highestConfig);
                            if (flags != null) {
                                // VERY_LOW uses one day for both values and is the only priority
                                // that carries the DEVICE_IDLE flag.
                                SchedulingFlag[] idleFlags = {SchedulingFlag.DEVICE_IDLE};
                                Set veryLowFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
                                if (veryLowFlags != null) {
                                    PriorityConfig veryLowConfig = new PriorityConfig(86400000L, 86400000L, veryLowFlags);
                                    configs.put(Priority.VERY_LOW, veryLowConfig);
                                    // The config is built only when every Priority constant has an
                                    // entry; otherwise the gap is reported and config stays null.
                                    if (configs.keySet().size() >= Priority.values().length) {
                                        new HashMap<>();
                                        config = new SchedulerConfig(timeSource, configs);
                                    } else {
                                        Checks.reportIncomplete("Not all priorities have been configured");
                                    }
                                } else {
                                    Checks.reportNull("Null flags");
                                }
                            } else {
                                Checks.reportNull("Null flags");
                            }
                        } else {
                            Checks.reportNull("Null flags");
                        }
                    } else {
                        Checks.reportNull("Null flags");
                    }
                    return config;
                }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEvent(int i, Object obj) {
    }

    public void onAccessibilityNode(AccessibilityNodeInfo nodeInfo, AccessibilityNodeWrapper field) {
    }

    @Override
    public MessageInfo createMessageInfo(Class messageType) {
        // Only type 7 supports this; any other type throws IllegalStateException.
        switch (type) {
            case 7:
                MessageInfo info;
                if (GeneratedMessage.class.isAssignableFrom(messageType)) {
                    try {
                        // Message info comes from the default instance of the generated subclass
                        // via dynamicMethod(3); any failure is rethrown as a RuntimeException
                        // naming the class.
                        info = (MessageInfo) GeneratedMessage.getDefaultInstance(messageType.asSubclass(GeneratedMessage.class)).dynamicMethod(3);
                    } catch (Exception e) {
                        throw new RuntimeException("Unable to get message info for ".concat(messageType.getName()), e);
                    }
                } else {
                    // Classes outside GeneratedMessage are reported as unsupported and, if that
                    // report returns, null is returned.
                    Checks.reportUnsupported("Unsupported message type: ".concat(messageType.getName()));
                    info = null;
                }
                return info;
            default:
                throw new IllegalStateException("This should never be called.");
        }
    }

    @Override
    public boolean isSupportedType(Class messageType) {
        // True only for type 7 and only for GeneratedMessage or its subclasses, which are exactly
        // the classes createMessageInfo resolves reflectively.
        switch (type) {
            case 7:
                boolean isSuper = GeneratedMessage.class.isAssignableFrom(messageType);

                return isSuper;
            default:
                return false;
        }
    }

    /**
     * Tries up to three settings screens and returns true at the first that starts: biometric
     * enrollment on API 30 and above, then security settings, then this app's details page. False
     * only when every attempted launch throws.
     */
    public static boolean openBiometricSettings(Context context) {
        String enrollAction = "android.settings.BIOMETRIC_ENROLL";
        if (Build.VERSION.SDK_INT >= 30) {
            // Passes 15 as the allowed authenticators, the same value getBiometricStatus gives
            // canAuthenticate on API 30, so enrollment and the check agree.
            Intent enrollIntent = new Intent(enrollAction)
                    .putExtra("android.provider.extra.BIOMETRIC_AUTHENTICATORS_ALLOWED", 15)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            enrollIntent.getClass();
            try {
                context.startActivity(enrollIntent);
                return true;
            } catch (Exception e) {
            }
        }
        Intent securityIntent = new Intent("android.settings.SECURITY_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        securityIntent.getClass();
        try {
            context.startActivity(securityIntent);
            return true;
        } catch (Exception e2) {
            // The details page is chosen through a package URI built from the context's own
            // package name.
            Intent detailsIntent = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            detailsIntent.getClass();
            try {
                context.startActivity(detailsIntent);
                return true;
            } catch (Exception e3) {
                return false;
            }
        }
    }

    /**
     * Returns a status map whose status is available, notEnrolled, passcodeNotSet, noHardware or
     * unavailable; a numeric code is resolved inside the labeled block and mapped after it.
     */
    public Map getBiometricStatus(Context context) {
        String kind;
        context.getClass();
        PackageManager packageManager = context.getPackageManager();
        // Kind is biometric when both fingerprint and face are present, fingerprint or faceId when
        // only one is, and none otherwise; face is only checked on API 29 and above.
        boolean hasSystemFeature = packageManager.hasSystemFeature("android.hardware.fingerprint");
        boolean hasFace = false;
        if (Build.VERSION.SDK_INT >= 29 &&
                packageManager.hasSystemFeature("android.hardware.biometrics.face")) {
            hasFace = true;
        }
        if (hasSystemFeature && hasFace) {
            kind = "biometric";
        } else if (hasSystemFeature) {
            kind = "fingerprint";
        } else {
            kind = hasFace ? "faceId" : "none";
        }
        BiometricManagerInjector injector = new BiometricManagerInjector();

        // The injector holds the application context; the MethodCall built from it exposes the
        // platform BiometricManager as first, which may be null.
        injector.context = context.getApplicationContext();
        Context appContext = injector.context;
        MethodCall biometricManagerCompat = new MethodCall(injector);
        int status;
        // Every branch sets status before leaving this block; break resolved jumps straight to the
        // mapping with the current value.
        resolved:
        {
            // API 30 and above query the platform with value 15; a null manager gives 1, which the
            // mapping turns into unavailable.
            if (Build.VERSION.SDK_INT >= 30) {
                BiometricManager biometricManager = (BiometricManager) biometricManagerCompat.first;
                if (biometricManager == null) {
                    Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
                    status = 1;
                } else {
                    status = BiometricApi30Impl.canAuthenticate(biometricManager, 15);
                }
            } else if (KeyguardUtils.getKeyguardManager(appContext) != null) {
                // Stays -1 unless a legacy check passes; -1 is mapped to unavailable.
                int fallback = -1;
                // On API 29 a crypto-backed check through a reflected method is tried first.
                if (Build.VERSION.SDK_INT == 29) {
                    Method canAuthenticateWithCrypto = BiometricApi29Impl.getCanAuthenticateWithCryptoMethod();
                    cryptoCheck:
                    {
                        if (canAuthenticateWithCrypto != null) {
                            // A throwaway key is created only to build a crypto object for the check
                            ObjectHolder cryptoHolder;
                            try {
                                // Each call generates a fresh AES key under the alias
                                // androidxBiometric in AndroidKeyStore and initialises an
                                // AES/CBC/PKCS7Padding cipher with it.
                                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                                keyStore.load(null);
                                KeyGenParameterSpec.Builder builder = KeyGenApi23Impl.createKeyGenParameterSpecBuilder("androidxBiometric", 3);
                                KeyGenApi23Impl.setBlockMode(builder);
                                KeyGenApi23Impl.setEncryptionPadding(builder);
                                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                                KeyGenApi23Impl.initKeyGenerator(keyGenerator, KeyGenApi23Impl.buildKeyGenParameterSpec(builder));
                                keyGenerator.generateKey();
                                SecretKey secretKey = (SecretKey) keyStore.getKey("androidxBiometric", null);
                                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                                cipher.init(1, secretKey);
                                cryptoHolder = new ObjectHolder(cipher);
                            } catch (NoSuchPaddingException | NoSuchAlgorithmException | CertificateException | KeyStoreException | InvalidKeyException | InvalidAlgorithmParameterException | UnrecoverableKeyException | IOException | NoSuchProviderException e) {
                                // Any key or cipher setup failure is logged and leaves no crypto
                                // object, so the reflective check is skipped.
                                Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e);
                                cryptoHolder = null;
                            }
                            BiometricPrompt.CryptoObject cryptoObject;
                            // The held primitives are checked in the order cipher, signature, mac,
                            // then identity credential on API 30 and above, and the first non-null
                            // one is wrapped.
                            if (cryptoHolder != null) {
                                Cipher heldCipher = (Cipher) cryptoHolder.cipher;
                                if (heldCipher != null) {
                                    cryptoObject = CryptoObjectApi28Impl.fromCipher(heldCipher);
                                } else {
                                    Signature heldSignature = (Signature) cryptoHolder.signature;
                                    if (heldSignature != null) {
                                        cryptoObject = CryptoObjectApi28Impl.fromSignature(heldSignature);
                                    } else {
                                        Mac heldMac = (Mac) cryptoHolder.mac;
                                        if (heldMac != null) {
                                            cryptoObject = CryptoObjectApi28Impl.fromMac(heldMac);
                                        } else if (Build.VERSION.SDK_INT >= 30) {
                                            IdentityCredential heldCredential = (IdentityCredential) cryptoHolder.identityCredential;
                                            if (heldCredential != null) {
                                                cryptoObject = CryptoObjectApi30Impl.fromIdentityCredential(heldCredential);
                                            } else {
                                                cryptoObject = null;
                                            }
                                        } else {
                                            cryptoObject = null;
                                        }
                                    }
                                }
                            } else {
                                cryptoObject = null;
                            }
                            if (cryptoObject != null) {
                                Exception failure;
                                try {
                                    // An Integer result settles the code; any other return type,
                                    // or a reflection failure caught below, logs and falls through
                                    // to the plain check.
                                    Object invokeResult = canAuthenticateWithCrypto.invoke((BiometricManager) biometricManagerCompat.first, cryptoObject);
                                    if (invokeResult instanceof Integer) {
                                        status = (Integer) invokeResult;
                                        break resolved;
                                    }
                                    Log.w("BiometricManager", "Invalid return type for canAuthenticate(CryptoObject).");
                                    break cryptoCheck;
                                } catch (IllegalAccessException e) {
                                    failure = e;
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                } catch (InvocationTargetException e) {
                                    failure = e;
                                }
                                Log.w("BiometricManager", "Failed to invoke canAuthenticate(CryptoObject).", failure);
                            }
                        }
                    }
                    // Plain canAuthenticate, reached when the crypto check was absent or
                    // inconclusive; a null manager again gives 1.
                    BiometricManager biometricManager = (BiometricManager) biometricManagerCompat.first;
                    if (biometricManager == null) {
                        Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
                        status = 1;
                    } else {
                        status = BiometricApi29Impl.canAuthenticate(biometricManager);
                    }
                    String model = Build.MODEL;
                    if (Build.VERSION.SDK_INT < 30 && model != null) {
                        // For device models listed in the assume_strong_biometrics_models resource
                        // the plain result is kept as it is, skipping the keyguard re-check.
                        String[] strongModels = appContext.getResources().getStringArray(R.array.assume_strong_biometrics_models);
                        for (String strongModel : strongModels) {
                            if (model.equals(strongModel)) {
                                break resolved;
                            }
                        }
                    }
                    // A success is re-checked: with no keyguard manager or an insecure device the
                    // legacy status replaces it; on a secure device it stays 0 only when the
                    // legacy status is also 0, else it becomes -1. For example, a secure device
                    // with legacy status 11 ends at -1 and is reported unavailable.
                    if (status == 0) {
                        KeyguardManager keyguard = KeyguardUtils.getKeyguardManager(appContext);
                        if (keyguard == null ? true : !KeyguardUtils.isDeviceSecure(keyguard)) {
                            fallback = biometricManagerCompat.legacyAuthenticationStatus();
                        } else if (biometricManagerCompat.legacyAuthenticationStatus() == 0) {
                            fallback = 0;
                        }
                        status = fallback;
                    }
                } else if (Build.VERSION.SDK_INT != 28) {
                    status = biometricManagerCompat.legacyAuthenticationStatus();
                } else if (appContext == null || appContext.getPackageManager() == null
                        || !FingerprintFeature.hasFingerprint(appContext.getPackageManager())) {
                    status = 12;
                } else {
                    KeyguardManager keyguard = KeyguardUtils.getKeyguardManager(appContext);
                    if (keyguard == null ? true : !KeyguardUtils.isDeviceSecure(keyguard)) {
                        status = biometricManagerCompat.legacyAuthenticationStatus();
                    } else if (biometricManagerCompat.legacyAuthenticationStatus() == 0) {
                        status = 0;
                    } else {
                        status = fallback;
                    }
                }
            } else {
                status = 12;
            }
        }

        // Codes -2 and 12 become noHardware with kind none; 0 becomes available, reporting
        // biometric when no kind was found; 11 is handled below; every other code, including 1 and
        // -1, is unavailable with the detected kind.
        if (status != -2) {
            if (status == 0) {
                return statusMap(this, "available", kind.equals("none") ? "biometric" : kind, false);
            }
            if (status != 11) {
                return status != 12 ?
                        statusMap(this, "unavailable", kind, false) :
                        statusMap(this, "noHardware", "none", false);
            }
            if (kind.equals("none")) {
                kind = "biometric";
            }
            // For code 11 a secure keyguard is reported as notEnrolled and a missing or insecure
            // one as passcodeNotSet; this is the only case with canOpenSettings true.
            Object systemService = context.getSystemService("keyguard");
            KeyguardManager keyguardManager = systemService instanceof KeyguardManager ? (KeyguardManager) systemService : null;
            return statusMap(
                    this,
                    keyguardManager != null && keyguardManager.isDeviceSecure() ? "notEnrolled" : "passcodeNotSet",
                    kind,
                    true);
        }
        return statusMap(this, "noHardware", "none", false);
    }
}
