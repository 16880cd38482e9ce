/*
 * Disposal task that, when run, removes itself from the renderer's listeners, runs the onDisposed
 * callback and then tears down the host's wrapper. The teardown is skipped when the host's view is itself a
 * PlatformViewWrapper.
 */
package unnamed;

public final class PlatformViewDisposer implements Disposable {

    public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer;
    public final Callback onDisposed;
    public final PlatformViewHost platformView;


    public PlatformViewDisposer(PlatformViewHost view, io.flutter.embedding.engine.renderer.FlutterRenderer renderer, Callback onDisposed) {
        this.renderer = renderer;
        this.onDisposed = onDisposed;
        this.platformView = view;
    }

    @Override
    public final void onAttach() {}

    @Override
    public final void run() {
        // The renderer call and the callback always run first, whether or not any wrapper teardown
        // follows.
        renderer.removeIsDisplayingFlutterUiListener(this);
        onDisposed.run();
        var view = platformView;
        if (!(view.view instanceof PlatformViewWrapper)) {
            var wrapper = view.wrapper;
            if (wrapper != null) {
                wrapper.detach();
                // The wrapper is read again after detach. Only a wrapper that is still present has
                // its resource closed, is removed from the host and is cleared, so the field ends
                // as null.
                var current = view.wrapper;
                if (current != null) {
                    current.resource.close();
                    view.removeView(view.wrapper);
                    view.wrapper = null;
                }
            }
        }
    }
}
