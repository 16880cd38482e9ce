/*
 * Post-resume and post-start callbacks that share owner counters with ProcessLifecycleCallbacks.
 */
package unnamed;

import android.app.Activity;

public final class PostActivityCallbacks extends EmptyActivityLifecycleCallbacks {
  final ProcessLifecycleOwner owner;

  public PostActivityCallbacks(ProcessLifecycleOwner owner) {
    this.owner = owner;
  }

  @Override
  public void onActivityPostResumed(Activity activity) {
    this.owner.activityResumed();
  }

  @Override
  public void onActivityPostStarted(Activity activity) {
    // Only the start taking owner.startedCounter from 0 to 1, after a stop set stopSent, sends ON_START.
    if (++this.owner.startedCounter == 1 && this.owner.stopSent) {
      this.owner.registry.handleLifecycleEvent(LifecycleEvent.ON_START);
      this.owner.stopSent = false;
    }
  }
}
