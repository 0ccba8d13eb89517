/*
 * Decides whether to send the top-page analytics event, based on the notification and
 * fine-location runtime permissions. postShowTopPageEventWithCheckPermission chains
 * checkPermission over both permissions, so a false from the first skips the second. Only if the
 * result stays true does it record the notification permission as a user property and send
 * ShowTopPage. checkPermission reads and updates the shared ShowTopPageUtil map.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.Fragment
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.tools.logging.Plank
import custom.amplitude.EyeCityAnalyticsUserProperty

/**
 * トップ画面に遷移した場合に呼び出す
 */
fun Fragment.postShowTopPageEventWithCheckPermission() {
    var isFineLocation = true
    // The notification permission exists only from API 33, so below that level the flag stays true
    // and only location is checked.
    if (Build.VERSION.SDK_INT >= 33) {
        isFineLocation = checkPermission(
            isFineLocation,
            Manifest.permission.POST_NOTIFICATIONS,
            33
        )
    }
    if (isFineLocation) {
        isFineLocation = checkPermission(
            isFineLocation,
            Manifest.permission.ACCESS_FINE_LOCATION,
            23
        )
    }

    // 全てOKの場合のみ送信する
    if (isFineLocation) {
        setNotificationPermit()
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTopPage())
    }
}

private fun Fragment.checkPermission(
    isFineLocation: Boolean,
    permissionKey: String,
    minimumVersion: Int? = null,
    maximumVersion: Int? = null
): Boolean {
    var returnIsFineLocation = isFineLocation

    // 対象バージョンの範囲内でのみ権限をチェックする
    try {
        val minimumVersionCheckResult = minimumVersion == null || Build.VERSION.SDK_INT >= minimumVersion
        val maximumVersionCheckResult = maximumVersion == null || Build.VERSION.SDK_INT <= maximumVersion

        // Any Throwable inside this block is swallowed, for example one from requireActivity when
        // the fragment is detached, and the value reached so far is returned.
        if (minimumVersionCheckResult && maximumVersionCheckResult && returnIsFineLocation) {
            // 権限チェック
            if (requireActivity().checkSelfPermission(permissionKey) == PackageManager.PERMISSION_GRANTED) {
                // 権限あり
            } else {
                // A denied permission is judged once per initialize. On the first call the entry
                // is false, so it is set true and the result becomes
                // shouldShowRequestPermissionRationale; denied with rationale false gives false
                // and no event. On later calls the entry is true and the incoming value is
                // returned unchanged.
                val shownPermissionDialogOnTopPageMap = ShowTopPageUtil.shownPermissionDialogOnTopPageMap
                val alreadyShown = shownPermissionDialogOnTopPageMap[permissionKey]?.also {
                    if (it == false) {
                        // 表示済みとして記録し、説明表示の要否で判断する
                        shownPermissionDialogOnTopPageMap[permissionKey] = true
                        returnIsFineLocation = shouldShowRequestPermissionRationale(permissionKey)
                    }
                }

                if (alreadyShown == null) {
                    Plank.w("permission[${permissionKey}] を監視対象としていないため判断保留")
                }
            }
        }
    } catch (_: Throwable) {
    }

    return returnIsFineLocation
}

private fun Fragment.setNotificationPermit() {
    val enabled =
        if (Build.VERSION.SDK_INT >= 33) {
            requireActivity().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            // 33未満は通知の実行時権限がないため許可扱いとする
            true
        }

    EyeCityAnalyticsUserProperty.setNotificationPermit(enabled)
}

/**
 * Which runtime permissions the top page has already asked about in this process (key: permission,
 * value: asked). Only the permissions listed by [initialize] are watched.
 */
object ShowTopPageUtil {
    val shownPermissionDialogOnTopPageMap: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * This must run before the top page checks. It resets both watched permissions to not yet
     * asked, and any permission left out is only logged and never judged.
     */
    fun initialize() {
        shownPermissionDialogOnTopPageMap.clear()
        shownPermissionDialogOnTopPageMap[Manifest.permission.POST_NOTIFICATIONS] = false
        shownPermissionDialogOnTopPageMap[Manifest.permission.ACCESS_FINE_LOCATION] = false
    }
}
