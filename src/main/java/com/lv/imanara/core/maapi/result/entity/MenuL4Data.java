/*
 * Binds a fourth-layer menu_l4_data item, whose fields differ from the upper layers, and adapts it
 * to AbstractMenuData. name serves as the menu name, image_l as the image, and the layer is fixed
 * at 4. writeToParcel and the Parcel constructor carry the seven string fields in one order. The
 * layer is not written because it is a constant.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * メニュー第4階層 (詳細) の項目 (menu_l4_data 要素)。
 */
@Root(name = "menu_l4_data", strict = false)
public class MenuL4Data extends AbstractMenuData {

    /**
     * Returned by getLayer for every instance.
     */
    private static final int LAYER = 4;

    @Element(name = "id", required = false) public String id;
    @Element(name = "name", required = false) public String name;
    @Element(name = "explain", required = false) public String explain;
    @Element(name = "image_l", required = false) public String imageL;
    @Element(name = "price", required = false) public String price;
    @Element(name = "link_text", required = false) public String linkText;
    @Element(name = "link_url", required = false) public String linkUrl;

    public MenuL4Data() {
    }

    /** Reads in the order writeToParcel writes. */
    protected MenuL4Data(Parcel in) {
        id = in.readString();
        name = in.readString();
        explain = in.readString();
        imageL = in.readString();
        price = in.readString();
        linkText = in.readString();
        linkUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(explain);
        dest.writeString(imageL);
        dest.writeString(price);
        dest.writeString(linkText);
        dest.writeString(linkUrl);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getMenuName() {
        // The XML element here is name, not menu_name as in MenuData.
        return name;
    }

    @Override
    public String getImage() {
        // image_l is the only image element bound here.
        return imageL;
    }

    /** An item leads on to its detail screen. */
    @Override
    public boolean hasNextLayer() {
        return true;
    }

    @Override
    public int getLayer() {
        return LAYER;
    }

    public static final Parcelable.Creator<MenuL4Data> CREATOR = new Parcelable.Creator<MenuL4Data>() {
        @Override
        public MenuL4Data createFromParcel(Parcel source) {
            // Uses this class's own constructor, so unlike MenuData items an unparceled instance
            // keeps its own type.
            return new MenuL4Data(source);
        }

        @Override
        public MenuL4Data[] newArray(int size) {
            return new MenuL4Data[size];
        }
    };
}
