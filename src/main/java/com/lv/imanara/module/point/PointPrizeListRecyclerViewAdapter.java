/*
 * Binds each PrizeData to a rowdata_prize row showing the title, required points, text, use limit,
 * current balance, close date and image, plus an exchange button that passes the prize to the
 * fragment's listener. The fragment replaces the list and point summary through the setters and
 * then calls notifyDataSetChanged itself. Optional text fields are shown or hidden on every bind
 * because row views are recycled.
 */
package com.lv.imanara.module.point;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.entity.PrizeData;
import com.dortalor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PointPrizeListRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Final and set once. The click handler still checks it for null before use.
     */
    private final PointPrizeListFragment.PointPrizeListFragmentInteractionListener mPointPrizeListFragmentInteractionListener;
    /**
     * Null means zero items, through getItemCount.
     */
    private ArrayList<PrizeData> mPointPrizeList;
    private final MAActivity mMAActivity;
    /**
     * Null until the fragment passes a summary. It controls the current-balance line.
     */
    private MaBaasApiGetPointHistoryTotalResult mPointSummary;

    public PointPrizeListRecyclerViewAdapter(
            ArrayList<PrizeData> prizeList,
            PointPrizeListFragment.PointPrizeListFragmentInteractionListener pointPrizeListFragmentInteractionListener,
            MAActivity maActivity) {

        mPointPrizeList = prizeList;
        mPointPrizeListFragmentInteractionListener = pointPrizeListFragmentInteractionListener;
        mMAActivity = maActivity;
    }

    /**
     * Does not notify RecyclerView, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setPointPrizeList(ArrayList<PrizeData> prizeList) {
        mPointPrizeList = prizeList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowdata_prize, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // With a null list getItemCount returns 0, so this guard only matters if binding is
        // requested anyway.
        if (mPointPrizeList != null) {
            final PrizeData prizeData = mPointPrizeList.get(position);
            final ViewHolder myHolder = (ViewHolder) holder;

            // Visibility is set in both branches because a recycled holder may carry GONE or
            // VISIBLE from a previous row.
            if (!TextUtils.isEmpty(prizeData.prizeTitle)) {
                myHolder.mPrizeTitle.setVisibility(View.VISIBLE);
                myHolder.mPrizeTitle.setText(prizeData.prizeTitle);
            } else {
                myHolder.mPrizeTitle.setVisibility(View.GONE);
            }

            myHolder.mPrizeRequirePoint.setVisibility(View.VISIBLE);
            myHolder.mPrizeRequirePoint.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
            // Built as prefix + requirePoint + unit literals. For example, requirePoint 500 gives
            // the prefix text, then "500", then the unit text.
            String prizeRequirePointText = LiteralManager.getInstance().getStr("require_point_prefix") + prizeData.requirePoint + LiteralManager.getInstance().getStr("point_unit");
            myHolder.mPrizeRequirePoint.setText(prizeRequirePointText);

            if (!TextUtils.isEmpty(prizeData.prizeText)) {
                myHolder.mPrizeText.setVisibility(View.VISIBLE);
                myHolder.mPrizeText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                myHolder.mPrizeText.setText(prizeData.prizeText);
            } else {
                myHolder.mPrizeText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(prizeData.useLimit)) {
                myHolder.mUseLimit.setVisibility(View.VISIBLE);
                myHolder.mUseLimit.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                String limitText = LiteralManager.getInstance().getStr("expiration_date_of_exchanged_coupon") + " " + prizeData.useLimit;
                myHolder.mUseLimit.setText(limitText);
            } else {
                myHolder.mUseLimit.setVisibility(View.GONE);
            }

            // When the summary is null, only the color is set. Visibility and text stay as the
            // layout or the holder's previous row left them.
            if (mPointSummary != null) {
                // For example, a balance of 1200 gives "(現在 1200" + unit literal + ")".
                String currentPoint = "(現在 " + mPointSummary.pointBarance + LiteralManager.getInstance().getStr("point_unit") + ")";
                myHolder.mCurrentPoint.setVisibility(View.VISIBLE);
                myHolder.mCurrentPoint.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                myHolder.mCurrentPoint.setText(currentPoint);
            } else {
                myHolder.mCurrentPoint.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }

            if (!TextUtils.isEmpty(prizeData.prizeCloseDay)) {
                myHolder.mPrizeCloseDate.setVisibility(View.VISIBLE);
                myHolder.mPrizeCloseDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                // The close day string is parsed and then reformatted for display by
                // MADateTimeUtil before the prefix literal is added.
                String closeDay = MADateTimeUtil.convertToJSTPresentationDateTimeString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(prizeData.prizeCloseDay));
                myHolder.mPrizeCloseDate.setText(LiteralManager.getInstance().getStr("prize_exchange_deadline_prefix") + " " + closeDay);
            } else {
                myHolder.mPrizeCloseDate.setVisibility(View.GONE);
            }

            // The tag carries the bound PrizeData, so the click reports the item bound most
            // recently, even after the holder is recycled.
            myHolder.mPrizeExchangeButton.setTag(prizeData);
            myHolder.mPrizeExchangeButton.setText(LiteralManager.getInstance().getStr("exchange_prize_button"));
            myHolder.mPrizeExchangeButton.setOnClickListener((v) -> {
                if (null != mPointPrizeListFragmentInteractionListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mPointPrizeListFragmentInteractionListener.onExchangeButtonClick((PrizeData) v.getTag());
                }
            });

            // An empty image value loads the no_image drawable. A URL loads with no_image as the
            // fallback if the load fails.
            if (TextUtils.isEmpty(prizeData.prizeImage)) {
                Picasso.with(mMAActivity)
                        .load(R.drawable.no_image)
                        .into(myHolder.mPrizeImage);
            } else {
                Picasso.with(mMAActivity)
                        .load(prizeData.prizeImage)
                        .error(R.drawable.no_image)
                        .into(myHolder.mPrizeImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mPointPrizeList == null ? 0 : mPointPrizeList.size();
    }

    /**
     * Looks up the row's child views once per inflated row so binding does not repeat
     * findViewById.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mPrizeImage;
        final TextView mPrizeTitle;
        final TextView mPrizeText;
        final TextView mPrizeCloseDate;
        final TextView mUseLimit;
        final TextView mPrizeRequirePoint;
        final Button mPrizeExchangeButton;
        final TextView mCurrentPoint;

        ViewHolder(View itemView) {
            super(itemView);

            mPrizeImage = (ImageView) itemView.findViewById(R.id.prize_image);
            mPrizeTitle = (TextView) itemView.findViewById(R.id.prize_title);
            mPrizeText = (TextView) itemView.findViewById(R.id.prize_text);
            mPrizeCloseDate = (TextView) itemView.findViewById(R.id.prize_close_date);
            mUseLimit = (TextView) itemView.findViewById(R.id.use_limit);
            mPrizeRequirePoint = (TextView) itemView.findViewById(R.id.prize_require_point);
            mPrizeExchangeButton = (Button) itemView.findViewById(R.id.prize_exchange_button);
            mCurrentPoint = (TextView) itemView.findViewById(R.id.current_point);
        }
    }

    /**
     * Like setPointPrizeList, this stores the summary without notifying. The new value appears on
     * the next bind.
     */
    public void setPointSummary(MaBaasApiGetPointHistoryTotalResult pointSummary) {
        mPointSummary = pointSummary;
    }
}
