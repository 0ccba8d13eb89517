/*
 * Holds the temporary-data validation response, which Moshi fills from snake_case JSON keys, and
 * maps its return code to an EyeCityApiErrorType. Callers check getErrorType, then read the
 * identifiers that EyeCityCipher decrypts from customer_id and members_no.
 */
package custom.api.result

import com.squareup.moshi.Json

import custom.api.EyeCityApiUtil
import custom.api.EyeCityCommonNormalResponse
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_NEED_UPDATE
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityCipher

data class EyeCityApiValidateTempResult(
        @Json(name = "ret_cd") override val retCd: String,
        @Json(name = "ret_msg") override val retMsg: String,
        @Json(name = "activate_flag") var activateFlag: String?,
        @Json(name = "customer_id") val customerId: String?,
        @Json(name = "members_no") val membersNo: String?,
        @Json(name = "edlp_kbn") var edlpKbn: String?,
        @Json(name = "activate_date") var activateDate: String?,
        @Json(name = "hash_customer_id") var hashCustomerId: String?
) : EyeCityCommonNormalResponse {
    /**
     * This is computed on every access rather than stored, so each read runs EyeCityCipher.decrypt
     * again on the raw customerId.
     */
    val decryptedCustomerId: String?
        get() = EyeCityCipher.decrypt(
                customerId
        )
    val membersNumber: String?
        get() = EyeCityCipher.decrypt(
                membersNo
        )

    companion object {
        private const val RESULT_OK = "1"
        // Here "-1" means a key mismatch and is reported as SYSTEM_ERROR, whereas the token result
        // uses the same code for an expired token.
        private const val ERROR_NOT_MATCH_SEC_KEY = "-1"
        private const val ERROR_NOT_MATCH_CID = "-5"
        private const val ERROR_NOT_EXIST_TEMP_DATA = "0"

        // Branches are tested top to bottom and the first match wins: a retCd of "-5" gives
        // CID_MISMATCH, "1" gives NOT_ERROR, and an unmatched code gives EXTRA_ERROR. Maintenance
        // falls under SYSTEM_ERROR here.
        fun getErrorType(
                result: EyeCityApiValidateTempResult
        ): EyeCityApiErrorType =
                when {
                    (EyeCityApiUtil.ApiResultCodeErrorType.ERROR_SYSTEM_ERROR.resultCode == result.retCd) ||
                            (EyeCityApiUtil.ApiResultCodeErrorType.ERROR_SYSTEM_MAINTENANCE_ERROR.resultCode == result.retCd) ||
                            (EyeCityApiUtil.ApiResultCodeErrorType.ERROR_INVALID_PARAM.resultCode == result.retCd) ||
                            (ERROR_NOT_MATCH_SEC_KEY == result.retCd) -> EyeCityApiErrorType.SYSTEM_ERROR
                    ERROR_NEED_UPDATE == result.retCd -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                    ERROR_NOT_MATCH_CID == result.retCd -> EyeCityApiErrorType.CID_MISMATCH
                    ERROR_NOT_EXIST_TEMP_DATA == result.retCd -> EyeCityApiErrorType.NO_DATA_ERROR
                    RESULT_OK == result.retCd -> EyeCityApiErrorType.NOT_ERROR
                    else -> EyeCityApiErrorType.EXTRA_ERROR
                }
    }
}
