/*
 * Holds the easy mail registration response, which Moshi reads from JSON. Only ret_cd and ret_msg
 * are required; the mail ID, security key and validity fields may be null. easyMailId gives the
 * decrypted form of otegaruId through EyeCityCipher. getErrorType classifies ret_cd like the app
 * initial notice result does, but it also recognises "-1" and a CID mismatch, and it has no "0"
 * code of its own.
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

/**
 * EYE-CITY API かんたんメール登録APIのレスポンス情報
 */
class EyeCityApiEasyMailRegistrationResult(
    /** 成否コード */
    @Json(name = "ret_cd") override val retCd: String,
    /** エラー内容 */
    @Json(name = "ret_msg") override val retMsg: String,
    /** かんたんメールID */
    @Json(name = "otegaru_id") val otegaruId: String?,
    /** セキュリティーキー */
    @Json(name = "sec_key") val secKey: String?,
    /** 有効期間 */
    @Json(name = "valid_term") val validTerm: String?,
    /** 有効限度 */
    @Json(name = "valid_limit") val validLimit: String?
) : EyeCityCommonNormalResponse {

    /**
     * かんたんメールIDのDecrypt
     * @return Decrypt後のかんたんメールID
     */
    val easyMailId: String? get() {
        // This is a getter with no backing field, so decrypt runs again on every read. The
        // nullable otegaruId is passed through unchanged.
        return EyeCityCipher.decrypt(otegaruId)
    }

    /**
     * The result codes are private; callers use getErrorType to classify a response.
     */
    companion object {
        /** 結果コード：OK */
        private const val RESULT_OK = "1"
        /** 結果コード：入力値不正 */
        private const val ERROR_INPUT_VALUE_ILLEGAL = "-1"
        /**
         * JSONの結果より結果種別を取得する
         */
        fun getErrorType(result: EyeCityApiEasyMailRegistrationResult?): EyeCityApiErrorType {
            // A missing result is reported as SYSTEM_ERROR, not EXTRA_ERROR.
            if (result == null) {
                return EyeCityApiErrorType.SYSTEM_ERROR
            }
            // The branches are tried top to bottom. For example, "1" gives NOT_ERROR, "-1" gives
            // INPUT_VALUE_ILLEGAL_ERROR, and the shared CID mismatch code gives CID_MISMATCH. Any
            // code that matches none of the listed constants falls through to EXTRA_ERROR.
            return when (result.retCd) {
                RESULT_OK -> EyeCityApiErrorType.NOT_ERROR
                ERROR_INPUT_VALUE_ILLEGAL -> EyeCityApiErrorType.INPUT_VALUE_ILLEGAL_ERROR
                ERROR_NEED_UPDATE -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                ERROR_CID_MISMATCH -> EyeCityApiErrorType.CID_MISMATCH
                ERROR_INVALID_PARAM, ERROR_SYSTEM_MAINTENANCE_ERROR, ERROR_SYSTEM_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                else -> EyeCityApiErrorType.EXTRA_ERROR
            }
        }
    }
}
