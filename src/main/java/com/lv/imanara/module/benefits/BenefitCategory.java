package com.lv.imanara.module.benefits;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the benefits list: the category id, its name and its place among the tabs. The shop
 * benefits share the id "CATEGORY_ID_SHOP_BENEFIT".
 */
public class BenefitCategory implements Parcelable {

    static final String SHOP_BENEFIT_CATEGORY_ID = "CATEGORY_ID_SHOP_BENEFIT";

    private final String mId;
    private final String mName;
    private final int mOrder;

    public BenefitCategory(String id, String name, int order) {
        mId = id;
        mName = name;
        mOrder = order;
    }

    private BenefitCategory(Parcel in) {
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

    public boolean isShopBenefitCategory() {
        return SHOP_BENEFIT_CATEGORY_ID.equals(mId);
    }

    /**
     * Two categories are the same tab when their ids match, so the list built from every benefit
     * keeps one entry per category.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BenefitCategory)) return false;
        String other = ((BenefitCategory) o).mId;
        return mId == null ? other == null : mId.equals(other);
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    @Override
    public String toString() {
        return "BenefitCategory{" + mId + ":" + mName + ":" + mOrder + "}";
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

    public static final Creator<BenefitCategory> CREATOR = new Creator<BenefitCategory>() {
        @Override
        public BenefitCategory createFromParcel(Parcel in) {
            return new BenefitCategory(in);
        }

        @Override
        public BenefitCategory[] newArray(int size) {
            return new BenefitCategory[size];
        }
    };
}
