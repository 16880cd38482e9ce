/*
 * The process lifecycle: counts started and resumed activities of the whole process and sends its
 * events through registry. pauseSent and stopSent (both set at first, so the first start and resume
 * are sent) tell whether a pause or a stop was sent. delayedPauseRunnable, posted on handler 700 ms
 * after the last pause, sends ON_PAUSE and, when no activity is started, ON_STOP; a resume in
 * between cancels it. Register new ProcessLifecycleCallbacks(owner) with the Application to feed it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ProcessLifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LifecycleRegistry registry = new LifecycleRegistry();
    public final Runnable delayedPauseRunnable = () -> {
        if (resumedCounter == 0) {
            pauseSent = true;
            registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
        }
        if (startedCounter == 0 && pauseSent) {
            registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            stopSent = true;
        }
    };
    // Before API 29 the activity's report fragment takes this listener.
    public final EmptyActivityLifecycleCallbacks initializationListener = new PostActivityCallbacks(this);

    // An activity resumed.
    public void activityResumed() {
        if (++resumedCounter == 1) {
            if (pauseSent) {
                registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
                pauseSent = false;
            } else {
                handler.removeCallbacks(delayedPauseRunnable);
            }
        }
    }
}
