/*
 * Hands an APK file to the system installer through a content URI of the app's FileProvider
 * (authority: the given one, or the package name plus ".fileprovider").
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ApkInstaller {
    private ApkInstaller() {
    }

    /** A missing file, or one outside the provider's roots, throws IllegalArgumentException. */
    public static void install(Context context, String path, String authority) {
        File apk = new File(path);
        if (!apk.isFile()) {
            throw new IllegalArgumentException("apk not found: " + path);
        }
        if (authority == null) {
            authority = context.getPackageName() + ".fileprovider";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, authority, apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
