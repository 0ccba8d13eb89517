package com.lv.imanara.module.coupon.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the common coupon list: the category id, its name and its place among the tabs.
 */
public class CommonCouponCategory implements Parcelable {

    private final String mId;
    private final String mName;
    private final int mOrder;

    public CommonCouponCategory(String id, String name, int order) {
        mId = id;
        mName = name;
        mOrder = order;
    }

    private CommonCouponCategory(Parcel in) {
        this(in.readString(), in.readString(), in.readInt());
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getOrder() {
        return mOrder;
    }

    /**
     * Two categories are the same tab when their ids match, so the list built from every coupon
     * keeps one entry per category.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommonCouponCategory)) return false;
        String other = ((CommonCouponCategory) o).mId;
        return mId == null ? other == null : mId.equals(other);
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    @Override
    public String toString() {
        return "CommonCouponCategory{" + mId + ":" + mName + ":" + mOrder + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeInt(mOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommonCouponCategory> CREATOR = new Creator<CommonCouponCategory>() {
        @Override
        public CommonCouponCategory createFromParcel(Parcel in) {
            return new CommonCouponCategory(in);
        }

        @Override
        public CommonCouponCategory[] newArray(int size) {
            return new CommonCouponCategory[size];
        }
    };
}
