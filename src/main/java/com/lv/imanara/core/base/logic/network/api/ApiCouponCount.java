/*
 * Fetches the coupon count from the "coupon_count" action and hands it to a Handler. The public
 * getCouponCount starts a new thread that runs the private overload, which calls exec with the
 * device user agent and passes the XML text to parse. parse builds the result from commonParse,
 * then walks the document with the inherited xpp and eventType fields and stores the text of each
 * coupon_count start tag.
 */
package com.lv.imanara.core.base.logic.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lv.imanara.core.base.logic.network.result.ApiCouponCountResult;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.module.data.ApiRequestHeaderData;
import com.lv.imanara.core.module.data.LVException;

import org.xmlpull.v1.XmlPullParser;

/**
 * クーポン数の取得
 */
public class ApiCouponCount extends BaseApi {

	private static final String TAG_COUPON_COUNT = "coupon_count";

	public ApiCouponCount(ApiRequestHeaderData headerData, String windowId) {
		super(headerData, windowId);
	}

	/**
	 * クーポン数の取得
	 */
	private ApiCouponCountResult getCouponCount(final Context context) throws LVException {

		String xmlDocument = exec("coupon_count", CoreUtil.getUserAgent(context));

		return parse(xmlDocument);
	}

	/**
	 * Runs the request on a new thread and posts the result to callBack as msg.obj. When an
	 * LVException occurs, a message with a null msg.obj is sent.
	 */
	public void getCouponCount(final Context context, final Handler callBack) {

		Runnable start = () -> {

			try {
				ApiCouponCountResult result = getCouponCount(context);
				Message msg = new Message();
				msg.obj = result;
				callBack.sendMessage(msg);

			} catch (LVException e) {
				callBack.sendMessage(new Message());
			}

		};
		new Thread(start).start();
	}

	@Override
	ApiCouponCountResult parse(String xmlDocument) throws LVException {
		if (xmlDocument == null)
			return null;

		try {

			ApiCouponCountResult result = new ApiCouponCountResult(commonParse(xmlDocument));

			xpp = getXmlParser(xmlDocument);
			eventType = xpp.getEventType();
			String tag_name;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					tag_name = xpp.getName();

					// If the tag appears more than once, the last value wins, because each match
					// overwrites the stored count.
					if (tag_name.compareTo(TAG_COUPON_COUNT) == 0) {
						result.setCouponCount(getText());
					}

				} else if (eventType == XmlPullParser.END_TAG) {

				}
				eventType = xpp.next();
			}

			return result;

		} catch (LVException e) {
			throw e;
		} catch (Exception e) {
			// Any other exception, such as a parser error, is wrapped in a new LVException so that
			// callers deal with one checked type.
			throw new LVException();
		}
	}

}
