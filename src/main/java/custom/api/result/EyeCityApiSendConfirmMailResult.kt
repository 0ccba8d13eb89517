/*
 * Maps the JSON reply of a confirmation-mail request onto a data class and turns its string return
 * code into an error category for callers to branch on. Moshi fills the two fields from the ret_cd
 * and ret_msg keys. getErrorType then checks retCd against local codes first, then against codes
 * shared through the response interface, and anything unmatched becomes EXTRA_ERROR.
 */
package custom.api.result

import com.squareup.moshi.Json

import custom.api.EyeCityCommonNormalResponse
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_INVALID_PARAM
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_NEED_UPDATE
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_ERROR
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_MAINTENANCE_ERROR
import custom.util.EyeCityApiErrorType

data class EyeCityApiSendConfirmMailResult(
        @Json(name = "ret_cd") override val retCd: String,
        @Json(name = "ret_msg") override val retMsg: String) : EyeCityCommonNormalResponse {

    companion object {
        private const val RESULT_OK = "1"

        private const val ERROR_INPUT_VALUE_ILLEGAL = "-1"

        /**
         * A null result, such as a reply that failed to parse, counts as a system error. Codes
         * match by exact string, so "1" is success but "01" or " 1" falls through to EXTRA_ERROR.
         */
        fun getErrorType(result: EyeCityApiSendConfirmMailResult?): EyeCityApiErrorType {
            if (null == result) {
                return EyeCityApiErrorType.SYSTEM_ERROR
            }

            return when (result.retCd) {
                RESULT_OK -> { //1
                    EyeCityApiErrorType.NOT_ERROR
                }
                ERROR_INPUT_VALUE_ILLEGAL -> { //-1
                    EyeCityApiErrorType.INPUT_VALUE_ILLEGAL_ERROR
                }
                ERROR_NEED_UPDATE -> { //-4
                    EyeCityApiErrorType.NEED_UPDATE_ERROR
                }
                ERROR_INVALID_PARAM, ERROR_SYSTEM_MAINTENANCE_ERROR, ERROR_SYSTEM_ERROR -> {  //-7 -8 -9
                    EyeCityApiErrorType.SYSTEM_ERROR
                }
                else -> {
                    EyeCityApiErrorType.EXTRA_ERROR
                }
            }
        }
    }
}
