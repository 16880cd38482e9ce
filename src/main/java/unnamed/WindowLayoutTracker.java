/*
 * Receives window layout updates as a Consumer, turns each WindowLayoutInfo into a WindowLayout,
 * caches the latest one and passes it to every registered listener. One ReentrantLock guards both
 * the cached layout and the listener set. A listener added during an update therefore either gets
 * the cached layout when it is added or gets the next update.
 */
package unnamed;

import android.content.Context;

import androidx.window.extensions.core.util.function.Consumer;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public final class WindowLayoutTracker implements LayoutListener, Consumer {

    public final Context context;
    public final ReentrantLock lock;
    public WindowLayout latestLayout;
    public final LinkedHashSet listeners;


    public WindowLayoutTracker(Context context) {
        this.context = context;
        this.lock = new ReentrantLock();
        this.listeners = new LinkedHashSet();
    }

    /**
     * Translation, caching and delivery all run under the lock, so listeners are called while it
     * is held, in the order they were added.
     */
    public final void updateLayout(WindowLayoutInfo info) {
        // getClass serves as a null check before the lock is taken.
        info.getClass();
        this.lock.lock();
        try {
            this.latestLayout = WindowLayoutMapper.translate(context, info);
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                LayoutListener onWindowFoldingFeatureChanged = (LayoutListener) iterator.next();
                onWindowFoldingFeatureChanged.accept(latestLayout);
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void accept(Object info) {
        updateLayout((WindowLayoutInfo) info);
    }

    /**
     * Replays the cached layout first, if one exists, and then adds the listener. Adding an equal
     * listener again keeps a single set entry, but it still gets the replay again.
     */
    public final void addListener(LayoutCallback listener) {
        this.lock.lock();
        try {
            WindowLayout layout = this.latestLayout;
            if (layout != null) {
               listener.accept(layout);
            }
            LinkedHashSet listeners = this.listeners;
            listeners.add(listener);
        } finally {
            this.lock.unlock();
        }
    }
}
