/*
 * Requests the shop account user code from the "get_shop_account_user_cd" action and delivers it
 * through a Handler. getShopCouponUserCD runs exec and parse inside a Runnable given to
 * connectStart. The finally block posts one message to handle whether or not the call failed.
 * parse stops at the first user_cd tag and returns immediately.
 */
package com.lv.imanara.core.base.logic.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lv.imanara.core.base.logic.network.result.ApiGetShopAccountUserCDResult;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.ApiRequestHeaderData;
import com.lv.imanara.core.module.data.LVException;

import org.xmlpull.v1.XmlPullParser;

/**
 * ショップアカウントのユーザコードを取得する
 */
public class ApiGetShopAccountUserCD extends BaseApi {

    private static final String ACT_NAME = "get_shop_account_user_cd";
	private static final String TAG_USER_CD = "user_cd";

	public ApiGetShopAccountUserCD(ApiRequestHeaderData headerData, String windowId) {
		super(headerData, windowId);
	}

	/**
	 * ショップアカウントのユーザコードを取得する
	 */
	public void getShopCouponUserCD(final Context context, final Handler errorHandle, final Handler handle) {

		Runnable start = () -> {
			Message msg = new Message();
			try {
				String xmlDocument = exec(ACT_NAME, CoreUtil.getUserAgent(context));
				msg.obj = parse(xmlDocument);

			} catch (LVException e) {
				LogUtil.e(e.getMessage());
				// After logging, the error is routed to errorHandle, while handle still receives a
				// message whose obj stays null.
				initException(context, e, errorHandle);
			} finally {
                handle.sendMessage(msg);
			}
		};
		connectStart(start);
	}


	@Override
	ApiGetShopAccountUserCDResult parse(String xmlDocument) throws LVException {
		if (xmlDocument == null)
			return null;

		ApiGetShopAccountUserCDResult result;
		try {
            result = new ApiGetShopAccountUserCDResult(commonParse(xmlDocument));

			xpp = getXmlParser(xmlDocument);
			eventType = xpp.getEventType();
			String tagName;
			do {
				if (eventType == XmlPullParser.START_TAG) {
					tagName = xpp.getName();

					// Only the first user_cd is read. If none appears, the result from commonParse
					// is returned with userCD left unset.
					if (TAG_USER_CD.compareTo(tagName) == 0) {
						result.userCD = getText();

						return result;
					}
				}
				eventType = xpp.next();
			} while (eventType != XmlPullParser.END_DOCUMENT);
		} catch (LVException e) {
			throw e;
		} catch (Exception e) {
			throw new LVException();
		}
		return result;
	}
}
