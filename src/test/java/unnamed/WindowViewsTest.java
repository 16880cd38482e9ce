/*
 * Tests the window and view helpers under Robolectric, each against a real resumed Activity.
 * Callbacks and fakes append what they receive to the shared seen list, and each test then checks
 * its contents and order. The display-feature tests cover a layout tracker that keeps features
 * fitting the window and replays the last layout, and a filter that accepts features by type and
 * bounds. The attach-state tests cover a listener that sends settings or adds a one-shot draw
 * listener. Other tests cover SearchView drop-down alignment and tasks, an ImageReader render
 * target resized by display changes, and a platform-view disposer.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.graphics.drawable.*;
import android.media.*;
import android.os.Looper;
import android.view.*;
import android.widget.AutoCompleteTextView;
import androidx.appcompat.widget.SearchView;
import androidx.window.extensions.layout.*;
import androidx.window.sidecar.SidecarDisplayFeature;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.TextureRegistry;
import java.nio.ByteBuffer;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WindowViewsTest {
  /**
   * Each test gets a fresh activity, already taken through its lifecycle to resumed, and an empty
   * seen list.
   */
  final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  final List<Object> seen = new ArrayList<>();

  /**
   * Runs the main-looper work queued so far, which holds posted work and attach callbacks.
   */
  void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  @Test public void trackerKeepsFittingFeaturesAndReplaysToNewListener() {
    WindowLayoutTracker tracker = new WindowLayoutTracker(activity);
    tracker.addListener(seen::add);
    // The fold is a zero-width line at x=100; the 9999-px-wide feature is expected not to fit the
    // window and to be dropped.
    DisplayFeature fold = () -> new Rect(100, 0, 100, 200), outside = () -> new Rect(0, 0, 9999, 10);
    tracker.accept(new WindowLayoutInfo(Arrays.asList(fold, outside)));
    // A listener added later gets the stored layout at once, and it is the very same object the
    // first listener got.
    tracker.addListener(seen::add);
    assertSame(seen.get(0), seen.get(1));
    assertEquals(Arrays.asList(fold), ((WindowLayout) seen.get(0)).displayFeatures);
  }

  @Test public void filterRejectsOtherTypesAndFlatFeatures() {
    SidecarDisplayFeature feature = new SidecarDisplayFeature();
    // The cases, as asserted: type 1 with a 10x10 rect is rejected, type 2 with that rect is
    // accepted, and type 1 with a zero-width rect is accepted.
    feature.setType(1);
    feature.setRect(new Rect(0, 0, 10, 10));
    assertEquals(false, DisplayFeatureFilter.INSTANCE.invoke(feature));
    feature.setType(2);
    assertEquals(true, DisplayFeatureFilter.INSTANCE.invoke(feature));
    feature.setType(1);
    feature.setRect(new Rect(0, 0, 0, 10));
    assertEquals(true, DisplayFeatureFilter.INSTANCE.invoke(feature));
  }

  @Test public void tokenOnAttachAndConfigurationChangeSendSettings() throws Exception {
    MessageTransport messenger = new MessageTransport() {
      // Each send adds two entries, the channel and the decoded JSON; flip readies the buffer for
      // reading. So seen.get(3) is the second message's body.
      public void send(String channel, ByteBuffer message, Reply callback) { seen.add(channel); seen.add(JsonCodec.INSTANCE.decodeMessage(message.flip())); }
      public void setMessageHandler(String channel, Handler handler) {}
    };
    ConfigurationHost host = new ConfigurationHost();
    // The host passes configuration to the settings channel, which sends through the fake
    // transport.
    host.receiver = new SettingsChannelHolder(messenger).settingsChannel;
    View view = new View(activity);
    view.addOnAttachStateChangeListener(new AttachStateListener(host, activity));
    activity.setContentView(view);
    idle();
    // Attaching the view alone sends the first settings message.
    assertEquals("flutter/settings", seen.get(0));
    // Night mode is set on the activity's own configuration; the consumer is handed a default
    // Configuration, yet brightness is expected as "dark".
    activity.getResources().getConfiguration().uiMode = Configuration.UI_MODE_NIGHT_YES;
    new ConfigurationConsumer(host, activity).accept(new Configuration());
    assertEquals("dark", ((JSONObject) seen.get(3)).get("platformBrightness"));
  }

  @Test public void textureViewGetsOneShotDrawListenerOnAttach() {
    TextureView texture = new TextureView(activity);
    texture.addOnAttachStateChangeListener(new AttachStateListener(texture, seen::add));
    activity.setContentView(texture);
    idle();
    // Two draws record the texture only once, so the draw listener removes itself after its first
    // call.
    texture.getViewTreeObserver().dispatchOnDraw();
    idle();
    texture.getViewTreeObserver().dispatchOnDraw();
    assertEquals(Arrays.asList(texture), seen);
  }

  @Test public void dropDownAlignsLeftToRightAndRightToLeft() {
    SearchView search = new SearchView(activity);
    // Left padding 8 and a background inset of 4 feed the offsets: left-to-right gives offset 4
    // and a width equal to the 100-px anchor.
    search.mSearchPlate.setPadding(8, 0, 0, 0);
    AutoCompleteTextView text = search.mSearchSrcTextView;
    text.setDropDownBackgroundDrawable(new InsetDrawable(new ColorDrawable(), 4));
    search.mIconifiedByDefault = false;
    search.mDropDownAnchor.layout(0, 0, 100, 10);
    assertEquals(Arrays.asList(4, 100), Arrays.asList(text.getDropDownHorizontalOffset(), text.getDropDownWidth()));
    // Android resolves layout direction to left-to-right unless the app declares RTL support, so
    // this flag must be set first.
    activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
    search.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    search.mIconifiedByDefault = true;
    search.measure(0, 0);
    search.mDropDownAnchor.layout(0, 0, 120, 10);
    // Right-to-left and iconified flip the offset to -4 and make the drop-down 40 px wider than
    // the 120-px anchor.
    assertEquals(Arrays.asList(-4, 120 + 40), Arrays.asList(text.getDropDownHorizontalOffset(), text.getDropDownWidth()));
  }

  @Test public void searchViewTasksUpdateFocusAndReleaseCursor() {
    SearchView search = new SearchView(activity);
    activity.setContentView(search);
    search.mSearchSrcTextView.requestFocus();
    // With focus in the text field, task 0 selects the search plate; task 1 closes the suggestion
    // cursor.
    new SearchViewTask(search, 0).run();
    assertTrue(search.mSearchPlate.isSelected());
    MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
    search.suggestionListener = new SelectionLoader(cursor);
    new SearchViewTask(search, 1).run();
    assertTrue(cursor.isClosed());
  }

  @Test public void displayChangeResizesTargetWhichPushesFrames() {
    // The fake texture entry, id 7, records every pushed image, including nulls.
    ImageReaderRenderTarget target = new ImageReaderRenderTarget(new TextureRegistry.ImageTextureEntry() {
      public long id() { return 7; }
      public void pushImage(Image image) { seen.add(image); }
    });
    View view = new View(activity);
    view.layout(0, 0, 40, 30);
    DisplayResizeListener listener = new DisplayResizeListener(new DisplayHost(view, target));
    // A change on display 1 creates no reader; display 0 creates one, sized from the 40x30 view.
    listener.onDisplayChanged(1);
    assertNull(target.imageReader);
    listener.onDisplayChanged(0);
    ImageReader first = target.imageReader;
    Surface surface = target.getSurface();
    // Posting one canvas yields an image that reaches pushImage after idle, 40 px wide.
    surface.unlockCanvasAndPost(surface.lockCanvas(null));
    idle();
    assertEquals(40, ((Image) seen.get(0)).getWidth());
    target.resize(40, 30);
    // Resizing to the current size keeps the same reader.
    assertSame(first, target.imageReader);
    target.resize(50, 30);
    target.release();
    // Resizing to 50x30 and then releasing leave two null pushes; after the release, getId throws
    // because the entry is gone.
    assertEquals(Arrays.asList(seen.get(0), null, null), seen);
    assertThrows(NullPointerException.class, target::getId);
  }

  @Test public void disposerDropsListenerRunsCallbackAndRemovesWrapperOnce() {
    FlutterRenderer renderer = new FlutterRenderer();
    PlatformViewHost host = new PlatformViewHost(activity);
    host.view = new View(activity);
    PlatformViewWrapper wrapper = new PlatformViewWrapper(activity, ImageReader.newInstance(1, 1, 1, 1));
    wrapper.addView(host.view);
    host.addView(host.wrapper = wrapper);
    PlatformViewDisposer disposer = new PlatformViewDisposer(host, renderer, () -> seen.add("disposed"));
    renderer.listeners.add(disposer);
    // One run removes the disposer from the renderer's listeners, runs the callback, clears
    // host.wrapper and empties both views.
    disposer.run();
    assertEquals(Arrays.asList(true, "disposed", null, 0, 0),
        Arrays.asList(renderer.listeners.isEmpty(), seen.get(0), host.wrapper, host.getChildCount(), wrapper.getChildCount()));
    // With the wrapper set again, a second run leaves it in place, so the wrapper is removed only
    // once.
    host.view = host.wrapper = wrapper;
    disposer.run();
    assertSame(wrapper, host.wrapper);
  }
}
