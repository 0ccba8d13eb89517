/*
 * Holds the parsed top-info response: a return code and message plus an optional name pair, two
 * expiry and multi-flag pairs and a point value, all as strings. Moshi fills the fields by their
 * JSON names. Callers then read the names through decrypting getters and the rest through
 * null-to-empty getters. getErrorType in the companion turns retCd, or a missing result, into an
 * EyeCityApiErrorType for the caller to branch on.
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
 * Every field except retCd and retMsg may be absent, so each has an accessor that either
 * decrypts it (decrypted...) or turns null into an empty string (...OrEmpty).
 */
data class EyeCityApiGetTopInfoResult(
    @Json(name = "ret_cd")
    override val retCd: String,

    @Json(name = "ret_msg")
    override val retMsg: String,

    @Json(name = "kanji_sei")
    val kanjiSei: String?,

    @Json(name = "kanji_mei")
    val kanjiMei: String?,

    @Json(name = "shoho_yuko_kigen")
    val shohoYukoKigen: String?,

    @Json(name = "shoho_multi_flag")
    val shohoMultiFlag: String?,

    @Json(name = "tenpo_yuko_kigen")
    val tenpoYukoKigen: String?,

    @Json(name = "tenpo_multi_flag")
    val tenpoMultiFlag: String?,

    @Json(name = "ec_point")
    val ecPoint: String?
) : EyeCityCommonNormalResponse {
    /**
     * This getter has no backing field, so kanjiSei is decrypted again on every read. decryptedKanjiMei
     * works the same way.
     */
    val decryptedKanjiSei: String?
        get() {
            return EyeCityCipher.decrypt(kanjiSei)
        }

    val decryptedKanjiMei: String?
        get() {
            return EyeCityCipher.decrypt(kanjiMei)
        }

    /**
     * Because null becomes an empty string, callers cannot tell an absent field from one the
     * server sent as empty. The same holds for every OrEmpty getter below.
     */
    val shohoYukoKigenOrEmpty: String
        get() {
            return shohoYukoKigen ?: ""
        }

    val shohoMultiFlagOrEmpty: String
        get() {
            return shohoMultiFlag ?: ""
        }

    val tenpoYukoKigenOrEmpty: String
        get() {
            return tenpoYukoKigen ?: ""
        }

    val tenpoMultiFlagOrEmpty: String
        get() {
            return tenpoMultiFlag ?: ""
        }

    val ecPointOrEmpty: String
        get() {
            return ecPoint ?: ""
        }

    companion object {
        /**
         * Both success codes, "1" and "2", map to NOT_ERROR in getErrorType, so a caller that must
         * know which success it got has to compare retCd itself.
         */
        private const val RESULT_OK_NAME_AND_POINT: String = "1"
        private const val RESULT_OK_NET: String = "2"
        private const val ERROR_NOT_EXIST_TOKEN: String = "0"
        private const val ERROR_EXPIRED_TOKEN: String = "-1" //(有効期限切れ)
        private const val ERROR_ALREADY_LEAVE: String = "-3" //(退会済)

        /**
         * 結果からエラーの種類を算出
         * @param apiResult 当API結果
         * @return エラータイプ
         */
        fun getErrorType(apiResult: EyeCityApiGetTopInfoResult?): EyeCityApiErrorType {
            //結果データなし
            val result = apiResult ?: return EyeCityApiErrorType.SYSTEM_ERROR

            //エラーコードをチェック
            return when (result.retCd) {
                // Branches are tried top to bottom and the first match wins, so if a shared code
                // from EyeCityCommonNormalResponse ever equals a local code, the branch listed
                // earlier decides. Example: retCd "-1" hits ERROR_EXPIRED_TOKEN and yields
                // TOKEN_ERROR, and any code matched by no branch yields EXTRA_ERROR.
                RESULT_OK_NAME_AND_POINT -> EyeCityApiErrorType.NOT_ERROR
                RESULT_OK_NET -> EyeCityApiErrorType.NOT_ERROR
                ERROR_NOT_EXIST_TOKEN -> EyeCityApiErrorType.TOKEN_ERROR
                ERROR_EXPIRED_TOKEN -> EyeCityApiErrorType.TOKEN_ERROR
                ERROR_ALREADY_LEAVE -> EyeCityApiErrorType.WITHDRAWAL_ERROR
                ERROR_NEED_UPDATE -> EyeCityApiErrorType.NEED_UPDATE_ERROR
                ERROR_CID_MISMATCH -> EyeCityApiErrorType.CID_MISMATCH
                ERROR_INVALID_PARAM -> EyeCityApiErrorType.SYSTEM_ERROR
                // Maintenance is folded into SYSTEM_ERROR here, unlike the login result, which
                // reports it as SYSTEM_MAINTENANCE.
                ERROR_SYSTEM_MAINTENANCE_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                ERROR_SYSTEM_ERROR -> EyeCityApiErrorType.SYSTEM_ERROR
                else -> EyeCityApiErrorType.EXTRA_ERROR
            }
        }
    }
}
