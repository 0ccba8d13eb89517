/*
 * Binds Shop entries into card cells whose layout id comes from AdapterTypeManager for the view
 * type given at construction. initCell either inflates a new cell and stores a ViewHolder in its
 * tag, or reuses a cell's holder. It then fills the image through Picasso, the name, business
 * hours, distance or address per module setting, discount, remaining count and a per-holder
 * countdown. windowType, set by callers in the package, decides whether the remaining count is
 * hidden. getView serves list rows, while getContentView builds a cell for a single Shop outside
 * the list.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.manager.IfLiteral;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.TimeUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.dortalor.R;
import com.squareup.picasso.Picasso;

import org.joda.time.DateTime;

/**
 * adapterクラス.
 */
public class ShopCouponAdapter extends ArrayAdapter<Shop> implements IfLiteral {

    /**
     * Value 0 is also the default of windowType, so an adapter whose windowType is never set
     * behaves as this window.
     */
    static final int WINDOW_FAVORITE = 0;
    private static final int WINDOW_MY_COUPON = 1;

    private final LayoutInflater inflater;

    /**
     * Supplies the card layout id inflated for every new cell.
     */
    private final AdapterTypeValue value;


    /**
     * getContentView passes this field. Nothing in this class assigns it, so each getContentView
     * call inflates a new cell and builds a new holder.
     */
    private View shopView;

    /**
     * Only WINDOW_MY_COUPON changes behaviour: it hides the remaining-count text and its icon; any
     * other value shows the count.
     */
    int windowType;

    ShopCouponAdapter(final Context context, final int viewType) {
        // Resource id 0 is passed because initCell inflates its own layout and never uses
        // ArrayAdapter's default view creation.
        super(context, 0);


        AdapterTypeManager mAdapterTypeManager = new AdapterTypeManager();
        value = mAdapterTypeManager.getAdapterValue(viewType);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    @NonNull
    public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
        Shop shop = getItem(position);
        return initCell(convertView, shop);
    }


    View getContentView(Shop shop) {
        return initCell(shopView, shop);
    }

    /**
     * カスタムセル設定.
     *
     * @param convertView カスタムセルView
     * @param shop        shop
     * @return カスタムセルView
     */

    private View initCell(View convertView, final Shop shop) {

        final ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getShop();
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the list.
            convertView = inflater.inflate(value.getCardViewLayoutId(), null);
            holder = initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null shop returns the cell untouched, so a reused cell keeps whatever content it last
        // showed.
        if (shop != null) {
            // The image frame is made visible only when the URL is non-empty. An empty URL loads
            // the placeholder directly, and a failed load falls back to the same placeholder.
            if (shop.getShopImageS() != null && !"".equals(shop.getShopImageS())) {
                holder.imgBase.setVisibility(View.VISIBLE);
                Picasso.with(getContext())
                        .load(shop.getShopImageS())
                        .error(R.drawable.no_image_menu_detail)
                        .into(holder.img);
            } else {
                Picasso.with(getContext())
                        .load(R.drawable.no_image_menu_detail)
                        .into(holder.img);
            }

            holder.shopName.setText(shop.getCompanyName());
            // Null checks like this one exist because layouts chosen per view type may lack some
            // views, and findViewById then leaves the holder field null.
            if(holder.businessHours != null) {
                if(!TextUtils.isEmpty(shop.getOpenTime())
                        && moduleSettingData.getBoolean("banner_show_business_hours")) {
                    holder.businessHours.setVisibility(View.VISIBLE);
                    holder.businessHours.setText(shop.getOpenTime());
                } else {
                    holder.businessHours.setVisibility(View.GONE);
                }
            }

            holder.distance.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            // The setting has three modes. In "distance" mode the distance is preferred and the
            // address is used only when the distance is empty. In "address" mode only the address
            // is used. Any other value hides all three views. For example, distance mode with an
            // empty distance and a non-empty address shows the address with its icon.
            if ("distance".equals(moduleSettingData.getString("banner_show_shop_address"))) {
                if(!TextUtils.isEmpty(shop.getDistanceForPresentation())) {
                    holder.distance.setVisibility(View.VISIBLE);
                    holder.distance.setText(shop.getDistanceForPresentation());
                    // In distance mode the place icon sits beside the distance, and the address
                    // text is hidden.
                    holder.addressIcon.setVisibility(View.VISIBLE);
                    holder.address.setVisibility(View.GONE);
                } else {
                    holder.distance.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(shop.getAddress())) {
                        holder.address.setVisibility(View.VISIBLE);
                        holder.address.setText(shop.getAddress());
                        holder.addressIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.address.setVisibility(View.GONE);
                        holder.addressIcon.setVisibility(View.GONE);
                    }
                }
            } else if ("address".equals(moduleSettingData.getString("banner_show_shop_address"))) {
                holder.distance.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(shop.getAddress())) {
                    holder.address.setVisibility(View.VISIBLE);
                    holder.address.setText(shop.getAddress());
                    holder.addressIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.address.setVisibility(View.GONE);
                    holder.addressIcon.setVisibility(View.GONE);
                }
            } else {
                holder.distance.setVisibility(View.GONE);
                holder.address.setVisibility(View.GONE);
                holder.addressIcon.setVisibility(View.GONE);
            }
            if(holder.businessName != null) {
                if(moduleSettingData.getBoolean("banner_show_business_name")) {
                    holder.businessName.setVisibility(View.VISIBLE);
                    holder.businessName.setText(shop.getBusinessName());
                } else {
                    holder.businessName.setVisibility(View.GONE);
                    holder.addressIcon.setVisibility(View.GONE);
                }
            }


