/*
 * Turns a lens timer setting into a registration request, either for the next lens exchange or for
 * the next purchase. It sends the request through EyeCityExchangeTimer and reports the outcome
 * through PushRegisterListener. Both register functions share one job field, so starting either
 * one cancels the job left by the previous call of either kind. Error texts come from
 * getErrorMessage, which prefers the server's message and falls back to string resources.
 */
package custom.view.timer

import android.content.Context

import com.seldedex.ma2.R
import com.seldedex.ma2.tools.logging.Plank

import custom.view.timer.api.EyeCityExchangeTimer
import custom.view.timer.api.request.RegisterEyeCityExchangeTimerRequest
import custom.view.timer.api.request.RegisterEyeCityPurchaseTimerRequest
import custom.view.timer.api.response.EyeCityExchangeTimerCommonErrorResponse
import custom.view.timer.api.response.RegisterEyeCityExchangeTimerResponse
import custom.view.timer.api.response.RegisterEyeCityPurchaseTimerResponse

import kotlinx.coroutines.Job

import org.joda.time.DateTime
import org.joda.time.Days

object PushRegister {

    /**
     * Sent as flgPush: 1 when the notification checkbox is on and 0 when it is off.
     */
    private const val TIMER_PUSH_ON = 1
    private const val TIMER_PUSH_OFF = 0

    /**
     * One job for both request types. The object is a singleton, so this field is shared by every
     * caller in the process.
     */
    private var job: Job? = null

    /**
     * onError always receives the text built by getErrorMessage.
     */
    interface PushRegisterListener {
        fun onComplete()
        fun onError(errorMessage: String)
    }

    /**
     * コンタクト交換登録
     */
    fun registerExchangeTimer(
        context: Context,
        noticeDate: DateTime,
        lensType: LensType,
        isChecked: Boolean,
        listener: PushRegisterListener?
    ) {
        // 次回の交換までの日数を取得
        val nextDays = getNextDays(noticeDate).let {
            // Example: a notice date of today with push off sends lensType.value instead of 0. A
            // notice date 3 days ahead sends 3 whether push is on or off.
            if (it == 0 && !isChecked) {
                // 当日かつ通知オフの場合はレンズ種別の値を日数として送る
                lensType.value
            } else {
                it
            }
        }

        Plank.d("[registerExchangeTimer] nextDays: $nextDays")

        // The shop account id comes from an integer resource. Hour and minute are read in
        // noticeDate's own time zone.
        val request = RegisterEyeCityExchangeTimerRequest(
            shopAccountAppId = context.resources.getInteger(R.integer.ma2_shop_account_app_id),
            contactType = lensType.code,
            firstExchangeDay = nextDays,
            pushTimeHour = noticeDate.hourOfDay,
            pushTimeMinute = noticeDate.minuteOfHour,
            flgPush = if (isChecked) {
                TIMER_PUSH_ON
            } else {
                TIMER_PUSH_OFF
            }
        )

        // Cancels the job from the previous register call of either kind before starting this one.
        job?.cancel()
        job = EyeCityExchangeTimer.registerExchangeTimer(
            request = request,
            listener = object : EyeCityExchangeTimer.RegisterExchangeTimerListener {
                override fun onSuccess(result: RegisterEyeCityExchangeTimerResponse) {
                    Plank.d("[registerExchangeTimer] onComplete")
                    listener?.onComplete()
                }

                // The server reported a failure: its message is passed on, or the default text is
                // used if the message is empty.
                override fun onApiProcessFailure(error: EyeCityExchangeTimerCommonErrorResponse) {
                    Plank.d("[registerExchangeTimer] onApiProcessFailure")
                    listener?.onError(getErrorMessage(context, error))
                }

                // An exception with no error response is reported with the network error text.
                override fun onFailure(exception: Exception) {
                    Plank.d("[registerExchangeTimer] onFailure")
                    listener?.onError(getErrorMessage(context))
                }
            }
        )
    }

    /**
     * 次回のレンズ購入登録
     */
    fun registerPurchaseTimer(
        context: Context,
        noticeDate: DateTime,
        isChecked: Boolean,
        listener: PushRegisterListener?
    ) {
        // The notice date is formatted as a yyyyMMdd string in Tokyo time and sent as an
        // eight-digit Int. A null result or a failed parse becomes 0.
        val nextPurchaseDate = try {
            TimerDateUtil.convertToJSTyyyyMMdd(noticeDate)?.toInt() ?: 0
        } catch (ignoreException: NumberFormatException) {
            0
        }

        val request = RegisterEyeCityPurchaseTimerRequest(
            shopAccountAppId = context.resources.getInteger(R.integer.ma2_shop_account_app_id),
            pushDate = nextPurchaseDate,
            pushTimeHour = noticeDate.hourOfDay,
            pushTimeMinute = noticeDate.minuteOfHour,
            flgPush = if (isChecked) {
                TIMER_PUSH_ON
            } else {
                TIMER_PUSH_OFF
            }
        )

        // Same shared job as the exchange request, so a purchase request also cancels a pending
        // exchange request.
        job?.cancel()
        job = EyeCityExchangeTimer.registerPurchaseTimer(
            request = request,
            listener = object : EyeCityExchangeTimer.RegisterPurchaseTimerListener {
                override fun onSuccess(result: RegisterEyeCityPurchaseTimerResponse) {
                    Plank.d("[registerPurchaseTimer] onComplete")
                    listener?.onComplete()
                }

                override fun onApiProcessFailure(error: EyeCityExchangeTimerCommonErrorResponse) {
                    Plank.d("[registerPurchaseTimer] onApiProcessFailure")
                    listener?.onError(getErrorMessage(context, error))
                }

                override fun onFailure(exception: Exception) {
                    Plank.d("[registerPurchaseTimer] onFailure")
                    listener?.onError(getErrorMessage(context))
                }
            }
        )
    }

    // 今日から次回交換日までの日数を取得
    private fun getNextDays(noticeDate: DateTime): Int {
        // Both ends are cut to calendar dates so the time of day is ignored, and daysBetween
        // returns whole days, negative for a past date. Example: in the evening, a notice set for
        // tomorrow morning gives 1, not 0. Today uses the device's default zone, while noticeDate
        // keeps its own zone.
        val today = DateTime().withTimeAtStartOfDay().toLocalDate()
        val nextNoticeDate = noticeDate.withTimeAtStartOfDay().toLocalDate()

        return Days.daysBetween(today, nextNoticeDate).days
    }

    // エラーレスポンスのメッセージを取得
    internal fun getErrorMessage(
        context: Context,
        response: EyeCityExchangeTimerCommonErrorResponse? = null
    ): String {
        // With a response, an empty errorMessage is replaced by the default error text. Without
        // one, as on the onFailure path, the network error text is returned.
        response?.let {
            val message = it.errorMessage.let { msg ->
                if (msg.isEmpty()) {
                    context.getString(
                        R.string.eyecity_contact_lens_timer_error_default_message
                    )
                } else {
                    msg
                }
            }
            return message
        }

        return context.getString(R.string.eyecity_contact_lens_timer_error_network)
    }
}
