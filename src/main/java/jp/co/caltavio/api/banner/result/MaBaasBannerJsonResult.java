/*
 * The top-level body of a banner JSON response, built by the Gson converter in
 * MaBaasBannerApiUtil. Callers read the entries through getContents.
 */
package jp.co.caltavio.api.banner.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaBaasBannerJsonResult {

    @Expose
    @SerializedName("meta")
    private Meta meta;
    /**
     * Stays null when the response has no "contents" key; otherwise Gson replaces it with the
     * parsed list.
     */
    @Expose
    @SerializedName("contents")
    private List<Content> contents = null;

    public List<Content> getContents() {
        return contents;
    }
}
