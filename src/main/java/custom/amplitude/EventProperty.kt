/*
 * Turns app state into the Japanese label strings used as analytics property values. The lens-type
 * and boolean helpers are fixed mappings. The member-status helper reads EyeCityDataManager on
 * each call, so its label reflects whatever is stored at that moment.
 */
package custom.amplitude

import custom.util.EyeCityDataManager
import custom.util.MemberStatus
import custom.view.timer.LensType

object EventProperty {
    private const val LENS_TYPE_2_WEEK = "2WEEK"
    private const val LENS_TYPE_1_MONTH = "1month"
    private const val HAS_NOTIFICATION = "有り"
    private const val HAS_NO_NOTIFICATION = "無し"
    /**
     * Auto-login uses the same 有り/無し labels as notification, kept under separate names.
     */
    private const val AUTO_LOGIN = "有り"
    private const val NO_AUTO_LOGIN = "無し"

    fun getLensTypeToStringFromLensType(lensType: LensType): String {
        return when (lensType) {
            LensType.Week -> LENS_TYPE_2_WEEK
            LensType.Month -> LENS_TYPE_1_MONTH
        }
    }

    fun getIsNotificationToStringFromBoolean(isNotification: Boolean): String {
        return if (isNotification) {
            HAS_NOTIFICATION
        } else {
            HAS_NO_NOTIFICATION
        }
    }

    fun getIsAutoLoginToStringFromBoolean(isAutoLogin: Boolean): String {
        return if (isAutoLogin) {
            AUTO_LOGIN
        } else {
            NO_AUTO_LOGIN
        }
    }

    /**
     * 会員状態
     */
    fun getMemberStatusForAnalyticsEvent(): String {
        // Combines member status with the token and the easy-mail id, treating null and empty
        // alike. For example, MEMBER with an empty token and a non-empty easy-mail id gives
        // 本会員非ネットかつお手軽メール登録. When MEMBER has a non-empty token, the easy-mail id is ignored.
        return when (EyeCityDataManager.getMemberStatus()) {
            MemberStatus.MEMBER -> {
                if (EyeCityDataManager.getToken().isNullOrEmpty()) {
                    if (EyeCityDataManager.getEasyMailId().isNullOrEmpty()) {
                        "本会員非ネット"
                    } else {
                        "本会員非ネットかつお手軽メール登録"
                    }
                } else {
                    "本会員ネット会員"
                }
            }
            MemberStatus.TMP_MEMBER -> {
                if (EyeCityDataManager.getEasyMailId().isNullOrEmpty()) {
                    "仮会員"
                } else {
                    "仮会員かつお手軽メール登録"
                }
            }
            MemberStatus.NOT_MEMBER -> {
                if (EyeCityDataManager.getEasyMailId().isNullOrEmpty()) {
                    "非会員"
                } else {
                    "非会員かつお手軽メール登録"
                }
            }
        }
    }
}
