/*
 * Maps a confirmation-mail API response to an EyecityApiErrorType: a null result, the local "-1"
 * code or any of the three inherited failure codes gives SYSTEM_ERROR, "1" gives NOT_ERROR, and
 * any other retCd gives EXTRA_ERROR.
 */
package jp.co.caltavio.api.result;

import jp.co.caltavio.common.EyecityApiErrorType;

public class EyecityApiSendConfirmMailResult extends EyecityApiBaseResult
{
	private final static String RESULT_OK = "1";
	private final static String ERROR_RESULT = "-1";

	public static EyecityApiErrorType getErrorType( EyecityApiSendConfirmMailResult apiResult )
	{
		if ( null == apiResult || ERROR_RESULT.equals( apiResult.retCd ) ||
				ERROR_INVALID_PARAM.equals( apiResult.retCd ) || ERROR_SYSTEM_MAINTENANCE_ERROR.equals( apiResult.retCd ) ||
				ERROR_SYSTEM_ERROR.equals( apiResult.retCd ) )
		{
			return EyecityApiErrorType.SYSTEM_ERROR;
		}
		else if ( false == RESULT_OK.equals( apiResult.retCd ) )
		{
			return EyecityApiErrorType.EXTRA_ERROR;
		}

		return EyecityApiErrorType.NOT_ERROR;
	}
}
