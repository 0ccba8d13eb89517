package custom.util

/**
 * The kinds of failure that the member API's result classes map each ret_cd to (see each result's
 * getErrorType). A result class returns only the kinds its own codes can produce.
 */
enum class EyeCityApiErrorType {
    /** エラーではない(正常終了) */
    NOT_ERROR,
    /** システムエラー */
    SYSTEM_ERROR,
    /** システムメンテナンス中 */
    SYSTEM_MAINTENANCE,
    /** その他のエラー全般 */
    EXTRA_ERROR,
    /** 通信エラー */
    HTTP_ERROR,
    /** アプリの更新が必要 */
    NEED_UPDATE_ERROR,
    /** CIDの不一致 */
    CID_MISMATCH,
    /** データ無し */
    NO_DATA_ERROR,
    /** 入力値不正 */
    INPUT_VALUE_ILLEGAL_ERROR,
    /** ログインエラー */
    LOGIN_ERROR,
    /** ログインロックアウト */
    LOCK_OUT_ERROR,
    /** TOKEN エラー */
    TOKEN_ERROR,
    /** 退会済 */
    WITHDRAWAL_ERROR,
    /** 会員番号未発番 */
    UNNUMBERED_ERROR,
    /** 会員情報の不一致 */
    MEMBER_INFO_MISMATCH_ERROR,
    /** 登録済 */
    REGISTERED_ERROR,
}
