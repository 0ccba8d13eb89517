/*
 * Carries the result of a temporary-member validation: encrypted customer and member numbers, plus
 * plain EDLP, activation flag and activation date strings from the JSON. getErrorType reports the
 * "0" no-data case as NO_DATA_ERROR and sends the key, CID, parameter and system codes to
 * SYSTEM_ERROR; "1" is success and any other code is EXTRA_ERROR.
 */
package jp.co.caltavio.api.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.common.EyecityCipher;

public class EyecityApiValidateTempResult extends EyecityApiBaseResult
{
	private final static String RESULT_OK = "1";
	private final static String ERROR_NOT_EXIST_TEMP_DATA = "0";
	private final static String ERROR_NOT_MATCH_SEC_KEY = "-1";
	private final static String ERROR_NOT_MATCH_CID = "-5";

	/**
	 * 会員状態
	 * 0:本会員
	 * 1:仮会員
	 */
	private final static String ACTIVATE_MEMBER = "1";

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

	@SerializedName( "members_no" )
	@Expose
	private String membersNo;

	/**
	 * 会員状態
	 * 0:本会員
	 * 1:仮会員
	 */
	@SerializedName( "activate_flag" )
	@Expose
	public String activateFlag;

	/**
	 * 本会員化登録日
	 */
	@SerializedName( "activate_date" )
	@Expose
	public String activateDate;

	public static EyecityApiErrorType getErrorType( EyecityApiValidateTempResult apiResult )
	{
		if ( null == apiResult || ERROR_SYSTEM_ERROR.equals( apiResult.retCd ) ||
				ERROR_SYSTEM_MAINTENANCE_ERROR.equals( apiResult.retCd ) ||
				ERROR_INVALID_PARAM.equals( apiResult.retCd ) ||
				ERROR_NOT_MATCH_SEC_KEY.equals( apiResult.retCd ) ||
				ERROR_NOT_MATCH_CID.equals( apiResult.retCd ) )
		{
			return EyecityApiErrorType.SYSTEM_ERROR;
		}
		else if ( ERROR_NOT_EXIST_TEMP_DATA.equals( apiResult.retCd ) )
		{
			// Checked after the SYSTEM_ERROR group, so callers can tell missing temporary data
			// apart from a failed request.
			return EyecityApiErrorType.NO_DATA_ERROR;
		}
		else if ( false == RESULT_OK.equals( apiResult.retCd ) )
		{
			return EyecityApiErrorType.EXTRA_ERROR;
		}

		return EyecityApiErrorType.NOT_ERROR;
	}

	public String getCustomerId()
	{
		return EyecityCipher.decrypt( customerId );
	}

	/**
	 * Like getCustomerId, returns the decrypted members_no value rather than the stored
	 * ciphertext.
	 */
	public String getMembersNo(){
		return EyecityCipher.decrypt( membersNo );
	}
}
