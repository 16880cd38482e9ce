/*
 * One class with two roles chosen by type. Type 13 handles the deferred-components channel for
 * its owner: the app ships no deferred components and has no manager to fetch one, so an install
 * fails, every state is unknown, an uninstall has nothing to do, and other methods are unknown.
 * Type 26 is the wall clock the scheduler config counts by.
 */
package unnamed;

public final class CallbackHandler implements CallHandler, Clock {
    public final int type;
    public final Object owner;

    public CallbackHandler(int type) {
        this(type, null);
    }

    public CallbackHandler(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (call.method) {
            case "installDeferredComponent":
                result.error("DeferredComponentError",
                        "No deferred component manager to install " + call.argument("componentName"), null);
                break;
            case "getDeferredComponentInstallState":
                result.success("unknown");
                break;
            case "uninstallDeferredComponent":
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public long getElapsedRealtime() {
        return System.currentTimeMillis();
    }
}
