/*
 * Binds a list of Shop entries to shop cards in a RecyclerView, filling in the image, name,
 * business name, hours, distance or address, discount text, remaining-coupon count and a live
 * coupon countdown. Module settings decide which optional fields show, and they are read again on
 * every bind, so a change to them appears at each card's next bind. Each ViewHolder owns one
 * CountDownTimer: initCouponTime replaces it on bind and onViewRecycled cancels it, so a reused
 * card stays tied to its current shop. Taps go to the listener given at construction, and the
 * constructor's view type decides whether the remaining-count label is shown.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.IfLiteral;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.TimeUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.view.component.RoundImageView;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.dortalor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ShopCouponListRecyclerViewAdapter extends RecyclerView.Adapter implements IfLiteral {
    /**
     * Passing this as the constructor's viewType hides the remaining-coupon count and its icon on
     * every card; any other value shows the count.
     */
    public static final int VIEWTYPE_MYCOUPON = 1;
    private static final int VIEWTYPE_NORMAL = 0;
    private ArrayList<Shop> mShopList;
    private final CouponListRecyclerViewAdapterInteractionListener mCouponListRecyclerViewAdapterInteractionListener;
    private final MAActivity mMAActivity;
    /**
     * Fixed for the adapter's lifetime and never returned from getItemViewType, so
     * onCreateViewHolder always inflates the same layout whatever its viewType argument.
     */
    private final int mViewType;

    public interface CouponListRecyclerViewAdapterInteractionListener {
        /**
         * Receives the Shop at the tapped row so the caller can open its detail.
         */
        void onSeeDetail(Shop shopCoupon);
    }

    /**
     * The list may be null, and getItemCount then reports zero rows. Only the reference is stored,
     * so later changes the caller makes through it are seen at the next bind.
     */
    public ShopCouponListRecyclerViewAdapter(ArrayList<Shop> shopList, CouponListRecyclerViewAdapterInteractionListener couponListRecyclerViewAdapterInteractionListener, MAActivity maActivity, int viewType) {
        this.mShopList = shopList;
        this.mCouponListRecyclerViewAdapterInteractionListener = couponListRecyclerViewAdapterInteractionListener;
        this.mMAActivity = maActivity;
        this.mViewType = viewType;
    }

    /**
     * Only swaps the reference and makes no notify call, so the caller must notify the adapter for
     * the RecyclerView to redraw with the new list.
     */
    public void setCouponList(ArrayList<Shop> shopCouponList) {
        this.mShopList = shopCouponList;
    }

    @android.support.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent is
        // passed so the layout's own LayoutParams are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_shop_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (mShopList == null) {
            LogUtil.d("◆mShopList null");
        }
        final Shop shopCoupon = mShopList.get(position);
        final ViewHolder myHolder = (ViewHolder) holder;
        // Set again on every bind, replacing the listener from the card's previous row; it reads
        // the shop at the bound position from whichever list is current at click time.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCouponListRecyclerViewAdapterInteractionListener != null) {
                    mCouponListRecyclerViewAdapterInteractionListener.onSeeDetail(mShopList.get(position));
                }
            }
        });
        initCell(myHolder.itemView, myHolder, shopCoupon);
    }

    /**
     * convertView is not read; every view comes from the holder. Visibility is set explicitly in
     * both directions because a recycled holder may still show fields from its previous shop. A
     * null shop leaves the card untouched.
     */
    private void initCell(View convertView, ViewHolder holder, Shop shop) {
        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getShop();
        if (shop != null) {

            // A null or empty small-image URL loads the placeholder directly; otherwise the
            // placeholder appears only if loading the URL fails.
            if (shop.getShopImageS() != null && !"".equals(shop.getShopImageS())) {
                holder.mShopImageBase.setVisibility(View.VISIBLE);
                Picasso.with(mMAActivity).load(shop.getShopImageS()).error(R.drawable.no_image_menu_detail).into(holder.mShopImage);
            } else {
                Picasso.with(mMAActivity).load(R.drawable.no_image_menu_detail).into(holder.mShopImage);
            }

            holder.mShopName.setText(shop.getCompanyName());

            // Hours show only when the shop has open-time text and banner_show_business_hours is
            // on; the limited-coupon block further down sets this visibility again.
            if (holder.mShopBusinessHours != null) {
                if (!TextUtils.isEmpty(shop.getOpenTime()) && moduleSettingData.getBoolean("banner_show_business_hours")) {
                    holder.mShopBusinessHours.setVisibility(View.VISIBLE);
                    holder.mShopBusinessHours.setText(shop.getOpenTime());
                } else {
                    holder.mShopBusinessHours.setVisibility(View.GONE);
                }
            }
            holder.mShopDistance.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            // banner_show_shop_address picks the location line. "distance" prefers the distance
            // and falls back to the address, "address" shows only the address, and any other value
            // hides both and the icon. For example, with "distance", an empty distance and a
            // non-empty address, the address shows with the icon.
            if ("distance".equals(moduleSettingData.getString("banner_show_shop_address"))) {
                if (!TextUtils.isEmpty(shop.getDistanceForPresentation())) {
                    holder.mShopDistance.setVisibility(View.VISIBLE);
                    holder.mShopDistance.setText(shop.getDistanceForPresentation());
                    holder.mShopDistanceIcon.setVisibility(View.VISIBLE);
                    holder.mShopAddress.setVisibility(View.GONE);
                } else {
                    holder.mShopDistance.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(shop.getAddress())) {
                        holder.mShopAddress.setVisibility(View.VISIBLE);
                        holder.mShopAddress.setText(shop.getAddress());
                        holder.mShopDistanceIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.mShopAddress.setVisibility(View.GONE);
                        holder.mShopDistanceIcon.setVisibility(View.GONE);
                    }
                }
            } else if ("address".equals(moduleSettingData.getString("banner_show_shop_address"))) {
                holder.mShopDistance.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(shop.getAddress())) {
                    holder.mShopAddress.setVisibility(View.VISIBLE);
                    holder.mShopAddress.setText(shop.getAddress());
                    holder.mShopDistanceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mShopAddress.setVisibility(View.GONE);
                    holder.mShopDistanceIcon.setVisibility(View.GONE);
                }
            } else {
                holder.mShopDistance.setVisibility(View.GONE);
                holder.mShopAddress.setVisibility(View.GONE);
                holder.mShopDistanceIcon.setVisibility(View.GONE);
            }
            if (holder.mShopBusinessName != null) {
                // Reads banner_show_business_name on every bind, so a settings change takes effect
                // when each card is next bound.
                if (moduleSettingData.getBoolean("banner_show_business_name")) {
                    holder.mShopBusinessName.setVisibility(View.VISIBLE);
                    holder.mShopBusinessName.setText(shop.getBusinessName());
                } else {
                    holder.mShopBusinessName.setVisibility(View.GONE);
                    holder.mShopDistanceIcon.setVisibility(View.GONE);
                }
            }
            if (holder.mShopDiscountWord != null) {
                holder.mShopDiscountWord.setText(shop.getDiscountValue());
                holder.mShopDiscountWord.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }
            initCouponTime(shop, holder);

            if (holder.mShopCouponLimit != null) {
                // In my-coupon mode both the count and its icon are hidden; otherwise only the
                // text is set, and visibility stays as the layout or an earlier bind left it.
                if (mViewType == VIEWTYPE_MYCOUPON) {
                    holder.mShopCouponLimit.setVisibility(View.GONE);
                    holder.mShopCouponLimitIcon.setVisibility(View.GONE);
                } else {
                    holder.mShopCouponLimit.setText(getLastSheet(shop));
                }
            }
            // A shop with a limited coupon shows the coupon row, limits the name to one line and
            // hides the hours; otherwise the name may wrap to two lines and the hours follow the
            // same open-time and setting rule as above.
            if (shop.hasLimitedCoupon()) {
                holder.mShopName.setMaxLines(1);
                holder.mShopCouponLayout.setVisibility(View.VISIBLE);
                holder.mShopBusinessHours.setVisibility(View.GONE);
            } else {
                holder.mShopName.setMaxLines(2);
                if (!TextUtils.isEmpty(shop.getOpenTime()) && moduleSettingData.getBoolean("banner_show_business_hours")) {
                    holder.mShopBusinessHours.setVisibility(View.VISIBLE);
                } else {
                    holder.mShopBusinessHours.setVisibility(View.GONE);
                }
                holder.mShopCouponLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new timer on every bind that runs from now until couponTo and ticks once a second.
     */
    private void initCouponTime(final Shop shop, final ViewHolder holder) {
        // A recycled holder must not keep updating from the previous shop's timer
        if (holder.mCountDownTimer != null) {
            holder.mCountDownTimer.cancel();
        }
        // If this is zero or less, Android's CountDownTimer goes straight to onFinish after start,
        // so an expired coupon shows the limit-out literal at once.
        long remainTimeMillis = TimeUtil.getRemainTimeMillis(shop.getCouponTo());
        CountDownTimer countDownTimer = new CountDownTimer(remainTimeMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // couponFrom is parsed on each tick, so a coupon that starts while its card is
                // visible switches from the static limit text to the live countdown without a
                // rebind.
                DateTime couponFrom = MADateTimeUtil.convertFromJSTyyyyMMddHHmm(shop.getCouponFrom());
                if (!MADateTimeUtil.isFutureDateTime(couponFrom)) {
                    holder.mShopLimitTime.setText(TimeUtil.getLimitTimeOut(millisUntilFinished));
                } else {
                    holder.mShopLimitTime.setText(shop.getLimitTimeText());
                }
            }

            @Override
            public void onFinish() {
                holder.mShopLimitTime.setText(getLiteralStrLimitOut());
            }
        };
        // Stored before start so that the next bind and onViewRecycled can cancel this timer.
        holder.mCountDownTimer = countDownTimer;
        countDownTimer.start();
    }

    /**
     * Returns "残 " followed by getMaxSheet minus getdCount, so "10" and "3" give "残 7" and "3" and
     * "5" give "残 -2". If either conversion throws, the exception is swallowed and "-" is
     * returned.
     */
    private String getLastSheet(Shop shop) {
        Integer maxSheet;
        Integer dCount;
        Integer remaining;
        String value = "-";
        try {
            maxSheet = Integer.valueOf(shop.getMaxSheet());
            dCount = Integer.valueOf(shop.getdCount());
            remaining = maxSheet - dCount;
            value = "残 " + remaining.toString();
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * Looks up every card view once. A field is null when the inflated layout has no view with
     * that id, which is why several of them are null-checked before use.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout mShopCardView;
        final RoundImageView mShopImage;
        final TextView mShopName;
        final TextView mShopBusinessName;
        final ImageView mShopDistanceIcon;
        final TextView mShopDistance;
        final TextView mShopAddress;
        final TextView mShopBusinessHours;
        final TextView mShopDiscountWord;
        final ImageView mShopLimitTimeIcon;
        final TextView mShopLimitTime;
        final ImageView mShopCouponLimitIcon;
        final TextView mShopCouponLimit;
        final LinearLayout mShopCouponLayout;
        final FrameLayout mShopImageBase;
        /**
         * The only mutable field: the timer currently writing into mShopLimitTime, replaced by
         * initCouponTime on each bind.
         */
        CountDownTimer mCountDownTimer;

        ViewHolder(View itemView) {
            super(itemView);
            mShopCardView = itemView.findViewById(R.id.cardview);
            mShopImage = itemView.findViewById(R.id.img);
            mShopName = itemView.findViewById(R.id.shop_name);
            mShopBusinessName = itemView.findViewById(R.id.business_name);
            mShopDistanceIcon = itemView.findViewById(R.id.distance_icon);
            mShopDistance = itemView.findViewById(R.id.distance);
            mShopAddress = itemView.findViewById(R.id.shopAddress);
            mShopBusinessHours = itemView.findViewById(R.id.businessHours);
            mShopDiscountWord = itemView.findViewById(R.id.discount_word);
            mShopLimitTimeIcon = itemView.findViewById(R.id.limit_time_icon);
            mShopLimitTime = itemView.findViewById(R.id.limit_time);
            mShopCouponLimitIcon = itemView.findViewById(R.id.coupon_limit_icon);
            mShopCouponLimit = itemView.findViewById(R.id.coupon_limit);
            mShopCouponLayout = itemView.findViewById(R.id.coupon_layout);
            mShopImageBase = itemView.findViewById(R.id.img_base);

            // Colors that do not depend on the shop are applied once per holder here instead of on
            // each bind.
            if (mShopCardView != null) {
                mShopCardView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            }
            if (mShopDiscountWord != null) {
                mShopDiscountWord.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }
            if (mShopLimitTime != null) {
                mShopLimitTime.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }
            if (mShopCouponLimit != null) {
                mShopCouponLimit.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called while the list is null.
        return mShopList == null ? 0 : mShopList.size();
    }

    @Override
    public void onViewRecycled(@android.support.annotation.NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Every row is recycled when the screen drops this adapter, so no timer outlives it.
        CountDownTimer countDownTimer = ((ViewHolder) holder).mCountDownTimer;
        // The field keeps pointing at the cancelled timer; the next bind cancels it again, which
        // has no further effect on a timer that is already cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private String getLiteralStrLimitOut() {
        // Text shown when the countdown finishes, read from LiteralManager under banner_limit_out
        // each time a timer ends.
        return LiteralManager.getInstance().getStr("banner_limit_out");
    }
}
