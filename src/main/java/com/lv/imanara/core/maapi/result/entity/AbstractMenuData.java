package com.lv.imanara.core.maapi.result.entity;

import android.os.Parcelable;

/**
 * ギャラリーメニューの一項目 (第1〜4階層)。getLayer is the layer the item belongs to.
 */
public abstract class AbstractMenuData implements Parcelable {

    public abstract String getId();

    public abstract String getMenuName();

    public abstract String getImage();

    public abstract boolean hasNextLayer();

    public abstract int getLayer();

    @Override
    public int describeContents() {
        return 0;
    }
}
