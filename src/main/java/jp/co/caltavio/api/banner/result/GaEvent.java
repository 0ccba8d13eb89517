/*
 * Gson fills the "tap" string of a link's gaEvent object; the class has no getter.
 */
package jp.co.caltavio.api.banner.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GaEvent {

    @Expose
    @SerializedName("tap")
    private String tap;

}
