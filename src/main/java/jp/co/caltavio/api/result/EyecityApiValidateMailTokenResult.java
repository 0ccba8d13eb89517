/*
 * Maps a mail-token validation response to an EyecityApiErrorType. The three local failure codes
 * ("0", "-1", "-5") are grouped with the inherited parameter, maintenance and system codes, so all
 * of them, and a null result, yield SYSTEM_ERROR.
 */
package jp.co.caltavio.api.result;

import jp.co.caltavio.common.EyecityApiErrorType;

public class EyecityApiValidateMailTokenResult extends EyecityApiBaseResult
{
	private final static String RESULT_OK = "1";
	private final static String ERROR_URL_INVALID = "0";
	private final static String ERROR_MAIL_EXPIRED = "-1";
	private final static String ERROR_IDENTIFICATION_ILLEGAL = "-5";

	public static EyecityApiErrorType getErrorType( EyecityApiValidateMailTokenResult apiResult )
	{
		if ( null == apiResult || ERROR_URL_INVALID.equals( apiResult.retCd ) || ERROR_MAIL_EXPIRED.equals( apiResult.retCd ) ||
				ERROR_IDENTIFICATION_ILLEGAL.equals( apiResult.retCd ) ||
				ERROR_INVALID_PARAM.equals( apiResult.retCd ) || ERROR_SYSTEM_MAINTENANCE_ERROR.equals( apiResult.retCd ) ||
				ERROR_SYSTEM_ERROR.equals( apiResult.retCd ) )
		{
			return EyecityApiErrorType.SYSTEM_ERROR;
		}
		else if ( false == RESULT_OK.equals( apiResult.retCd ) )
		{
			// Reached by any retCd other than "1" that the first branch did not catch.
			return EyecityApiErrorType.EXTRA_ERROR;
		}

		return EyecityApiErrorType.NOT_ERROR;
	}

}