            if (holder.discountWordText != null) {
                holder.discountWordText.setText(shop.getDiscountValue());
                holder.discountWordText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }

            // Called for every bind, so each cell restarts its countdown for the shop now bound to
            // it.
            initCouponTime(shop, holder);


            if (holder.couponRemainText != null) {
                if (windowType == WINDOW_MY_COUPON) {
                    holder.couponRemainText.setVisibility(View.GONE);
                    holder.couponLimitIcon.setVisibility(View.GONE);
                } else {
                    // Shows the text built by getLastSheet, which is "-" when the counts cannot be
                    // parsed.
                    holder.couponRemainText.setText(getLastSheet(shop));
                }
            }

            // This block runs after the earlier business-hours check and overrides it. A shop with
            // a limited coupon gets a one-line name, a visible coupon block and hidden hours.
            // Otherwise the name gets two lines, the hours follow the same rule as above, and the
            // coupon block is hidden.
            if (shop.hasLimitedCoupon()) {
                holder.shopName.setMaxLines(1);
                holder.couponBlock.setVisibility(View.VISIBLE);
                holder.businessHours.setVisibility(View.GONE);
            } else {
                holder.shopName.setMaxLines(2);
                if(!TextUtils.isEmpty(shop.getOpenTime())
                        && moduleSettingData.getBoolean("banner_show_business_hours")) {
                    holder.businessHours.setVisibility(View.VISIBLE);
                } else {
                    holder.businessHours.setVisibility(View.GONE);
                }
                holder.couponBlock.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Subtracts the downloaded count from the maximum sheet count. For example, max "10" and
     * downloaded "3" give "残 7". Any parse failure, such as an empty or non-numeric value, is
     * swallowed and leaves "-".
     */
    private String getLastSheet(Shop shop) {
        String value = "-";

        try {
            Integer cMax = Integer.valueOf(shop.getMaxSheet());
            Integer cDL = Integer.valueOf(shop.getdCount());
            Integer zan = cMax - cDL;

            value = "残 " + zan.toString();
        } catch (Exception e) {
        }

        return value;
    }

    private void initCouponTime(final Shop shop, final ViewHolder holder) {
        // The holder moves between shops as cells are reused, so its previous timer is cancelled
        // first. Otherwise the old countdown would keep writing the former shop's time into this
        // view.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // The countdown runs until couponTo and ticks every 1000 ms. For example, 90000 ms
        // remaining gives about 90 ticks before onFinish.
        long remainTimeMillis = TimeUtil.getRemainTimeMillis(shop.getCouponTo());
        CountDownTimer cdt = new CountDownTimer(remainTimeMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The start time is parsed on every tick. While the coupon has not started yet,
                // the fixed limit text is shown instead of a countdown.
                DateTime couponFrom = MADateTimeUtil.convertFromJSTyyyyMMddHHmm(shop.getCouponFrom());

                if (MADateTimeUtil.isFutureDateTime(couponFrom)) {
                    holder.limitTimeText.setText(shop.getLimitTimeText());
                } else {
                    holder.limitTimeText.setText(TimeUtil.getLimitTimeOut(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                // Once the remaining time reaches zero the cell switches to the literal for an
                // expired limit.
                holder.limitTimeText.setText(LiteralManager.getInstance().getStr("banner_limit_out"));
            }

        };
        holder.timer = cdt;
        cdt.start();

    }

    /**
     * ViewHolder設定.
     *
     * @param convertView カスタムセルView
     * @return ViewHolder
     */
    private ViewHolder initHolder(View convertView) {

        // Returns null only for a null view; initCell always passes a freshly inflated one.
        ViewHolder holder = null;

        if (convertView != null) {

            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            holder.businessName = (TextView) convertView.findViewById(R.id.business_name);
            holder.limitTimeText = (TextView) convertView.findViewById(R.id.limit_time);
            holder.couponRemainText = (TextView) convertView.findViewById(R.id.coupon_limit);
            holder.discountWordText = (TextView) convertView.findViewById(R.id.discount_word);
            holder.address = (TextView) convertView.findViewById(R.id.shopAddress);
            holder.businessHours = (TextView) convertView.findViewById(R.id.businessHours);
            holder.shopBlock = (LinearLayout) convertView.findViewById(R.id.shop_layout);
            holder.couponBlock = (LinearLayout) convertView.findViewById(R.id.coupon_layout);
            holder.imgBase = (FrameLayout) convertView.findViewById(R.id.img_base);
            holder.cardView = (FrameLayout) convertView.findViewById(R.id.cardview);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.addressIcon = (ImageView) convertView.findViewById(R.id.distance_icon);
            holder.couponLimitIcon = (ImageView) convertView.findViewById(R.id.coupon_limit_icon);

            if (holder.shopName != null) {
                holder.shopName.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            }
            if (holder.businessName != null) {
                holder.businessName.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }
            if (holder.businessHours != null) {
                holder.businessHours.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }
            if (holder.address != null) {
                holder.address.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }
            if (holder.discountWordText != null) {
                holder.discountWordText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }
            // The cardview id may resolve to a CardView, which is colored through
            // setCardBackgroundColor so its card background drawable is kept; a plain FrameLayout
            // gets an ordinary background color.
            if (holder.cardView != null) {
                if (holder.cardView instanceof CardView) {
                    ((CardView) holder.cardView).setCardBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
                } else {
                    holder.cardView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
                }
            }
            if (holder.limitTimeText != null) {
                holder.limitTimeText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }
            if (holder.couponRemainText != null) {
                holder.couponRemainText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }
            if(holder.addressIcon != null) {
                // The drawable is wrapped so tinting works on every API level. SRC_IN keeps the
                // icon's shape and replaces its color with the sub-text color.
                Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_place_black_18dp));
                DrawableCompat.setTint(d, CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                DrawableCompat.setTintMode(d, PorterDuff.Mode.SRC_IN);
                holder.addressIcon.setImageDrawable(d);
            }
        }
        return holder;
    }

    /**
     * Any view field may be null when the inflated layout lacks that id. The timer holds the
     * countdown currently writing into limitTimeText.
     */
    class ViewHolder {
        ImageView img;
        TextView shopName, businessName;
        ImageView addressIcon;
        TextView address, businessHours, distance;
        TextView limitTimeText;
        TextView couponRemainText;
        TextView discountWordText;
        LinearLayout shopBlock, couponBlock;
        FrameLayout imgBase, cardView;
        ImageView couponLimitIcon;
        CountDownTimer timer;
    }
}
