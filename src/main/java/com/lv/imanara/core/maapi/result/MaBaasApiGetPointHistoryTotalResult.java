/*
 * Maps the point balance response and lets it travel in a Parcel. The balance and an optional
 * nested expiration element are bound from XML. writeToParcel and the Parcel constructor carry
 * stat, the balance and the nested values, in that order. Other inherited fields such as date and
 * errorMsg are not written, so they come back null after a round trip. CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package com.lv.imanara.core.maapi.result;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ポイント残高と直近の失効予定。Parcelable so the point card keeps it across a restart.
 */
@Root(name = "info", strict = false)
public class MaBaasApiGetPointHistoryTotalResult extends MaBaasApiBaseResult implements Parcelable {

    /**
     * Kept as the raw string from the server; nothing here parses it as a number.
     */
    @Element(name = "point_barance", required = false) public String pointBarance;
    /**
     * Null when the element is missing; the parcel format records this case with a flag.
     */
    @Element(name = "point_newest_expiration", required = false) public PointNewestExpiration pointNewestExpiration;

    /** 直近に失効するポイント数とその日付 (yyyyMMdd) */
    @Root(name = "point_newest_expiration", strict = false)
    public static class PointNewestExpiration {
        @Element(name = "point_count", required = false) public String pointCount;
        @Element(name = "point_expiration_date", required = false) public String pointExpirationDate;
    }

    public MaBaasApiGetPointHistoryTotalResult() {
    }

    /** Reads in the order writeToParcel writes. */
    protected MaBaasApiGetPointHistoryTotalResult(Parcel in) {
        stat = in.readString();
        pointBarance = in.readString();
        // Flag 1 means writeToParcel followed it with the two expiration strings; 0 leaves the
        // field null.
        if (in.readInt() == 1) {
            pointNewestExpiration = new PointNewestExpiration();
            pointNewestExpiration.pointCount = in.readString();
            pointNewestExpiration.pointExpirationDate = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stat);
        dest.writeString(pointBarance);
        // The 0/1 flag lets the reader tell a null nested object apart from one whose fields are
        // null.
        dest.writeInt(pointNewestExpiration == null ? 0 : 1);
        if (pointNewestExpiration != null) {
            dest.writeString(pointNewestExpiration.pointCount);
            dest.writeString(pointNewestExpiration.pointExpirationDate);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MaBaasApiGetPointHistoryTotalResult> CREATOR = new Parcelable.Creator<MaBaasApiGetPointHistoryTotalResult>() {
        @Override
        public MaBaasApiGetPointHistoryTotalResult createFromParcel(Parcel source) {
            return new MaBaasApiGetPointHistoryTotalResult(source);
        }

        @Override
        public MaBaasApiGetPointHistoryTotalResult[] newArray(int size) {
            return new MaBaasApiGetPointHistoryTotalResult[size];
        }
    };
}
