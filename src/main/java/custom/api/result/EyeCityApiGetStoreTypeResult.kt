/*
 * Holds a Moshi-parsed response that carries an edlp_kbn value next to the common ret_cd and
 * ret_msg. Its companion getErrorType turns ret_cd into an EyeCityApiErrorType.
 */
package custom.api.result

import com.squareup.moshi.Json
import custom.api.EyeCityCommonNormalResponse
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_INVALID_PARAM
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_NEED_UPDATE
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_ERROR
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_MAINTENANCE_ERROR
import custom.util.EyeCityApiErrorType

data class EyeCityApiGetStoreTypeResult(
        @Json(name = "ret_cd")
        override val retCd: String,
        @Json(name = "ret_msg")
        override val retMsg: String,
        @Json(name = "edlp_kbn")
        val edlpKbn: String?) : EyeCityCommonNormalResponse {
    companion object {
        private const val RESULT_OK = "1"
        /**
         * The CID mismatch code here is the local -5, while the easy mail result uses
         * ERROR_CID_MISMATCH from the shared interface.
         */
        private const val ERROR_NOT_MATCH_CID = "-5"
        private const val ERROR_NO_CUSTOMER_INFO = "0"

        fun getErrorType(result: EyeCityApiGetStoreTypeResult?): EyeCityApiErrorType {
            // A null result is reported as SYSTEM_ERROR before retCd is looked at. Unlike the easy
            // mail getErrorType, this one accepts null.
            val ret = result ?: return EyeCityApiErrorType.SYSTEM_ERROR
            // Branches are tried in order, and any retCd that none of them list becomes
            // EXTRA_ERROR.
            return when (ret.retCd) {
                RESULT_OK -> EyeCityApiErrorType.NOT_ERROR
                ERROR_INVALID_PARAM, ERROR_SYSTEM_MAINTENANCE_ERROR, ERROR_SYSTEM_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                ERROR_NOT_MATCH_CID -> EyeCityApiErrorType.CID_MISMATCH
                ERROR_NEED_UPDATE -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                ERROR_NO_CUSTOMER_INFO -> EyeCityApiErrorType.NO_DATA_ERROR
                else -> EyeCityApiErrorType.EXTRA_ERROR
            }
        }
    }
}
