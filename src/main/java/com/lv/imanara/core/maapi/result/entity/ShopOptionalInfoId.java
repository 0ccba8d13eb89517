/*
 * Holds an id with an optional category, read from XML where category is an attribute and id is
 * the element's text, and passed between components as a Parcelable or by serialization.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class ShopOptionalInfoId implements Parcelable, Serializable {
    /**
     * For example, an element with attribute category="a" and text 12 gives category "a" and id
     * "12", and either may be absent and stay null.
     */
    @Attribute(name = "category", required = false) public String category;
    @Text(required = false) public String id;

    public ShopOptionalInfoId() {
    }

    public ShopOptionalInfoId(final String category, final String id) {
        this.category = category;
        this.id = id;
    }

    /**
     * Reads category and then id, the order writeToParcel uses.
     */
    ShopOptionalInfoId(Parcel in) {
        category = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShopOptionalInfoId> CREATOR = new Parcelable.Creator<ShopOptionalInfoId>() {
        @Override
        public ShopOptionalInfoId createFromParcel(Parcel in) {
            return new ShopOptionalInfoId(in);
        }

        @Override
        public ShopOptionalInfoId[] newArray(int size) {
            return new ShopOptionalInfoId[size];
        }
    };

    /**
     * For example, category "a" and id "12" print as ShopOptionalInfoId{category='a', id='12'}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShopOptionalInfoId{");
        sb.append("category='").append(category).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
