import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts an app as Android would (the local stand-in server, the Application, then the launcher activity), prints
 * the visible screen, then does the steps given in the system property {@code start}, printing the screen after each:
 * {@code tap:NAME} taps the view whose id name or text is NAME (or the link with that text on a local page),
 * {@code type:NAME=TEXT} types into a field, {@code enter:NAME} presses the keyboard's Enter in it, {@code back}.
 * A tap on a list's row is the list's item click. The screen is drawn as Android's frames draw it (animations, a
 * sliding panel, go on). A screen that another one covers is stopped; when the one on top finishes, it comes back,
 * with the result if it started that one for a result.
 * Not a test: run by the README's start commands only ({@code -Dtest=StartApp}).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The app's activities, the top one first, and the request code that each one's caller waits on (-1: none). */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Integer> requests = new HashMap<>();
    private Activity current;

    @Test
    public void start() throws Exception {
        stub.server.StubServer.start(stub.server.StubServer.configuredPort());
        AndroidKeyStoreStandIn.install();
        Application app = ApplicationProvider.getApplicationContext();
        // Android creates the manifest's content providers at process start; Robolectric only on first query.
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.setupContentProvider(type, provider.authority);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show(launch);
        for (String step : System.getProperty("start", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            System.out.println("\n> " + step);
            if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("tap:")) {
                View view = find(top(), step.substring(4));
                if (view == null) {
                    tapLink(step.substring(4));
                } else {
                    // a label taps the clickable view that holds it (e.g. a tab), or the list row that holds it
                    while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                        view = (View) view.getParent();
                    }
                    if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) view.getParent();
                        int position = list.getPositionForView(view);
                        list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    } else {
                        view.performClick();
                    }
                }
            } else if (step.startsWith("type:")) {
                String[] field = step.substring(5).split("=", 2);
                ((EditText) field(field[0])).setText(field[1]);
            } else if (step.startsWith("enter:")) {
                View field = field(step.substring(6));
                field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
            Intent next = settle(1500);
            while (next == null && stack.size() > 1 && current.isFinishing()) next = closeTop();
            if (next != null && next.getComponent() != null) {
                show(next);
            } else {
                print();
            }
        }
    }

    private void show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ShadowActivity.IntentForResult asked = null;
        for (ShadowActivity.IntentForResult r; current != null && (r = shadowOf(current).getNextStartedActivityForResult()) != null; ) asked = r;
        if (current != null && current.isFinishing()) {
            close(stack.pop());
        } else if (current != null) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
        current = stack.peek().get();
        requests.put(current, asked != null ? asked.requestCode : -1);
        // a launcher may wait for its server calls before it moves on
        Intent next = settle(intent.hasCategory(Intent.CATEGORY_LAUNCHER) ? 15000 : 1500);
        if (next != null && next.getComponent() != null) {
            show(next);
        } else {
            print();
        }
    }

    /** The finished activity on top goes; the one below comes back, with the result if it waits on one. */
    private Intent closeTop() throws Exception {
        ActivityController<? extends Activity> done = close(stack.pop());
        current = stack.peek().restart().get();
        int request = requests.remove(done.get());
        if (request >= 0) {
            shadowOf(current).callOnActivityResult(request, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        }
        // Android resumes no activity that finished while it took its result
        if (!current.isFinishing()) stack.peek().resume().windowFocusChanged(true);
        return settle(1500);
    }

    /** Pauses the activity if it is resumed, then stops and destroys it. */
    private static ActivityController<? extends Activity> close(ActivityController<? extends Activity> activity) {
        if (ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity.get()) == Stage.RESUMED) {
            activity.pause();
        }
        return activity.stop().destroy();
    }

    /**
     * Runs the main looper for up to ms, its clock going on with the time (the views' layout passes, posted steps), or
     * until a dialog shows (the app's server calls answer meanwhile); the next started activity of this app, if any
     * (a system screen such as the permission request, or another app's, is no activity of it: the views go on settling).
     */
    private Intent settle(long ms) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long end = System.currentTimeMillis() + ms; ; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (current != null) current.getWindow().getDecorView().draw(frame);
            // Android runs the services that the app starts (e.g. a scheduled job)
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // another app's screen (e.g. the browser): Android hands it on, the app's screen stays below
                if (next.getData() != null) System.out.println("-> outside the app: " + next.getAction() + " " + next.getData());
                next = null;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next != null || System.currentTimeMillis() > end || (dialog != null && dialog.isShowing())) return next;
        }
    }

    /** The window on top: an open dialog, else the activity's. */
    private View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    private void print() {
        System.out.println("== " + current.getClass().getName());
        print(current.getWindow().getDecorView(), "");
        if (top() != current.getWindow().getDecorView()) {
            System.out.println("== dialog");
            print(top(), "");
        }
    }

    /** The local page's links (text, href), as its WebView shows them. */
    private static Matcher links(WebView page) {
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        return Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>").matcher(loaded == null ? "" : loaded.data);
    }

    private static String label(Matcher link) {
        return link.group(2).replaceAll("<[^>]*>", "").trim();
    }

    /** The field on top whose id name or text is name. */
    private View field(String name) {
        View field = find(top(), name);
        if (!(field instanceof EditText)) throw new IllegalArgumentException("no field on the screen: " + name);
        return field;
    }

    /** Taps a link of the page on top, as the WebView hands it to its client. */
    private void tapLink(String text) {
        WebView page = (WebView) find(top(), "topWebView");
        if (page == null) throw new IllegalArgumentException("no view or link on the screen: " + text);
        for (Matcher link = links(page); link.find(); ) {
            if (label(link).equals(text)) {
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                        shadowOf(page).getLastLoadDataWithBaseURL().baseUrl + link.group(1).replace("&amp;", "&"));
                return;
            }
        }
        throw new IllegalArgumentException("no view or link on the screen: " + text);
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof WebView) {
            for (Matcher link = links((WebView) view); link.find(); ) text += " [" + label(link) + "]";
        }
        if (view.getId() != View.NO_ID || !text.isEmpty()) {
            System.out.println(indent + name(view) + " " + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String name(View view) {
        try {
            if (view.getId() == View.NO_ID) return "-";
            // ids made in code (e.g. the bottom tabs' menu ids) are no resources
            if ((view.getId() >>> 24) == 0) return "#" + Integer.toHexString(view.getId());
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }

    private static View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (key.equals(name(view))
                || (view instanceof TextView && key.equals(String.valueOf(((TextView) view).getText())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }
}
