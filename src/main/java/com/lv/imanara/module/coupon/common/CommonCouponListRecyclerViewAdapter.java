/*
 * Binds coupon entries to card views in a RecyclerView list. onCreateViewHolder inflates one card
 * layout per row and caches its child views in ViewHolder. onBindViewHolder reads the coupon at
 * the row's position and hands image, close-date and icon setup to CommonCouponUtils. It then
 * chooses between the coupon image and an inactive image, and shows an exchanged overlay when the
 * coupon qualifies. A tap on a row is passed to the listener given at construction, and
 * setCouponList swaps the backing list without notifying the RecyclerView itself.
 */
package com.lv.imanara.module.coupon.common;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.dortalor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link CommonCoupon}.
 */
public class CommonCouponListRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports zero rows, so no row is bound.
     */
    private ArrayList<CommonCoupon> mCommonCouponList;
    private final CouponListRecyclerViewAdapterInteractionListener mCouponListRecyclerViewAdapterInteractionListener;
    private final MAActivity mMAActivity;

    public CommonCouponListRecyclerViewAdapter(ArrayList<CommonCoupon> items,
                                CouponListRecyclerViewAdapterInteractionListener listener,
                                MAActivity activity) {
        mCommonCouponList = items;
        mCouponListRecyclerViewAdapterInteractionListener = listener;
        mMAActivity = activity;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter afterwards or the visible
     * rows keep showing the old data.
     */
    public void setCouponList(ArrayList<CommonCoupon> downloadedCouponList) {
        this.mCommonCouponList = downloadedCouponList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_coupon_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only logs; because getItemCount returns zero for a null list, binding is not normally
        // reached in that state.
        if (mCommonCouponList == null) {
            LogUtil.d("◆mCommonCouponList null");
        }

        final CommonCoupon commonCoupon = mCommonCouponList.get(position);

        final ViewHolder myHolder = (ViewHolder) holder;

        // 画像ロード中のため
        myHolder.mProgressBar.setVisibility(View.VISIBLE);

        // The lambda captures the bind-time position and reads the current list again when tapped,
        // so if the list was replaced in between, the coupon now at that index is reported.
        myHolder.itemView.setOnClickListener(v -> {
            if (null != mCouponListRecyclerViewAdapterInteractionListener) {
                // Notify the listener that an item has been selected.
                mCouponListRecyclerViewAdapterInteractionListener.onSeeDetailCommonCoupon(mCommonCouponList.get(position));

            }
        });

        // 画像の背景色
        //マスタから取得
        myHolder.mCellBaseLinearLayout.setBackgroundColor( CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        myHolder.mCommonCouponImage.setTag(commonCoupon.commonCouponImageUrl);
        // The image load, the cover frame found in the card and the progress bar are all handed to
        // the helper, which receives the whole coupon.
        CommonCouponUtils.initCommonCouponImage(mMAActivity,
                myHolder.mCommonCouponImage,
                myHolder.itemView.findViewById(R.id.grid_item_cover_frame),
                myHolder.mProgressBar,
                commonCoupon);

        // Active coupons show the main image. Inactive ones hide it and show the inactive image,
        // which is the bundled inactive_image drawable when no URL is set or when loading the URL
        // fails (the error() fallback).
        if (commonCoupon.isActiveAsBoolean()) {
            // クーポン画像
            myHolder.mCommonCouponImage.setVisibility(View.VISIBLE);
            // 無効画像
            myHolder.mCommonCouponInactiveImage.setVisibility(View.GONE);
        } else {
            // クーポン画像
            myHolder.mCommonCouponImage.setVisibility(View.GONE);
            // 無効画像
            myHolder.mCommonCouponInactiveImage.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(commonCoupon.inactiveImage)) {
                Picasso.with(this.mMAActivity).load(R.drawable.inactive_image).into(myHolder.mCommonCouponInactiveImage);
            } else {
                Picasso.with(this.mMAActivity).load(commonCoupon.inactiveImage).error(R.drawable.inactive_image).into(myHolder.mCommonCouponInactiveImage);
            }
        }

        // クーポンタイトル
        myHolder.mCommonCouponTitle.setVisibility(View.GONE);


        // Gravity is set before the helper fills the close date text.
        myHolder.mCloseDate.setGravity(Gravity.CENTER_VERTICAL);
        CommonCouponUtils.initCommonCouponCloseDate(
                myHolder.mCloseDate,
                commonCoupon);

        // ダウンロード数
        myHolder.mDownloadCount.setVisibility(View.GONE);

        // アイコン
        // 個別アイコン
        CommonCouponUtils.initCommonCouponIndividualIcon(
                myHolder.mCommonCouponIndividualIcon,
                commonCoupon);

        //交換後クーポン
        if (commonCoupon.isExchanged() || (!commonCoupon.isDownloaded() && commonCoupon.isSold())) {
            // Shown for exchanged coupons, or for sold coupons this user has not downloaded. For
            // example, downloaded=false and sold=true shows it, while downloaded=true, sold=true
            // and exchanged=false hides it.
            myHolder.mExchangeAfterImageView.setVisibility(View.VISIBLE);
        } else {
            myHolder.mExchangeAfterImageView.setVisibility(View.GONE);
        }

        // 画像ロード終了
        myHolder.mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mCommonCouponList == null) ? 0 : mCommonCouponList.size();
    }

    /**
     * Each child view is looked up by id once per inflated card, so binding reuses these
     * references; only the cover frame is searched again on every bind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mCommonCouponImage;
        final ImageView mCommonCouponInactiveImage;
        final TextView mCommonCouponTitle;
        final ImageView mCommonCouponIndividualIcon;
        final TextView mDownloadCount;
        final TextView mCloseDate;
        final ProgressBar mProgressBar;
        final LinearLayout mCellBaseLinearLayout;
        final ImageView mExchangeAfterImageView;

        ViewHolder(View view) {
            super(view);
            mCommonCouponImage = view.findViewById(R.id.common_coupon_images);
            mCommonCouponInactiveImage = view.findViewById(R.id.common_coupon_inactive_images);
            mCommonCouponTitle = view.findViewById(R.id.common_coupon_title);
            mCommonCouponIndividualIcon = view.findViewById(R.id.common_coupon_individual_icon);
            mDownloadCount = view.findViewById(R.id.download_count);
            mCloseDate = view.findViewById(R.id.close_date);
            mProgressBar = view.findViewById(R.id.image_load_progress);
            mCellBaseLinearLayout = view.findViewById(R.id.cell_base_linearlayout);
            mExchangeAfterImageView = view.findViewById(R.id.exchange_after_imageView);

        }
    }

    /**
     * クーポンリスト用のリスナインタフェースクラス
     */
    public interface CouponListRecyclerViewAdapterInteractionListener {
        /**
         * Receives the coupon at the tapped row's position.
         */
        void onSeeDetailCommonCoupon(final CommonCoupon mcommonCoupon);
    }
}
