/*
 * Sends selected analytics events to Adjust as a NautilusAnalytics plugin. setup must run before
 * any event is sent. It picks the Adjust sandbox or production environment from the deployment
 * environment, starts Adjust, and registers application-wide activity callbacks so Adjust is told
 * about resumes and pauses. sendEvent looks up an Adjust token by event name, using the same
 * sandbox/production split, and tracks only events that have a token. The payload is returned
 * unchanged. The user id and user property hooks do nothing here.
 */
package custom.adjust

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.adjust.sdk.samsung.AdjustSamsungReferrer
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.defaultDeploymentEnvironment
import com.seldedex.ma2.core.DevelopmentEnvironment
import custom.amplitude.EyeCityAnalyticsEvent

class EyeCityAdjustPlugin(override val name: String, private val context: Context) :
    NautilusAnalyticsPlugin {

    override fun setup(analytics: NautilusAnalytics) {
        // Both sandbox deployments map to Adjust's sandbox, and both public ones map to
        // production. Because this when is an exhaustive expression, a new DevelopmentEnvironment
        // value will not compile until it is mapped here and in getAdjustToken.
        val env =
            when (defaultDeploymentEnvironment) {
                DevelopmentEnvironment.SANDBOX_STAGING -> {
                    AdjustConfig.ENVIRONMENT_SANDBOX
                }
                DevelopmentEnvironment.SANDBOX_PRODUCTION -> {
                    AdjustConfig.ENVIRONMENT_SANDBOX
                }
                DevelopmentEnvironment.PUBLIC_STAGING -> {
                    AdjustConfig.ENVIRONMENT_PRODUCTION
                }
                DevelopmentEnvironment.PUBLIC_PRODUCTION -> {
                    AdjustConfig.ENVIRONMENT_PRODUCTION
                }
            }
        val config = AdjustConfig(context, AppSettings.eyeCityAdjustToken, env)
        // SUPRESS keeps the Adjust SDK from writing its own log output.
        config.setLogLevel(LogLevel.SUPRESS)
        AdjustSamsungReferrer.readSamsungReferrer(context)
        Adjust.onCreate(config)

        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(
            AdjustLifecycleCallbacks()
        )
    }

    override fun setUserId(userId: String) {
    }

    override fun setUserProperty(propertyName: String, value: Any?) {
    }

    override fun removeUserProperty(propertyName: String) {
    }

    override fun removeUserId() {
    }

    override fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload {
        // Only names known to getAdjustToken produce an AdjustEvent. Any other event name gives
        // null, and nothing is sent to Adjust.
        getAdjustToken(payload.eventName)?.let { adjustToken ->
            val event = AdjustEvent(adjustToken)
            Adjust.trackEvent(event)
        }

        // The payload is passed back untouched, so this plugin never changes what other consumers
        // of the returned payload see.
        return payload
    }

    override fun sendUserProperty() {
    }

    /**
     * Reduces the deployment environment to "sandbox" or "production" in the same way as setup.
     * Each matched branch then returns its first string in sandbox and its second string
     * otherwise. Each branch key is read from the eventName of a freshly built
     * EyeCityAnalyticsEvent, so it follows any rename there. Unknown names fall through to else
     * and return null.
     */
    private fun getAdjustToken(eventName: String?): String? {
        val devEnv =
            when (defaultDeploymentEnvironment) {
                DevelopmentEnvironment.SANDBOX_STAGING -> {
                    "sandbox"
                }
                DevelopmentEnvironment.SANDBOX_PRODUCTION -> {
                    "sandbox"
                }
                DevelopmentEnvironment.PUBLIC_STAGING -> {
                    "production"
                }
                DevelopmentEnvironment.PUBLIC_PRODUCTION -> {
                    "production"
                }
            }
        return when (eventName) {
            EyeCityAnalyticsEvent.ShowTheRegistrationCompletionDialog().eventName -> {
                if (devEnv == "sandbox") "kae5ce" else "u5jg9n"
            }
            EyeCityAnalyticsEvent.DoneTemporaryRegistrationAutoLogin().eventName -> {
                if (devEnv == "sandbox") "xfo685" else "hpak9r"
            }
            EyeCityAnalyticsEvent.DoneTemporaryRegistration().eventName -> {
                if (devEnv == "sandbox") "9sb44s" else "jcvhe4"
            }
            EyeCityAnalyticsEvent.DoneHandyMemberRegistrationAutoLogin().eventName -> {
                if (devEnv == "sandbox") "80wnh6" else "sh82sy"
            }
            EyeCityAnalyticsEvent.DoneHandyMemberRegistration().eventName -> {
                if (devEnv == "sandbox") "9wawk3" else "cvzevi"
            }
            EyeCityAnalyticsEvent.ShowTheDialogBeforeLinkingForTemporaryMembershipEmailRegistration().eventName -> {
                if (devEnv == "sandbox") "ns6ofi" else "hwjhl4"
            }
            EyeCityAnalyticsEvent.ShowTheDialogBeforeLinkingForEasyEmailRegistration().eventName -> {
                if (devEnv == "sandbox") "f0viq7" else "sh82sy"
            }
            EyeCityAnalyticsEvent.TemporaryMemberRegistrationInformationEntryCompleted().eventName -> {
                if (devEnv == "sandbox") "wfw91x" else "14kkog"
            }
            else -> null
        }
    }

    /**
     * Registered on the Application, so it fires for every activity. It forwards only the resumed
     * and paused transitions to Adjust, and the other callbacks are left empty.
     */
    private class AdjustLifecycleCallbacks() : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }
    }
}
