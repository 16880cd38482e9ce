/*
 * Activity callbacks that keep counters on owner. A pause that brings owner.resumedCounter to zero
 * posts owner.delayedPauseRunnable after 700 ms, and a stop that brings owner.startedCounter to
 * zero, with owner.pauseSent set, sends ON_STOP and sets owner.stopSent.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

public final class ProcessLifecycleCallbacks extends EmptyActivityLifecycleCallbacks {
  final ProcessLifecycleOwner owner;

  public ProcessLifecycleCallbacks(ProcessLifecycleOwner owner) {
    this.owner = owner;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // From API 29 on, the post-callbacks registered in onActivityPreCreated take over.
    if (Build.VERSION.SDK_INT >= 29)
      return;
    Fragment androidxFragment = activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
    ((ReportFragment)androidxFragment).processListener = this.owner.initializationListener;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // Pre-decrement means only the last paused activity schedules the delayed task.
    if (--this.owner.resumedCounter == 0) {
      this.owner.handler.postDelayed(this.owner.delayedPauseRunnable, 700L);
    }
  }

  @Override
  public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
    // Each created activity gets a PostActivityCallbacks sharing the same owner.
    LifecycleCallbacksRegistrar.register(activity, new PostActivityCallbacks(this.owner));
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // Setting stopSent lets the next first start send ON_START again.
    if (--this.owner.startedCounter == 0 && this.owner.pauseSent) {
      this.owner.registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
      this.owner.stopSent = true;
    }
  }
}
