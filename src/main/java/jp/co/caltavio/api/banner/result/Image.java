/*
 * Holds the url string of a banner image, which Content.getImageUrl reads through getUrl.
 */
package jp.co.caltavio.api.banner.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
