package jp.co.caltavio.common;

/**
 * This is the shared set of outcomes for the API result classes. Each class returns only the
 * values its own getErrorType can produce.
 */
public enum EyecityApiErrorType
{
	/**
	 * エラーではない(正常終了)
	 */
	NOT_ERROR,

	/**
	 * システムエラーを含め APIでのエラー
	 */
	SYSTEM_ERROR,

	/**
	 * その他のエラー全般、究極のエラー
	 */
	EXTRA_ERROR,

	/**
	 * TOKEN エラー
	 */
	TOKEN_ERROR,

	/**
	 * 退会済
	 */
	WITHDRAWAL_ERROR,

	/**
	 *  ログインエラー
	 */
	LOGIN_ERROR,

	/**
	 * ログインロックアウトエラー
	 */
	LOCK_OUT_ERROR,

	/**
	 * FC ID 確認無しエラー
	 */
	FC_ID_ERROR,

	/**
	 * 不正要求
	 */
	INJUST_REQUEST_ERROR,

	/**
	 * 登録エラー
	 */
	REGISTERED_ERROR,

    /**
     * データ無しエラー
     */
	NO_DATA_ERROR,
}
