/*
 * Sends the user's current favorite shops to the server when the "favorite" module is enabled.
 * start() builds a Handler whose callback marks each message handled without reading it. It passes
 * that Handler to User.sendCurrentFavoriteShops, or, when the module is off, posts an empty
 * Message to it directly.
 */
package com.lv.imanara.core.base.logic;

import android.os.Handler;
import android.os.Message;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;

public class FavoriteShopSender {
    private final MAActivity mMAActivity;

    public FavoriteShopSender(MAActivity maActivity) {
        mMAActivity = maActivity;
    }

    public void start() {
        // The same handler is used in both branches below, and its callback ignores the message
        // contents.
        Handler callbackSendFavoriteShops = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message message) {
                return true;
            }
        });

        // お気に入り情報を送信する
        ModuleSettingData settingFavorite = ModuleSettingManager.getInstance().getModuleSetting(
                "favorite");
        // The shops are sent only when a "favorite" setting exists and its use flag is true.
        if (null != settingFavorite && true == settingFavorite.getUse()) {
            // モジュールを使う場合
            LogUtil.e("お気に入りは利用される");

            User.getInstance()
                    .sendCurrentFavoriteShops(mMAActivity.getWindowId(), mMAActivity.getApplicationContext(), callbackSendFavoriteShops,
                            mMAActivity.getUserAgent());

        } else {
            // モジュールを使わない場合
            LogUtil.e("FAVORITE_USE_NO");

            // An empty Message is posted so the handler still gets one message even though nothing
            // is sent.
            Message msg = Message.obtain();
            callbackSendFavoriteShops.sendMessage(msg);
        }
    }
}
