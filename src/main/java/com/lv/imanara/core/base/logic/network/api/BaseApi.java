package com.lv.imanara.core.base.logic.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lv.imanara.core.base.logic.network.result.CommonResult;
import com.lv.imanara.core.base.manager.ApiRequestManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.ApiRequestHeaderData;
import com.lv.imanara.core.module.data.LVException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each instance builds one parameter list, seeded with the common header in the constructor.
 * Subclasses append their own parameters and exec posts the whole list. xpp and eventType are
 * shared by commonParse, getText and subclass parsers, so only one parse per instance may run at a
 * time.
 */
public abstract class BaseApi implements IfApiName {
	
// constant =============================================================
	public static final String ERROR_VALUE_DEFAULT = "200";		// エラーコード デフォルト値
	public static final String ERROR_VALUE_DL_COUPON_INVALID = "301";	// シールの無効エラーコード

	/** キャリアUID */
	public static final String KEY_CAREER_UID = "a_career_uid";
	/** ショップアカウントアプリID */
	public static final String KEY_SHOP_ACCOUNT_APP_ID = "a_shop_account_app_id";
	/** OSバージョン */
	public static final String KEY_OS_VERSION = "a_os_version";
	/** アプリバージョン */
	public static final String KEY_APP_VERSION = "a_app_version";
	/** ショップログイントークン */
	public static final String KEY_USER_TOKEN = "a_user_token";

	private static final String KEY_INSTALL_ID = "a_install_id";

	private static final String KEY_APP_LOCALE = "a_app_locale";
	private static final String KEY_CHECK_CODE = "a_check_code";
	private static final String KEY_PLATFORM = "n_platform";
	private static final String KEY_WINDOW_ID = "a_window_id";

	/** 共通 */
	protected static final String TAG_RESPONSE_INFO = "info";
	protected static final String TAG_RESPONSE_STAT = "stat";
	protected static final String TAG_RESPONSE_DATE = "date";
	/** インストールID用 */
	protected static final String TAG_INSTALL_ID = "install_id";

	protected static final String TAG_RESPONSE_ERROR_CODE = "error_code";
	protected static final String TAG_RESPONSE_ERROR_MSG = "error_msg";
	protected static final String TAG_RESPONSE_TOKEN_RESULT = "token_result";

	public static final String STRING_CODE = "utf8";


// field =============================================================
	protected final List<ApiRequestParameter> objValuePairs = new ArrayList<>(2);
	protected Thread connectThread;		// 接続スレッド

	protected XmlPullParser xpp;
	protected int eventType;


//==== implements ====//
	public BaseApi(ApiRequestHeaderData headerData, String windowId) {

		// A null window id is sent as an empty string. This writes into the caller's headerData.
		if (windowId == null) {
			headerData.setWindowId("");
		} else {
			headerData.setWindowId(windowId);
		}

		// The header parameters come first in the list, ahead of any request parameters.
		initNewSetting(headerData);
	}


	/**
	 * 共通ヘッダ情報をセットする
	 * @param headerData
	 */
	private void initNewSetting(ApiRequestHeaderData headerData) {

		//１．OSタイプ
		addParam(KEY_PLATFORM, headerData.getPlatform());
		//２．OSバージョン
		addParam(KEY_OS_VERSION, headerData.getOsVersion());

		// nullの場合は送らない
		if (headerData.getUserToken() != null) {
			
			// ショップログイントークン
			addParam(KEY_USER_TOKEN, headerData.getUserToken());
		}

		//３．キャリアUID 
		addParam(KEY_CAREER_UID, headerData.getCareerUid());
		//４．ショップアカウントアプリID
		addParam(KEY_SHOP_ACCOUNT_APP_ID, headerData.getAppId());
		//５．アプリバージョン
		addParam(KEY_APP_VERSION, headerData.getAppVersion());
		
		addParam(KEY_APP_LOCALE, headerData.getAppLocal());
		addParam(KEY_CHECK_CODE, headerData.getCheckCode());
		addParam(KEY_WINDOW_ID, headerData.getWindowId());

		// Sent only once an install id is stored. commonParse stores one from any response, so
		// later instances include it.
		if (PreferencesManager.getInstallId() != null) {

			addParam(KEY_INSTALL_ID, PreferencesManager.getInstallId());
		}
	}

	/** パーサー取得
	 * @param xml 解析するxmlを指定
	 * @throws Exception　例外が発生した場合
	 * @return XmlPullParserオブジェクト
	 */
	public XmlPullParser getXmlParser(String xml) throws Exception {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// getName then returns the local name, so prefixed tags still match the constants.
		factory.setNamespaceAware(true);
		xpp = factory.newPullParser();
		// The string is encoded to UTF-8 bytes, and the parser is told the same encoding.
		xpp.setInput(stringToInputStream(xml), STRING_CODE);

		return xpp;
	}


