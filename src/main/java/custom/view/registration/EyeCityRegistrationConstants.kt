/*
 * Holds the registration constants: a Destination enum whose string values travel through fragment
 * arguments and are matched again on arrival, and the keys used for argument and intent extras.
 */
package custom.view.registration

/**
 * 会員登録定数
 *
 */
object EyeCityRegistrationConstants {

    // 遷移先パラメータ
    enum class Destination(val value: String) {
        /**
         * 遷移先設定
         */
        // アプリのトップ画面（初期値）
        TOP("TOP"),
        // WebContentsから利用される遷移先
        WEB_HOOK("WEB_HOOK");

        companion object {
            /**
             * Searches the entries in order by value; for example "TOP" gives TOP, while null, ""
             * or any unknown string gives null.
             */
            fun getDestination(value: String?) = values().find{
                it.value == value
            }
        }

    }

    /**
     * Intent Extra Key
     */

    // メール認証リンクからのトークン
    const val KEY_INTENT_EXTRA_MAIL_TOKEN = "KEY_INTENT_EXTRA_MAIL_TOKEN"

    // 登録後の会員カード情報を格納する
    const val KEY_INTENT_EXTRA_CARD_NUMBER = "KEY_INTENT_EXTRA_CARD_NUMBER"
    const val KEY_INTENT_EXTRA_NAME_KANA_FIRST = "KEY_INTENT_EXTRA_NAME_KANA_FIRST"
    const val KEY_INTENT_EXTRA_NAME_KANA_SECOND = "KEY_INTENT_EXTRA_NAME_KANA_SECOND"
    const val KEY_INTENT_EXTRA_BIRTH = "KEY_INTENT_EXTRA_BIRTH"
    const val KEY_INTENT_EXTRA_PHONE = "KEY_INTENT_EXTRA_PHONE"

    // 遷移先情報及び暗号化済みの戻り先URL情報
    const val KEY_INTENT_EXTRA_DESTINATION = "KEY_INTENT_EXTRA_DESTINATION"
    /**
     * Holds the encrypted return URL, which is only decrypted when the destination is WEB_HOOK.
     */
    const val KEY_INTENT_EXTRA_BACK_URL = "KEY_INTENT_EXTRA_BACK_URL"

}
