/*
 * Activity callbacks that keep counters on owner. A pause that brings owner.b to zero posts
 * owner.g after 700 ms, and a stop that brings owner.a to zero, with owner.c set, sends ON_STOP
 * and sets owner.d.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class ProcessLifecycleCallbacks extends ac {
  final ir owner;

  public ProcessLifecycleCallbacks(ir owner) {
    this.owner = owner;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // From API 29 on, the post-callbacks registered in onActivityPreCreated take over.
    if (Build.VERSION.SDK_INT >= 29)
      return;
    Fragment androidxFragment = activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
    ((mt)androidxFragment).a = this.owner.h;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // Pre-decrement means only the last paused activity schedules the delayed task.
    if (--this.owner.b == 0) {
      Handler handler = this.owner.e;
      handler.postDelayed(this.owner.g, 700L);
    }
  }

  @Override
  public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
    // Each created activity gets a PostActivityCallbacks sharing the same owner.
    gr.a(activity, new PostActivityCallbacks(this.owner));
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // Setting d lets the next first start send ON_START again.
    if (--this.owner.a == 0 && this.owner.c) {
      this.owner.f.e(xl.ON_STOP);
      this.owner.d = true;
    }
  }
}
