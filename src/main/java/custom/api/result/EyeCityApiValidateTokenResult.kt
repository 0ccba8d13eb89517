/*
 * Holds the token validation response, which carries only a return code and message, and maps that
 * code to an EyeCityApiErrorType. Codes specific to this endpoint are defined locally, and the
 * shared ones come from EyeCityCommonNormalResponse.
 */
package custom.api.result

import com.squareup.moshi.Json

import custom.api.EyeCityCommonNormalResponse
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_CID_MISMATCH
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_INVALID_PARAM
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_NEED_UPDATE
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_ERROR
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_MAINTENANCE_ERROR
import custom.util.EyeCityApiErrorType

data class EyeCityApiValidateTokenResult(
        @Json(name = "ret_cd") override val retCd: String,
        @Json(name = "ret_msg") override val retMsg: String
) : EyeCityCommonNormalResponse {
    companion object {
        private const val RESULT_OK = "1"
        private const val ERROR_EXPIRED_TOKEN = "-1"
        private const val ERROR_NOT_EXIST_TOKEN = "0"
        private const val ERROR_ALREADY_LEAVE = "-3"

        /**
         * A null result is accepted: result?.retCd is then null and reaches the null branch, so a
         * missing response counts as SYSTEM_ERROR rather than EXTRA_ERROR.
         */
        fun getErrorType(
                result: EyeCityApiValidateTokenResult?
        ): EyeCityApiErrorType =
                when(result?.retCd) {
                    RESULT_OK -> EyeCityApiErrorType.NOT_ERROR
                    // An expired token and a missing token both give TOKEN_ERROR, so callers
                    // cannot tell them apart.
                    ERROR_EXPIRED_TOKEN, ERROR_NOT_EXIST_TOKEN -> EyeCityApiErrorType.TOKEN_ERROR
                    ERROR_ALREADY_LEAVE -> EyeCityApiErrorType.WITHDRAWAL_ERROR
                    ERROR_INVALID_PARAM, ERROR_SYSTEM_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                    ERROR_NEED_UPDATE -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                    ERROR_CID_MISMATCH -> EyeCityApiErrorType.CID_MISMATCH
                    // Unlike the temp-data result, maintenance has its own SYSTEM_MAINTENANCE type
                    // here.
                    ERROR_SYSTEM_MAINTENANCE_ERROR -> EyeCityApiErrorType.SYSTEM_MAINTENANCE
                    null -> EyeCityApiErrorType.SYSTEM_ERROR
                    else -> EyeCityApiErrorType.EXTRA_ERROR
                }
    }
}
