/*
 * Runs any activity of the app under Robolectric against the stub server and prints its screen as
 * text. start builds the intent from system properties, or takes it from a static starter through
 * callStarter, then performs the actions in turn. After each action settle runs the main looper
 * while background work answers. print then dumps the title, visible views, toast, dialog, started
 * intents and finish result. print also records the latest started intent in lastStarted, which
 * open needs. Opened screens are kept on a stack so that a finished one hands back to the screen
 * below.
 */
package start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.tapatalk.base.model.TapatalkForum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the stub server, then an activity under Robolectric, and prints what
 * the screen shows. System properties (mvn -Dname=value):
 * activity   the activity's class name (default: the launcher, SlidingMenuActivity)
 * int.NAME, str.NAME, bool.NAME   intent extras
 * actions    ';'-separated steps, each followed by the screen: type:TEXT (into the first text
 *            field shown), click:TEXT (the view showing TEXT, or a line of it), tap:N (row N of
 *            the list shown), scroll (that list to its end), back (the back key), up (the
 *            toolbar's up button), wait:MS, open (the activity last started becomes the screen
 *            until it finishes)
 * starter    a static starter of the activity to start it with, e.g. startWithSubforum (see callStarter)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The data property picks the stub data file; the server must run before any activity
        // reads forum.url or gif.url.
        StubServer.start(System.getProperty("data", "stubs/forum.json"));
        Intent intent = new Intent();
        // Every system property is scanned. Example: -Dint.tapatalk_forum_id=5 becomes the int
        // extra tapatalk_forum_id, with the 4-character "int." cut off; "bool." is 5 characters. A
        // non-numeric int value throws NumberFormatException.
        for (Map.Entry<Object, Object> property : System.getProperties().entrySet()) {
            String key = property.getKey().toString();
            String value = property.getValue().toString();
            if (key.startsWith("int.")) {
                intent.putExtra(key.substring(4), Integer.parseInt(value));
            } else if (key.startsWith("str.")) {
                intent.putExtra(key.substring(4), value);
            } else if (key.startsWith("bool.")) {
                intent.putExtra(key.substring(5), Boolean.parseBoolean(value));
            }
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity",
                "com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity")).asSubclass(Activity.class);
        if (System.getProperty("starter") != null) {
            // The starter's intent replaces the one built above; only the forum id extra is passed
            // on to it.
            intent = callStarter(type, intent.getIntExtra("tapatalk_forum_id", 0));
        }
        // setup drives create, start, postCreate, resume and visible, so the screen is fully shown
        // before the first settle.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();
        settle(1000);
        print(activity, "start " + type.getSimpleName());
        // An empty or missing actions property splits into one empty string, which is skipped, so
        // only the start screen prints.
        for (String action : System.getProperty("actions", "").split(";")) {
            if (action.isEmpty()) {
                continue;
            }
            // Without ':' indexOf is -1, so argument is the whole action; only the colon forms use
            // it.
            String argument = action.substring(action.indexOf(':') + 1);
            // Root and list are looked up afresh for each action because the previous one may have
            // changed the screen or the activity; tap and scroll need a visible RecyclerView.
            View root = activity.getWindow().getDecorView();
            RecyclerView list = find(root, RecyclerView.class);
            if (action.startsWith("type:")) {
                // Types into the first visible EditText in depth-first view order.
                find(root, EditText.class).setText(argument);
            } else if (action.startsWith("click:")) {
                clickText(root, argument);
            } else if (action.startsWith("tap:")) {
                list.scrollToPosition(Integer.parseInt(argument)); // the row may be scrolled off
                // settle(0) idles, sleeps 50 ms and idles again, so the scrolled row is laid out
                // and has a view holder before it is looked up.
                settle(0);
                list.findViewHolderForAdapterPosition(Integer.parseInt(argument)).itemView.performClick();
            } else if (action.equals("scroll")) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                // scrollBy adds a real scroll distance, so scroll listeners see a non-zero dy at
                // the end of the list.
                list.scrollBy(0, 100);
            } else if (action.equals("open")) {
                // The current controller is pushed so it becomes the screen again once the opened
                // one finishes; lastStarted must have been set by an earlier print.
                opened.push(controller);
                // The class comes from lastStarted's component, so open works for explicit
                // intents.
                controller = Robolectric.buildActivity(Class.forName(lastStarted.getComponent().getClassName())
                        .asSubclass(Activity.class), lastStarted).setup();
                activity = controller.get();
            } else if (action.equals("back")) {
                // Down and up are both sent, as a real key press does, so the activity's back
                // handling runs.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (action.equals("up")) {
                // Passes android.R.id.home through onMenuItemSelected, which BaseActivity turns
                // into onBackPressed.
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
            } else if (!action.startsWith("wait:")) {
                throw new IllegalArgumentException("unknown action " + action);
            }
            // Example: wait:3000 idles and sleeps in 50 ms rounds for 3000 ms; every other action
            // gets 1000 ms.
            settle(action.startsWith("wait:") ? Long.parseLong(argument) : 1000);
            print(activity, action);
            // Checked after printing, so the finishing screen's result is shown before control
            // returns to the screen that opened it; the first screen has nothing below it and
            // stays current.
            if (activity.isFinishing() && !opened.isEmpty()) {
                controller = opened.pop();
                activity = controller.get();
            }
        }
        // Destroying the current activity runs its onDestroy, for a forum screen removing it from
        // the live list.
        controller.pause().stop().destroy();
    }

    /**
     * Calls the activity's static starter from the launcher, with the launcher, the forum, a String
     * given as starter.value, or a bean set by its setters (starter.NAME=value calls setNAME(value));
     * returns the started intent.
     */
    static Intent callStarter(Class<?> type, int forumId) throws Exception {
        // The launcher serves as the Activity or Context argument and as the context for loading
        // the forum; the started intent is read back from it.
        Activity launcher = Robolectric.buildActivity(SlidingMenuActivity.class).setup().get();
        // Every public method of that name, inherited ones included, is invoked.
        for (Method starter : type.getMethods()) {
            if (starter.getName().equals(System.getProperty("starter"))) {
                // Each parameter is filled by its type: the launcher if it fits, then the forum,
                // then a String, else a new bean.
                Object[] arguments = new Object[starter.getParameterCount()];
                for (int i = 0; i < arguments.length; i++) {
                    Class<?> kind = starter.getParameterTypes()[i];
                    if (kind.isInstance(launcher)) {
                        arguments[i] = launcher;
                    } else if (kind == TapatalkForum.class) {
                        // forumId is the int.tapatalk_forum_id extra, or 0 without it.
                        arguments[i] = TapatalkForum.load(launcher, forumId);
                    } else if (kind == String.class) {
                        // null when starter.value is not set.
                        arguments[i] = System.getProperty("starter.value");
                    } else {
                        // The bean type needs a public no-argument constructor.
                        arguments[i] = kind.getConstructor().newInstance();
                        for (String key : System.getProperties().stringPropertyNames()) {
                            if (key.startsWith("starter.")) {
                                // substring(8) cuts "starter." from the key. Example:
                                // -Dstarter.Title=abc calls setTitle("abc").
                                kind.getMethod("set" + key.substring(8), String.class).invoke(arguments[i], System.getProperty(key));
                            }
                        }
                    }
                }
                // The receiver is null, so the starter must be static.
                starter.invoke(null, arguments);
            }
        }
        // The intent the starter passed to startActivity on the launcher, or null if it started
        // none.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Runs the main looper while background work answers. */
    static void settle(long millis) throws InterruptedException {
        // Rounds of idle then 50 ms sleep run millis/50 + 1 times, e.g. 21 for 1000 ms. This gives
        // background threads time to post their results, and the final idle delivers what arrived
        // during the last sleep.
        for (long waited = 0; waited <= millis; waited += 50) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Set by print and read by open; being static, it survives the switch between activities.
     */
    static Intent lastStarted;

    static void print(Activity activity, String step) {
        System.out.println("== after " + step);
        // Prefers the support action bar title, which toolbar screens set, and falls back to the
        // window title.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("title: " + title);
        printViews(activity.getWindow().getDecorView(), "");
        // ShadowToast keeps the latest toast of the whole run, not only of this step.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("dialog showing");
        }
        Intent started;
        // getNextStartedActivity consumes each intent it returns, so every start prints once and
        // the last one becomes lastStarted.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            lastStarted = started;
            ComponentName component = started.getComponent();
            // An implicit intent has no component, so its action and data are printed.
            System.out.println("started: " + (component != null ? component.getClassName() : started.getAction() + " " + started.getData()));
            if (started.getExtras() != null) {
                for (String key : started.getExtras().keySet()) {
                    System.out.println("  " + key + " = " + started.getExtras().get(key));
                }
            }
        }
        if (activity.isFinishing()) {
            System.out.println("finished, result " + shadowOf(activity).getResultCode()
                    + (shadowOf(activity).getResultIntent() != null ? " " + shadowOf(activity).getResultIntent().getExtras() : ""));
        }
    }

    static void printViews(View view, String indent) {
        // A hidden or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view instanceof EditText ? "field: " : "text: ") + ((TextView) view).getText());
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Prints the adapter's total count but only the rows currently laid out, each labelled
            // with its adapter position. The return keeps the ViewGroup branch from printing the
            // children a second time.
            System.out.println(indent + "list: " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) + " rows");
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(indent + "  row " + list.getChildAdapterPosition(list.getChildAt(i)) + ":");
                printViews(list.getChildAt(i), indent + "    ");
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /**
     * Depth-first search that returns the first visible view of the type, the root included, or
     * null; a hidden view hides its whole subtree.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Finds a visible TextView whose text, or one of its newline-separated lines, equals text
     * exactly, then clicks the nearest clickable view at or above it. Returns true once a click
     * was performed.
     */
    static boolean clickText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && Arrays.asList(((TextView) view).getText().toString().split("\n")).contains(text)) {
            // A label inside a clickable row is usually not clickable itself, so the walk climbs
            // toward the root; with no clickable ancestor the search goes on in other views.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
