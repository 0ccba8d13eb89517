package custom.member

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SplashActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the member jobs' tests share: the stand-in server, the app's start, waiting for its answers. */
object MemberJobs {

    fun startServer() {
        stub.server.StubServer.start(Integer.getInteger("stub.server.port", 18080))
        AndroidKeyStoreStandIn.install()
        // the host makes the library's context provider before the app runs (as Android does from the manifest)
        Robolectric.setupContentProvider(com.gun0912.tedpermission.provider.TedPermissionProvider::class.java)
        // and androidx.startup's, which starts the process lifecycle (the app's foreground hooks)
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "jp.co.caltavio.androidx-startup")
    }

    /** Starts the app as the launcher does (with [uri] as a URL-scheme launch) and returns MainActivity. */
    fun launch(uri: String? = null): MainActivity {
        startServer()
        val splash = Intent(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)
        if (uri != null) splash.setAction(Intent.ACTION_VIEW).data = Uri.parse(uri)
        val main = splash(splash)
        return Robolectric.buildActivity(MainActivity::class.java, main).setup().get().also { idle() }
    }

    /** Runs the launcher (it finishes at once) and returns the intent it starts MainActivity with. */
    fun splash(intent: Intent): Intent {
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().pause().stop().destroy()
        return shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the app's requests answer on other threads). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    fun go(activity: MainActivity, path: String) {
        NautilusNavigation.navigate(path, R.id.fragment_container, null)
        idle()
    }

    fun screen(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    inline fun <reified T : Fragment> waitForScreen(activity: MainActivity): T {
        waitFor(T::class.java.simpleName) { screen(activity) is T && screen(activity)!!.view != null }
        return screen(activity) as T
    }

    /** The first view of [type] under [root]. */
    fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    fun <T : View> view(fragment: Fragment, id: Int): T = fragment.requireView().findViewById(id)

    /** Does [action] while reading the server's log; returns the mail link the server wrote. */
    fun mailLink(action: () -> Unit): String {
        val log = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(log, true))
        try {
            action()
            waitFor("the confirmation mail") { "mail_token=" in log.toString() }
        } finally {
            System.setOut(out)
        }
        return Regex("open (\\S+mail_token=\\S+)").find(log.toString())!!.groupValues[1]
    }
}
