/*
 * The process lifecycle: counts started (a) and resumed (b) activities of the whole process and
 * sends its events through f. c: a pause was sent; d: a stop was sent (both at first, so the first
 * start and resume are sent). g, posted on e 700 ms after the last pause, sends ON_PAUSE and, when
 * no activity is started, ON_STOP; a resume in between cancels it. Register
 * new ProcessLifecycleCallbacks(owner) with the Application to feed it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ir {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final Handler e = new Handler(Looper.getMainLooper());
    public final LifecycleRegistry f = new LifecycleRegistry();
    public final Runnable g = () -> {
        if (b == 0) {
            c = true;
            f.e(xl.ON_PAUSE);
        }
        if (a == 0 && c) {
            f.e(xl.ON_STOP);
            d = true;
        }
    };
    // Before API 29 the activity's report fragment takes this listener.
    public final ac h = new PostActivityCallbacks(this);

    // An activity resumed.
    public void c() {
        if (++b == 1) {
            if (c) {
                f.e(xl.ON_RESUME);
                c = false;
            } else {
                e.removeCallbacks(g);
            }
        }
    }
}
