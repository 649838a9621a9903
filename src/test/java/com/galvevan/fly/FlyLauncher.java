/*
 * Works both as an interactive driver and as a helper library for the tests. main runs the run
 * test through JUnitCore with stderr silenced. run starts MainActivity and reads one command per
 * line from stdin. After each command it prints the title bar state, the page shown, any
 * javascript: call to the page, new toasts, a newly shown dialog and any started activities. call,
 * answer, back and settle are the shared steps: each performs an action, then drains the main
 * looper so its effects are visible.
 */
package com.galvevan.fly;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvevan.fly.ui.activity.MainActivity;
import com.galvevan.fly.widget.BrowserView;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

/**
 * The start: runs the app in Robolectric as the manifest joins it, then reads lines from standard
 * input and plays the page (NAME ARG... calls the AndroidFly bridge; nav URL is a page navigation)
 * and the user (back, left, allow, deny, never, ok, cancel), printing what a user would see.
 * The tests use its helpers to reach the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class FlyLauncher {
    public static void main(String[] args) {
        // The SDKs' and Robolectric's own logs are not part of the screen.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        // Failures print their stack traces to stdout, the only stream left open.
        for (Failure f : new JUnitCore().run(FlyLauncher.class).getFailures()) {
            System.out.println(f.getTrace());
        }
        // exit ends the JVM even if threads started during the run are still alive.
        System.exit(0);
    }

    /**
     * setup takes the activity through create, start and resume before returning it.
     */
    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The cast shows that under Robolectric the X5 view's getView yields a platform WebView, which
     * the tests can shadow.
     */
    public static android.webkit.WebView web(Activity a) {
        return (android.webkit.WebView) ((BrowserView) a.findViewById(R.id.wv_browser_view)).getView();
    }

    /** Calls the page bridge's method NAME; missing trailing arguments are "". */
    public static void call(Activity a, String name, String... args) throws Exception {
        // The bridge registered as AndroidFly. The first public method with a matching name is
        // used, so overloads are not told apart.
        Object bridge = shadowOf(web(a)).getJavascriptInterface("AndroidFly");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Each string is converted to its parameter type; for example doShowPage with
                    // "2" and "true" gets int 2 and boolean true. An unparsable int throws
                    // NumberFormatException before the call is made.
                    String s = i < args.length ? args[i] : "";
                    values[i] = types[i] == int.class ? Integer.parseInt(s) : types[i] == boolean.class ? Boolean.parseBoolean(s) : s;
                }
                // Snapshot of live threads, so settle can wait for those the bridge method starts,
                // such as the Alipay pay thread.
                Set<Thread> before = Thread.getAllStackTraces().keySet();
                // Lets methods be invoked even when the bridge class itself is not public.
                m.setAccessible(true);
                m.invoke(bridge, values);
                settle(before);
                return;
            }
        }
        throw new IllegalArgumentException("no bridge method " + name);
    }

    /** Runs the main looper. */
    public static void settle() throws InterruptedException {
        settle(Thread.getAllStackTraces().keySet());
    }

    /** Runs the main looper until the threads started since {@code before} end (at most 5 s). */
    private static void settle(Set<Thread> before) throws InterruptedException {
        // Idles the looper, sleeps 20 ms, and repeats while any non-daemon thread started after
        // the snapshot is alive, for at most 5 s. The final idle runs whatever the last thread
        // posted after the check.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> !before.contains(t) && t.isAlive() && !t.isDaemon()));
        shadowOf(getMainLooper()).idle();
    }

    /** The system prompt's answer to the app's pending permission request. */
    public static void answer(Activity a, boolean granted, boolean askAgain) throws Exception {
        // Takes the pending permission request that the app started for a result.
        Intent prompt = shadowOf(a).getNextStartedActivityForResult().intent;
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every requested permission gets the same result. A grant also marks the permission as
        // held, so later checks pass. A denial sets shouldShowRequestPermissionRationale to
        // askAgain, which is what separates deny from never.
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        for (String p : names) {
            if (granted) {
                shadowOf(a.getApplication()).grantPermissions(p);
            } else {
                shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, askAgain);
            }
        }
        // Delivers the answer as the system prompt does: an activity result carrying the names and
        // results extras.
        shadowOf(a).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        settle();
    }

    /**
     * Back is sent as a key-down event only.
     */
    public static void back(Activity a) throws InterruptedException {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void run() throws Exception {
        MainActivity a = start();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // line starts empty, so the first pass prints the start state before any input is read.
        String line = "";
        int toasts = 0;
        Dialog dialog = null;
        String page = null;
        do {
            // A blank line splits into one empty word, which hits the empty case.
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "": break;
                    case "back": back(a); break;
                    case "left": a.getTitleBar().getLeftView().performClick(); settle(); break;
                    case "allow": answer(a, true, false); break;
                    case "deny": answer(a, false, true); break;
                    case "never": answer(a, false, false); break;
                    case "ok": case "cancel":
                        ((AlertDialog) dialog).getButton(w[0].equals("ok") ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
                        settle();
                        break;
                    case "nav":
                        // With an empty history, the page printed last is pushed first, so the new
                        // entry has one to go back to.
                        if (web(a).copyBackForwardList().getSize() == 0) {
                            shadowOf(web(a)).pushEntryToHistory(page);
                        }
                        shadowOf(web(a)).pushEntryToHistory(w[1]);
                        break;
                    // Any other word is taken as a bridge method name, with the rest of the line
                    // as its arguments.
                    default: call(a, w[0], Arrays.copyOfRange(w, 1, w.length));
                }
            } catch (Exception e) {
                // Errors are printed with a ! prefix, and the loop goes on.
                System.out.println("! " + e);
            }
            TitleBar bar = a.getTitleBar();
            TextView left = bar.getLeftView();
            // Colors are masked to 24 bits, so for example 0xFF1E90FF prints as #1E90FF.
            System.out.printf("title bar: left \"%s\" %s, %s, icon %s, text #%06X on #%06X%n", left.getText(),
                    left.getVisibility() == View.VISIBLE ? "shown" : "hidden", left.isEnabled() ? "enabled" : "disabled",
                    left.getCompoundDrawables()[0] == null ? "none" : "set", left.getCurrentTextColor() & 0xFFFFFF,
                    ((ColorDrawable) bar.getBackground()).getColor() & 0xFFFFFF);
            android.webkit.WebView web = web(a);
            // page keeps the last real page URL and skips javascript: loads, which the web view
            // also records.
            if (!web.getOriginalUrl().startsWith("javascript:")) {
                page = web.getOriginalUrl();
            }
            System.out.println(a.findViewById(R.id.ll_retry).getVisibility() == View.VISIBLE ? "page: retry (加载失败，点击重试)"
                    : "page: web view " + page);
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:")) {
                System.out.println("to page: " + url);
                // Clears the shadow's last URL so the same javascript: call is not printed again
                // after the next command.
                ReflectionHelpers.setField(shadowOf(web), "lastUrl", null);
            }
            // toasts counts those already printed, so each pass prints only toasts shown since.
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog is printed once, and dialog remembers it as the target for ok and cancel.
            if (d != null && d.isShowing() && d != dialog) {
                System.out.println("dialog: " + ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText()
                        + " / " + ((TextView) d.findViewById(android.R.id.message)).getText() + " (ok / cancel)");
                dialog = d;
            }
            Intent started;
            // Drains every activity started on the application. An intent carrying permission
            // names is the permission prompt; anything else prints its action and data, such as
            // the app details settings screen.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                String[] names = started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println(names != null ? "permission prompt: " + String.join(", ", names) + " (allow / deny / never)"
                        : "started: " + started.getAction() + " " + started.getData());
            }
            // Stops once the activity is finishing, for example after back on the first page.
            if (a.isFinishing()) {
                System.out.println("the app finished");
                return;
            }
        } while ((line = in.readLine()) != null);
    }
}
