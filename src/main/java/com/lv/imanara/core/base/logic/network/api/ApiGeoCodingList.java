/*
 * Turns a free-text place search into a list of address entries, each with a position and a
 * viewport box. getGeocodingList trims the query, sends it as zh_address to "geocoding_list" on a
 * new thread, and posts exactly one message to handle from its finally block. parse collects each
 * item's text into local strings. At each closing item tag it converts those strings to LatLng
 * values and appends the AddressComponent to the result list. An LVException also reaches
 * errorHandle through initException, while handle still receives a message with a null obj.
 */
package com.lv.imanara.core.base.logic.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.lv.imanara.core.base.logic.network.result.ApiGeocodingListResult;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.AddressComponent;
import com.lv.imanara.core.module.data.ApiRequestHeaderData;
import com.lv.imanara.core.module.data.LVException;

import org.xmlpull.v1.XmlPullParser;

public class ApiGeoCodingList extends BaseApi {

	public ApiGeoCodingList(ApiRequestHeaderData headerData, String windowId) {
		super(headerData, windowId);
	}

	private static final String KEY_ADDRESS = "zh_address";

	private static final String TAG_ITEM = "item";

	private static final String TAG_ADDRESS = "address";

	private static final String TAG_LAT = "lat";

	private static final String TAG_LON = "lon";

	private static final String TAG_VIEWPORT_NORTHEAST_LAT = "viewport_northeast_lat";

	private static final String TAG_VIEWPORT_NORTHEAST_LON = "viewport_northeast_lon";

	private static final String TAG_VIEWPORT_SOUTHWEST_LAT = "viewport_southwest_lat";

	private static final String TAG_VIEWPORT_SOUTHWEST_LON = "viewport_southwest_lon";

	public void getGeocodingList(final Context context, final Handler errorHandle, final String search_place,
			final Handler handle) {
		Runnable start = () -> {

			Message msg = new Message();

			try {

				// A null or blank query skips the request. The return still runs the finally
				// block, so handle gets a message with a null obj.
				if (search_place == null || "".equals(search_place.trim())) {
					msg.obj = null;
					return;
				}

				addParam(KEY_ADDRESS, search_place.trim());
				String xmlDocument = exec("geocoding_list", CoreUtil.getUserAgent(context));
				ApiGeocodingListResult resultApi = parse(xmlDocument);
				if (resultApi != null)
					msg.obj = resultApi;
				else
					msg.obj = null;

			} catch (LVException e) {
				initException(context, e, errorHandle);
			} finally {
				handle.sendMessage(msg);
			}
		};
		new Thread(start).start();
	}

	@Override
	ApiGeocodingListResult parse(String xmlDocument) throws LVException {
		if (xmlDocument == null)
			return null;

		// The coordinate strings live outside the item loop and are cleared at each item. An
		// item that leaves out a tag keeps a null value for it.
		AddressComponent addressComponent = new AddressComponent();
		String latString = null;
		String lonString = null;
		String viewportNorthEastLatString = null;
		String viewportNorthEastLonString = null;
		String viewportSouthWestLatString = null;
		String viewportSouthWestLonString = null;

		try {

			ApiGeocodingListResult result = new ApiGeocodingListResult(commonParse(xmlDocument));

			xpp = getXmlParser(xmlDocument);
			eventType = xpp.getEventType();
			String tag_name;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					tag_name = xpp.getName();

					// A fresh AddressComponent per item is needed because the finished one has
					// already been added to the list, and reusing it would change that earlier
					// entry.
					if (tag_name.compareTo(TAG_ITEM) == 0) {
						addressComponent = new AddressComponent();
						latString = null;
						lonString = null;
						viewportNorthEastLatString = null;
						viewportNorthEastLonString = null;
						viewportSouthWestLatString = null;
						viewportSouthWestLonString = null;
					} else if (tag_name.compareTo(TAG_ADDRESS) == 0) {
						addressComponent.setAddress(getText());
					} else if (tag_name.compareTo(TAG_LAT) == 0) {
						latString = getText();
					} else if (tag_name.compareTo(TAG_LON) == 0) {
						lonString = getText();
					} else if (tag_name.compareTo(TAG_VIEWPORT_NORTHEAST_LAT) == 0) {
						viewportNorthEastLatString = getText();
					} else if (tag_name.compareTo(TAG_VIEWPORT_NORTHEAST_LON) == 0) {
						viewportNorthEastLonString = getText();
					} else if (tag_name.compareTo(TAG_VIEWPORT_SOUTHWEST_LAT) == 0) {
						viewportSouthWestLatString = getText();
					} else if (tag_name.compareTo(TAG_VIEWPORT_SOUTHWEST_LON) == 0) {
						viewportSouthWestLonString = getText();
					}

				} else if (eventType == XmlPullParser.END_TAG) {

					String end_tag = xpp.getName();
					// The three LatLng pairs are built in order, and a missing or malformed number
					// stops the rest. For example, lat "35.6" with no lon tag throws at the first
					// pair, so the item keeps no position and no viewport but is still added.
					if (end_tag.compareTo(TAG_ITEM) == 0) {
						try {
							LatLng latLng = new LatLng(Double.parseDouble(latString), Double.parseDouble(lonString));
							addressComponent.setLatLng(latLng);

							LatLng viewportNorthEastLatLng = new LatLng(Double.parseDouble(viewportNorthEastLatString),
									Double.parseDouble(viewportNorthEastLonString));
							addressComponent.setViewportNorthEastLatLng(viewportNorthEastLatLng);

							LatLng viewportSouthWestLatLng = new LatLng(Double.parseDouble(viewportSouthWestLatString),
									Double.parseDouble(viewportSouthWestLonString));
							addressComponent.setViewportSouthWestLatLng(viewportSouthWestLatLng);
						} catch (NullPointerException | NumberFormatException error) {
							if (!TextUtils.isEmpty(error.getMessage())) {
								LogUtil.e("ApiGeoCodingList: " + error.getMessage());
							}
						}

						// This runs whether or not the coordinates parsed, so the list has one
						// entry per closing item tag.
						result.getAddressComponentList().add(addressComponent);
					}

				}
				eventType = xpp.next();

			}

			return result;

		} catch (LVException e) {
			throw e;
		} catch (Exception e) {
			// Other exceptions become a bare LVException, which getGeocodingList passes to
			// initException.
			throw new LVException();
		}
	}
}
