/*
 * Binds a list of shops into dialog rows, each showing a company name and an optional distance,
 * and reports the position of a tapped row to a ShopSelectCallback. The position refers to the
 * list passed in, so the callback's owner must index a list in the same order.
 */
package com.lv.imanara.core.base.logic;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lv.imanara.core.maapi.result.entity.Shop;
import com.dortalor.R;
import com.dortalor.databinding.NearestShopItemBinding;

import java.util.List;

public class InductionAddFavoritesRecyclerAdapter extends RecyclerView.Adapter<InductionAddFavoritesRecyclerAdapter.ViewHolder> {

    private final List<Shop> mShopList;
    private final ShopSelectCallback mCallback;

    public interface ShopSelectCallback {
        void onSelected(int position);
    }

    public InductionAddFavoritesRecyclerAdapter(List<Shop> shopList, ShopSelectCallback callback) {
        this.mShopList = shopList;
        mCallback = callback;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so each matches its list index.
        return position;
    }

    @Override
    public int getItemCount() {
        return mShopList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nearest_shop_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Shop shopEntity = mShopList.get(position);
        // A null distance is replaced by an empty string, so the distance text never receives null
        // and the icon is hidden for shops without a distance.
        final InductionAddFavoritesData inductionAddFavoritesData = new InductionAddFavoritesData(shopEntity.getCompanyName(), shopEntity.getDistanceForPresentation());
        if (shopEntity.getDistanceForPresentation() != null) {
            holder.mBinding.distanceIcon.setVisibility(View.VISIBLE);
        } else {
            inductionAddFavoritesData.setShopDistance("");
            holder.mBinding.distanceIcon.setVisibility(View.GONE);
        }
        // binding variable id of the item data
        holder.mBinding.setVariable(1, inductionAddFavoritesData);
        holder.mBinding.nearestShopLayout.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so a recycled
            // holder reports the row it currently shows.
            mCallback.onSelected(holder.getAdapterPosition());
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final NearestShopItemBinding mBinding;

        ViewHolder(View v) {
            super(v);
            // Attaches the already inflated nearest_shop_item view to its generated binding class.
            mBinding = DataBindingUtil.bind(v);
        }

        /**
         * Exposes the binding under the general ViewDataBinding type.
         */
        public ViewDataBinding getBinding() {
            return mBinding;
        }
    }
}
