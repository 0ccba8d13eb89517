/*
 * Classifies a token validation response; only the inherited system and maintenance codes, or a
 * null result, give SYSTEM_ERROR.
 */
package jp.co.caltavio.api.result;

import jp.co.caltavio.common.EyecityApiErrorType;

public class EyecityApiValidateTokenResult extends EyecityApiBaseResult
{
	private final static String RESULT_OK = "1";
	private final static String ERROR_NOT_EXIST_TOKEN = "0";
	private final static String ERROR_EXPIRED_TOKEN = "-1";
	private final static String ERROR_NOT_MATCH_CID = "-5";
	private final static String ERROR_WITHDRAWAL = "-3";

	public static EyecityApiErrorType getErrorType( EyecityApiValidateTokenResult apiResult )
	{
		if ( apiResult == null || ERROR_SYSTEM_ERROR.equals( apiResult.retCd ) ||
				ERROR_SYSTEM_MAINTENANCE_ERROR.equals( apiResult.retCd ) )
		{
			return EyecityApiErrorType.SYSTEM_ERROR;
		}
		else if ( false == RESULT_OK.equals( apiResult.retCd ) )
		{
			// Any retCd other than "1" that is not one of the two system codes returns
			// EXTRA_ERROR, the local constants included; no separate type is produced for them
			// here.
			return EyecityApiErrorType.EXTRA_ERROR;
			}

		return EyecityApiErrorType.NOT_ERROR;
	}
}
