/*
 * Holds fixed ids for the lens timer features: each PendingIntentId carries its own distinct
 * number, and two strings name an intent command and its data key.
 */
package custom.view.timer

object TimerConstant {

    enum class PendingIntentId(private val id: Int) {
        LENS_EXCHANGE_ALARM(1200),
        LENS_EXCHANGE_DIALOG(1201),
        LENS_NEXT_BUY_ALARM(1210),
        LENS_NEXT_BUY_DIALOG(1211);

        fun id(): Int {
            return id
        }
    }

    // コマンド
    const val COMMAND_TRANS_LENZ_EXCHANGE = "lenz_exchange" // インテントコマンド:レンズ交換
    const val PARAM_KEY_LENZ_EXCHANGE_TYPE = "lenz_exchange_type" // インテントデータ:レンズ交換タイプ
}
