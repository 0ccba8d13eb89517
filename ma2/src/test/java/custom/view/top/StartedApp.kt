package custom.view.top

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.seldedex.ma2.app.MainActivity
import custom.service.LaunchErrorType
import custom.service.LoginService
import custom.service.TopScreenService
import custom.util.EyeCityDataManager
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The content jobs' tests start the app as a user does: the stand-in server, the launcher, then MainActivity. */
object StartedApp {

    /** The last launched MainActivity's lifecycle. */
    lateinit var controller: ActivityController<MainActivity>

    fun launch(): MainActivity {
        stub.server.StubServer.start(stub.server.StubServer.configuredPort())
        AndroidKeyStoreStandIn.install()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Class.forName(launcher.component!!.className).asSubclass(FragmentActivity::class.java)
        Robolectric.buildActivity(splash, launcher).setup()
        val main = shadowOf(app).nextStartedActivity
        controller = Robolectric.buildActivity(MainActivity::class.java, main).setup()
        idle()
        return controller.get()
    }

    /** Logs in against the stand-in server through the app's login service (auto login on). */
    fun login(activity: MainActivity, id: String, password: String) {
        var done = false
        LoginService.execLogin(activity, null, id, password, true, object : LoginService.LoginListener {
            override fun onNetworkError() {}
            override fun onSucceeded() { done = true }
            override fun onFailed(errorMsg: String) {}
        })
        waitUntil { done }
    }

    /** Runs the main thread's due work and lets 50 ms of its clock pass (layout frames, posted steps). */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Robolectric keeps static state between tests: clears what a new process starts without. */
    fun newProcess() {
        TopScreenService.launchErrorType = LaunchErrorType.NONE
        EyeCityDataManager::class.java.getDeclaredField("showFirstDialogFlag").apply { isAccessible = true }.setBoolean(null, false)
    }

    fun waitUntil(seconds: Int = 30, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in $seconds s", condition())
    }

    inline fun <reified T : Fragment> FragmentActivity.shown(): T? = find(supportFragmentManager, T::class.java)

    fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
        for (f in manager.fragments) {
            if (type.isInstance(f) && f.isVisible) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }
}
