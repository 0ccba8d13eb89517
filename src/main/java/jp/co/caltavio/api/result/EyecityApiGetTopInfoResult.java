/*
 * Maps a response with a name pair and two product-guarantee fields, and classifies its ret_cd. It
 * has two success codes: "2" for the full data and "1" for the name only. The name getters decrypt
 * on each call, and the guarantee getters return empty strings for a name-only response.
 */
package jp.co.caltavio.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.common.EyecityCipher;

public class EyecityApiGetTopInfoResult extends EyecityApiBaseResult{

    private static final String RESULT_OK_ONLY_NAME = "1";
    private static final String RESULT_OK = "2";
    private static final String ERROR_NOT_EXIST_TOKEN = "0";
    private static final String ERROR_EXPIRED_TOKEN = "-1";
    private static final String ERROR_ALREADEY_LEAVE = "-3";
    private static final String ERROR_CID_MISMATCH = "-5";

    @SerializedName("kanji_sei")
    @Expose
    private String kanjiSei;
    @SerializedName("kanji_mei")
    @Expose
    private String kanjiMei;
    @SerializedName("shoho_yuko_kigen")
    @Expose
    public String shohoYukoKigen; // 商品補償有効期間
    @SerializedName("shoho_multi_flag")
    @Expose
    public String shohoMultiFlag; // 複数商品購入有無フラグ

    /**
     * エラーの種類を返す
     */
    public static EyecityApiErrorType getErrorType(EyecityApiGetTopInfoResult result) {
        EyecityApiErrorType errorType;
        // A null result is the only case that gives SYSTEM_ERROR here. The shared "-9", "-8" and
        // "-7" codes are not tested, so they reach the last branch and give EXTRA_ERROR.
        if (result == null) {
            errorType = EyecityApiErrorType.SYSTEM_ERROR;
        } else if (ERROR_NOT_EXIST_TOKEN.equals(result.retCd)
                || ERROR_EXPIRED_TOKEN.equals(result.retCd)
                || ERROR_CID_MISMATCH.equals(result.retCd)) {
            errorType = EyecityApiErrorType.TOKEN_ERROR;
        } else if (ERROR_ALREADEY_LEAVE.equals(result.retCd)) {
            errorType = EyecityApiErrorType.WITHDRAWAL_ERROR;
        } else if (RESULT_OK.equals(result.retCd) || RESULT_OK_ONLY_NAME.equals(result.retCd)) {
            errorType = EyecityApiErrorType.NOT_ERROR;
        } else {
            errorType = EyecityApiErrorType.EXTRA_ERROR;
        }
        return errorType;
    }

    /**
     * 漢字姓を取得する
     */
    public String getKanjiSei() {
        // Passes kanji_sei through EyecityCipher.decrypt on each call; the raw field is never
        // returned.
        return EyecityCipher.decrypt(kanjiSei);
    }

    /**
     * 漢字名を取得する
     */
    public String getKanjiMei(){
        return EyecityCipher.decrypt(kanjiMei);
    }

    /**
     * 商品補償有効期間を取得する
     */
    public String getShohoYukoKigen() {
        // With retCd "1" this returns "" even if the field was sent. With retCd "2" it returns the
        // field as received, which is null when the key is absent.
        return RESULT_OK_ONLY_NAME.equals(retCd) ? "" : shohoYukoKigen;
    }

    /**
     * 複数商品購入有無フラグを取得する
     */
    public String getShohoMultiFlag() {
        return RESULT_OK_ONLY_NAME.equals(retCd) ? "" : shohoMultiFlag;
    }
}
