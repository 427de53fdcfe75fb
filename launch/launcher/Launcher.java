/*
 * Drives an Android program inside one Robolectric test: launch() reads the program and the step
 * list from system properties, starts the first activity and hands each step to step(). The open
 * activities are kept as controllers in stack, newest last; start() covers the top one before
 * pushing, and follow() runs after every step and every 50 ms slice of a wait. follow() turns the
 * app's own startActivity and finish calls into pushes and pops, and passes results down to the
 * activity below. Views are located by find(), which searches the showing dialog or top activity
 * first and then the other shown windows. report() numbers each step and prints the toasts and log
 * lines added since the last report, then the visible texts, the window frames and a PNG of the
 * front screen.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.proguard.hp;
import com.tencent.bugly.proguard.mb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Starts one of the project's programs under Robolectric and takes the steps given on the command
 * line as a user would (./run NAME [steps]). Steps: click:ID (an id name, else a view's text),
 * tap:ID (a touch down and up), drag:ID=DX,DY (a touch down, a move by DX, DY and up), type:ID=TEXT,
 * pick:TEXT (the spinner item with that text), link:TEXT (the link over that text), back,
 * wait:SECONDS, call:ACTION[=ARG] (the start activity's call method). After each step it prints
 * the new toasts, the texts on screen, the windows and where they stand, the app's new log lines
 * and the path of a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Log tags that logs() skips; lines with any other tag are printed.
     */
    private static final List<String> NOISE = List.of("SystemFonts", "OverlayConfig", "LifecycleMonitor", "WindowOnBackDispatcher");
    /**
     * Set when the class is initialised; every printed t= value is the number of milliseconds
     * since this moment.
     */
    private static final long STARTED = System.currentTimeMillis();
    /**
     * The last entry is the top activity that top(), the steps and report() work on.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The activities that were started for a result, which goes to the one below when they finish. */
    private final Set<Activity> forResult = new HashSet<>();
    /**
     * Screenshots go to target/run under the project.basedir property, or under the working
     * directory when that property is unset.
     */
    private final File shots = new File(System.getProperty("project.basedir", "."), "target/run");
    /**
     * Index of the first toast not printed yet; report() prints from here to the end of the shown
     * list and advances it, so each toast is printed once.
     */
    private int toastsSeen;
    /**
     * Same role as toastsSeen for ShadowLog's list; it also moves past lines that are skipped, so
     * each line is looked at once.
     */
    private int logsSeen;
    /**
     * Raised by each report(); it numbers the printed heading and the screenshot, e.g. the third
     * report for program game writes game-3.png.
     */
    private int stepNo;

    /** Activities used by the crash-stage library's example. */
    public static class LoginActivity extends Activity {
    }

    /**
     * The second empty activity bugly() starts, so the first one is paused and stopped beneath it.
     */
    public static class BattleActivity extends Activity {
    }

    /**
     * The only test method. The start activity is loaded by name with Class.forName, so a class
     * that is not on the classpath surfaces as ClassNotFoundException; an empty or unknown launch
     * property throws IllegalArgumentException before anything starts.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // The result of mkdirs is ignored; it is false when the folder already exists.
        shots.mkdirs();
        String program = System.getProperty("launch", "");
        switch (program) {
            case "bugly":
                bugly();
                break;
            case "demo":
                start((Class<? extends Activity>) Class.forName("com.lanneza.third.fx.lianyun.MainActivity"), null);
                report("the demo starts");
                break;
            case "game":
                start((Class<? extends Activity>) Class.forName("org.cocos2dx.cpp.xieyi.SplashActivity"), null);
                report("the game starts");
                break;
            case "plugin":
                start((Class<? extends Activity>) Class.forName("com.shjuhe.sdk.PluginHostActivity"), null);
                report("the host starts and loads the plug-in");
                break;
            default:
                throw new IllegalArgumentException("unknown program: " + program);
        }
        // Steps are split on '|', and trimmed, blank entries are dropped, so "click:ok | back"
        // runs two steps and an empty property runs none.
        String steps = System.getProperty("steps", "");
        for (String step : steps.split("\\|")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
            }
        }
    }

    /** The crash-stage library's short example: two activities within 10 s, then a wait. */
    private void bugly() throws Exception {
        mb.hb().DV.add(new hp());
        start(LoginActivity.class, null);
        // top() is read after start() has run follow(), so it is the newest activity once any
        // launches it triggered have been handled.
        mb.hb().i(top());
        report("start LoginActivity, mb.hb().i(it)");
        // pause(2) and pause(11) let both real time and the looper clock run, so the second start
        // comes about 2 s after the first and the last report comes 11 s after that.
        pause(2);
        start(BattleActivity.class, null);
        mb.hb().i(top());
        report("start BattleActivity, mb.hb().i(it)");
        pause(11);
        report("wait 11 s");
    }

    // ---- activities --------------------------------------------------------------------------

    void start(Class<? extends Activity> type, Intent intent) {
        // Gives the covered activity onPause then onStop before the new one is created, as on a
        // device.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        // setup() takes the new activity through create, start, postCreate, resume and visible;
        // the intent is null for a start activity. The follow() below handles anything it started
        // or finished meanwhile.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        follow();
    }

    /**
     * Null until the first start().
     */
    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Opens the activities the app started and closes the ones it finished. */
    @SuppressWarnings("unchecked")
    private void follow() {
        // Runs main-thread work that is already queued, so startActivity or finish calls posted by
        // the last action have taken place.
        idle();
        // Repeats until a pass sees neither a new start nor a finished top, because opening or
        // closing one activity can make another start or finish.
        for (boolean changed = true; changed; ) {
            changed = false;
            // Each getNextStartedActivity call takes one intent off the application's queue, so
            // each started intent is handled once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Read before start() below changes top(), so any for-result request is taken from the
            // activity that made it.
            ShadowActivity.IntentForResult request = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) {
                changed = true;
                Class<? extends Activity> type = null;
                try {
                    // An intent with no component, or one naming a class that cannot be loaded,
                    // leaves type null and is only printed.
                    if (next.getComponent() != null) {
                        type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    }
                } catch (ClassNotFoundException ignored) {
                }
                if (type == null) {
                    System.out.println("[launcher] the app opens " + next + (next.getData() != null ? " on " + next.getData() : ""));
                } else {
                    start(type, next);
                    // A negative request code makes a plain start, so the new top is marked only
                    // for codes of 0 and above.
                    if (request != null && request.requestCode >= 0) {
                        forResult.add(top());
                    }
                }
            }
            Activity top = top();
            // Only the top is checked; a finishing top is popped and taken through pause, stop and
            // destroy.
            if (top != null && top.isFinishing()) {
                changed = true;
                stack.remove(stack.size() - 1).pause().stop().destroy();
                System.out.println("[launcher] " + top.getClass().getSimpleName() + " finished");
                if (!stack.isEmpty()) {
                    // If the finished activity was started for a result, its result code and
                    // intent are delivered to the new top before it resumes.
                    if (forResult.remove(top)) {
                        shadowOf(stack.get(stack.size() - 1).get()).receiveResult(top.getIntent(),
                                shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    }
                    // The uncovered activity gets onRestart, onStart and onResume.
                    stack.get(stack.size() - 1).restart().start().resume();
                }
            }
            // Runs work queued by the lifecycle calls above, so the next pass can see any start or
            // finish they caused.
            idle();
        }
    }

    private void idle() {
        // Runs the main-looper tasks that are due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- steps -------------------------------------------------------------------------------

    void step(String step) throws Exception {
        // Each branch matches a prefix and takes the rest as its argument; an unmatched step
        // throws IllegalArgumentException. After the step runs, follow() picks up activity changes
        // and report() prints the result.
        System.out.println("--- " + step);
        if (step.startsWith("click:")) {
            View view = find(step.substring(6));
            view.performClick();
        } else if (step.startsWith("tap:")) {
            // tap does not touch the found view itself: it touches the middle of the window that
            // holds it, reached through the view's root.
            touch(find(step.substring(4)).getRootView(), 0, 0);
        } else if (step.startsWith("drag:")) {
            // Splits on both '=' and ',', so drag:panel=30,-40 gives panel, 30 and -40, and the
            // touch moves 30 right and 40 up from the middle of the window.
            String[] parts = step.substring(5).split("[=,]");
            touch(find(parts[0]).getRootView(), Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
        } else if (step.startsWith("pick:")) {
            String text = step.substring(5);
            // Finds an adapter view whose items include the text, then selects that item's index.
            AdapterView<?> list = (AdapterView<?>) find(text, view -> view instanceof AdapterView && position((AdapterView<?>) view, text) >= 0);
            list.setSelection(position(list, text));
        } else if (step.startsWith("link:")) {
            String text = step.substring(5);
            // Finds a text view with a ClickableSpan over the text and calls that span's onClick
            // with the view.
            View view = find(text, candidate -> link(candidate, text) != null);
            link(view, text).onClick(view);
        } else if (step.startsWith("type:")) {
            // The limit of 2 keeps later '=' signs in the text, so type:name=a=b enters a=b and
            // type:name clears the field; a view that is not an EditText throws
            // ClassCastException.
            String[] parts = step.substring(5).split("=", 2);
            ((EditText) find(parts[0])).setText(parts.length > 1 ? parts[1] : "");
        } else if (step.equals("back")) {
            // Both the down and the up event of the back key go to the showing dialog if there is
            // one, else to the top activity.
            Dialog dialog = dialog();
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialog != null) {
                    dialog.dispatchKeyEvent(event);
                } else {
                    top().dispatchKeyEvent(event);
                }
            }
        } else if (step.startsWith("call:")) {
            String[] parts = step.substring(5).split("=", 2);
            // The top activity's class must have a public call(String, String); with no '=' the
            // second argument is null. Anything the method throws comes back wrapped in
            // InvocationTargetException.
            top().getClass().getMethod("call", String.class, String.class).invoke(top(), parts[0], parts.length > 1 ? parts[1] : null);
        } else if (step.startsWith("wait:")) {
            // Fractions are allowed: wait:2.5 waits 2500 ms.
            pause(Double.parseDouble(step.substring(5)));
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        follow();
        report(step);
    }

    /** Lets real time pass (background threads) and the main looper's clock with it. */
    void pause(double seconds) throws InterruptedException {
        // The cast truncates the millisecond count toward zero.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            // Each slice sleeps 50 ms of real time so background threads can run, then moves the
            // looper clock by the same 50 ms, keeping the two roughly in step; follow() and logs()
            // then catch what happened during the slice.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            follow();
            logs();
        }
    }

    /** Presses the middle of a window, moves by dx, dy unless both are 0, and releases there. */
    private void touch(View window, float dx, float dy) {
        // Events are made in screen coordinates around the centre of the frame, then shifted into
        // the window's own coordinates. E.g. frame left 100, top 200, 400x300: centre (300, 350),
        // which the window receives as (200, 150).
        Rect frame = frame(window);
        float x = frame.exactCenterX();
        float y = frame.exactCenterY();
        List<MotionEvent> events = new ArrayList<>(List.of(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)));
        // A tap sends only a down and an up; a drag adds one move, and the up is sent at the moved
        // point.
        if (dx != 0 || dy != 0) {
            events.add(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        events.add(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        for (MotionEvent event : events) {
            event.offsetLocation(-frame.left, -frame.top);
            window.dispatchTouchEvent(event);
        }
    }

    /** Where a window stands on the screen: placed by its layout params and kept on the screen, as the window manager does. */
    private Rect frame(View window) {
        // The view must carry WindowManager.LayoutParams, as a top-level window view does; any
        // other kind throws ClassCastException.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        DisplayMetrics screen = window.getResources().getDisplayMetrics();
        Rect display = new Rect(0, 0, screen.widthPixels, screen.heightPixels);
        Rect frame = new Rect();
        // Gravity.apply places a box of the window's size in the display by gravity, with x and y
        // as offsets, and applyDisplay then pulls it inside the display. E.g. a 200x100 window
        // with CENTER on a 1080x1920 screen gets left 440, top 910.
        Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), display, params.x, params.y, frame);
        Gravity.applyDisplay(params.gravity, display, frame);
        return frame;
    }

    /** Where the item with that text stands in the list, or -1. */
    private int position(AdapterView<?> list, String text) {
        // The first item whose String.valueOf equals the text exactly wins; a null item reads as
        // "null".
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The link that covers that text in the view's text, if any. */
    private ClickableSpan link(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            // Only the first occurrence of the text is used, and a span must overlap it. When the
            // text is absent, start is -1 and the result is null whatever getSpans returns.
            int start = spanned.toString().indexOf(text);
            ClickableSpan[] links = spanned.getSpans(start, start + text.length(), ClickableSpan.class);
            // When several spans overlap, the first one in the array is used.
            return start >= 0 && links.length > 0 ? links[0] : null;
        }
        return null;
    }

    /**
     * Returns the last dialog in ShadowDialog's shown list that is still showing, or null.
     */
    private Dialog dialog() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown = dialog;
            }
        }
        return shown;
    }

    private View find(String name) {
        // The match is against the whole text: click:OK finds a view that reads OK but not one
        // that reads OK!.
        return find(name, view -> view instanceof TextView && name.contentEquals(((TextView) view).getText()));
    }

    /** The view with the id of that name, else a shown one that matches: in the dialog or activity, then the other windows. */
    private View find(String name, Predicate<View> match) {
        Dialog dialog = dialog();
        // top() must not be null here, so any step that finds a view needs a started activity.
        View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        // getIdentifier gives 0 when the app has no id of that name, and the name is then used
        // only as text to match.
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        // An id lookup in the root comes first; if it finds nothing, the root is searched again
        // with the match predicate.
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null) {
            view = find(root, match);
        }
        // Other shown windows are tried only while nothing has been found; in them an existing id
        // is looked up by id alone, with no fallback to the predicate.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view == null && window.isShown()) {
                view = id != 0 ? window.findViewById(id) : find(window, match);
            }
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on screen");
        }
        return view;
    }

    private View find(View view, Predicate<View> match) {
        // Depth-first, parent before children, and the first hit wins; a match counts only if
        // isShown holds, that is, the view and all its ancestors are visible and attached.
        if (match.test(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- printout ----------------------------------------------------------------------------

    void report(String step) throws Exception {
        stepNo++;
        System.out.println("=== " + stepNo + ". " + step + " (t=" + (System.currentTimeMillis() - STARTED) + " ms)");
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The text is read by reflection from a private field named text on the toast's
            // shadow; a shadow without that field throws NoSuchFieldException.
            Object shadow = Shadow.extract(toasts.get(toastsSeen));
            Field text = shadow.getClass().getDeclaredField("text");
            text.setAccessible(true);
            System.out.println("toast: " + text.get(shadow));
        }
        Activity top = top();
        if (top != null) {
            System.out.println("screen " + top.getClass().getSimpleName() + ": " + texts(top.getWindow().getDecorView()));
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("dialog " + dialog.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
        }
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Decor views, which the activity and dialog lines above already cover, are skipped by
            // class name; each other shown window gets its type, frame and texts.
            if (window.isShown() && !window.getClass().getName().contains("DecorView")) {
                // getSimpleName is empty for an anonymous class, so its superclass is named
                // instead.
                Class<?> type = window.getClass().isAnonymousClass() ? window.getClass().getSuperclass() : window.getClass();
                Rect frame = frame(window);
                // The first child's translation shows content shifted inside a window that has not
                // moved; an offset of (0, 0) prints nothing.
                View content = window instanceof ViewGroup && ((ViewGroup) window).getChildCount() > 0 ? ((ViewGroup) window).getChildAt(0) : window;
                String moved = content.getTranslationX() != 0 || content.getTranslationY() != 0
                        ? ", content moved by (" + content.getTranslationX() + ", " + content.getTranslationY() + ")" : "";
                System.out.println("window " + type.getSimpleName() + " at (" + frame.left + ", " + frame.top + ") "
                        + frame.width() + "x" + frame.height() + moved + ": " + texts(window));
            }
        }
        logs();
        // The dialog is shot if one is showing, else the top activity; a view that has not been
        // laid out has size 0 and is skipped, because a bitmap needs a positive width and height.
        View screen = dialog != null ? dialog.getWindow().getDecorView() : top != null ? top.getWindow().getDecorView() : null;
        if (screen != null && screen.getWidth() > 0 && screen.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing gives real pixels because the class runs in NATIVE graphics mode.
            screen.draw(new Canvas(bitmap));
            // The file is named from the launch property and stepNo, e.g. demo-4.png, and a later
            // run overwrites it.
            File file = new File(shots, System.getProperty("launch") + "-" + stepNo + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getPath());
        }
    }

    /** Prints the app's new log lines, with the time they were seen. */
    private void logs() {
        // ShadowLog holds every line since the test began, so logsSeen is what keeps each line
        // from being printed twice.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (!NOISE.contains(item.tag)) {
                // The time shown is when the line was printed here, not when the app logged it.
                System.out.println("log " + item.tag + " (t=" + (System.currentTimeMillis() - STARTED) + " ms): " + item.msg);
            }
        }
    }

    private String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private void collect(View view, StringBuilder out) {
        // A hidden view ends the walk for its whole subtree; empty texts add nothing, and the
        // first text gets no separator.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
