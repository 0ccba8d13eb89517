/*
 * Holds the parsed reply to a mail-token check and classifies its return code for the caller.
 * Moshi maps ret_cd and ret_msg into the two fields. getErrorType runs a when over retCd that
 * tries success, then two local token codes, then codes shared through the response interface, and
 * returns EXTRA_ERROR for anything else.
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

data class EyeCityApiValidateMailTokenResult(
        @Json(name = "ret_cd") override val retCd: String,
        @Json(name = "ret_msg") override val retMsg: String) : EyeCityCommonNormalResponse {

    companion object {
        private const val RESULT_OK = "1"

        /**
         * A missing token and an expired one both collapse to TOKEN_ERROR, so the returned
         * category cannot tell them apart.
         */
        private const val ERROR_NOT_EXIST_TOKEN = "0"
        private const val ERROR_EXPIRED_TOKEN = "-1"

        fun getErrorType(result: EyeCityApiValidateMailTokenResult?): EyeCityApiErrorType {
            if (null == result) {
                return EyeCityApiErrorType.SYSTEM_ERROR
            }

            // Branches are tried top to bottom and the first equal string wins, so if a shared
            // constant ever held "0" or "-1" it would be reported as TOKEN_ERROR rather than by
            // its own branch.
            return when (result.retCd) {
                RESULT_OK -> {
                    EyeCityApiErrorType.NOT_ERROR
                }
                ERROR_NOT_EXIST_TOKEN, ERROR_EXPIRED_TOKEN -> {
                    EyeCityApiErrorType.TOKEN_ERROR
                }
                ERROR_CID_MISMATCH -> { //-5
                    EyeCityApiErrorType.CID_MISMATCH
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
