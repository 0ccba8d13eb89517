// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.apputil

import android.os.Bundle

/**
 * What a launch carried in its intent extras: a tapped push (command, id, id type, title) or the
 * URL the app was opened with. [parse] also records it in AppSettings for the launch analytics.
 */
class LaunchedParams private constructor(
    val appLaunchPushCommand: String?,
    val appLaunchPushId: String?,
    val appLaunchPushIdType: String?,
    val appLaunchPushTitle: String?,
    val appLaunchUrlScheme: String?
) {
    companion object {
        const val EXTRA_PUSH_COMMAND = "nautilus_launch_push_command"
        const val EXTRA_PUSH_ID = "nautilus_launch_push_id"
        const val EXTRA_PUSH_ID_TYPE = "nautilus_launch_push_id_type"
        const val EXTRA_PUSH_TITLE = "nautilus_launch_push_title"
        /** Extra with the URL (as a string) of a URL-scheme launch. */
        const val EXTRA_URL_SCHEME = "nautilus_launch_url_scheme"

        fun createBundle(command: String, pushId: String?, pushIdType: String?, pushTitle: String?): Bundle =
            Bundle().apply {
                putString(EXTRA_PUSH_COMMAND, command)
                putString(EXTRA_PUSH_ID, pushId)
                putString(EXTRA_PUSH_ID_TYPE, pushIdType)
                putString(EXTRA_PUSH_TITLE, pushTitle)
            }

        /** Null when the extras carry neither a push nor a URL. */
        fun parse(extras: Bundle?): LaunchedParams? {
            if (extras == null) return null
            val command = extras.getString(EXTRA_PUSH_COMMAND)
            val url = extras.getString(EXTRA_URL_SCHEME)
            if (command == null && url == null) return null
            return LaunchedParams(
                command,
                extras.getString(EXTRA_PUSH_ID),
                extras.getString(EXTRA_PUSH_ID_TYPE),
                extras.getString(EXTRA_PUSH_TITLE),
                url
            ).also { AppSettings.recordLaunch(it) }
        }
    }
}
