/*
 * Holds a Moshi-parsed API response whose snake_case JSON keys map to properties through @Json.
 * Callers pass a parsed instance to getErrorType to turn ret_cd into an EyeCityApiErrorType. They
 * read the customer ID and member number through getters that decrypt the stored fields.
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
import custom.util.EyeCityCipher

data class EyeCityApiExecValidateEasyMailResult(
        @Json(name = "ret_cd")
        override val retCd: String,
        @Json(name = "ret_msg")
        override val retMsg: String,
        @Json(name = "activate_flag")
        var activateFlag: String?,

        @Json(name = "customer_id")
        val customerId: String?,
        @Json(name = "members_no")
        val membersNo: String?,

        @Json(name = "edlp_kbn")
        var edlpKbn: String?,
        @Json(name = "activate_date")
        var activateDate: String?,
        @Json(name = "hash_customer_id")
        var hashCustomerId: String?) : EyeCityCommonNormalResponse {
    companion object {

        /**
         * These result codes belong to this response only; the shared codes come from
         * EyeCityCommonNormalResponse.
         */
        private const val RESULT_OK = "1"
        private const val ERROR_NO_REGISTRATION_DATA = "0"
        private const val ERROR_SECURITY_KEY_MISMATCH = "-1"

        /**
         * Maps retCd to an error category, trying the branches top to bottom so the first match
         * wins; any code not listed falls to EXTRA_ERROR.
         */
        fun getErrorType(result: EyeCityApiExecValidateEasyMailResult): EyeCityApiErrorType {
            return when (result.retCd) {
                RESULT_OK -> EyeCityApiErrorType.NOT_ERROR
                // The security key mismatch code -1 is grouped with the shared system-side codes
                // and gets no category of its own.
                ERROR_SECURITY_KEY_MISMATCH, ERROR_INVALID_PARAM, ERROR_SYSTEM_MAINTENANCE_ERROR, ERROR_SYSTEM_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                ERROR_NEED_UPDATE -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                ERROR_CID_MISMATCH -> EyeCityApiErrorType.CID_MISMATCH
                ERROR_NO_REGISTRATION_DATA -> EyeCityApiErrorType.NO_DATA_ERROR
                else -> EyeCityApiErrorType.EXTRA_ERROR
            }
        }
    }

    /**
     * Each read runs EyeCityCipher.decrypt on the stored field again, so the decrypted value is
     * never kept on the object.
     */
    val decryptedCustomerId: String? get() = EyeCityCipher.decrypt(customerId)
    val membersNumber: String? get() = EyeCityCipher.decrypt(membersNo)

}
