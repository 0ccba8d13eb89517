/*
 * Describes the shape shared by these API responses: a ret_cd code string, a ret_msg text and the
 * code values common to the subclasses. Each subclass adds its own codes and a static getErrorType
 * or isError built on retCd. getErrorMessage gives the text to show when a call fails.
 */
package jp.co.caltavio.api.result;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lv.imanara.core.base.logic.MAActivity;

import jp.co.caltavio.R;
import jp.co.caltavio.common.EyecityCipher;

public class EyecityApiBaseResult {

    protected static final String ERROR_SYSTEM_ERROR = "-9";
    protected static final String ERROR_INVALID_PARAM = "-7";
    protected static final String ERROR_SYSTEM_MAINTENANCE_ERROR = "-8";

    @SerializedName("ret_cd")
    @Expose
    public String retCd;
    @SerializedName("ret_msg")
    @Expose
    public String retMsg;

    /**
     * When result has a non-empty retMsg, uses that message passed through EyecityCipher.decrypt.
     * Otherwise, including when result is null, it falls back to the app's generic system-error
     * string from resources.
     */
    public static String getErrorMessage(MAActivity activity, EyecityApiBaseResult result) {
        String resultString;

        if (result != null && !TextUtils.isEmpty(result.retMsg)) {
            resultString = EyecityCipher.decrypt(result.retMsg);
        } else {
            resultString = activity.getString(R.string.eyecity_dialog_error_system);
        }
        return resultString;
    }
}
