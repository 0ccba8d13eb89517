/*
 * Holds how a banner link is opened: the href, the WebView title and two Boolean flags. Content
 * copies the href, the title and the withCid flag into its parameter map.
 */
package jp.co.caltavio.api.banner.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebParam {

    @Expose
    @SerializedName("backForwardBtn")
    private Boolean backForwardBtn;
    @Expose
    @SerializedName("href")
    private String href;
    @Expose
    @SerializedName("webViewTitle")
    private String webViewTitle;
    @Expose
    @SerializedName("withCid")
    private Boolean withCid;

    public String getHref() {
        return href;
    }

    public String getWebViewTitle() {
        return webViewTitle;
    }

    /**
     * Turns the withCid flag into the text "true" or "false", because the map in
     * Content.getTransParams holds only strings.
     */
    public String getWithCidStr() {
        return (withCid) ? "true" : "false";
    }

}