	/** パラメータ追加
	 * @param key パラメータに追加するキー
	 * @param value キーに対する値
	 */
	protected void addParam(final String key, final String value) {

		ApiRequestParameter param = new ApiRequestParameter(key, value);
		// Keys are never replaced. Adding a key twice sends it twice.
		objValuePairs.add(param);
	}

	/** Mobile API 実行
	 * @param mApiName 実行したいAPI名
	 * @throws LVException
	 * @return String型のAPI実行結果xml
	 */
	protected String exec(String mApiName, String userAgent) throws LVException {

		return ApiRequestManager.postWithDataToMABaaSAPI(objValuePairs,
				mApiName, userAgent);
	}

	/** 任意のURL実行
	 * @param url 実行したいURL
	 * @throws LVException
	 * @return String型のAPI実行結果xml
	 */
	protected String execToUrl(String url, String userAgent) throws LVException {

		return ApiRequestManager.postWithDataToURL(objValuePairs, url, userAgent);
	}

	/**
	 * Stringを入力し、InputStreamを生成して返す
	 * @param str 解析するStringを指定
	 * @throws UnsupportedEncodingException
	 * @return InputStreamオブジェクト
	 */
	protected InputStream stringToInputStream(String str) throws UnsupportedEncodingException {
		
		return new ByteArrayInputStream(str.getBytes(STRING_CODE));
	}

	/** TEXT取得
	 *
	 * @return String型 カーソルが指定している値
	 * @throws XmlPullParserException　XmlPullParser例外
	 * @throws IOException　IO例外
	 */
	protected String getText() throws XmlPullParserException, IOException {

		// Not on a START_TAG: advances one event and returns "UnKnown". On a START_TAG: advances
		// to the first TEXT event and returns it, leaving eventType at TEXT for the caller's
		// next(). For an element with no text of its own, that is the next text later in the
		// document, such as whitespace or a child's content. With no text left it stops at
		// END_DOCUMENT and returns null.
		String val = "UnKnown";

		//タグがみつからない場合
		if (eventType != XmlPullParser.START_TAG) {

			//データを吹き飛ばす
			eventType = xpp.next();
			val = "UnKnown";

		} else {

			//タグを通りすぎる
			while (eventType != XmlPullParser.TEXT && eventType != XmlPullParser.END_DOCUMENT) {

				eventType = xpp.next();
			}
			val = xpp.getText();
		}

		return val;
	}


// others =============================================================
	abstract Object parse(final String xml) throws LVException;


	/**
	 * ルートノードのみ共通解析するメソッド
	 *
	 * @param xml
	 * @return
	 * @throws LVException
	 */
	public CommonResult commonParse(final String xml) throws LVException {

		// A full pass of its own. The tags below match at any depth, and a later occurrence
		// overwrites an earlier one.
		CommonResult data = new CommonResult();

		try {
			xpp = getXmlParser(xml);
			eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					String toHensuu = xpp.getName();

					if (toHensuu.compareTo(TAG_RESPONSE_INFO) == 0) {

						// stat is an attribute of info; it is null when absent.
						String stat = xpp.getAttributeValue(null, TAG_RESPONSE_STAT);
						data.setStat(stat);
					}

					if (toHensuu.compareTo(TAG_RESPONSE_ERROR_CODE) == 0) {

						// Error code and message are stored only when they are non-blank after
						// trimming.
						String ssCode = getText().trim();
						if (ssCode.length() > 0) {
							data.setError_code(ssCode);
						}
					}
					if (toHensuu.compareTo(TAG_RESPONSE_ERROR_MSG) == 0) {

						String errMsg = getText().trim();
						if (errMsg.length() > 0) {
							data.setError_msg(errMsg);
						}
					}
					if (toHensuu.compareTo(TAG_RESPONSE_DATE) == 0) {

						String finishDate = getText();
						data.setDate(finishDate);

						LogUtil.i("サーバ時間：" + finishDate);
					}

					// Every install_id seen overwrites the stored value, which later instances
					// send as a_install_id.
					if (toHensuu.compareTo(TAG_INSTALL_ID) == 0) {

						// インストールIDの取得
						String installId = getText();

						if (installId != null) {

							LogUtil.e("インストールID:" + installId);

							// プリファレンスにインストールIDを保存する
							PreferencesManager.setInstallId(installId);
						}
					}

				} else if (eventType == XmlPullParser.END_TAG) {
					// 今は何もしない
				}

				eventType = xpp.next();
			}
		} catch (Exception e) {
			// Any failure, including the preference write, becomes an LVException without the
			// cause.
			throw new LVException();
		}

		return data;
	}

	/**例外処理
	 * @param context
	 * @param le
	 * @param errorHandle
	 */
	protected void initException(Context context, LVException le, Handler errorHandle) {

		// errorHandle receives the exception itself as msg.obj.
		le.setContext(context);

		Message msg = new Message();
		msg.obj = le;
		errorHandle.sendMessage(msg);
	}

	/**スレッド生成
	 * @param run
	 */
	protected void connectStart(Runnable run) {

		// Only the most recently started thread is kept.
		connectThread = new Thread(run);
		connectThread.start();
	}
}
