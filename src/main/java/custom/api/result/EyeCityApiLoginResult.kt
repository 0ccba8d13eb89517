/*
 * Holds the parsed login response: a return code and message, an encrypted token and customer id,
 * and two optional plain strings. The encrypted pair is read through getters that call
 * EyeCityCipher.decrypt on each read. The companion's getErrorType maps retCd, or a null result,
 * to an EyeCityApiErrorType for the caller to branch on.
 */
package custom.api.result

import com.squareup.moshi.Json
import custom.api.EyeCityCommonNormalResponse
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_INVALID_PARAM
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_ERROR
import custom.api.EyeCityCommonNormalResponse.Companion.ERROR_SYSTEM_MAINTENANCE_ERROR
import custom.util.EyeCityApiErrorType
import custom.util.EyeCityCipher

/**
 * token and customerId come in the form EyeCityCipher.decrypt expects and are read in decrypted
 * form through decryptedToken and decryptedCustomerId.
 */
data class EyeCityApiLoginResult(
        @Json(name = "ret_cd")
        override val retCd: String,

        @Json(name = "ret_msg")
        override val retMsg: String,

        @Json(name = "token")
        val token: String?,

        @Json(name = "customer_id")
        val customerId: String?,

        @Json(name = "edlp_kbn")
        val edlpKbn: String?,

        @Json(name = "hash_customer_id")
        var hashCustomerId: String?
) : EyeCityCommonNormalResponse {
    /**
     * No value is cached, so each read of decryptedToken or decryptedCustomerId calls decrypt again.
     */
    val decryptedToken: String?
        get() {
            return EyeCityCipher.decrypt(token)
        }

    val decryptedCustomerId: String?
        get() {
            return EyeCityCipher.decrypt(customerId)
        }

    companion object {
        private const val RESULT_OK: String = "1"
        private const val ERROR_NOT_EXIST_ID: String = "0"
        private const val ERROR_NOT_MATCH_PW: String = "-1"
        private const val ERROR_LOCK_OUT: String = "-3"
        /**
         * Unlike the other results, this class defines its own ERROR_NEED_UPDATE instead of
         * importing the shared one, so its NEED_UPDATE_ERROR branch matches "-4".
         */
        private const val ERROR_NEED_UPDATE: String = "-4"

        /**
         * 結果からエラーの種類を算出
         * @param apiResult 当API結果
         * @return エラータイプ
         */
        fun getErrorType(apiResult: EyeCityApiLoginResult?): EyeCityApiErrorType {
            //結果データなし
            val result = apiResult ?: return EyeCityApiErrorType.SYSTEM_ERROR

            //エラーコードをチェック
            return when (result.retCd) {
                RESULT_OK -> EyeCityApiErrorType.NOT_ERROR
                // A missing id and a wrong password both give LOGIN_ERROR, so the caller cannot
                // show which one failed. Only lock-out gets its own type.
                ERROR_NOT_EXIST_ID -> EyeCityApiErrorType.LOGIN_ERROR
                ERROR_NOT_MATCH_PW -> EyeCityApiErrorType.LOGIN_ERROR
                ERROR_LOCK_OUT -> EyeCityApiErrorType.LOCK_OUT_ERROR
                ERROR_NEED_UPDATE -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                ERROR_INVALID_PARAM -> EyeCityApiErrorType.SYSTEM_ERROR
                // Here maintenance keeps its own SYSTEM_MAINTENANCE type, while an invalid
                // parameter and a system error both collapse to SYSTEM_ERROR.
                ERROR_SYSTEM_MAINTENANCE_ERROR -> EyeCityApiErrorType.SYSTEM_MAINTENANCE
                ERROR_SYSTEM_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                else -> EyeCityApiErrorType.EXTRA_ERROR
            }
        }
    }
}
