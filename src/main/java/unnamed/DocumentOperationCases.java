/*
 * PlatformPlugin's switch table: the case number for each DocumentOperation ordinal.
 */
package unnamed;

/**
 * Turns a DocumentOperation's ordinal into the case number that PlatformPlugin switches on, so the
 * switch does not depend on the enum's declaration order. The numbers follow a different order
 * from the ordinals: the document operations (ordinals 14 to 20) come last as cases 23 to 29,
 * after the biometric, live-update and promotion methods. For example, pickOpenDocument has
 * ordinal 14 and reads CASES[14] = 23, while getBiometricStatus has ordinal 21 and reads 15.
 */
public final class DocumentOperationCases {
    /**
     * One slot per constant; each of the 29 constants gets a distinct case from 1 to 29, so a
     * constant added without its own line here would read the array's default 0.
     */
    public static final int[] CASES = new int[DocumentOperation.values().length];

    static {
        int[] cases = CASES;
        cases[DocumentOperation.getPlatformInfo.ordinal()] = 1;
        cases[DocumentOperation.getPreference.ordinal()] = 2;
        cases[DocumentOperation.setPreference.ordinal()] = 3;
        cases[DocumentOperation.getStorageDirectory.ordinal()] = 4;
        cases[DocumentOperation.canRequestPackageInstalls.ordinal()] = 5;
        cases[DocumentOperation.openInstallPermissionSettings.ordinal()] = 6;
        cases[DocumentOperation.installApk.ordinal()] = 7;
        cases[DocumentOperation.setKeepScreenOn.ordinal()] = 8;
        cases[DocumentOperation.areNotificationsEnabled.ordinal()] = 9;
        cases[DocumentOperation.requestNotificationPermission.ordinal()] = 10;
        cases[DocumentOperation.openNotificationSettings.ordinal()] = 11;
        cases[DocumentOperation.isIgnoringBatteryOptimizations.ordinal()] = 12;
        cases[DocumentOperation.requestIgnoreBatteryOptimizations.ordinal()] = 13;
        // openUrl is ordinal 13 and case 14; from here the case numbers stop matching ordinal plus
        // one.
        cases[DocumentOperation.openUrl.ordinal()] = 14;
        cases[DocumentOperation.getBiometricStatus.ordinal()] = 15;
        cases[DocumentOperation.checkBiometricAvailability.ordinal()] = 16;
        cases[DocumentOperation.openBiometricSettings.ordinal()] = 17;
        cases[DocumentOperation.getLiveUpdateCapabilities.ordinal()] = 18;
        cases[DocumentOperation.showLiveUpdate.ordinal()] = 19;
        cases[DocumentOperation.cancelLiveUpdate.ordinal()] = 20;
        cases[DocumentOperation.cancelAllLiveUpdates.ordinal()] = 21;
        cases[DocumentOperation.openPromotionSettings.ordinal()] = 22;
        // The seven document operations take the last cases.
        cases[DocumentOperation.pickOpenDocument.ordinal()] = 23;
        cases[DocumentOperation.pickPersistableDocument.ordinal()] = 24;
        cases[DocumentOperation.createDocument.ordinal()] = 25;
        cases[DocumentOperation.saveDocument.ordinal()] = 26;
        cases[DocumentOperation.saveFilesToFolder.ordinal()] = 27;
        cases[DocumentOperation.readDocument.ordinal()] = 28;
        cases[DocumentOperation.writeDocument.ordinal()] = 29;
    }
}
