/*
 * Maps an address lookup response with pref, city and addr1 strings, read directly, and offers a
 * pass/fail check on ret_cd.
 */
package jp.co.caltavio.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EyecityApiSearchAddrResult extends EyecityApiBaseResult{

    private static final String RESULT_OK = "1";
    private static final String ERROR_NOT_EXIST_ADDRESS = "0";

    @SerializedName("pref")
    @Expose
    public String pref;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("addr1")
    @Expose
    public String addr1;

    /**
     * エラーかどうか
     * @param result EyecityApiSearchAddrResult
     * @return boolean
     */
    public static boolean isError(EyecityApiSearchAddrResult result) {
        // Only "1" succeeds. "0", a null result and every other code return true, so this check
        // alone cannot tell a missing address from a server failure.
        if (result == null || !RESULT_OK.equals(result.retCd)) {
            return true;
        } else {
            return false;
        }

    }
}
