/*
 * Parses the reply to a member-identity check, classifies its return code and exposes the customer
 * ID in decrypted form. Moshi maps five JSON keys onto the constructor, and customer_id, edlp_kbn
 * and hash_customer_id are nullable, so replies may leave them out. getErrorType turns retCd into
 * an error category, and decryptedCustomerId hands the stored customerId to EyeCityCipher.decrypt.
 */
package custom.api.result

import com.squareup.moshi.Json

import custom.api.EyeCityCommonNormalResponse
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_INVALID_PARAM
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_NEED_UPDATE
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_ERROR
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_MAINTENANCE_ERROR
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityCipher

data class EyeCityApiValidateMemberResult(
        @Json(name = "ret_cd") override val retCd: String,
        @Json(name = "ret_msg") override val retMsg: String,
        @Json(name = "customer_id") val customerId: String?,
        @Json(name = "edlp_kbn") val edlpKbn: String?,
        @Json(name = "hash_customer_id") var hashCustomerId: String?
) : EyeCityCommonNormalResponse {

    companion object {
        private const val RESULT_OK = "1"
        private const val ERROR_UNNUMBERED = "0"
        private const val ERROR_NOT_MATCH_NAME = "-1"
        private const val ERROR_NOT_MATCH_BIRTH = "-2"
        private const val ERROR_NOT_MATCH_PHONE = "-3"

        fun getErrorType(result: EyeCityApiValidateMemberResult?): EyeCityApiErrorType {
            if (null == result) {
                return EyeCityApiErrorType.SYSTEM_ERROR
            }

            return when (result.retCd) {
                RESULT_OK -> { //1
                    EyeCityApiErrorType.NOT_ERROR
                }
                ERROR_UNNUMBERED -> { //0
                    EyeCityApiErrorType.UNNUMBERED_ERROR
                }
                // Name, birth and phone mismatches (-1, -2, -3) share one category, so the caller
                // learns only that some field did not match, not which one.
                ERROR_NOT_MATCH_NAME, ERROR_NOT_MATCH_BIRTH, ERROR_NOT_MATCH_PHONE -> { //-1 -2 -3
                    EyeCityApiErrorType.MEMBER_INFO_MISMATCH_ERROR
                }
                ERROR_NEED_UPDATE -> { //-4
                    EyeCityApiErrorType.NEED_UPDATE_ERROR
                }
                ERROR_INVALID_PARAM, ERROR_SYSTEM_MAINTENANCE_ERROR, ERROR_SYSTEM_ERROR -> { //-7 -8 -9
                    EyeCityApiErrorType.SYSTEM_ERROR
                }
                else -> {
                    EyeCityApiErrorType.EXTRA_ERROR
                }
            }
        }
    }

    /**
     * A getter with no backing field, so decryption runs again on every read and the result is
     * never cached.
     */
    val decryptedCustomerId: String get() {
        return EyeCityCipher.decrypt(this.customerId)
    }
}
