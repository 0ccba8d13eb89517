/*
 * RecyclerView adapter that shows one coupon image per item. It overlays a result icon on coupons
 * that are exchanged, or sold out without having been downloaded. Taps go to an optional
 * CouponClickListener.
 */
package jp.co.caltavio.activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.util.List;

import jp.co.caltavio.R;
import jp.co.caltavio.view.ProgressImageView;

public class EyecityTopCouponAdapter extends RecyclerView.Adapter<EyecityTopCouponAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount then returns zero, so no binding happens.
     */
    private List<CommonCoupon> mList;
    private CouponClickListener mListener;

    public EyecityTopCouponAdapter(Context context, List<CommonCoupon> list, CouponClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eyecity_coupon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.topCouponImageView.setImageUrl(mList.get(position).commonCouponImageUrl);

        // 交換済み、または未ダウンロードで売り切れのクーポンには結果アイコンを重ねる
        if (mList.get(position).isExchanged() || (!mList.get(position).isDownloaded() && mList.get(position).isSold())) {
            holder.exchangeResultImageView.setVisibility(View.VISIBLE);
            holder.exchangeResultImageView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_FILTER_LIGHT));
            holder.exchangeResultImageView.setImageResource(R.drawable.coupon_list_exchange_result_icon);
        } else {
            // Hidden explicitly because a reused holder may still show the overlay from an earlier
            // coupon.
            holder.exchangeResultImageView.setVisibility(View.GONE);
        }

        // The coupon is looked up by the bound position at tap time, so the listener gets whatever
        // the list holds at that index then.
        holder.topCouponImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EyecityTopCouponAdapter.this.mListener != null) {
                    mListener.onCouponClick(mList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Both views are looked up once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ProgressImageView topCouponImageView;
        ImageView exchangeResultImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.topCouponImageView = (ProgressImageView)itemView.findViewById(R.id.eyecity_coupon_image);
            this.exchangeResultImageView = (ImageView) itemView.findViewById(R.id.exchange_result_image);
        }
    }

    // クリックイベントリスナー
    public interface CouponClickListener {
        /**
         * Receives the tapped coupon entity from the list.
         */
        void onCouponClick(CommonCoupon commonCoupon);
    }
}
