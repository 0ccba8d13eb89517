/*
 * Classifies the response of a check on whether a customer ID is already registered, and exposes
 * the decrypted customer ID. getErrorType tests its branches in order: a null result and the
 * listed input, mismatch and system codes give SYSTEM_ERROR, "-3" gives REGISTERED_ERROR, "1"
 * gives NOT_ERROR, and anything else gives EXTRA_ERROR.
 */
package jp.co.caltavio.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.common.EyecityCipher;

/**
 *
 * 既に会員登録されている顧客IDかチェック
 *
 */
public class EyecityApiValidateNetMemberResult extends EyecityApiBaseResult
{
	private final static String RESULT_OK = "1";

	/**
	 * 未登録
	 */
	private final static String ERROR_UNNUMBERED = "0";

	/**
	 * 入力値異常
	 */
	private final static String ERROR_INPUT_VALUE_ILLEGAL = "-1";

	/**
	 * 認証不一致
	 */
	private final static String ERROR_INPUT_MISMATCH = "-2";

	/**
	 * Net登録済
	 */
	private final static String ERROR_NET_REGISTERED = "-3";

	/**
	 * FC会員番号のみ
	 */
	private final static String ERROR_FC_NUMBER = "-4";

	@SerializedName( "customer_id" )
	@Expose
	private String customerId;

	public static EyecityApiErrorType getErrorType( EyecityApiValidateNetMemberResult apiResult )
	{
		// The null test comes first, so the later retCd reads never run on a null result; "0" and
		// "-4" are treated as system errors rather than as separate types.
		if ( null == apiResult || ERROR_UNNUMBERED.equals( apiResult.retCd ) || ERROR_INPUT_VALUE_ILLEGAL.equals( apiResult.retCd ) ||
				ERROR_INPUT_MISMATCH.equals( apiResult.retCd ) || ERROR_FC_NUMBER.equals( apiResult.retCd ) ||
				ERROR_INVALID_PARAM.equals( apiResult.retCd ) || ERROR_SYSTEM_ERROR.equals( apiResult.retCd ) ||
				ERROR_SYSTEM_MAINTENANCE_ERROR.equals( apiResult.retCd ) )
		{
			return EyecityApiErrorType.SYSTEM_ERROR;
		}
		else if ( ERROR_NET_REGISTERED.equals( apiResult.retCd ) )
		{
			return EyecityApiErrorType.REGISTERED_ERROR;
		}
		else if ( false == RESULT_OK.equals( apiResult.retCd ) )
		{
			return EyecityApiErrorType.EXTRA_ERROR;
		}

		return EyecityApiErrorType.NOT_ERROR;
	}

	/**
	 * Decrypts the stored customer_id value on every call; the raw field is not returned.
	 */
	public String getCustomerId()
	{
		return EyecityCipher.decrypt(customerId);
	}
}
