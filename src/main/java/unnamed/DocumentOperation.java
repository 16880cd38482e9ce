/*
 * The methods of the dev.example/platform channel; each constant's name is its method name.
 * byName finds the constant for a call, and DocumentOperationCases maps its ordinal to PlatformPlugin's case.
 * Ordinals 14 to 20 are the document operations that DocumentPicker serves.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum DocumentOperation {
    getPlatformInfo,
    getPreference,
    setPreference,
    getStorageDirectory,
    canRequestPackageInstalls,
    openInstallPermissionSettings,
    installApk,
    setKeepScreenOn,
    areNotificationsEnabled,
    requestNotificationPermission,
    openNotificationSettings,
    isIgnoringBatteryOptimizations,
    requestIgnoreBatteryOptimizations,
    openUrl,
    pickOpenDocument,
    pickPersistableDocument,
    createDocument,
    saveDocument,
    saveFilesToFolder,
    readDocument,
    writeDocument,
    getBiometricStatus,
    checkBiometricAvailability,
    openBiometricSettings,
    getLiveUpdateCapabilities,
    showLiveUpdate,
    cancelLiveUpdate,
    cancelAllLiveUpdates,
    openPromotionSettings;

    public static final Map byName = new HashMap();

    static {
        for (DocumentOperation operation : values()) {
            byName.put(operation.name(), operation);
        }
    }
}
