/*
 * Sends the push notification device token as the token_regist call and reads back the result
 * text. registId runs on the caller's thread, so it blocks for the whole request and returns null
 * when the request or parsing fails. parse first reads the shared header through commonParse, then
 * walks the document again for the result element.
 */
package com.lv.imanara.core.base.logic.network.api;

import android.content.Context;

import com.lv.imanara.core.base.logic.network.result.ApiRegistrationIdResult;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.module.data.ApiRequestHeaderData;
import com.lv.imanara.core.module.data.LVException;

import org.xmlpull.v1.XmlPullParser;

public class ApiRegistrationId extends BaseApi {

    private static final String KEY_REGISTRATION_ID = "a_regist_code";

    private static final String TAG_RESULT = "result";

    public ApiRegistrationId(ApiRequestHeaderData headerData, String windowId) {
        super(headerData, windowId);
    }

    /**
     * プッシュ通知用にデバイストークンをMAに送信する
     *
     * @param context
     * @param registId
     * @return 解析結果。失敗した場合はnull
     */
    public ApiRegistrationIdResult registId(final Context context, final String registId) {

        ApiRegistrationIdResult result = null;

        try {

            // Appended after the common header parameters the constructor put in the list, so the
            // request carries both.
            addParam(KEY_REGISTRATION_ID, registId);

            // Any LVException from exec or parse is swallowed and leaves result null, so callers
            // see only null on failure.
            result = parse(exec("token_regist", CoreUtil.getUserAgent(context)));

        } catch (LVException e) {
            // 失敗しても何もしない
        }

        return result;
    }

    @Override
    ApiRegistrationIdResult parse(String xml) throws LVException {

        ApiRegistrationIdResult resultData = null;

        if (xml != null) {

            try {
                // ヘッダ部の解析(共通)
                resultData = new ApiRegistrationIdResult(commonParse(xml));

                xpp = getXmlParser(xml);
                eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    if (eventType == XmlPullParser.START_TAG) {

                        // Each result element overwrites the value, so with several the last one
                        // wins.
                        if (xpp.getName().compareTo(TAG_RESULT) == 0) {

                            resultData.setResult(getText());
                        }

                    } else if (eventType == XmlPullParser.END_TAG) {
                        // 何もしない
                    }

                    eventType = xpp.next();
                } // while
            } catch (LVException le) {
                throw le;
            } catch (Exception e) {
                // Other parser or IO errors become a bare LVException, which registId then
                // ignores.
                throw new LVException();
            }
        }

        return resultData;
    }

}// end of class
