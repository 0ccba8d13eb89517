package custom.view.timer.api.request

import android.os.Build
import com.seldedex.ma2.BuildConfig
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json
import java.util.Locale

/**
 * アイカードスマートフォン機能付「ご購入後のお願いタイマー」登録API_リクエスト
 */
data class RegisterEyeCityPurchaseTimerRequest (
        /** アプリバージョン（ex."1.0.23"） */
        @Json(name = "a_app_version") override val appVersion: String = BuildConfig.VERSION_NAME,
        /** デバイス種別(iphone=1 Android=2) */
        @Json(name = "n_device_type") override val deviceType: Int = 2,
        /** 言語コード(ja,zh-CHT) */
        @Json(name = "a_app_locale") override val appLocale: String = Locale.getDefault().toString(),
        /** 利用OSのバージョン(xxx.xxx.xxx) */
        @Json(name = "a_os_version") override val osVersion: String = Build.VERSION.RELEASE,
        /** nautilusから取得した、シェア用タイマーに定義してある値 */
        @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
        /** nautilusから取得した、トランザクションID  */
        @Json(name = "a_cid") override val cId: String? = NautilusIdentify.getCurrentCId(),
        /** nautilusから取得した、仮名端末ID  */
        @Json(name = "a_pid") override val pId: String = NautilusIdentify.getPId(),

        /** プッシュ日時(日) */
        @Json(name = "n_push_date") val pushDate: Int,
        /** プッシュ日時(時) */
        @Json(name = "n_push_time_hour") val pushTimeHour: Int,
        /** プッシュ日時(分) */
        @Json(name = "n_push_time_minute") val pushTimeMinute: Int,
        /** 配信フラグ(配信する，配信しない) */
        @Json(name = "n_flg_push") val flgPush: Int
): MaBaasApiRequestInterface
