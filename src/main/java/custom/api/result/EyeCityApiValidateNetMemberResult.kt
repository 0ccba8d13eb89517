/*
 * Parses the reply to a net-member check, classifies its return code and offers the decrypted
 * customer ID. Moshi fills retCd, retMsg and the two nullable ID fields from their JSON keys.
 * getErrorType maps retCd through a when that tries success, then local codes, then codes shared
 * with the response interface, and falls back to EXTRA_ERROR. getCustomId decrypts customerId on
 * each call.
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

data class EyeCityApiValidateNetMemberResult(
        @Json(name = "ret_cd") override val retCd: String,
        @Json(name = "ret_msg") override val retMsg: String,
        @Json(name = "customer_id") val customerId: String?,
        @Json(name = "hash_customer_id") var hashCustomerId: String?
) : EyeCityCommonNormalResponse {

    companion object {

        private const val RESULT_OK = "1"
        private const val ERROR_UNNUMBERED = "0"
        private const val ERROR_INPUT_MISMATCH = "-2"
        /**
         * The constants are not listed in numeric order, but only their values matter, and the
         * branch below tests -1 and -2 together.
         */
        private const val ERROR_INPUT_VALUE_ILLEGAL = "-1"
        private const val ERROR_NET_REGISTERED = "-3"

        fun getErrorType(result: EyeCityApiValidateNetMemberResult?): EyeCityApiErrorType {
            if (null == result) {
                return EyeCityApiErrorType.SYSTEM_ERROR
            }

            return when (result.retCd) {
                RESULT_OK -> { //1
                    EyeCityApiErrorType.NOT_ERROR
                }
                ERROR_UNNUMBERED -> {  // 0
                    EyeCityApiErrorType.UNNUMBERED_ERROR
                }
                // An illegal value and a mismatched input both yield INPUT_VALUE_ILLEGAL_ERROR,
                // whereas the member check gives mismatches their own category.
                ERROR_INPUT_VALUE_ILLEGAL, ERROR_INPUT_MISMATCH -> {  // -1 -2
                    EyeCityApiErrorType.INPUT_VALUE_ILLEGAL_ERROR
                }
                ERROR_NET_REGISTERED -> { // -3
                    EyeCityApiErrorType.REGISTERED_ERROR
                }
                ERROR_NEED_UPDATE -> { //-4
                    EyeCityApiErrorType.NEED_UPDATE_ERROR
                }
                ERROR_INVALID_PARAM, ERROR_SYSTEM_MAINTENANCE_ERROR, ERROR_SYSTEM_ERROR -> {  // -7 -8 -9
                    EyeCityApiErrorType.SYSTEM_ERROR
                }
                else -> {
                    EyeCityApiErrorType.EXTRA_ERROR
                }
            }
        }
    }

    /**
     * This does the same decryption as decryptedCustomerId in the member result, under a different
     * name.
     */
    fun getCustomId(): String {
        return EyeCityCipher.decrypt(this.customerId)
    }

}
