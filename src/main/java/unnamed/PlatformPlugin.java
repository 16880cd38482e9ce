/*
 * Serves one method channel for platform services: string preferences, storage paths,
 * package-install permission, screen wake, notification permission and settings,
 * battery-optimization exemption, opening URLs, biometrics, promoted notifications and document
 * operations. Calls enter through onMethodCall, which looks up the method name in DocumentOperation.byName,
 * switches on the mapped index and sends every reply or error to the given result. Document calls
 * go to DocumentPicker and biometric calls to BiometricPlugin. onAttachedToEngine must run first,
 * because it stores the application context and builds the DocumentPicker, LiveUpdateNotifier and
 * IntentStreamHandler that later calls use. The notification permission flow spans two calls:
 * requestNotificationPermission parks the result in pendingResult, and later a or a detach answers
 * it through respondPending.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import kotlin.text.StringsKt;

public final class PlatformPlugin implements EnginePlugin, CallHandler, ActivityLifecycleListener, RequestPermissionsResultListener {
    /**
     * Result of the one notification permission request in flight, or null when none is waiting.
     * Only one may be outstanding, and respondPending clears it before replying, so it is answered
     * at most once.
     */
    public MethodResult pendingResult;
    /**
     * Set in onAttachedToActivity and nulled in detachActivity. While it is null, screen-wake
     * calls change nothing and permission requests are answered false.
     */
    public ActivityProvider activity;
    public CallChannel channel;
    /**
     * Set in onAttachedToEngine and never cleared. Every handler that needs it checks it for null
     * first and ends in a throw if it is unset.
     */
    public Context applicationContext;
    /**
     * Built in onAttachedToEngine from the application context. It receives the activity on
     * attach, and a full detach fails any document operation it holds pending with "detached".
     */
    public DocumentPicker safDocuments;
    public LiveUpdateNotifier liveIsland;
    /**
     * Unlike the other helpers, this one is null-checked instead of thrown on, because
     * onDetachedFromEngine sets it back to null.
     */
    public IntentStreamHandler streamHandler;
    /**
     * Kept so detachActivity can remove the same listeners that onAttachedToActivity added. It is
     * cast to ActivityBindingImpl to reach its sets.
     */
    public ActivityBinding activityBinding;

    // 7101 is the request code used for the notification permission prompt.
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both arrays are dereferenced up front, so a null argument fails here rather than further
        // down.
        permissions.getClass();
        grantResults.getClass();
        // Any other request code is left unhandled by returning false.
        if (requestCode != 7101) {
            return false;
        }
        Integer firstGrant;
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // counts as denied.
        if (grantResults.length == 0) {
            firstGrant = null;
        } else {
            firstGrant = grantResults[0];
        }
        // 0 is PackageManager.PERMISSION_GRANTED. For example, grantResults {0} yields true and
        // {-1} yields false.
        boolean granted = firstGrant != null && firstGrant == 0;
        this.respondPending(granted);
        // The code counts as consumed even when nothing was pending; in that case respondPending
        // does nothing.
        return true;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        BiometricPlugin biometricPlugin = BiometricPlugin.instance;
        call.getClass();
        Object args = call.arguments;
        try {
            Object get;
            String methodName = call.method;
            DocumentOperation op = (DocumentOperation) DocumentOperation.byName.get(methodName);
            // Unknown method names map to -1 and are reported as not implemented.
            int i;
            if (op == null) {
                i = -1;
            } else {
                // The switch value comes from DocumentOperationCases's table indexed by the operation's ordinal, so
                // the case numbers below follow that table, not the enum order.
                i = DocumentOperationCases.CASES[op.ordinal()];
            }
            // Default preferences file. It is declared per call, so a prefsName override in one
            // call never carries into the next.
            String prefsName = "example_platform_prefs";
            Map defaultMap = Collections.emptyMap();
            switch (i) {
                case -1: {
                    result.notImplemented();
                    break;
                }
                // Replies with the PlatformInfo.collect result for the application context.
                case 1: {
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    result.success(PlatformInfo.collect(context));
                    break;
                }
                // Reads one string preference. A missing key argument reads key "", and an absent
                // entry replies null.
                case 2: {
                    Map argMap = args instanceof Map ? (Map) args : null;
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("key");
                    }
                    String key = get instanceof String ? (String) get : null;
                    if (key == null) {
                        key = "";
                    }
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("prefsName");
                    }
                    String name = get instanceof String ? (String) get : null;
                    if (name != null) {
                        // A prefsName that is blank is dropped, and so is a
                        // non-String one; in both cases the default file is kept.
                        if (StringsKt.isBlank(name)) {
                            name = null;
                        }
                        if (name != null) {
                            prefsName = name;
                        }
                    }
                    // Mode 0 is Context.MODE_PRIVATE. getString throws ClassCastException if the
                    // stored value is not a String, and that is reported as platform_error.
                    get = context.getSharedPreferences(prefsName, 0).getString(key, null);
                    result.success(get);
                    break;
                }
                // Writes or removes one string preference, in a file chosen the same way as in the
                // read branch.
                case 3: {
                    Map argMap = args instanceof Map ? (Map) args : null;
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    String key = null;
                    String value = null;
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("key");
                    }
                    key = get instanceof String ? (String) get : null;
                    if (key == null) {
                        key = "";
                    }
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("value");
                    }
                    // Any non-String value, such as a number, becomes null and so deletes the key
                    // instead of storing it.
                    value = get instanceof String ? (String) get : null;
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("prefsName");
                    }
                    String name = get instanceof String ? (String) get : null;
                    if (name != null) {
                        if (StringsKt.isBlank(name)) {
                            name = null;
                        }
                        if (name != null) {
                            prefsName = name;
                        }
                    }
                    SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, 0).edit();
                    // A missing value removes the key.
                    if (value == null) {
                        edit.remove(key);
                    } else {
                        edit.putString(key, value);
                    }
                    // apply() commits asynchronously, so the reply below can reach the caller
                    // before the write is on disk.
                    edit.apply();
                    result.success(null);
                    break;
                }
                // Replies with an absolute directory path chosen by the which argument through
                // Checks.areEqual comparisons against "files" and "cache".
                case 4: {
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    File dir;
                    Map argMap = args instanceof Map ? (Map) args : null;
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("which");
                    }
                    String which = get instanceof String ? (String) get : null;
                    if (Checks.areEqual(which, "files")) {
                        dir = context.getFilesDir();
                    } else if (Checks.areEqual(which, "cache")) {
                        dir = context.getCacheDir();
                    } else {
                        // getExternalFilesDir returns null when shared storage is unavailable; the
                        // internal files directory is used then.
                        dir = context.getExternalFilesDir(null);
                        if (dir == null) {
                            File filesDir = context.getFilesDir();
                            dir = filesDir;
                        }
                    }
                    String path = dir.getAbsolutePath();
                    path.getClass();
                    result.success(path);
                    break;
                }
                case 5: {
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    boolean allowed = true;
                    // Below API 26 the answer is always true; from API 26 on it is
                    // canRequestPackageInstalls.
                    if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) {
                        allowed = false;
                    }
                    result.success(allowed);
                    break;
                }
                case 6: {
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    boolean attempted = true;
                    // Below API 26 no settings screen is opened, but true is still returned.
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            // FLAG_ACTIVITY_NEW_TASK is needed when starting from the application context.
                            context.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES").setData(Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (ActivityNotFoundException e) {
                            // Only a missing settings activity yields false; any other exception
                            // from startActivity falls to the outer catch.
                            attempted = false;
                        }
                    }
                    result.success(attempted);
                    break;
                }
                case 7: {
                    Map argMap = args instanceof Map ? (Map) args : null;
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    String path = null;
                    String authority = null;
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("path");
                    }
                    path = get instanceof String ? (String) get : null;
                    if (path == null) {
                        path = "";
                    }
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("authority");
                    }
                    authority = get instanceof String ? (String) get : null;
                    // A missing path becomes "" while authority may stay null; both are passed on
                    // as they are. True is returned whenever install returns without throwing.
                    ApkInstaller.install(context, path, authority);
                    result.success(true);
                    break;
                }
                case 8: {
                    ActivityProvider screenActivity = this.activity;
                    Map argMap = args instanceof Map ? (Map) args : null;
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("on");
                    }
                    // A non-Boolean on argument is passed to Checks.areEqual as null.
                    boolean keepOn = Checks.areEqual(get instanceof Boolean ? (Boolean) get : null, Boolean.TRUE);
                    if (screenActivity != null) {
                        // The change is posted through runOnUiThread. With no attached activity
                        // nothing changes, but null is still sent back.
                        screenActivity.runOnUiThread(new KeepScreenOnRunnable(keepOn, screenActivity));
                    }
                    result.success(null);
                    break;
                }
                case 9: {
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    boolean enabled = true;
                    // Reported enabled only when PermissionCompat.checkSelfPermission returns 0. Below API 33 it is reported as
                    // enabled without any check.
                    if (Build.VERSION.SDK_INT >= 33 && PermissionCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                        enabled = false;
                    }
                    result.success(enabled);
                    break;
                }
                case 10: {
                    // The reply may come later, from a or from a detach, rather than before this
                    // branch returns.
                    this.requestNotificationPermission(result);
                    break;
                }
                case 11: {
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    NotificationSettings.open(context);
                    result.success(null);
                    break;
                }
                case 12: {
                    Context functionContext = this.applicationContext;
                    if (functionContext == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    PowerManager pm = functionContext.getSystemService(PowerManager.class);
                    // A missing PowerManager service is reported as not ignoring optimizations.
                    boolean ignoring = pm != null && pm.isIgnoringBatteryOptimizations(functionContext.getPackageName());
                    result.success(ignoring);
                    break;
                }
                case 13: {
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    // Targets this package directly. If the fallback below also finds no activity,
                    // that exception is reported as platform_error.
                    Intent direct = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS").setData(Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    direct.getClass();
                    try {
                        context.startActivity(direct);
                    } catch (ActivityNotFoundException e) {
                        // Fall back to the general battery optimization settings list.
                        context.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    result.success(null);
                    break;
                }
                case 14: {
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    Map argMap = args instanceof Map ? (Map) args : null;
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("url");
                    }
                    // A missing or non-String url is parsed as an empty string. Only
                    // ActivityNotFoundException turns the reply to false.
                    String url = get instanceof String ? (String) get : null;
                    boolean opened = true;
                    try {
                        String uri = url;
                        if (uri == null) {
                            uri = "";
                        }
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException e) {
                        opened = false;
                    }
                    result.success(opened);
                    break;
                }
                case 15: {
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    Object status = biometricPlugin.getBiometricStatus(context);
                    result.success(status);
                    break;
                }
                case 16: {
                    ActivityProvider hostActivity = this.activity;
                    Map productMap = args instanceof Map ? (Map) args : null;
                    // When the arguments are not a Map, an empty map is passed in their place.
                    Map product = productMap != null ? productMap : defaultMap;
                    // No reply is sent here: result is handed on for checkAvailability to answer.
                    biometricPlugin.checkAvailability(hostActivity, product, result);
                    break;
                }
                case 17: {
                    Context context = this.applicationContext;
                    if (context == null) {
                        Checks.throwUninitialized("applicationContext");
                        throw null;
                    }
                    result.success(BiometricPlugin.openBiometricSettings(context));
                    break;
                }
                case 18: {
                    LiveUpdateNotifier popup = this.liveIsland;
                    if (popup == null) {
                        Checks.throwUninitialized("liveIsland");
                        throw null;
                    }
                    // Every liveIsland branch ends in a throw if onAttachedToEngine has not
                    // created the notifier.
                    Object capabilities = popup.getCapabilities();
                    result.success(capabilities);
                    break;
                }
                case 19: {
                    LiveUpdateNotifier popup = this.liveIsland;
                    Map argMap = args instanceof Map ? (Map) args : null;
                    if (argMap == null) {
                        // Non-Map arguments are replaced by an empty map, as in the biometric availability
                        // branch.
                        argMap = defaultMap;
                    }
                    if (popup == null) {
                        Checks.throwUninitialized("liveIsland");
                        throw null;
                    }
                    Object postMap = popup.showPromotedNotification(argMap);
                    result.success(postMap);
                    break;
                }
                case 20: {
                    LiveUpdateNotifier popup = this.liveIsland;
                    if (popup == null) {
                        Checks.throwUninitialized("liveIsland");
                        throw null;
                    }
                    Map argMap = args instanceof Map ? (Map) args : null;
                    String id = null;
                    if (argMap == null) {
                        get = null;
                    } else {
                        get = argMap.get("id");
                    }
                    id = get instanceof String ? (String) get : null;
                    // A missing id is cancelled as id "".
                    if (id == null) {
                        id = "";
                    }
                    popup.cancelNotification(id);
                    result.success(null);
                    break;
                }
                case 21: {
                    LiveUpdateNotifier popup = this.liveIsland;
                    if (popup == null) {
                        Checks.throwUninitialized("liveIsland");
                        throw null;
                    }
                    popup.cancelAll();
                    result.success(null);
                    break;
                }
                case 22: {
                    LiveUpdateNotifier popup = this.liveIsland;
                    if (popup == null) {
                        Checks.throwUninitialized("liveIsland");
                        throw null;
                    }
                    popup.openPromotionSettings();
                    result.success(null);
                    break;
                }
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29: {
                    // Document methods are forwarded with the original op and call, and
                    // DocumentPicker answers result itself.
                    DocumentPicker safPlugin = this.safDocuments;
                    if (safPlugin == null) {
                        Checks.throwUninitialized("safDocuments");
                        throw null;
                    }
                    safPlugin.dispatchCall(op, call, result);
                    break;
                }
                default: {
                    // Reached only if DocumentOperationCases's table yields a value that has no case here.
                    throw new UnexpectedStateException();
                }
            }
        } catch (IllegalArgumentException e) {
            // Checked before the general catch, so argument errors get their own code,
            // invalid_argument, with the exception message.
            result.error("invalid_argument", e.getMessage(), null);
        } catch (Exception e) {
            // Every other exception, such as one from startActivity or ApkInstaller.install, is
            // reported as platform_error.
            result.error("platform_error", e.getMessage(), null);
        }
    }

    /**
     * Answers the parked permission request with value. The field is cleared before replying, so a
     * second call from a or a detach finds null and does nothing.
     */
    public void respondPending(boolean value) {
        Object object = this.pendingResult;
        if (object == null) {
            return;
        }
        this.pendingResult = null;
        ((MethodResult) object).success(value);
    }

    /**
     * Undoes onAttachedToActivity: it removes this, the picker and the stream handler from the
     * binding's three sets, then clears the activity here and in the picker. forConfigChange
     * separates a recreate from a full detach.
     */
    public void detachActivity(boolean forConfigChange) {
        if (this.activityBinding != null) {
            ActivityBinding pluginBinding = this.activityBinding;
            ActivityBindingImpl binding = (ActivityBindingImpl) pluginBinding;
            HashSet set = (HashSet) binding.b;
            set.remove(this);
            HashSet resultListeners = (HashSet) binding.c;
            DocumentPicker plugin = this.safDocuments;
            if (plugin == null) {
                Checks.throwUninitialized("safDocuments");
                throw null;
            }
            resultListeners.remove(plugin);
            HashSet intentListeners = (HashSet) binding.d;
            if (this.streamHandler != null) {
                intentListeners.remove(this.streamHandler);
            }
        }
        this.activityBinding = null;
        this.activity = null;
        DocumentPicker safPlugin = this.safDocuments;
        if (safPlugin == null) {
            Checks.throwUninitialized("safDocuments");
            throw null;
        }
        safPlugin.activity = null;
        // A pending document operation survives only a configuration change.
        if (!forConfigChange) {
            DocumentPicker picker = this.safDocuments;
            if (picker == null) {
                Checks.throwUninitialized("safDocuments");
                throw null;
            }
            MethodResult pending = picker.pendingResult;
            // The picker's pending fields are cleared before its result is failed, so a late
            // callback finds no operation to finish.
            if (pending != null) {
                picker.requestCode = null;
                picker.pendingResult = null;
                picker.pendingBytes = null;
                picker.pendingList = null;
                pending.error("detached", "document operation was detached", null);
            }
        }
    }

    /**
     * Answers at once whenever it can. It replies true below API 33 or when PermissionCompat.checkSelfPermission returns 0 for
     * POST_NOTIFICATIONS. It replies false when there is no activity or another request is already
     * waiting. Otherwise result is parked and PermissionCompat.requestPermissions is called with code 7101, which a later
     * matches.
     */
    public void requestNotificationPermission(MethodResult result) {
        if (Build.VERSION.SDK_INT < 33) {
            result.success(true);
        } else {
            Context context = this.applicationContext;
            if (context == null) {
                Checks.throwUninitialized("applicationContext");
                throw null;
            }
            if (PermissionCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
                result.success(true);
            } else {
                ActivityProvider activity = this.activity;
                if (activity == null) {
                    result.success(false);
                } else if (this.pendingResult != null) {
                    result.success(false);
                } else {
                    this.pendingResult = result;
                    try {
                        PermissionCompat.requestPermissions(activity, new String[] { "android.permission.POST_NOTIFICATIONS" }, 7101);
                    } catch (Exception e) {
                        // Answers false only if the result is still parked, since a may already
                        // have consumed it.
                        if (this.pendingResult == result) {
                            this.respondPending(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToActivity(ActivityBinding binding) {
        binding.getClass();
        // Must follow onAttachedToEngine, which created safDocuments; otherwise the null checks
        // below end in a throw.
        ActivityProvider newActivity = (ActivityProvider) ((ActivityBindingImpl) binding).activity;
        this.activity = newActivity;
        this.activityBinding = binding;
        HashSet set1 = (HashSet) ((ActivityBindingImpl) binding).b;
        set1.add(this);
        HashSet set2 = (HashSet) ((ActivityBindingImpl) binding).c;
        DocumentPicker plugin1 = this.safDocuments;
        if (plugin1 == null) {
            Checks.throwUninitialized("safDocuments");
            throw null;
        }
        set2.add(plugin1);
        DocumentPicker plugin2 = this.safDocuments;
        if (plugin2 == null) {
            Checks.throwUninitialized("safDocuments");
            throw null;
        }
        // The picker gets the same activity, and detachActivity clears it again.
        plugin2.activity = newActivity;
        HashSet set3 = (HashSet) ((ActivityBindingImpl) binding).d;
        if (this.streamHandler != null) {
            set3.add(this.streamHandler);
            IntentStreamHandler streamHandler = this.streamHandler;
            // After registering, the stream handler is handed the intent the activity currently
            // holds. This runs on every attach, including after a configuration change.
            streamHandler.onNewIntent(newActivity.getIntent());
        }
    }

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        Context applicationContext = binding.applicationContext;
        // getClass rejects a null context before it is stored, so the null checks that follow
        // never trip.
        applicationContext.getClass();
        this.applicationContext = applicationContext;
        MessageTransport messenger = binding.messenger;
        this.channel = new CallChannel(messenger, "dev.example/platform");
        // This instance is passed to channel.setHandler here, and onDetachedFromEngine passes null to the
        // same method.
        this.channel.setHandler(this);
        Context context = this.applicationContext;
        if (context == null) {
            Checks.throwUninitialized("applicationContext");
            throw null;
        }
        this.safDocuments = new DocumentPicker(context);
        Context context2 = this.applicationContext;
        if (context2 == null) {
            Checks.throwUninitialized("applicationContext");
            throw null;
        }
        this.liveIsland = new LiveUpdateNotifier(context2);
        Context context3 = this.applicationContext;
        if (context3 == null) {
            Checks.throwUninitialized("applicationContext");
            throw null;
        }
        messenger.getClass();
        this.streamHandler = new IntentStreamHandler(context3, messenger);
    }

    @Override
    public void onDetachedFromActivity() {
        this.detachActivity(false);
        // A full detach also answers a parked notification permission request with false, so no
        // caller keeps waiting on it after the activity is gone.
        this.respondPending(false);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // The permission request stays parked across a configuration change, so a can still answer
        // it after reattaching.
        this.detachActivity(true);
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        // The activity detach runs only while still bound. The document operation is failed again
        // below for the case where no activity was bound.
        if (this.activityBinding != null) {
            this.detachActivity(false);
        }
        this.respondPending(false);
        DocumentPicker plugin = this.safDocuments;
        if (plugin == null) {
            Checks.throwUninitialized("safDocuments");
            throw null;
        }
        MethodResult pending = plugin.pendingResult;
        if (pending != null) {
            plugin.requestCode = null;
            plugin.pendingResult = null;
            plugin.pendingBytes = null;
            plugin.pendingList = null;
            pending.error("detached", "document operation was detached", null);
        }
        // The picker's and the stream handler's executors are shut down; onAttachedToEngine builds
        // new helpers on the next engine attach.
        plugin.executor.shutdown();
        IntentStreamHandler streamHandler = this.streamHandler;
        if (streamHandler != null) {
            streamHandler.eventChannel.setStreamHandler(null);
            streamHandler.executor.shutdown();
        }
        this.streamHandler = null;
        CallChannel methodChannel = this.channel;
        if (methodChannel == null) {
            Checks.throwUninitialized("channel");
            throw null;
        }
        methodChannel.setHandler(null);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
        binding.getClass();
        // Reattaching repeats the full attach, including passing the activity's intent to the
        // stream handler again.
        this.onAttachedToActivity(binding);
    }
}
