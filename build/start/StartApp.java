import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts an app as Android would (the local stand-in server, the Application, then the launcher activity), prints
 * the visible screen, then does the steps given in the system property {@code start}, printing the screen after each:
 * {@code tap:NAME} taps the view whose id name or text is NAME, {@code type:NAME=TEXT} types into a field, {@code back}.
 * Not a test: run by the README's start commands only ({@code -Dtest=StartApp}).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private Activity current;

    @Test
    public void start() throws Exception {
        stub.server.StubServer.start(Integer.getInteger("stub.server.port", 18080));
        AndroidKeyStoreStandIn.install();
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show(launch);
        for (String step : System.getProperty("start", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            System.out.println("\n> " + step);
            if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("tap:")) {
                find(current.getWindow().getDecorView(), step.substring(4)).performClick();
            } else if (step.startsWith("type:")) {
                String[] field = step.substring(5).split("=", 2);
                ((EditText) find(current.getWindow().getDecorView(), field[0])).setText(field[1]);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(next);
            } else {
                print();
            }
        }
    }

    private void show(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            show(next);
        } else {
            print();
        }
    }

    private void print() {
        System.out.println("== " + current.getClass().getName());
        print(current.getWindow().getDecorView(), "");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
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
            return view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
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
