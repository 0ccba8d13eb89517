/*
 * Binds one point_history element and carries it through a Parcel. writeToParcel writes the two
 * ints and two strings in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ポイント履歴の一件: point_type 0 獲得 / 1 利用 / 2 失効、point_target は ocr か coupon。
 */
@Root(name = "point_history", strict = false)
public class PointHistory implements Parcelable {

    /**
     * Keeps 0 when point_count is absent.
     */
    @Element(name = "point_count", required = false) public int pointCount;
    /**
     * Raw date text from the server; nothing here parses it.
     */
    @Element(name = "point_createddate", required = false) public String pointCreateddate;
    @Element(name = "point_target", required = false) public String pointTarget;
    /**
     * A missing point_type also reads as 0, the same code the class comment gives for 獲得.
     */
    @Element(name = "point_type", required = false) public int pointType;

    public PointHistory() {
    }

    /** Reads in the order writeToParcel writes. */
    protected PointHistory(Parcel in) {
        // Any change to this sequence must be made in writeToParcel too, or values land in the
        // wrong fields.
        pointCount = in.readInt();
        pointCreateddate = in.readString();
        pointTarget = in.readString();
        pointType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pointCount);
        dest.writeString(pointCreateddate);
        dest.writeString(pointTarget);
        dest.writeInt(pointType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PointHistory> CREATOR = new Parcelable.Creator<PointHistory>() {
        @Override
        public PointHistory createFromParcel(Parcel source) {
            return new PointHistory(source);
        }

        @Override
        public PointHistory[] newArray(int size) {
            return new PointHistory[size];
        }
    };
}
