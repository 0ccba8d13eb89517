/*
 * Sends the current user's member attributes to the server for an activity, but only when
 * User.isMemberAttributeRegister() is true. The server reply is handled only by a Handler callback
 * that logs it.
 */
package com.lv.imanara.core.base.logic;

import android.os.Handler;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.model.actor.User;

public class MemberAttributeSender {
    private final MAActivity mMAActivity;

    /**
     * コンストラクタ
     *
     * @param activity Activity
     */
    public MemberAttributeSender(MAActivity activity) {
        mMAActivity = activity;
    }

    /**
     * サーバーにメンバー属性を登録する
     */
    public void start() {
        // Whatever message arrives, the callback logs a fixed tag at error level and returns true
        // to mark the message handled.
        Handler callbackMemberAttributeUpdate = new Handler(msg -> {
            LogUtil.e("member_attribute_reg");
            return true;
        });
        if (User.getInstance().isMemberAttributeRegister()) {
            User.getInstance().updateServerMemberAttribute(mMAActivity, callbackMemberAttributeUpdate);
        }
    }
}
