/*
 * Carries the display and query-parameter choices for one in-app web browser screen, built through
 * the nested Builder. A caller sets whichever flags it needs on a Builder and calls create(),
 * which copies the builder's current values into a new instance. Anything not set stays false or
 * null. The outer class has only getters, so no method here changes a setting after construction.
 */
package com.lv.imanara.core.module.data;

import com.lv.imanara.core.base.util.LogUtil;

public class InternalWebBrowserSetting {
    private final String title;
    private final boolean upButtonEnable;
    private final boolean appendCID;
    private final boolean appendImanaraID;
    private boolean appendAppToken;
    private boolean appendMembersNo;
    private final String windowID;

    /**
     * Private so that instances come only from Builder.create(); it logs every value except
     * upButtonEnable before storing them.
     */
    private InternalWebBrowserSetting(String title, boolean upButtonEnable, boolean appendCID, boolean appendImanaraID, boolean appendAppToken, boolean appendMembersNo, String windowID) {
        LogUtil.d("InternalWebBrowserSetting title:" + title);
        LogUtil.d("InternalWebBrowserSetting appendCID:" + appendCID);
        LogUtil.d("InternalWebBrowserSetting appendImanaraID:" + appendImanaraID);
        LogUtil.d("InternalWebBrowserSetting appendAppToken:" + appendAppToken);
        LogUtil.d("InternalWebBrowserSetting appendMembersNo:" + appendMembersNo);
        LogUtil.d("InternalWebBrowserSetting windowID:" + windowID);

        this.title = title;
        this.upButtonEnable = upButtonEnable;
        this.appendCID = appendCID;
        this.appendImanaraID = appendImanaraID;
        this.appendAppToken = appendAppToken;
        this.appendMembersNo = appendMembersNo;
        this.windowID = windowID;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUpButtonEnable() {
        return upButtonEnable;
    }

    public boolean isAppendCID() {
        return appendCID;
    }

    public boolean isAppendAppToken() {
        return appendAppToken;
    }

    public boolean isAppendMembersNo() {
        return appendMembersNo;
    }

    public boolean isAppendImanaraID() {
        return appendImanaraID;
    }

    public String getWindowID() {
        return windowID;
    }

    /**
     * Mutable staging area where each setter returns this so calls can be chained. The same
     * Builder may be reused, since create() reads the fields without clearing them.
     */
    public static class Builder {
        private String title;
        private boolean upButtonEnable;
        private boolean appendCID;
        private boolean appendImanaraID;
        private boolean appendAppToken;
        private boolean appendMembersNo;
        private String windowID;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUpButtonEnable(boolean upButtonEnable) {
            this.upButtonEnable = upButtonEnable;
            return this;
        }

        public Builder setAppendCID(boolean appendCID) {
            this.appendCID = appendCID;
            return this;
        }

        public Builder setAppendImanaraID(boolean appendImanaraID) {
            this.appendImanaraID = appendImanaraID;
            return this;
        }

        public Builder setAppendAppToken(boolean appendAppToken) {
            this.appendAppToken = appendAppToken;
            return this;
        }

        public Builder setAppendMembersNo(boolean appendMembersNo) {
            this.appendMembersNo = appendMembersNo;
            return this;
        }

        public Builder setWindowID(String windowID) {
            this.windowID = windowID;
            return this;
        }

        /**
         * Each call returns a new instance holding the builder's values at that moment; later
         * setter calls do not affect instances already created.
         */
        public InternalWebBrowserSetting create() {
            return new InternalWebBrowserSetting(title, upButtonEnable, appendCID, appendImanaraID, appendAppToken, appendMembersNo, windowID);
        }
    }
}
