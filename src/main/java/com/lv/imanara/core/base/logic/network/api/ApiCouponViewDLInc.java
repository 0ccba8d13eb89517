/*
 * Reports either a coupon detail view or a download increment to the "coupon_view_dl_inc" action
 * and returns the parsed reply. On a new thread, getCouponDLInc adds the p and n_coupon_id
 * parameters, runs exec and parse, and posts the result to callBack. An LVException goes to
 * initException with errorHandle instead. parse reads the result, d_count and cipher_code tags
 * into the result object after commonParse.
 */
package com.lv.imanara.core.base.logic.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lv.imanara.core.base.logic.network.result.ApiGetCouponDlIncResult;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.module.data.ApiRequestHeaderData;
import com.lv.imanara.core.module.data.LVException;

import org.xmlpull.v1.XmlPullParser;

public class ApiCouponViewDLInc extends BaseApi {

	public ApiCouponViewDLInc(ApiRequestHeaderData headerData, String windowId) {
		super(headerData, windowId);
	}

	public static final String VALUE_VIEW = "0"; // クーポン詳細の表示
	public static final String VALUE_INC = "1"; // ダウンロード時加算

	private static final String KEY_P = "p";
	private static final String KEY_COUPON_ID = "n_coupon_id";

	private static final String TAG_RESULT = "result";
	private static final String TAG_D_COUNT = "d_count";
	private static final String TAG_CIPHER_CODE = "cipher_code";

	/**
	 * クーポン詳細の表示・ダウンロード時加算
	 * 
	 * @param p
	 *            VALUE_VIEW または VALUE_INC
	 * @param n_coupon_id
	 *            クーポンID
	 */
	public void getCouponDLInc(final Context context, String p, Handler errorHandle, String n_coupon_id,
			Handler callBack) {

		Runnable start = () -> {
			try {
				// パラメーター設定
				addParam(KEY_P, p);
				addParam(KEY_COUPON_ID, n_coupon_id);

				// APIを実行
				String xmlDocument = exec("coupon_view_dl_inc", CoreUtil.getUserAgent(context));
				// A null xmlDocument makes parse return null, and that null is still posted to
				// callBack as msg.obj.
				ApiGetCouponDlIncResult resultApi = parse(xmlDocument);
				Message msg = new Message();
				msg.obj = resultApi;
				// Either handler may be null. A null callBack drops the result, and a null
				// errorHandle drops the error, so the caller may get no message at all.
				if (callBack != null) {
					callBack.sendMessage(msg);
				}

			} catch (LVException e) {
				if (errorHandle != null) {
					initException(context, e, errorHandle);
				}
			}
		};
		new Thread(start).start();

	}

	@Override
	ApiGetCouponDlIncResult parse(String xmlDocument) throws LVException {
		if (xmlDocument == null)
			return null;

		try {

			ApiGetCouponDlIncResult result = new ApiGetCouponDlIncResult(commonParse(xmlDocument));

			xpp = getXmlParser(xmlDocument);
			eventType = xpp.getEventType();
			String tag_name;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					tag_name = xpp.getName();

					// Matching is by tag name anywhere in the document, so a nested tag with the
					// same name also overwrites the field.
					if (tag_name.compareTo(TAG_RESULT) == 0) {
						result.setResult(getText());

					} else if (tag_name.compareTo(TAG_D_COUNT) == 0) {
						result.setDownloadCount(getText());

					} else if (tag_name.compareTo(TAG_CIPHER_CODE) == 0) {
						result.setCipherCode(getText());
					}

				} else if (eventType == XmlPullParser.END_TAG) {

				}
				eventType = xpp.next();
			}

			return result;

		} catch (LVException e) {
			throw e;
		} catch (Exception e) {
			throw new LVException();
		}
	}

}
