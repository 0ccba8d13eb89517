package custom.api.result

import com.squareup.moshi.Json

import custom.api.EyeCityCommonNormalResponse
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

        fun getErrorType(
                result: EyeCityApiValidateTokenResult?
        ): EyeCityApiErrorType =
                when(result?.retCd) {
                    RESULT_OK -> EyeCityApiErrorType.NOT_ERROR
                    // An expired token and a missing token both become TOKEN_ERROR, so callers
                    // cannot tell them apart from the returned type.
                    ERROR_EXPIRED_TOKEN, ERROR_NOT_EXIST_TOKEN -> EyeCityApiErrorType.TOKEN_ERROR
                    ERROR_ALREADY_LEAVE -> EyeCityApiErrorType.WITHDRAWAL_ERROR
                    "-7", "-9" -> EyeCityApiErrorType.SYSTEM_ERROR
                    "-4" -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                    "-5" -> EyeCityApiErrorType.CID_MISMATCH
                    "-8" -> EyeCityApiErrorType.SYSTEM_MAINTENANCE
                    // A null result and a null retCd both land here, so a missing response counts
                    // as SYSTEM_ERROR rather than EXTRA_ERROR.
                    null -> EyeCityApiErrorType.SYSTEM_ERROR
                    else -> EyeCityApiErrorType.EXTRA_ERROR
                }
    }
}
