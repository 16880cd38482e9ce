/*
 * Two helpers: plusContext joins two coroutine contexts, the right one's elements replacing the
 * left one's under the same key; openAppSettings opens the system's details screen of this app.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class SettingsOpener {
    private SettingsOpener() {
    }

    public static CoroutineContext plusContext(CoroutineContext left, CoroutineContext right) {
        if (right == EmptyContext.INSTANCE) {
            return left;
        }
        return (CoroutineContext) right.fold(left, (sum, item) -> {
            ContextElement element = (ContextElement) item;
            CoroutineContext rest = ((CoroutineContext) sum).minusKey(element.getKey());
            return rest == EmptyContext.INSTANCE ? element : new CombinedContext(rest, element);
        });
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
