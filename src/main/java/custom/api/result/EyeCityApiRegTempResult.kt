/*
 * Holds the Moshi-parsed response of the Reg_Temp call and keeps the temporary member number
 * encrypted until tempMembersNo is read. The companion's getErrorType classifies ret_cd, or a
 * missing response, into an EyeCityApiErrorType.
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
 * 通信会員登録ＡＰＩ(Reg_Temp)呼び出し結果(Json)
 */
data class EyeCityApiRegTempResult(
        // 結果コード
        @Json(name = "ret_cd") override val retCd: String,
        // エラー詳細(ret_msg)
        @Json(name = "ret_msg") override val retMsg: String,
        // 仮会員ID(暗号化済み)
        @Json(name = "temp_members_no") val tempMemberNo: String?,
        // 社内キー
        @Json(name = "sec_key") val secKey: String?,
        // 有効期間
        @Json(name = "valid_term") val validTerm: String?,
        // 表示上限
        @Json(name = "valid_limit") val validLimit: String?
) : EyeCityCommonNormalResponse {
    // tempMembersNo 復号化
    val tempMembersNo: String? get() {
        // The names are nearly identical: tempMemberNo holds the encrypted temp_members_no field,
        // and tempMembersNo is the decrypted result, recomputed on each read.
        return EyeCityCipher.decrypt(tempMemberNo)
    }

    companion object {
        // 正常
        private const val RESULT_OK = "1"

        // 入力値不正
        private const val ERROR_INPUT_VALUE_ILLEGAL = "-1"

        // 結果コードからエラー種別を判定する
        fun getErrorType(result: EyeCityApiRegTempResult?): EyeCityApiErrorType {
            // A null response is reported as SYSTEM_ERROR, the same kind the shared system-level
            // codes produce below.
            if (result == null) {
                return EyeCityApiErrorType.SYSTEM_ERROR
            }
            // Unlike Reg_Net_Member, code "0" has no branch here, so it maps to EXTRA_ERROR. CID
            // mismatch uses the shared ERROR_CID_MISMATCH constant rather than a local one. For
            // example, "1" gives NOT_ERROR and "-1" gives INPUT_VALUE_ILLEGAL_ERROR.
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
