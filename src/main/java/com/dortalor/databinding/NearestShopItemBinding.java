/*
 * Binds one nearest-shop row to an InductionAddFavoritesData: its name and distance fill the two
 * private text views, while the distance icon and root layout are public. setShopData, or
 * setVariable with id 1, stores the object, sets a dirty bit and schedules a rebind;
 * executeBindings then reads both strings and writes them. Changes made inside the object later
 * are not watched, so they reach the views only after another set or invalidateAll.
 */
package com.dortalor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lv.imanara.core.base.logic.InductionAddFavoritesData;

import com.dortalor.R;

/**
 * Holds typed references to the views of nearest_shop_item, as the data binding compiler generates it. Variable 1 (shopData) sets the shop name (binding_1) and its distance (binding_2).
 */
public class NearestShopItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the icon is matched by id; the root and the two text views are matched by binding
        // tags, which is why only those three have their tags cleared below.
        sViewsWithIds.put(R.id.distance_icon, 3);
    }

    private final TextView mboundView1;
    private final TextView mboundView2;
    public final ImageView distanceIcon;
    public final LinearLayout nearestShopLayout;
    private InductionAddFavoritesData mShopData;
    /**
     * Bit 0x1 means shopData changed and bit 0x2 means rebind everything; executeBindings tests
     * both with the mask 0x3.
     */
    private long mDirtyFlags = -1;

    public NearestShopItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: root at 0, the bound text views at 1 and 2, the icon at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.distanceIcon = (ImageView) bindings[3];
        this.nearestShopLayout = (LinearLayout) bindings[0];
        this.nearestShopLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the invalidate-all bit, so the first rebind writes both texts even when no shop
            // data has been set yet.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                // The cast throws ClassCastException when the value is not an
                // InductionAddFavoritesData.
                setShopData((InductionAddFavoritesData) variable);
                return true;
        }
        return false;
    }

    public void setShopData(InductionAddFavoritesData shopData) {
        // Assigned before the flag is raised, so the rebind it schedules reads this value.
        this.mShopData = shopData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public InductionAddFavoritesData getShopData() {
        return mShopData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InductionAddFavoritesData shopData = mShopData;
        String shopDataShopName = null;
        String shopDataShopDistance = null;
        // Example: after setShopData alone the flags are 0x1, and 0x1 & 0x3 = 0x1, so both getters
        // run and both texts are written.
        if ((dirtyFlags & 0x3L) != 0) {
            // With null data both strings stay null, so the texts are cleared instead of keeping a
            // previous row's values.
            if (shopData != null) {
                shopDataShopName = shopData.getShopName();
                shopDataShopDistance = shopData.getShopDistance();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setText(shopDataShopName);
            this.mboundView2.setText(shopDataShopDistance);
        }
    }

    public static NearestShopItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static NearestShopItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<NearestShopItemBinding>inflate(inflater, R.layout.nearest_shop_item, root, attachToRoot, bindingComponent);
    }
    public static NearestShopItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static NearestShopItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.nearest_shop_item, null, false), bindingComponent);
    }
    public static NearestShopItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static NearestShopItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of the nearest_shop_item layout carries this tag; any other view throws
        // RuntimeException.
        if (!"layout/nearest_shop_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NearestShopItemBinding(bindingComponent, view);
    }
}
