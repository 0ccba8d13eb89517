package com.lv.imanara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.device.db.helper.DatabaseHelper;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.coupon.common.CommonCouponRepository;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import jp.co.caltavio.activity.EyecityTopActivity;
import jp.co.caltavio.common.SecureData;
import stub.server.StubServer;

/**
 * What ma1's job tests share, as a rule ({@code @Rule public final Jobs jobs = new Jobs();}): each test starts
 * from a clean state (a new stand-in server on the configured port, the key store stand-in and the secure store as
 * the start has them, an empty database, no coupon list kept from another test, the main looper idle) and ends
 * once the app's requests have been answered, so that no late answer reaches the next test. The static methods
 * open the app's screens as Android does and wait for what the app shows.
 */
public class Jobs extends ExternalResource {

    private static StubServer server;
    private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Override
    protected void before() throws Throwable {
        // the start's key store (Robolectric has none); AndroidKeyStoreStandIn lies in build/start's unnamed package
        Class.forName("AndroidKeyStoreStandIn").getMethod("install").invoke(null);
        Application app = RuntimeEnvironment.getApplication();
        SecureData.init(app);
        // the database helper and the coupon list outlive each test's application
        SQLiteDatabase db = DatabaseHelper.getInstance(app).getWritableDatabase();
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name NOT LIKE 'android_%'", null)) {
            while (tables.moveToNext()) db.delete(tables.getString(0), null, null);
        }
        CommonCouponRepository.getInstance().clear();
        // the user's mailbox and the server's reports: the server logs what it sends
        serverLog.reset();
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                serverLog.write(b);
            }
        }, true));
        startServer();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        try {
            settle();
        } finally {
            if (server != null) server.stop();
            server = null;
            System.setOut(stdout);
        }
    }

    /** Starts the stand-in server on the configured port (another run on this machine may hold it for a while). */
    private static StubServer startServer() {
        for (int i = 0; ; i++) {
            try {
                return server = StubServer.start(StubServer.configuredPort());
            } catch (UncheckedIOException inUse) {
                if (i == 300) throw inUse;
                pause(1000);
            }
        }
    }

    public static StubServer server() {
        return server;
    }

    /** What the server logged in this test (the mails it sent, the requests it answered). */
    public static String serverLog() {
        return serverLog.toString();
    }

    /** Runs the main looper (its clock with the real one) until the supplier gives something: 20 s at most. */
    public static <T> T waitFor(Supplier<T> what) {
        T got = what.get();
        for (int i = 0; i < 800 && (got == null || Boolean.FALSE.equals(got)); i++) {
            pause(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            got = what.get();
        }
        return got;
    }

    /** Waits until no request of the app is on its way and the main looper has run what the answers posted. */
    private static void settle() {
        for (int quiet = 0, i = 0; quiet < 4 && i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = requestsUnderway() ? 0 : quiet + 1;
            pause(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A thread on a socket (the app's client or the server), or the server's handler at work. */
    private static boolean requestsUnderway() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                String cls = frame.getClassName();
                if (cls.startsWith("stub.server.") || cls.equals("sun.nio.ch.NioSocketImpl")
                        || cls.equals("java.net.SocketInputStream")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    // ---- the app's screens ----

    /** A screen of the app to call Logic methods from, as the pages and the tab bar call them. */
    public static SettingActivity host() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The launcher activity, started as Android starts it (with a link, as the link starts it). */
    public static ActivityController<OpeningActivity> launch(Uri link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(OpeningActivity.class.getName(), launch.getComponent().getClassName());
        if (link != null) launch.setAction(Intent.ACTION_VIEW).setData(link);
        return Robolectric.buildActivity(OpeningActivity.class, launch).setup();
    }

    public static ActivityController<OpeningActivity> launch() {
        return launch(null);
    }

    /**
     * Starts the app as the launcher (or, with a link, as the link) does, for a user who has read the introduction
     * pages before (the first start's are ScreensTest's); returns the first tab's top screen.
     */
    public static EyecityTopActivity start(Uri link) {
        PreferencesManager.setIsIntroductionAlreadyDisplayed(true);
        launch(link);
        return open(EyecityTopActivity.class, next());
    }

    /** Opens the screen the intent starts, as Android does. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Calls the Logic method by name and opens the screen it starts (at once or after a fetch). */
    public static <T extends Activity> T open(Class<T> cls, MAActivity from, String method, HashMap<String, String> param) {
        CoreUtil.CallFunction(method, param, from);
        return open(cls, next());
    }

    public static <T extends Activity> T open(Class<T> cls, MAActivity from, String method) {
        return open(cls, from, method, new HashMap<>());
    }

    /** The next screen of the app that is started (intents for other apps, like permission requests, passed over). */
    public static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        return waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() == null) next = shadowOf(app).getNextStartedActivity();
            return next;
        });
    }

    /** The next intent started for another app, such as the browser or the store. */
    public static Intent browsed() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getData() == null) next = shadowOf(app).getNextStartedActivity();
            return next;
        });
        assertNotNull("nothing was browsed", started);
        return started;
    }

    /** Changes the settings, as a common-resource update would. */
    public static void setting(String from, String to) throws Exception {
        String setting = LocalStorage.read(RuntimeEnvironment.getApplication(), "ModuleSetting.xml");
        assertTrue(setting.contains(from));
        LocalStorage.write(RuntimeEnvironment.getApplication(), "ModuleSetting.xml", setting.replace(from, to));
        ModuleSettingManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The local page the screen's WebView shows. */
    public static String page(Activity activity) {
        WebView webView = activity.findViewById(com.dortalor.R.id.topWebView);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    // ---- what the user does ----

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tick(Activity activity, int id) {
        ((android.widget.CompoundButton) activity.findViewById(id)).setChecked(true);
    }

    /** Waits for the list's rows, lays them out and taps the row at position (or the view rowId in it). */
    public static void tap(RecyclerView list, int position, int rowId) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (rowId == 0 ? row : row.findViewById(rowId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- what the app shows ----

    /** Waits for the list to lay out a row that shows the text (its data may come after a placeholder) and returns it. */
    public static View row(RecyclerView list, String text) {
        View row = waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
            return null;
        });
        assertNotNull("\"" + text + "\" not in " + texts(list), row);
        return row;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown in the tree. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static void waitForText(View root, String text) {
        waitFor(() -> texts(root).contains(text));
        assertTrue("\"" + text + "\" not in " + texts(root), texts(root).contains(text));
    }

    public static void waitForText(Activity screen, String text) {
        waitForText(screen.getWindow().getDecorView(), text);
    }

    /** The innermost shown view group (below root) that shows this text. */
    public static View rowWith(View root, String text) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return root.getVisibility() == View.VISIBLE && root instanceof ViewGroup && texts(root).contains(text) ? root : null;
    }

    /** A dialog showing now other than the one given. */
    public static AlertDialog dialogAfter(Dialog before) {
        return (AlertDialog) waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d != before && d.isShowing() ? d : null;
        });
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Whether a text view in the tree holds the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits for a dialog showing the text and closes it. */
    public static void dialogShows(String text) {
        Dialog dialog = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text) ? d : null;
        });
        assertNotNull("no dialog with " + text, dialog);
        dialog.dismiss();
    }

    /** The confirmation dialog the last tap showed asks this. */
    public static void asks(String question) {
        assertTrue(question, shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question));
    }

    /** Answers yes to the confirmation dialog that shows last; returns it. */
    public static AlertDialog yes() {
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    /** Waits for the server's answer to what was asked and says OK to the dialog that reports it. */
    public static void okWhenDone(Dialog asked) {
        waitFor(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        yes();
    }
}
