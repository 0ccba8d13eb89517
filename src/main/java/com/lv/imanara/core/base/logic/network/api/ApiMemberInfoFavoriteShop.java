/*
 * Sends the favorite shop IDs to the "member_info_favorite_shop" action in a Runnable given to
 * connectStart, then posts a null-obj message to callBack. The reply is not parsed.
 */
package com.lv.imanara.core.base.logic.network.api;

import android.os.Handler;
import android.os.Message;

import com.lv.imanara.core.module.data.ApiRequestHeaderData;
import com.lv.imanara.core.module.data.LVException;

import java.util.List;

public class ApiMemberInfoFavoriteShop extends BaseApi {

	private static final String KEY_FAVORITE_SHOP_ID = "a_favorite_shop_id[]";

	public ApiMemberInfoFavoriteShop(ApiRequestHeaderData headerData, String windowId) {
		super(headerData, windowId);
	}

	public void sendFavoriteShops(final List<String> a_favorite_shop_id_list, final Handler callBack,
			final String userAgent) {
		Runnable start = () -> {

			Message msg = new Message();

			try {

				// Every ID goes under the same key a_favorite_shop_id[], in list order. A null
				// list sends no IDs.
				if (a_favorite_shop_id_list != null) {
					for (String a_favorite_shop_id : a_favorite_shop_id_list) {
						addParam(KEY_FAVORITE_SHOP_ID, a_favorite_shop_id);
					}
				}

				exec("member_info_favorite_shop", userAgent);
				msg.obj = null;

			} catch (LVException e) {
				// The finally block still posts, so callBack cannot tell failure from success.
				return;
			} finally {
				callBack.sendMessage(msg);
			}
		};
		connectStart(start);

	}

	@Override
	Object parse(String xmlDocument) {
		return null;
	}
}
