/*
 * Holds one category/text pair read from XML, where category is an optional attribute and text is
 * the element's optional body. The same object can be passed between Android components as a
 * Parcel or stored through Java serialization.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class ShopOptionalInfoText implements Parcelable , Serializable {

	public static final Parcelable.Creator<ShopOptionalInfoText> CREATOR = new Parcelable.Creator<ShopOptionalInfoText>() {
		public ShopOptionalInfoText createFromParcel(Parcel in) {
			return new ShopOptionalInfoText(in);
		}

		public ShopOptionalInfoText[] newArray(int size) {
			return new ShopOptionalInfoText[size];
		}
	};
	@Attribute(name = "category", required = false)
	public String category;
	@Text(required = false)
	public String text;

	/**
	 * Reads the fields in the order writeToParcel writes them, category then text; changing one
	 * order without the other swaps the two values.
	 */
	ShopOptionalInfoText(Parcel in) {
		this.category = in.readString();
		this.text = in.readString();
	}

	public ShopOptionalInfoText() {
	}

	public ShopOptionalInfoText(String category, String text) {
		this.category = category;
		this.text = text;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.category);
		dest.writeString(this.text);
	}

	/**
	 * Returns 0 because only two strings are written and no file descriptors are carried.
	 */
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "ShopOptionalInfoText{" +
				"category='" + category + '\'' +
				", text='" + text + '\'' +
				'}';
	}
}
