/*
 * Reports a view or a click for the given n_cm_id as the view_click_cm call, without waiting for
 * or reading the reply. sendView and sendClick differ only in the p value, 0 or 1, and each starts
 * a new thread that adds the parameters and posts them.
 */
package com.lv.imanara.core.base.logic.network.api;

import android.text.TextUtils;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.ApiRequestHeaderData;
import com.lv.imanara.core.module.data.LVException;

public class ApiViewClickCm extends BaseApi {

    private static final String P = "p";
    private static final String CM_ID = "n_cm_id";

    private static final String TYPE_VIEW = "0";
    private static final String TYPE_CLICK = "1";

    public ApiViewClickCm(ApiRequestHeaderData headerData, String windowId) {
        super(headerData, windowId);
    }

    public void sendView(String n_cm_id, String userAgent) {

        try {
            // This catch covers only starting the thread; errors in the request are handled inside
            // it.
            sendViewClick(TYPE_VIEW, n_cm_id, userAgent);
        } catch (Exception e) {
            // 例外
        }
    }

    public void sendClick(String n_cm_id, String userAgent) {

        try {
            sendViewClick(TYPE_CLICK, n_cm_id, userAgent);
        } catch (Exception e) {
            // 例外
        }
    }

    private void sendViewClick(String p, String n_cm_id, String userAgent) {

        Runnable action = () -> {

            try {

                // Added inside the thread to the list the constructor filled, so each call on one
                // instance appends another p and n_cm_id pair.
                addParam(P, p);
                addParam(CM_ID, n_cm_id);

                exec("view_click_cm", userAgent);

            } catch (LVException e) {

                // A failed request is only logged, and only when its message is non-empty.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    LogUtil.e(ApiViewClickCm.class.getSimpleName() + ": " + e.getMessage());
                }
            }
        };

        new Thread(action).start();
    }

    @Override
    Object parse(String xml) {
        // The reply is never parsed, so this returns null.
        return null;
    }

}// end of class
