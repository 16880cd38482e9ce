/*
 * Post-resume and post-start callbacks that share owner counters with ProcessLifecycleCallbacks.
 */
package unnamed;

import android.app.Activity;

public final class PostActivityCallbacks extends ac {
  final ir owner;

  public PostActivityCallbacks(ir owner) {
    this.owner = owner;
  }

  @Override
  public void onActivityPostResumed(Activity activity) {
    this.owner.c();
  }

  @Override
  public void onActivityPostStarted(Activity activity) {
    // Only the start taking owner.a from 0 to 1, after a stop set d, sends ON_START.
    if (++this.owner.a == 1 && this.owner.d) {
      this.owner.f.e(xl.ON_START);
      this.owner.d = false;
    }
  }
}
