/*
 * What the platform channel reports about the device and the app: platform, API level, release,
 * maker, model and the package's name and version.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PlatformInfo {
    private PlatformInfo() {
    }

    public static Map collect(Context context) {
        Map info = new LinkedHashMap();
        info.put("platform", "android");
        info.put("sdkInt", Build.VERSION.SDK_INT);
        info.put("release", Build.VERSION.RELEASE);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("packageName", context.getPackageName());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("versionName", packageInfo.versionName);
            info.put("versionCode", packageInfo.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            info.put("versionName", null);
            info.put("versionCode", null);
        }
        return info;
    }
}
