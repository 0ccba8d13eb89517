/*
 * Binds a list of PushHistory entries to card rows in a RecyclerView, each showing an optional
 * push title, message, send date and image, with colors read from ModuleSettingManager.
 * getItemCount and onBindViewHolder read the same list field. The constructor or
 * setPushHistoryList can replace that list, and it may be null, which yields an empty list. For
 * each row, isShowDetailLabel uses the entry's trans string and the direct-launch settings to
 * decide whether a detail label is shown and whether taps on the card and its button reach the
 * OnPushHistorySelectedListener. Rows with an image size their frame from the display width and
 * the entry's aspect ratio before Picasso loads the picture.
 */
package com.lv.imanara.module.pushbox;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.PushHistory;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.dortalor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * All rows use one layout, so onCreateViewHolder does not consult viewType.
 */
public class PushBoxRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * プッシュ選択時処理.
     */
    public interface OnPushHistorySelectedListener {
        /**
         * Receives the tapped row's entry, from either the card or its detail button, and only for
         * rows where the detail label is shown.
         */
        void OnPushHistorySelected(PushHistory pushHistory);
    }

    /**
     * Used only to read the default display size when sizing image frames.
     */
    private MAActivity mMAActivity;
    /**
     * May be null; getItemCount then reports 0 and onBindViewHolder binds nothing.
     */
    private ArrayList<PushHistory> mPushHistoryList;

    /**
     * May be null; every click handler checks it before calling.
     */
    private final OnPushHistorySelectedListener mOnPushHistorySelectedListener;

    /**
     * Stores the references as given; the list and the listener may each be null, and both are
     * checked where they are used.
     */
    public PushBoxRecyclerViewAdapter(MAActivity MAActivity, ArrayList<PushHistory> pushHistoryList, OnPushHistorySelectedListener onPushHistorySelectedListener) {
        mMAActivity = MAActivity;
        mPushHistoryList = pushHistoryList;
        mOnPushHistorySelectedListener = onPushHistorySelectedListener;
    }

    /**
     * PushHistoryリストのbind.
     */
    public void setPushHistoryList(ArrayList<PushHistory> pushHistoryList) {
        // Only the reference is replaced; nothing here notifies RecyclerView, so rows already
        // bound keep their content until the adapter is notified.
        mPushHistoryList = pushHistoryList;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // レイアウトを膨らませる
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowdata_push_box_item, parent, false);
        // inflate is called with attachToRoot false because RecyclerView itself adds the returned
        // holder's view to parent.
        return new ViewHolder(view);
    }

    /**
     * Each optional view is set to GONE or VISIBLE in both branches because holders are recycled:
     * a row hidden for an entry without a title would otherwise stay hidden when reused for an
     * entry that has one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //メッセージリストがnullだと先に進まない
        if (null != mPushHistoryList) {
            final PushHistory pushHistory = mPushHistoryList.get(position);
            // The cast holds because onCreateViewHolder is the only source of holders and it
            // returns this adapter's ViewHolder.
            final ViewHolder myHolder = (ViewHolder) holder;

            // カード背景色
            myHolder.mCardView.setCardBackgroundColor(CoreUtil.createColorCode( ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

            // プッシュタイトル
            if (TextUtils.isEmpty(pushHistory.pushTitle)) {
                myHolder.mPushBoxPushTitle.setVisibility(View.GONE);
            } else {
                myHolder.mPushBoxPushTitle.setText(pushHistory.pushTitle);
                myHolder.mPushBoxPushTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                myHolder.mPushBoxPushTitle.setVisibility(View.VISIBLE);
            }

            // メッセージ
            if (TextUtils.isEmpty(pushHistory.message)) {
                myHolder.mPushBoxTitle.setVisibility(View.GONE);
            } else {
                myHolder.mPushBoxTitle.setVisibility(View.VISIBLE);
                myHolder.mPushBoxTitle.setText(pushHistory.message);
                myHolder.mPushBoxTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            }

            // 送信日付
            if (TextUtils.isEmpty(pushHistory.sendDate)) {
                myHolder.mReleaseDay.setVisibility(View.GONE);
            } else {
                myHolder.mReleaseDay.setVisibility(View.VISIBLE);
                // sendDate is parsed as a JST yyyyMMddHHmmss string and reformatted for display
                // through MADateTimeUtil.
                String dateString = MADateTimeUtil.convertToJSTPresentationDateString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(pushHistory.sendDate));
                myHolder.mReleaseDay.setText(dateString);
                myHolder.mReleaseDay.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }

            // 画像
            if (TextUtils.isEmpty(pushHistory.imageUrl)) {
                myHolder.mImageFrame.setVisibility(View.GONE);
                myHolder.mPushImage.setVisibility(View.GONE);
            } else {
                // 画像が存在する場合、FrameLayoutのMinimumHeightを設定する
                // デフォルトのアスペクト比は4:3(1.33)
                double aspectRatio = 1.33;

                // A missing or unparsable imageAspectRatio keeps the 1.33 default; the
                // NumberFormatException is swallowed so a bad value does not stop the bind.
                try {
                    if (!TextUtils.isEmpty(pushHistory.imageAspectRatio)) {
                        aspectRatio = Double.parseDouble(pushHistory.imageAspectRatio);
                    }
                } catch(NumberFormatException ignored) { }

                Point size = new Point();
                mMAActivity.getWindowManager().getDefaultDisplay().getSize(size);
                // 余白分を引いている
                int eightPx = 64;

                // The height is display width divided by the aspect ratio, minus eightPx. For
                // example, a 1080-pixel-wide display with the default ratio gives 1080 / 1.33 =
                // 812.03, minus 64 = 748.03, rounded to 748. A ratio string "2" gives 540 - 64 =
                // 476.
                int minimumHeight = (int) Math.round(((double) size.x) / aspectRatio - eightPx);

                // The minimum height reserves the space the image will take while Picasso is still
                // loading it.
                myHolder.mImageFrame.setMinimumHeight(minimumHeight);
                myHolder.mImageFrame.setVisibility(View.VISIBLE);
                myHolder.mPushImage.setVisibility(View.VISIBLE);
                // Clears any picture left from the row's previous entry so it is not shown while
                // the new URL loads.
                myHolder.mPushImage.setImageDrawable(null);
                // Picasso loads the image asynchronously into the ImageView and shows
                // no_image_benefit if the load fails.
                Picasso.with(myHolder.mPushImage.getContext())
                        .load(pushHistory.imageUrl)
                        .error(R.drawable.no_image_benefit)
                        .into(myHolder.mPushImage);
            }

            // The top boundary is hidden on every row; only its color is still applied.
            myHolder.mBoundaryTop.setVisibility(View.GONE);
            myHolder.mBoundaryTop.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));

            // manaradirectlaunchsettings の各visibilityが false の時、または、 trans が pushbox の場合 (case1)

            boolean isShowDetailLabel = isShowDetailLabel(pushHistory.trans);

            // The whole card and the detail button both forward to the same listener with this
            // row's entry, captured as the final pushHistory.
            if (isShowDetailLabel) {
                myHolder.mDetailLabelArea.setVisibility(View.VISIBLE);
                myHolder.mDetailButton.setText(LiteralManager.getInstance().getStr("pushbox_detail_label_text"));
                myHolder.mDetailButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
                myHolder.mCardView.setOnClickListener(v -> {
                            if (null != mOnPushHistorySelectedListener) {
                                mOnPushHistorySelectedListener.OnPushHistorySelected(pushHistory);
                            }
                        });
                myHolder.mDetailButton.setOnClickListener(v -> {
                    if (null != mOnPushHistorySelectedListener) {
                        mOnPushHistorySelectedListener.OnPushHistorySelected(pushHistory);
                    }
                });
            } else { //case1 詳細ラベル非表示
                myHolder.mBoundaryTop.setVisibility(View.GONE);
                myHolder.mDetailLabelArea.setVisibility(View.GONE);
                // Removing the card's listener matters for recycled holders, whose card could
                // still carry a click handler from an earlier entry that showed the label.
                myHolder.mCardView.setOnClickListener(null);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so RecyclerView requests no binds.
        int ret = 0;
        if (null != mPushHistoryList ) {
            ret = mPushHistoryList.size();
        }
        return ret;
    }

    /**
     * Looks up each row view once, at creation, so later binds reuse the references instead of
     * searching the layout again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mPushBoxTitle;
        final TextView mReleaseDay;
        final View mBoundaryTop;
        final LinearLayout mDetailLabelArea;
        final Button mDetailButton;
        final CardView mCardView;
        TextView mPushBoxPushTitle;
        ImageView mPushImage;
        FrameLayout mImageFrame;

        ViewHolder(View itemView) {
            super(itemView);
            mPushBoxTitle = itemView.findViewById(R.id.push_box_title);
            mReleaseDay = itemView.findViewById(R.id.release_day);

            mBoundaryTop = itemView.findViewById(R.id.push_box_boundary_top);
            mDetailLabelArea = itemView.findViewById(R.id.detail_label_area);
            mDetailButton = itemView.findViewById(R.id.detail_button);
            mCardView = itemView.findViewById(R.id.push_box_item_card);
            mPushBoxPushTitle = itemView.findViewById(R.id.push_box_push_title);
            mPushImage = itemView.findViewById(R.id.push_image);
            mImageFrame = itemView.findViewById(R.id.image_frame);
        }
    }

    private boolean isShowDetailLabel(String trans) {
        boolean isShow = false;

        // case1
        if ((null != trans) && (!trans.contains("pushbox"))) {
            // manaraDirectLaunchSettings
            ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getDirectLaunchSetting();


            // true case
            if (moduleSettingData.getBoolean("enable_news") == true && trans.equals("news")) { // ニュース
                isShow = true;
            } else if (moduleSettingData.getBoolean("enable_benefit_app") == true && trans.contains("benefit_app")) { // お得アプリ
                isShow = true;
            } else if (moduleSettingData.getBoolean("enable_benefit_store") == true && trans.contains("benefit_store")) {
                isShow = true;
            } else if (moduleSettingData.getBoolean("enable_benefit_app") == true && trans.contains("benefit_individual")) { // 何でも通知
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_common_coupon") == true) && trans.contains("common_coupon")) { // 一括発行クーポン
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_common_coupon") == true) && trans.contains("individual_coupon")) { // 何でもクーポン
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_common_coupon") == true) && trans.contains("common_active_coupon")) { // 一括発行有効クーポン
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_common_coupon") == true) && trans.contains("individual_active_coupon")) { // 何でも有効クーポン
                isShow = true;

            } else if ((moduleSettingData.getBoolean("enable_scratch") == true) && trans.equals("scratch")) { // スクラッチ結果
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_eventlist") == true) && trans.equals("eventlist")) { // イベント
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_calendar") == true) && trans.equals("calendar")) { // カレンダー
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_shop_search") == true) && trans.equals("shop_search")) { // 店舗検索
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_shop_list") == true) && trans.equals("shop_list")) { // 店舗一覧
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_shop_favorite") == true) && trans.equals("shop_favorite")) { // お気に入り
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_gallery") == true) && trans.equals("gallery")) { // フォトギャラリー
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_member_attribute") == true) && trans.equals("memberattribute")) { // アンケート
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_membership_card") == true) && trans.equals("membershipcard")) { // 会員証
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_multipurpose1") == true) && trans.equals("multipurpose1")) { // 汎用機能01
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_multipurpose2") == true) && trans.equals("multipurpose2")) { // 汎用機能02
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_multipurpose3") == true) && trans.equals("multipurpose3")) { // 汎用機能03
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_multipurpose4") == true) && trans.equals("multipurpose4")) { // 汎用機能04
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_multipurpose5") == true) && trans.equals("multipurpose5")) { // 汎用機能05
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_shop_detail") == true) && trans.contains("shop_detail")) { // 店舗詳細
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_stampcard") == true) && trans.contains("stamp")) { // スタンプカード
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_stamprally") == true) && trans.contains("stamp_rally")) { // スタンプラリー
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_checkin") == true) && trans.equals("check_in")) { // チェックイン
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_pointcard") == true) && trans.equals("pointcard")) { // ポイントカード
                isShow = true;
            } else if ((moduleSettingData.getBoolean("enable_recipt_ocr") == true) && trans.equals("receipt_ocr")) { // レシートOCR
                isShow = true;

            } else if (trans.startsWith("http")) {
                // A trans starting with http shows the label without checking any setting flag.
                isShow = true;
            }
        }

        // Any trans that matches no branch, including one whose feature flag is false, ends with
        // false.
        return isShow;
    }

}
