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
 * Holds typed references to the views of nearest_shop_item, as the data binding compiler generates it. Variable 1 (data) sets company_name and distance.
 */
public class NearestShopItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.company_name, 1);
        sViewsWithIds.put(R.id.distance_icon, 2);
        sViewsWithIds.put(R.id.distance, 3);
    }

    public final TextView companyName;
    public final ImageView distanceIcon;
    public final TextView distance;
    public final LinearLayout nearestShopLayout;
    private InductionAddFavoritesData mData;
    private long mDirtyFlags = -1;

    public NearestShopItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.companyName = (TextView) bindings[1];
        this.distanceIcon = (ImageView) bindings[2];
        this.distance = (TextView) bindings[3];
        this.nearestShopLayout = (LinearLayout) bindings[0];
        this.nearestShopLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
                setData((InductionAddFavoritesData) variable);
                return true;
        }
        return false;
    }

    public void setData(InductionAddFavoritesData data) {
        this.mData = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public InductionAddFavoritesData getData() {
        return mData;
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
        InductionAddFavoritesData data = mData;
        String dataCompanyName = null;
        String dataShopDistance = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                dataCompanyName = data.getCompanyName();
                dataShopDistance = data.getShopDistance();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.companyName.setText(dataCompanyName);
            this.distance.setText(dataShopDistance);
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
        if (!"layout/nearest_shop_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NearestShopItemBinding(bindingComponent, view);
    }
}
