/*
 * Maps one banner entry, made of an id, an image and a link, and turns its link into a map of
 * string parameters for opening the linked page. getTransParams calls getBrowserType to reduce the
 * link type to a short code and builds the map only when that code exists.
 */
package jp.co.caltavio.api.banner.result;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Content {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("image")
    private Image image;
    @Expose
    @SerializedName("link")
    private Link link;

    /**
     * Returns null when the entry has no image object; otherwise returns the image's url, which
     * may itself be null.
     */
    public String getImageUrl() {
        return (image == null) ? null : image.getUrl();
    }

    /**
     * Returns null unless the link, its webParam and a recognised link type are all present. For
     * example, type "Internal" with withCid true gives PARAM_KEY_BROWSE_TYPE "int" and appendCID
     * "true". The map also holds the id, href and title, any of which may be null.
     */
    public HashMap<String, String> getTransParams() {
        HashMap<String, String> params = null;
        if (link != null && link.getWebParams() != null) {
            String strBrowserType  = getBrowserType(); // "int" (internal) or "ext"
            if (!TextUtils.isEmpty(strBrowserType)) {
                params = new HashMap<>();
                params.put("PARAM_KEY_BROWSE_TYPE", strBrowserType);
                params.put("PARAM_KEY_ID", id);
                WebParam webParams = link.getWebParams();
                params.put("PARAM_KEY_OUTSIDE_URL", webParams.getHref());
                params.put("appendCID", webParams.getWithCidStr());
                params.put("PARAM_KEY_OUTSIDE_TITLE", webParams.getWebViewTitle());
            }
        }
        return params;
    }

    /**
     * The type is compared case-insensitively. Any other type, or an empty or missing one, gives
     * null, which makes getTransParams return null.
     */
    private String getBrowserType() {
        String strBrowserType = null;
        if (link != null && !TextUtils.isEmpty(link.getType())) {
            if ("internal".equalsIgnoreCase(link.getType())) {
                strBrowserType = "int";
            } else if ("ext".equalsIgnoreCase(link.getType())) {
                strBrowserType = "ext";
            }
        }
        return strBrowserType;
    }
}
