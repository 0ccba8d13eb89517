/*
 * Holds a banner's link. Content turns the type string into a browser code and reads the webParam
 * details to build its open-page parameters. No getter exposes gaEvent.
 */
package jp.co.caltavio.api.banner.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Link {

    @Expose
    @SerializedName("gaEvent")
    private GaEvent gaEvent;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("webParam")
    private WebParam webParam;

    public String getType() {
        return type;
    }

    public WebParam getWebParams() {
        return webParam;
    }
}
