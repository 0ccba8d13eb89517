/*
 * A process-wide router that maps registered path patterns to handlers and opens the matching
 * screen from whichever activity is currently resumed. Call initialize before anything else: it
 * creates the empty map and hooks the lifecycle callbacks that track the resumed activity. The
 * navigate overloads take the first pattern whose match accepts the path, parse its parameters,
 * and ask that pattern's handler for an Intent or a Fragment. They return false when no activity
 * is resumed, nothing matches, parsing fails or the handler returns null.
 */
package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavGraphBuilder
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

object NautilusNavigation {
    /**
     * mutableMapOf keeps insertion order, so when several patterns match a path the earliest
     * registered one wins.
     */
    private lateinit var paths: MutableMap<NautilusNavigationPath, Handler>

    const val urlVariableNameKey = "url"
    /**
     * Yields the literal text "${url}", a placeholder shaped to fit parameterComponentPattern.
     */
    val webUrl: String
        get() { return "\${$urlVariableNameKey}" }

    /**
     * Calling this again replaces the map and drops every earlier registration.
     */
    fun initialize(application: Application, pathSeparator: String = defaultPathSeparator) {
        this.pathSeparator = pathSeparator
        this.paths = mutableMapOf()

        ProcessLifecycleOwner.get().lifecycle.addObserver(NavigationLifecycleObserver)
        application.registerActivityLifecycleCallbacks(NavigationLifecycleObserver)
    }

    @Suppress("unused")
    fun register(path: String, handler: Handler) {
        paths[NautilusNavigationPath(path, pathSeparator)] = handler
    }

    fun navigate(path: String, appendParameters: Map<String, String>? = null): Boolean {
        fun host(): Boolean {
            // A resumed activity acting as a bottom-navigation host gets first refusal; if its
            // navigate returns true, no pattern lookup happens.
            val host = currentActivity?.get() as? NautilusBottomNavigationViewHost
            return host?.navigate(path) ?: false
        }
        if (host()) { return true }

        // Only this overload strips a trailing separator, so "home:" with ":" is treated as
        // "home".
        val normalizedPath = path.removeSuffix(pathSeparator)
        val matchPath = paths.keys.firstOrNull { it.match(normalizedPath) } ?: return false
        val parameters = matchPath.parse(normalizedPath) ?: return false

        // Appended entries override parsed ones with the same key: parsed {id=1} plus {id=2,
        // tab=a} gives {id=2, tab=a}.
        val appendedParameters = appendParameters?.let { append -> parameters.toMutableMap().also { it.putAll(append) }.toMap() } ?: parameters
        paths[matchPath]?.let {
            currentActivity?.get()?.run {
                // The return inside this inline lambda exits navigate itself.
                it.createIntent(this, appendedParameters)?.also {
                    startActivity(it)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Tries a fragment first, replacing the container without a back-stack entry, and falls back
     * to an activity intent when no fragment is produced.
     */
    fun navigate(path: String, containerViewId: Int): Boolean {
        val matchPath = paths.keys.firstOrNull { it.match(path) } ?: return false
        val parameters = matchPath.parse(path) ?: return false

        paths[matchPath]?.run {
            currentActivity?.get()?.apply {
                // to fragment
                (this as? FragmentActivity)?.apply {
                    supportFragmentManager.let { fm ->
                        createFragment(parameters)?.also { fragment ->
                            fm.beginTransaction().replace(containerViewId, fragment).commit()
                            return true
                        }
                    }
                }
                // to activity
                createIntent(this, parameters)?.also {
                    startActivity(it)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Used when a name is passed; it has no activity fallback and records the replacement on the
     * back stack under that name.
     */
    fun navigate(path: String, containerViewId: Int, name: String? = null): Boolean {
        val matchPath = paths.keys.firstOrNull { it.match(path) } ?: return false
        val parameters = matchPath.parse(path) ?: return false

        paths[matchPath]?.run {
            currentActivity?.get()?.apply {
                // to fragment
                (this as? FragmentActivity)?.apply {
                    supportFragmentManager.let { fm ->
                        createFragment(parameters)?.also { fragment ->
                            fm.beginTransaction().addToBackStack(name).replace(containerViewId, fragment).commit()
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun navigatePop(path:String, containerViewId: Int, name: String? = null): Boolean
    {
        var fragmentActivity: FragmentActivity? = (currentActivity?.get() as? FragmentActivity)
        // Pops back to and including the entry named name, then pushes a fresh fragment in its
        // place.
        fragmentActivity?.supportFragmentManager?.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        return navigate(path, containerViewId, name)
    }

    /**
     * Does nothing when no registered pattern matches the path.
     */
    fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, path: String, destId: Int) {
        val matchPath = paths.keys.firstOrNull { it.match(path) } ?: return
        paths[matchPath]?.addFragmentDestination(navGraphBuilder, destId)
    }

    /**
     * Set by initialize; register and navigate both read it, so using either earlier throws.
     */
    lateinit var pathSeparator: String

    private val defaultPathSeparator: String = ":"

    /**
     * Weak, so the router never keeps a finished activity alive; it is null from a pause until the
     * next resume.
     */
    private var currentActivity: WeakReference<Activity>? = null

    private val initializeScope =
        CoroutineScope(Job() + Dispatchers.IO)

    /**
     * The greedy .* makes "${a}x${b}" match as one span.
     */
    internal val parameterComponentPattern: String = "\\$\\{.*\\}"

    private object NavigationLifecycleObserver : Application.ActivityLifecycleCallbacks,
        LifecycleObserver {
        override fun onActivityPaused(activity: Activity) {
            // Navigation requested while no activity is resumed finds null here and returns false.
            currentActivity = null
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = WeakReference(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivityPrePaused(activity: Activity) {}
        override fun onActivityPreResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }


    /**
     * A handler declines by returning null; the two-argument overload then tries createIntent.
     */
    interface Handler {
        fun createIntent(context: Context, parameters: Map<String, String>): Intent?
        fun createFragment(parameters: Map<String, String>): Fragment?
        fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int)
    }
}
