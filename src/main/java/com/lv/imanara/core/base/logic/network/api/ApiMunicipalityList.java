/*
 * Fetches the municipalities for one prefecture on a background thread and hands the parsed list
 * to a Handler. getMunicipalityList adds the trimmed prefecture id to the parameters the base
 * constructor already filled, posts them as the municipality_list call, and parse turns the reply
 * into one item per municipality element. The reply handler receives one message on every path; on
 * failure the error handler is told first.
 */
package com.lv.imanara.core.base.logic.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lv.imanara.core.base.logic.network.result.ApiMunicipalityListResult;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.module.data.ApiRequestHeaderData;
import com.lv.imanara.core.module.data.LVException;
import com.lv.imanara.core.module.data.MemberAttributeMasterDataItem;

import org.xmlpull.v1.XmlPullParser;

public class ApiMunicipalityList extends BaseApi {

	private static final String KEY_PREF_ID = "n_pref_id";
	private static final String TAG_MUNICIPALITY = "municipality";
	private static final String TAG_MUNICIPALITY_ID = "municipality_id";
	private static final String TAG_MUNICIPALITY_NAME = "municipality_name";

	public ApiMunicipalityList(ApiRequestHeaderData headerData, String windowId) {
		super(headerData, windowId);
	}

	public void getMunicipalityList(final Context context, final Handler errorHandle,
			final String prefectureId, final Handler handle) {

		Runnable run = () -> {

			Message msg = new Message();
			try {

				// A null or blank id sends no request, but the return still runs the finally
				// block, so the handler gets a message whose obj is null.
				if (prefectureId == null || "".equals(prefectureId.trim())) {
					msg.obj = null;
					return;
				}
				addParam(KEY_PREF_ID, prefectureId.trim());

				ApiMunicipalityListResult result = parse(exec("municipality_list",
						CoreUtil.getUserAgent(context)));

				if (result != null) {
					msg.obj = result;
				} else {
					msg.obj = null;
				}

			} catch (LVException e) {

				// The error handler gets the exception with its context set, and the finally block
				// then still sends the reply handler a message with a null obj.
				initException(context, e, errorHandle);

			} finally {

				handle.sendMessage(msg);

			}
		};

		// Runs on a plain new thread, so the result reaches the caller only through the handler.
		new Thread(run).start();
	}

//==== implements ====//
	@Override
	ApiMunicipalityListResult parse(String xml) throws LVException {

		ApiMunicipalityListResult result = null;
		if (xml != null) {

			MemberAttributeMasterDataItem dataItem = null;

			try {

				// commonParse reads the header with its own parser, so a second parser is created
				// to walk the same document again for the items.
				result = new ApiMunicipalityListResult(commonParse(xml));
				xpp = getXmlParser(xml);
				eventType = xpp.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					if (eventType == XmlPullParser.START_TAG) {

						String tag = xpp.getName();

						if (tag.compareTo(TAG_MUNICIPALITY) == 0) {

							// Each municipality start tag begins a new item that the id and name
							// tags fill, so those tags must sit inside a municipality element;
							// before one, dataItem is null and the failure is rethrown as
							// LVException.
							dataItem = new MemberAttributeMasterDataItem(null, null);
						} else if (tag.compareTo(TAG_MUNICIPALITY_ID) == 0) {

							dataItem.setId(getText());
						} else if (tag.compareTo(TAG_MUNICIPALITY_NAME) == 0) {

							dataItem.setValue(getText());
						}

					} else if (eventType == XmlPullParser.END_TAG) {

						if (xpp.getName().compareTo(TAG_MUNICIPALITY) == 0) {

							// An item joins the list only when its end tag closes it.
							result.getMunicipalityList().add(dataItem);
						}
					}
					// After getText the event is TEXT, so next moves past the text.
					eventType = xpp.next();
				}

			} catch (LVException le) {
				throw le;
			} catch (Exception e) {
				throw new LVException();
			}
		}

		return result;
	}
}
