/*
 * Maps a temporary registration response with a temp_members_no, read only through decryption, and
 * plain sec_key and validity strings. It also offers a pass/fail check on ret_cd.
 */
package jp.co.caltavio.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.caltavio.common.EyecityCipher;

public class EyecityApiRegTempResult extends EyecityApiBaseResult {

    private static final String RESULT_OK = "1";

    @SerializedName("temp_members_no")
    @Expose
    private String tempMembersNo;
    @SerializedName("sec_key")
    @Expose
    public String secKey;
    @SerializedName("valid_term")
    @Expose
    public String validTerm;
    @SerializedName("valid_limit")
    @Expose
    public String validLimit;

    /**
     * エラーかどうかを返す
     * @param result EyecityApiRegTempResult
     * @return エラーの場合true
     */
    public static boolean isError(EyecityApiRegTempResult result) {
        // Only "1" succeeds; a null result or any other code, shared or local, returns true.
        if (result == null || !RESULT_OK.equals(result.retCd)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * temp_members_noを返す
     * @return temp_members_no
     */
    public String getTempMembersNo() {
        // Passes the stored number through EyecityCipher.decrypt on each call.
        return EyecityCipher.decrypt(tempMembersNo);
    }
}
