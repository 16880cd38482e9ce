/*
 * Calls a collection of window, view, rendering, value-type and BiometricPlugin helpers once each
 * under Robolectric and prints their results instead of asserting. One activity built at the start
 * is shared by every step. The main looper is idled after content changes so that posted attach
 * and draw callbacks run. At the end the activity is paused and stopped and the looper is run
 * forward, so the process-lifecycle observer sees those events too.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.graphics.drawable.*;
import android.media.*;
import android.os.Looper;
import android.view.*;
import androidx.appcompat.widget.SearchView;
import androidx.window.extensions.layout.*;
import androidx.window.sidecar.SidecarDisplayFeature;
import com.google.zxing.common.BitArray;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.TextureRegistry;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The window, view, lifecycle, rendering and value parts and BiometricPlugin's other roles: calls
 * each once and prints what it got. They need Android classes at run time, so this runs under
 * Robolectric, not in the test run: mvn -B -q test -Dtest=AndroidLibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLibraryExample {
  static void print(String what, Object got) {
    // Prints one "label: value" line on standard output.
    System.out.println(what + ": " + got);
  }

  @Test public void run() throws Exception {
    Looper looper = Looper.getMainLooper();
    // The observer and the lifecycle callbacks are registered before the activity is built, so its
    // create, start and resume events reach the owner.
    ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
    owner.registry.observers.add(event -> print("process lifecycle", event));
    RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ProcessLifecycleCallbacks(owner));
    // setup runs the activity through create, start and resume, so it is live for the views below.
    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    Activity activity = controller.get();

    WindowLayoutTracker tracker = new WindowLayoutTracker(activity);
    // The fold is a zero-width strip at x=100 that is 200 high; the second feature spans 9999
    // pixels.
    DisplayFeature fold = () -> new Rect(100, 0, 100, 200), outside = () -> new Rect(0, 0, 9999, 1);
    tracker.accept(new WindowLayoutInfo(Arrays.asList(fold, outside)));
    // The layout was accepted before this listener existed, so the printed count shows what
    // addListener replays to a late listener.
    tracker.addListener(layout -> print("layout replayed to a new listener, features kept", ((WindowLayout) layout).displayFeatures.size()));
    SidecarDisplayFeature feature = new SidecarDisplayFeature();
    feature.setType(1);
    // A rect of width 0 and height 10, passed through the shared filter with type 1.
    feature.setRect(new Rect(0, 0, 0, 10));
    print("sidecar fold 0x10 invalid", DisplayFeatureFilter.INSTANCE.invoke(feature));

    MessageTransport messenger = new MessageTransport() {
      public void send(String channel, ByteBuffer message, Reply callback) {
        // flip makes the bytes written so far readable from position 0, which the decoder needs.
        // Replies are never sent and handlers are ignored.
        message.flip();
        print("sent on " + channel, JsonCodec.INSTANCE.decodeMessage(message));
      }
      public void setMessageHandler(String channel, Handler handler) {}
    };
    ConfigurationHost host = new ConfigurationHost();
    host.receiver = new SettingsChannelHolder(messenger).settingsChannel;
    View view = new View(activity);
    view.addOnAttachStateChangeListener(new AttachStateListener(host, activity));
    // The attach listener fires once the view is attached, and the idle lets posted work from it
    // run before the configuration is pushed.
    activity.setContentView(view);
    shadowOf(looper).idle();
    new ConfigurationConsumer(host, activity).accept(new Configuration());
    TextureView texture = new TextureView(activity);
    texture.addOnAttachStateChangeListener(new AttachStateListener(texture, v -> print("platform view drawn by", v.getClass().getSimpleName())));
    activity.setContentView(texture);
    shadowOf(looper).idle();
    // Dispatching a draw is what triggers the print from the texture view's attach listener.
    texture.getViewTreeObserver().dispatchOnDraw();

    SearchView search = new SearchView(activity);
    search.mSearchPlate.setPadding(8, 0, 0, 0);
    search.mSearchSrcTextView.setDropDownBackgroundDrawable(new InsetDrawable(new ColorDrawable(), 4));
    // The anchor is laid out 100 wide; the printed offset and width come from it, the 8 px plate
    // padding and the 4 px inset background.
    search.mDropDownAnchor.layout(0, 0, 100, 10);
    print("drop-down offset, width", search.mSearchSrcTextView.getDropDownHorizontalOffset() + ", " + search.mSearchSrcTextView.getDropDownWidth());
    new SearchViewTask(search, 0).run();
    print("search plate selected (text field unfocused)", search.mSearchPlate.isSelected());
    // The cursor is handed to the selection loader, and SearchViewTask 1 is expected to close it.
    MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
    search.suggestionListener = new SelectionLoader(cursor);
    new SearchViewTask(search, 1).run();
    print("suggestion cursor closed", cursor.isClosed());

    // A texture entry with id 1 that prints each pushed frame's size, or null.
    ImageReaderRenderTarget target = new ImageReaderRenderTarget(new TextureRegistry.ImageTextureEntry() {
      public long id() { return 1; }
      public void pushImage(Image image) { print("frame pushed", image == null ? null : image.getWidth() + "x" + image.getHeight()); }
    });
    View sized = new View(activity);
    sized.layout(0, 0, 64, 48);
    // A display change on a 64x48 view sizes the target before its surface is drawn to and posted.
    new DisplayResizeListener(new DisplayHost(sized, target)).onDisplayChanged(0);
    Surface surface = target.getSurface();
    surface.unlockCanvasAndPost(surface.lockCanvas(null));
    shadowOf(looper).idle();
    target.release();
    FlutterRenderer renderer = new FlutterRenderer();
    PlatformViewHost platformHost = new PlatformViewHost(activity);
    platformHost.view = new View(activity);
    platformHost.wrapper = new PlatformViewWrapper(activity, ImageReader.newInstance(1, 1, 1, 1));
    platformHost.addView(platformHost.wrapper);
    PlatformViewDisposer disposer = new PlatformViewDisposer(platformHost, renderer, () -> print("platform view", "disposed"));
    renderer.listeners.add(disposer);
    // Running the disposer directly shows, in the next print, whether it removed the wrapper view
    // and its renderer listener.
    disposer.run();
    print("host children, renderer listeners after dispose", platformHost.getChildCount() + ", " + renderer.listeners.size());

    BitArray bits = new BitArray();
    // Four 10-bit groups give 40 bits. Each group holds a three-digit number, so 12 is the digits
    // 012.
    for (int group : new int[] {123, 456, 789, 12}) bits.appendBits(group, 10);
    StringBuilder gtin = new StringBuilder();
    new GtinEncoder(new BitSource(bits)) {}.appendGtinPrefix(0, gtin);
    print("GTIN from 123 456 789 012", gtin);
    FileResponse file = new FileResponse("/a.txt", "text/plain", "a.txt", 2, new byte[] {104, 105}, null);
    // The copy has its own byte array, so the printed result shows whether equals compares
    // contents.
    print(file + " equals a copy", file.equals(new FileResponse("/a.txt", "text/plain", "a.txt", 2, new byte[] {104, 105}, null)));
    print("clipboard format of text/plain", ClipboardContentFormat.fromMimeType("text/plain"));
    ColorStop stop = new ColorStopGradient(5, new int[] {0xFF0000FF}, 0xFF00FF00, 0xFFFF0000, 8).stops[1];
    print("gradient's end stop", Integer.toHexString(stop.color) + " at " + stop.offset);
    Point3 point = new Point3(1, 2, 3);
    print("point", point.x + ", " + point.y + ", " + point.z);

    // Native libraries: the host's APKs, a base and a split, with native libraries in lib/ABI/
    Application app = RuntimeEnvironment.getApplication();
    File apks = Files.createTempDirectory("apks").toFile();
    // The base APK holds an x86_64 library and classes.dex, and the split holds an arm64-v8a one,
    // so each ABI resolves to a different archive.
    app.getApplicationInfo().sourceDir = BiometricPluginTest.apk(apks, "base.apk", "lib/x86_64/libfoo.so", "classes.dex");
    app.getApplicationInfo().splitSourceDirs =
        new String[] {BiometricPluginTest.apk(apks, "split.apk", "lib/arm64-v8a/libfoo.so")};
    // A logger that discards lookup messages.
    LibraryLogger quiet = (format, args) -> {};
    for (String abi : new String[] {"x86_64", "arm64-v8a"}) {
      MethodCall found = BiometricPlugin.findNativeLibrary(app, new String[] {abi}, "libfoo.so", quiet);
      print("libfoo.so for " + abi + " found in",
          new File(((ZipFile) found.first).getName()).getName() + " at " + ((ZipEntry) found.second).getName());
    }
    print("libnone.so found in", BiometricPlugin.findNativeLibrary(app, new String[] {"x86_64", "arm64-v8a"}, "libnone.so", quiet));
    print("ABIs that ship libfoo.so", Arrays.toString(BiometricPlugin.listNativeLibAbis(app, "libfoo.so")));
    SchedulerConfig config = (SchedulerConfig) BiometricPlugin.typeOne.get();
    // Each priority is printed with its int code and the priority that code maps back to, and then
    // its delay, maximum delay and flags.
    config.values.forEach((priority, value) -> print("scheduler " + priority + " = "
        + PriorityMapping.toInt(priority) + " = " + PriorityMapping.valueOf(PriorityMapping.toInt(priority)), "delay " + value.delta + " ms, at most " + value.maxAllowedDelay + " ms, " + value.flags));
    CompletableFuture<String> ran = new CompletableFuture<>();
    ((ExecutorHolder) new BiometricPlugin(14).get()).execute(() -> ran.complete(Thread.currentThread().getName()));
    print("type 14 executor ran a task on", ran.get(5, TimeUnit.SECONDS));
    print("type 7 message info is the generated message's own",
        BiometricPlugin.typeSeven.createMessageInfo(BiometricPluginTest.Message.class) == BiometricPluginTest.Message.INFO);
    print("type 7 supports String", BiometricPlugin.typeSeven.isSupportedType(String.class));
    long before = BiometricPlugin.typeOne.getElapsedRealtime();
    // The shadow clock moves 5 s, so the difference should print as 5000.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    print("elapsed realtime 5 s later, ms", BiometricPlugin.typeOne.getElapsedRealtime() - before);

    controller.pause().stop();
    // Runs main-looper work posted up to 700 ms ahead, so delayed work after the stop runs before
    // the method returns.
    shadowOf(looper).idleFor(Duration.ofMillis(700));
  }
}
