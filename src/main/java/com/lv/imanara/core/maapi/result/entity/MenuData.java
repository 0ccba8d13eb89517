/*
 * Binds a menu item of layers 1 to 3 and parcels it. The layer field is not part of the XML; each
 * layer subclass's constructor sets it, so a bare MenuData keeps layer 0. writeToParcel and the
 * Parcel constructor carry the five XML fields plus the layer in one order. hasNextLayer is
 * derived from next_layer.
 */
package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

/**
 * 第1〜3階層のメニュー項目: next_layer (0 なし) と next_id が次の階層を指す。
 */
public class MenuData extends AbstractMenuData {

    @Element(name = "id", required = false) private String id;
    @Element(name = "menu_name", required = false) private String menuName;
    @Element(name = "image", required = false) private String image;
    /**
     * Stays 0 when next_layer is absent, which hasNextLayer treats as no next layer.
     */
    @Element(name = "next_layer", required = false) private int nextLayer;
    @Element(name = "next_id", required = false) private String nextId;

    /** Set by the layer's subclass. */
    protected int layer;

    public MenuData() {
    }

    /** Reads in the order writeToParcel writes; the layer travels with the item. */
    protected MenuData(Parcel in) {
        id = in.readString();
        menuName = in.readString();
        image = in.readString();
        nextLayer = in.readInt();
        nextId = in.readString();
        // Restores the layer so getLayer survives the round trip.
        layer = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(menuName);
        dest.writeString(image);
        dest.writeInt(nextLayer);
        dest.writeString(nextId);
        dest.writeInt(layer);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getMenuName() {
        return menuName;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public boolean hasNextLayer() {
        // Any non-zero value counts, so 2 or even -1 gives true.
        return nextLayer != 0;
    }

    @Override
    public int getLayer() {
        return layer;
    }

    public int getNextLayer() {
        return nextLayer;
    }

    public String getNextId() {
        return nextId;
    }

    /** Also found through the layer subclasses, which need no creator of their own. */
    public static final Parcelable.Creator<MenuData> CREATOR = new Parcelable.Creator<MenuData>() {
        @Override
        public MenuData createFromParcel(Parcel source) {
            // The result is always a plain MenuData; a parceled MenuL2Data comes back with layer 2
            // but not as a MenuL2Data.
            return new MenuData(source);
        }

        @Override
        public MenuData[] newArray(int size) {
            return new MenuData[size];
        }
    };
}
