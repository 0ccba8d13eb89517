/*
 * Holds the settings for showing one in-app web page: a title, whether the up button is shown,
 * four flags for appending values, and a window ID. Callers fill a Builder through chained setters
 * and call create, which passes every Builder field to the private constructor. The resulting
 * object exposes its values only through getters and has no setters of its own.
 */
package custom.util;

/**
 * 独自の拡張があるWebViewの表示に必要な設定値をまとめておく
 */
public class InternalWebBrowserSetting {

    private final String title;

    private final boolean upButtonEnable;

    private final boolean appendCID;

    private final boolean appendImanaraID;

    private boolean appendAppToken;

    private boolean appendMembersNo;

    private final String windowID;

    /**
     * Private so that instances come only from Builder.create. The argument order must match the
     * call there, because several parameters are adjacent booleans that the compiler cannot tell
     * apart if they are swapped.
     */
    private InternalWebBrowserSetting(final String title, final boolean upButtonEnable,
            final boolean appendCID, final boolean appendImanaraID
            , final boolean appendAppToken, final boolean appendMembersNo,
            final String windowID) {
        super();
        // Each value except upButtonEnable is passed to Blog.INSTANCE.d before being stored.
        Blog.INSTANCE.d("InternalWebBrowserSetting title:" + title);
        Blog.INSTANCE.d("InternalWebBrowserSetting appendCID:" + appendCID);
        Blog.INSTANCE.d("InternalWebBrowserSetting appendImanaraID:" + appendImanaraID);
        Blog.INSTANCE.d("InternalWebBrowserSetting appendAppToken:" + appendAppToken);
        Blog.INSTANCE.d("InternalWebBrowserSetting appendMembersNo:" + appendMembersNo);
        Blog.INSTANCE.d("InternalWebBrowserSetting windowID:" + windowID);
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
     * Fields start at Java defaults, so any flag left unset is false and the title and window ID
     * are null.
     */
    public static class Builder {

        private String title;

        private boolean upButtonEnable;

        private boolean appendCID;

        private boolean appendImanaraID;

        private boolean appendAppToken;

        private boolean appendMembersNo;

        private String windowID;

        public Builder() {
            super();
        }

        /**
         * Every setter stores its argument and returns this, so calls can be chained, as in new
         * Builder().setTitle(t).setAppendCID(true).create().
         */
        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setUpButtonEnable(final boolean upButtonEnable) {
            this.upButtonEnable = upButtonEnable;
            return this;
        }

        public Builder setAppendCID(final boolean appendCID) {
            this.appendCID = appendCID;
            return this;
        }

        public Builder setAppendImanaraID(final boolean appendImanaraID) {
            this.appendImanaraID = appendImanaraID;
            return this;
        }

        public Builder setAppendAppToken(final boolean appendAppToken) {
            this.appendAppToken = appendAppToken;
            return this;
        }

        public Builder setAppendMembersNo(final boolean appendMembersNo) {
            this.appendMembersNo = appendMembersNo;
            return this;
        }

        public Builder setWindowID(final String windowID) {
            this.windowID = windowID;
            return this;
        }

        /**
         * Reads the field values current at the time of the call. Calling create twice returns two
         * separate settings objects, and later setter calls do not change objects already created.
         */
        public InternalWebBrowserSetting create() {
            return new InternalWebBrowserSetting(title, upButtonEnable, appendCID
                    , appendImanaraID, appendAppToken, appendMembersNo, windowID);
        }

    }

}
