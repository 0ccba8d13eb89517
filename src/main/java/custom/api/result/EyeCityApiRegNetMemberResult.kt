/*
 * Holds the Moshi-parsed response of the Reg_Net_Member call and turns its result code into an
 * EyeCityApiErrorType. The raw token and customer_id arrive encrypted. They are decrypted through
 * EyeCityCipher only when authToken or decryptedCustomerId is read. The companion's getErrorType
 * maps ret_cd, or a missing response, to an error kind that callers can branch on.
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

/**
 * 通信会員登録ＡＰＩ(Reg_Net_Member)呼び出し結果(Json)
 */
data class EyeCityApiRegNetMemberResult(
        // 結果コード
        @Json(name = "ret_cd") override val retCd: String,
        // エラー詳細(ret_msg)
        @Json(name = "ret_msg") override val retMsg: String,
        // トークン(暗号化済み)
        @Json(name = "token") val token: String?,
        // 共通会員IDを暗号化した値
        @Json(name = "customer_id") val customerId: String?,
        // EDLP区分
        @Json(name = "edlp_kbn") val edlpKbn: String?,
        // 共通会員IDのハッシュ値
        @Json(name = "hash_customer_id") var hashCustomerId: String?
) : EyeCityCommonNormalResponse {

    // token復号化
    val authToken: String? get() {
        // Has no backing field, so decryption runs again on every read, and the decrypted value is
        // not part of the data class's equals, hashCode or toString.
        return EyeCityCipher.decrypt(token)
    }

    // customer_id 復号化
    val decryptedCustomerId: String? get() {
        // Like authToken, this getter recomputes on each access, while the encrypted customer_id
        // stays in customerId.
        return EyeCityCipher.decrypt(customerId)
    }

    companion object {
        // 未採番
        private const val ERROR_UNNUMBERED = "0"

        // 正常
        private const val RESULT_OK = "1"

        // 入力値不正
        private const val ERROR_INPUT_VALUE_ILLEGAL = "-1"

        // 会員情報不一致
        private const val ERROR_MEMBER_INFO_MISMATCH = "-2"

        // 通信会員登録済
        private const val ERROR_NET_REGISTERED = "-3"

        // cid不一致
        private const val ERROR_NOT_MATCH_CID = "-5"

        // 結果コードからエラー種別を判定する
        fun getErrorType(result: EyeCityApiRegNetMemberResult?): EyeCityApiErrorType {
            // A missing response gets the same SYSTEM_ERROR as the shared system-level codes
            // below, so callers cannot tell the two apart.
            if (result == null) {
                return EyeCityApiErrorType.SYSTEM_ERROR
            }
            // Codes are compared as exact strings in branch order, and the first match wins. For
            // example, ret_cd "-3" gives REGISTERED_ERROR and "-5" gives CID_MISMATCH. Any
            // unlisted code, such as "-4" or " 1" with a space, falls to EXTRA_ERROR.
            return when (result.retCd) {
                ERROR_UNNUMBERED -> EyeCityApiErrorType.UNNUMBERED_ERROR
                RESULT_OK -> EyeCityApiErrorType.NOT_ERROR
                ERROR_INPUT_VALUE_ILLEGAL -> EyeCityApiErrorType.INPUT_VALUE_ILLEGAL_ERROR
                ERROR_MEMBER_INFO_MISMATCH -> EyeCityApiErrorType.MEMBER_INFO_MISMATCH_ERROR
                ERROR_NET_REGISTERED -> EyeCityApiErrorType.REGISTERED_ERROR
                ERROR_NEED_UPDATE -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                ERROR_NOT_MATCH_CID -> EyeCityApiErrorType.CID_MISMATCH
                ERROR_INVALID_PARAM, ERROR_SYSTEM_MAINTENANCE_ERROR, ERROR_SYSTEM_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                else -> EyeCityApiErrorType.EXTRA_ERROR
            }
        }
    }
}
