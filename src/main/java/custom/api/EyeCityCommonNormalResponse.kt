package custom.api

import android.content.Context
import android.text.TextUtils

import com.seldedex.ma2.R

import custom.util.EyeCityCipher

/**
 * &#064;Description EyeCityResult Common Response
 */

interface EyeCityCommonNormalResponse {
    //戻りコード
    val retCd: String

    //戻りメッセージ
    val retMsg: String

    /**
     * Codes are compared as strings against retCd, so "-5" must match the text exactly, not
     * numerically.
     */
    companion object {
        //エラーコード
        //エラー CIDミスマッチ
        const val ERROR_CID_MISMATCH = "-5"
        //エラー バージョンアップが必要
        const val ERROR_NEED_UPDATE = "-4"
        //エラー パラメータ異常
        const val ERROR_INVALID_PARAM = "-7"
        //エラー システムエラー
        const val ERROR_SYSTEM_ERROR = "-9"
        //エラー メンテナンス中
        const val ERROR_SYSTEM_MAINTENANCE_ERROR = "-8"

        /**
         * EyeCityResultから表示するエラーメッセージを取得
         *
         * @param context context
         * @param result  EyeCityResult
         * @return エラーメッセージ
         */
        fun getErrorMessage(context: Context, result: EyeCityCommonNormalResponse?): String {
            // A null result, or a retMsg that is null or "", takes the generic system error text
            // instead.
            return if (result != null && !TextUtils.isEmpty(result.retMsg)) {
                // retMsg holds ciphertext and is decrypted before display.
                EyeCityCipher.decrypt(result.retMsg)!!
            } else {
                context.getString(R.string.eyecity_dialog_error_system)
            }
        }
    }
}
