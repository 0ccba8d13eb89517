// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.messaging

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.seldedex.ma2.core.NautilusBackend
import java.net.MalformedURLException
import java.net.URL

/**
 * In-app messages: the backend's `in_app_messages` entries for the event `app_foreground` are
 * shown once per process as a dialog over the first activity that resumes after NautilusApp is
 * up. The action button's `transition` goes to the transaction listener (a URL through
 * transactUrl when the app handles it, else the browser).
 */
object NautilusMessaging {

    private const val EVENT_FOREGROUND = "app_foreground"
    private const val ACTION_BUTTON_ID = 1

    @Volatile
    private var transactionListener: NautilusTransactionListener? = null

    @Volatile
    private var eventListener: NautilusMessagingEventListener? = null

    private val shownMessageIds = mutableSetOf<Int>()

    fun setTransactionListener(listener: NautilusTransactionListener) {
        transactionListener = listener
    }

    fun setEventListener(listener: NautilusMessagingEventListener) {
        eventListener = listener
    }

    @Volatile
    private var attachedTo: Application? = null

    /** Called by NautilusApp when it has initialized; watches the application's activities once. */
    internal fun attach(application: Application) {
        if (attachedTo === application) return
        attachedTo = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) = showDueMessages(activity)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun showDueMessages(activity: Activity) {
        val listener = eventListener ?: return
        val messages = NautilusBackend.list("in_app_messages")
        for (i in 0 until messages.length()) {
            val message = messages.getJSONObject(i)
            val id = message.getInt("message_id")
            if (message.optString("event_id") != EVENT_FOREGROUND || !shownMessageIds.add(id)) continue
            if (activity.isFinishing) {
                listener.undisplayedInAppMessage(EVENT_FOREGROUND)
                continue
            }
            listener.beforeDisplayInAppMessage(id)
            AlertDialog.Builder(activity)
                .setTitle(message.optString("title"))
                .setMessage(message.optString("message"))
                .setPositiveButton(message.optString("action_button_text", "OK")) { _, _ ->
                    listener.onClickActionButtonInAppMessage(id, ACTION_BUTTON_ID)
                    message.optString("transition").takeIf { it.isNotEmpty() }?.let { transact(activity, it) }
                }
                .setNegativeButton(message.optString("close_button_text", "閉じる")) { _, _ ->
                    listener.onClickCloseButtonInAppMessage(id)
                }
                .setOnDismissListener {
                    listener.beforeCloseInAppMessage(id)
                    listener.afterCloseInAppMessage(id)
                }
                .show()
            listener.afterDisplayInAppMessage(id)
        }
    }

    private fun transact(activity: Activity, transition: String) {
        val listener = transactionListener
        val url = try {
            URL(transition).takeIf { it.protocol == "http" || it.protocol == "https" }
        } catch (e: MalformedURLException) {
            null
        }
        when {
            url == null -> listener?.invokeInAppTransition(transition)
            listener?.isAppHandlingTransactUrl(url) == true -> listener.transactUrl(url)
            else -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(transition)))
        }
    }
}
