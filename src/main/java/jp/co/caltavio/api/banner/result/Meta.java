/*
 * Holds the banner set's id and its open and close date-time strings exactly as received. They are
 * not parsed here, and no getter exposes them.
 */
package jp.co.caltavio.api.banner.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta {

    @Expose
    @SerializedName("bannerSetId")
    private String bannerSetId;
    @Expose
    @SerializedName("closeDateTime")
    private String closeDateTime;
    @Expose
    @SerializedName("openDateTime")
    private String openDateTime;

}
