/*
 * Robolectric tests for the process lifecycle owner and several value types. The value types are a
 * GTIN prefix decoder fed hand-built bit strings, file responses compared by byte content, the
 * clipboard format lookup, and gradients. Gradients count as equal when only their first
 * constructor argument matches. The lifecycle test drives real activity lifecycles and advances
 * the main looper to see the owner's delayed events.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.google.zxing.common.BitArray;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleValuesTest {
  /**
   * The callbacks count activities. Start and resume are reported for the first activity only, so
   * the second activity adds no events.
   */
  @Test public void processStartsOnceAndStopsAfterLastActivityStops() {
    ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
    List<LifecycleEvent> events = new ArrayList<>();
    owner.registry.observers.add(events::add);
    RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ProcessLifecycleCallbacks(owner));
    ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
    ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
    // Stopping both activities reports nothing at once. Pause and stop appear only after the main
    // looper advances 700 ms.
    first.pause().stop();
    second.pause().stop();
    assertEquals(Arrays.asList(LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME), events);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    assertEquals(Arrays.asList(LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME, LifecycleEvent.ON_PAUSE, LifecycleEvent.ON_STOP), events);
    // Coming back to the foreground is expected to put resume at index 5, after one more event at
    // index 4.
    second.start().resume();
    assertEquals(LifecycleEvent.ON_RESUME, events.get(5));
  }

  /**
   * Builds the input bits: a three-bit value 5, then one 10-bit field per group, read through
   * BitSource by an anonymous GtinEncoder.
   */
  static String gtin(int... groups) {
    BitArray bits = new BitArray();
    bits.appendBits(5, 3);
    for (int group : groups) bits.appendBits(group, 10);
    StringBuilder out = new StringBuilder();
    new GtinEncoder(new BitSource(bits)) {}.appendGtinPrefix(3, out);
    return out.toString();
  }

  @Test public void gtinReadsGroupsAndAddsCheckDigit() {
    // Each group becomes three zero-padded digits after a leading 9, giving 9123456789012. The
    // GTIN check digit follows: the weighted sum with weights 3 and 1 from the right is 119, so
    // the check digit is 1. For 9000000000001 the sum is 30, so the check digit is 0.
    assertEquals("(01)91234567890121", gtin(123, 456, 789, 12));
    assertEquals("(01)90000000000010", gtin(0, 0, 0, 1));
  }

  @Test public void fileResponseComparesBytesByContent() {
    FileResponse a = new FileResponse("/p", "text/plain", "p", 2, new byte[] {1, 2}, null);
    FileResponse b = new FileResponse("/p", "text/plain", "p", 2, new byte[] {1, 2}, null);
    // Equality and hashCode use array contents, so two separate {1, 2} arrays match while {1, 3}
    // differs.
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    assertNotEquals(a, new FileResponse("/p", "text/plain", "p", 2, new byte[] {1, 3}, null));
  }

  @Test public void clipboardFormatKnowsPlainTextOnly() {
    assertEquals(ClipboardContentFormat.PLAIN_TEXT, ClipboardContentFormat.fromMimeType("text/plain"));
    // Only text/plain maps to a format; any other type gives null.
    assertNull(ClipboardContentFormat.fromMimeType("text/html"));
  }

  @Test public void gradientsWithSameIdAreEqual() {
    ColorStopGradient g = new ColorStopGradient(3, new int[] {1}, 0xFF102030, 0xFF405060, 8);
    // Equal despite different stops, colours and last argument, so equality rests only on the
    // first argument.
    assertEquals(g, new ColorStopGradient(3, new int[] {2}, 0, 0, 1));
  }
}
