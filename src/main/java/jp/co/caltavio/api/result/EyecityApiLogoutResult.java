/*
 * Decides whether a logout response counts as a failure, using only the inherited ret_cd.
 */
package jp.co.caltavio.api.result;

public class EyecityApiLogoutResult extends EyecityApiBaseResult{

    private static final String RESULT_OK = "1";
    private static final String ERROR_NOT_EXIST_TOKEN = "0";
    private static final String ERROR_INVALID_TOKEN = "-1";

    /**
     * エラーかどうかを返す
     */
    public static boolean isError(EyecityApiLogoutResult result) {
        // Returns false for "1", "0" and "-1", so a missing or invalid token is not an error. A
        // null result or any other code, such as "-9", returns true.
        if (result == null
                || ((!RESULT_OK.equals(result.retCd))
                    && !ERROR_NOT_EXIST_TOKEN.equals(result.retCd)
                    && !ERROR_INVALID_TOKEN.equals(result.retCd))) {
            return true;
        } else {
            return false;
        }
    }
}
