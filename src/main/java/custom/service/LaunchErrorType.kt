/*
 * Kinds of failure found at launch; NONE means no error occurred.
 */
package custom.service

enum class LaunchErrorType {

    /** エラーなし */
    NONE,
    /** ネットワークエラー */
    NETWORK_ERROR,
    /** APIエラー(無効なPID) */
    API_ERROR_INVALID_USER_PID,

}
