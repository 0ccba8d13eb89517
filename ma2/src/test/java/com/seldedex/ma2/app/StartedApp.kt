package com.seldedex.ma2.app

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentProvider
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.core.NautilusBackend
import custom.service.LaunchErrorType
import custom.service.LoginService
import custom.service.TopScreenService
import custom.util.EyeCityDataManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

/**
 * ma2's one launch and wait helper. A job test runs as a new process under [process], its rule (the stand-in server on
 * the configured port for this test alone, the manifest's content providers; after it, the SDK backend's seed and the
 * process's in-memory flags again), launches the app as the user does ([launch]: the launcher, then MainActivity) and
 * waits for the app's own answers ([waitFor], [waitForScreen], [opened], [alert]), which come on other threads.
 */
object StartedApp {

    val app: MAApplication get() = ApplicationProvider.getApplicationContext()

    /** The stand-in server of the running test. */
    lateinit var server: StubServer

    /** The last launcher's and the last MainActivity's lifecycles. */
    lateinit var splash: ActivityController<SplashActivity>
    lateinit var controller: ActivityController<MainActivity>

    /** Each test's process: before it, the server and what Android sets up; after it, what the next process starts with. */
    val process: TestRule = object : ExternalResource() {
        override fun before() {
            server = StubServer.start(StubServer.configuredPort())
            AndroidKeyStoreStandIn.install()
            // Android creates the manifest's content providers at process start; Robolectric only on first query
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
            }
        }

        override fun after() {
            // the app's calls still on their way fail at once, and their answers reach this test's main looper
            server.stop()
            repeat(5) { idle(); Thread.sleep(20) }
            reseedBackend()
            // what the app keeps in memory for the process
            TopScreenService.launchErrorType = LaunchErrorType.NONE
            EyeCityDataManager::class.java.getDeclaredField("showFirstDialogFlag").apply { isAccessible = true }.setBoolean(null, false)
            answered = 0
        }
    }

    /** The backend keeps what the user changes (a used coupon, a drawn lottery) for the whole run: its seed again. */
    private fun reseedBackend() = synchronized(NautilusBackend) {
        File(System.getProperty("nautilus.backend", "../stubs/ma2/backend")).listFiles { f -> f.name.endsWith(".json") }!!.forEach { file ->
            val seed = JSONObject(file.readText())
            for (name in seed.keys()) {
                val value = seed.get(name)
                if (value is JSONArray) NautilusBackend.list(name).run {
                    while (length() > 0) remove(0)
                    for (i in 0 until value.length()) put(value.get(i))
                } else NautilusBackend.section(name).run {
                    keys().asSequence().toList().forEach { remove(it) }
                    (value as JSONObject).keys().forEach { put(it, value.get(it)) }
                }
            }
        }
    }

    /** Opens the launcher as Android does: with the launcher intent, or with [intent] (a push's or a link's). */
    fun startSplash(intent: Intent? = null): ActivityController<SplashActivity> {
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        idle()
        return splash
    }

    /** Waits for the launcher's hand-over and opens MainActivity; the finished launcher goes as Android takes it down. */
    fun next(): MainActivity {
        var main: Intent? = null
        waitFor("the launcher's hand-over to MainActivity") {
            generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull { it.component?.className == MainActivity::class.java.name }
                ?.let { main = it }
            main != null
        }
        if (splash.get().isFinishing) splash.pause()
        controller = Robolectric.buildActivity(MainActivity::class.java, main).setup()
        if (splash.get().isFinishing) splash.stop().destroy()
        idle()
        return controller.get()
    }

    fun launch(intent: Intent? = null): MainActivity {
        startSplash(intent)
        return next()
    }

    /** A URL-scheme launch (jp.co.caltavio://...), as a mail's link opens the app. */
    fun launch(link: String): MainActivity = launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /** Runs the main thread for 50 ms of its clock: the due work, posted steps and layout frames. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Runs the main thread until [done] holds (the app's requests answer on other threads). */
    fun waitFor(what: String = "the app's answer", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Logs in against the stand-in server through the app's login service (auto login on). */
    fun login(activity: MainActivity, card: String, password: String) {
        var done = false
        LoginService.execLogin(activity, null, card, password, true, object : LoginService.LoginListener {
            override fun onSucceeded() { done = true }
            override fun onNetworkError() = fail("login: network error")
            override fun onFailed(errorMsg: String) = fail("login refused: $errorMsg")
        })
        waitFor("the login") { done }
    }

    /** Navigates to a route in MainActivity's container. */
    fun go(path: String) {
        NautilusNavigation.navigate(path, R.id.fragment_container, null)
        idle()
    }

    /** Waits for the next activity that the app starts, checks that it is a [screen] and opens it as Android does. */
    fun <T : Activity> opened(screen: Class<T>): T {
        var intent: Intent? = null
        waitFor(screen.simpleName) { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        assertEquals(screen.name, intent!!.component?.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Navigates to a route that starts an activity, and opens it. */
    fun <T : Activity> route(path: String, screen: Class<T>): T {
        assertTrue(path, NautilusNavigation.navigate(path, R.id.fragment_container))
        return opened(screen)
    }

    /** The screen in MainActivity's container. */
    fun screen(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    inline fun <reified T : Fragment> waitForScreen(activity: MainActivity): T {
        waitFor(T::class.java.simpleName) { screen(activity) is T && screen(activity)!!.view != null }
        return screen(activity) as T
    }

    /** The visible fragment of type T, at any depth (the tabs' screens sit in a host fragment). */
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

    /** The first view of [type] under [root]. */
    fun <T : View> find(root: View, type: Class<T>): T? = views(root).firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    fun <T : View> view(fragment: Fragment, id: Int): T = fragment.requireView().findViewById(id)

    /** The dialogs shown before this index came before the test's last answer or step. */
    private var answered = 0

    /**
     * Does [action] (a tap) and waits for the alert dialog that it brings, or without one, for the newest alert since
     * the last answer (a progress dialog may show while the app's answer is on its way).
     */
    fun alert(action: (() -> Unit)? = null): Dialog {
        if (action != null) {
            answered = ShadowDialog.getShownDialogs().size
            action()
        }
        var alert: Dialog? = null
        waitFor("an alert dialog") {
            alert = ShadowDialog.getShownDialogs().drop(answered).lastOrNull {
                it.isShowing && it !is ProgressDialog && (it is AlertDialog || it is android.app.AlertDialog)
            }
            alert != null
        }
        return alert!!
    }

    fun Dialog.button(which: Int): Button =
        if (this is AlertDialog) getButton(which) else (this as android.app.AlertDialog).getButton(which)

    /** Taps the positive button of the alert that [action] brings (see [alert]). */
    fun yes(action: (() -> Unit)? = null) {
        val alert = alert(action)
        answered = ShadowDialog.getShownDialogs().size
        alert.button(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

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
