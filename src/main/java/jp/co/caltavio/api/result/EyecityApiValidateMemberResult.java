/*
 * Holds a member validation response whose customer ID arrives encrypted under the JSON key
 * customer_id and is decrypted on each getCustomerId call. isError treats everything except a
 * retCd of "1", including a null result, as an error.
 */
package jp.co.caltavio.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.caltavio.common.EyecityCipher;

public class EyecityApiValidateMemberResult extends EyecityApiBaseResult
{
	private final static String RESULT_OK = "1";
	private final static String ERROR_NOT_EXIST_ID = "0";
	private final static String ERROR_NOT_MATCH_NAME = "-1";
	private final static String ERROR_NOT_MATCH_BIRTH = "-2";
	private final static String ERROR_NOT_MATCH_PHONE = "-3";
	private final static String ERROR_FC_ID = "-4";

	@SerializedName( "customer_id" )
	@Expose
	private String customerId;

	/**
	 * 0:非EDLP対象
	 * 1:EDLP対象
	 */
	@SerializedName( "edlp_kbn" )
	@Expose
	public String edlpKbn;

	public static boolean isError( EyecityApiValidateMemberResult apiResult )
	{
		// The specific code constants do not change the outcome; only "1" counts as success.
		if ( null == apiResult ||
				false == RESULT_OK.equals( apiResult.retCd ) )
		{
			return true;
		}

		return false;
	}

	public String getCustomerId()
	{
		return EyecityCipher.decrypt(customerId);
	}
}
