/*
 * Plays the game page's side from a text script under Robolectric, run either by main in its own
 * JVM or by the test runner. play keeps a stack of ActivityControllers in screens, with the newest
 * on top, plus the dialog last shown. After each line, settle advances the main looper, opens
 * every activity the app started as a new screen, records a new dialog and pops finished screens.
 * root picks the showing dialog or the top screen as the tree that find and texts search. The
 * replaced WebView prints every script and records playerId for later $playerId lines.
 */
package com.game.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The game page's stand-in (the README's run command): starts MainActivity under Robolectric, then
 * reads lines such as {@code JsBridge.getDeviceId()} from the file named by -Dpage (else standard
 * input), calls the bridge registered under that name, and prints what it returns, every
 * javascript: string the app sends back and each screen the app opens ({@code $playerId} in a line is
 * the first playerId the app last sent). {@code click <id or text>}, {@code type <id> <text>}, {@code back},
 * {@code wait <seconds>} and {@code open <url>} (the browser hands a link to the app) do the player's part;
 * after each line the top screen or dialog is printed again ({@code now}) where it changed. The run ends
 * with the input or once no screen is left. It runs on a phone-sized screen, so that a long list such as the
 * checkout's methods is laid out whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PagePlayer {
    /**
     * Head is the top screen: push, peek and pop all work at the head.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * The dialog settle noticed last. root and back use it only while isShowing is true.
     */
    private Dialog shown;
    /** The first playerId in what the app last sent the page; a line's $playerId stands for it, as the page takes it from a score list. */
    private String playerId = "";
    /** The visible ids and texts of the top screen or dialog as last printed. */
    private String printed = "";

    /**
     * Runs only play, through JUnitCore, so that Robolectric sets up its environment, then exits 0
     * or 1 for the parent process. System.exit also runs any shutdown hook still registered.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(PagePlayer.class, "play"));
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        String page = System.getProperty("page");
        // An absent or empty -Dpage reads the lines from standard input.
        BufferedReader in = new BufferedReader(page == null || page.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(page));
        System.out.println("stand-in server at " + StandInServer.start());
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = game.get();
        // registered keeps the original WebView, which holds the JavaScript interfaces that call
        // looks up. main.webView is replaced so that scripts the app sends go to the printing
        // override.
        WebView registered = main.webView;
        main.webView = new WebView(main) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                System.out.println("javascript:" + script);
                // Matches both playerId":"x and the escaped playerId\":\"x, so an id inside an
                // escaped JSON string argument is found too. The id stops at a quote or a
                // backslash, and each script with a match overwrites the previous value.
                Matcher id = Pattern.compile("playerId\\\\?\":\\\\?\"([^\"\\\\]+)").matcher(script);
                if (id.find()) playerId = id.group(1);
            }
        };
        screens.push(game);
        // The device has a browser, and what the app starts as its process ends (restartGame) is shown.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Peeks without removing, so a process that ends during restartGame still reports what it
        // started. The hook is removed after the loop, so a normal end prints nothing from it.
        Thread exit = new Thread(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null) System.out.println("start " + next);
        });
        Runtime.getRuntime().addShutdownHook(exit);
        System.out.println("started " + main.getClass().getName() + " with " + shadowOf(registered).getLastLoadedUrl());
        // What the start sent the page before the stand-in took its place
        if (shadowOf(registered).getLastEvaluatedJavascript() != null) System.out.println("javascript:" + shadowOf(registered).getLastEvaluatedJavascript());
        settle();
        for (String line; (line = in.readLine()) != null; ) {
            // The substitution uses the playerId captured so far, so only a line read after the
            // score list was sent gets it.
            line = line.trim().replace("$playerId", playerId);
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (line.startsWith("click ")) {
                    // As a finger's tap: a view by id, else by its text; where it is not clickable, its nearest clickable parent;
                    // a view that is not enabled takes no tap
                    String name = line.substring(6).trim();
                    // Search by id first and only then by text, so a view id that equals another
                    // view's text wins.
                    View view = find(root(), name, false);
                    if (view == null) view = find(root(), name, true);
                    while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                    if (view == null) System.out.println("no view " + name);
                    else if (!view.isEnabled()) System.out.println("not enabled " + name);
                    else view.performClick();
                } else if (line.startsWith("type ")) {
                    // split with limit 2 keeps the spaces in the text. A line with no text clears
                    // the field.
                    String[] field = line.substring(5).trim().split(" ", 2);
                    View view = find(root(), field[0], false);
                    if (view instanceof TextView) ((TextView) view).setText(field.length > 1 ? field[1] : "");
                    else System.out.println("no field " + field[0]);
                } else if (line.startsWith("open ")) {
                    openLink(main, line.substring(5).trim());
                } else if (line.startsWith("wait ")) {
                    // The player waits that many seconds for the app
                    for (int i = 0; i < Integer.parseInt(line.substring(5).trim()) * 10; i++) {
                        // idleFor advances the looper's clock while the sleep gives real threads
                        // time. There are ten rounds a second, so wait 3 runs thirty.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        Thread.sleep(100);
                    }
                } else if (line.equals("back")) {
                    // A showing dialog takes back first. The last remaining screen never gets
                    // back, so back cannot close the game.
                    if (shown != null && shown.isShowing()) shown.onBackPressed();
                    else if (screens.size() > 1) screens.peek().get().onBackPressed();
                } else {
                    call(registered, line);
                }
            } catch (Throwable t) {
                // A bridge exception reaches here wrapped by reflection, so its cause is printed.
                // The run carries on with the next line either way.
                System.out.println("error: " + (t.getCause() != null ? t.getCause() : t));
            }
            settle();
            // settle pops every finished screen, so an empty stack means the game has closed.
            if (screens.isEmpty()) break;
            String now = texts(root());
            // printed is also set when open or settle print a new screen or dialog, so that text
            // is not printed a second time here.
            if (!now.equals(printed)) System.out.print("now\n" + (printed = now));
        }
        Runtime.getRuntime().removeShutdownHook(exit);
    }

    /** The browser hands the link to the app: the app goes to the background, the link reaches its activity and the app comes back. */
    private void openLink(MainActivity main, String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo target = main.getPackageManager().resolveActivity(link, 0);
        if (target == null) {
            System.out.println("no activity for " + url);
            return;
        }
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        ActivityController<? extends Activity> open = null;
        // Every screen is paused and stopped, as when the app leaves the foreground. A screen
        // already open of the target class gets newIntent instead of a new instance, and with
        // several such screens the deepest one is used.
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop();
            if (screen.get().getClass().getName().equals(target.activityInfo.name)) open = screen;
        }
        if (open != null) open.newIntent(link);
        // Restarted from the bottom up, so the top screen resumes last, as the one in front.
        for (Iterator<ActivityController<? extends Activity>> it = screens.descendingIterator(); it.hasNext(); ) it.next().restart().resume();
        // With no open screen of that class the link is started normally, and the next settle
        // opens it as a new screen.
        if (open == null) main.startActivity(link);
    }

    private void call(WebView web, String line) throws Exception {
        // For JsBridge.exchange("A","1"): the bridge name ends at the first dot, and the method
        // name runs to the first parenthesis. The text up to the last parenthesis is parsed as a
        // JSON array of arguments.
        int dot = line.indexOf('.'), open = line.indexOf('(');
        Object bridge = shadowOf(web).getJavascriptInterface(line.substring(0, dot));
        if (bridge == null) throw new IllegalArgumentException("no bridge " + line.substring(0, dot));
        JSONArray args = new JSONArray("[" + line.substring(open + 1, line.lastIndexOf(')')) + "]");
        for (Method method : bridge.getClass().getMethods()) {
            // A method is chosen by name and argument count only. The first match in getMethods
            // order is called.
            if (!method.getName().equals(line.substring(dot + 1, open)) || method.getParameterCount() != args.length()) continue;
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // int and boolean parameters are read as those types, and every other parameter
                // gets the argument's string form, so 50 becomes "50".
                values[i] = type == int.class ? args.getInt(i) : type == boolean.class ? args.getBoolean(i) : args.getString(i);
            }
            Object result = method.invoke(bridge, values);
            // A null result prints as "= null". Void methods print nothing.
            if (method.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        throw new IllegalArgumentException("no method " + line);
    }

    /** Lets the app's threads and the main looper run until nothing new comes for a while. */
    private void settle() throws Exception {
        // Ends after ten rounds in a row with no started activity and no new dialog, each round
        // 100 ms of looper time plus 50 ms of sleep. Popping a finished screen does not reset the
        // count.
        for (int quiet = 0; quiet < 10; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                quiet = 0;
                System.out.println("start " + intent);
                open(intent);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog returns only the newest dialog, so only one not seen before and
            // still showing is recorded and printed.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                quiet = 0;
                shown = dialog;
                System.out.println("dialog " + dialog.getClass().getName());
                System.out.print(printed = texts(dialog.getWindow().getDecorView()));
            }
            // Pops every finishing screen from the top and runs it through pause, stop and destroy
            // before printing its class.
            while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                System.out.println("closed " + screens.pop().pause().stop().destroy().get().getClass().getName());
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        // An implicit intent, such as a link for the browser, has no component, so it was printed
        // by settle but is not opened.
        if (intent.getComponent() == null) return;
        try {
            // The component's class is loaded from this class path. An activity of another app is
            // not found, and "no activity" is printed instead.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            Activity activity = screen.get();
            screens.push(screen);
            System.out.println("screen " + type.getName());
            System.out.print(printed = texts(activity.getWindow().getDecorView()));
        } catch (ClassNotFoundException e) {
            System.out.println("no activity " + intent.getComponent().getClassName());
        }
    }

    private View root() {
        // A showing dialog covers the top screen, so searches and printing use the dialog's tree
        // while it is up.
        return shown != null && shown.isShowing() ? shown.getWindow().getDecorView() : screens.peek().get().getWindow().getDecorView();
    }

    private static String name(View view) {
        try {
            // An id missing from the app's resources makes getResourceEntryName throw
            // Resources.NotFoundException, a RuntimeException, so that view counts as having no
            // name.
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first visible view with that id, or with that text. */
    private static View find(View view, String name, boolean byText) {
        // A view that is not visible is skipped along with everything under it, as a player could
        // not see it or tap it.
        if (view.getVisibility() != View.VISIBLE) return null;
        // By text, the whole text must equal name. By id, the view's resource entry name must
        // equal name.
        if (byText ? view instanceof TextView && name.equals(((TextView) view).getText().toString()) : name.equals(name(view))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name, byText);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible ids and texts under a view, one a line. */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        String id = name(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof WebView) text = "web " + shadowOf((WebView) view).getLastLoadedUrl();
        // A TextView with id title and text Hi gives the line "  [title] Hi". A view with neither
        // an id name nor text adds no line, though its children are still listed.
        StringBuilder lines = new StringBuilder(id != null || !text.isEmpty() ? "  [" + (id == null ? "" : id) + "] " + text + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lines.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return lines.toString();
    }
}
