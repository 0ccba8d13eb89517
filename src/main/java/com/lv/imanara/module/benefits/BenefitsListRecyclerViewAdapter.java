/*
 * Binds benefit records into RecyclerView rows. Every row is inflated from one layout that holds
 * both a benefit card and a placeholder panel. onBindViewHolder fills the card for a real benefit.
 * It fills the placeholder when the list is null or empty, or when the item's benefitId is one of
 * the two dummy markers. getItemCount reports one row for an empty list so that the placeholder is
 * still bound. Taps on a card and on the placeholder button go to the fragment's interaction
 * listener, which may be null.
 */
package com.lv.imanara.module.benefits;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.FixedAspectRateFrameLayout;
import com.dortalor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link BenefitData
 * } and makes a call to the
 * specified {@link BenefitsListFragment.OnListFragmentInteractionListener}.
 */
public class BenefitsListRecyclerViewAdapter extends RecyclerView.Adapter<BenefitsListRecyclerViewAdapter.ViewHolder> {

    /**
     * Replaced wholesale by setBenefitDataList and may be null; onBindViewHolder and getItemCount
     * treat null the same as an empty list.
     */
    private List<BenefitData> mBenefitDataList;
    private final BenefitsListFragment.OnListFragmentInteractionListener mOnListFragmentInteractionListener;
    /**
     * When true, the placeholder panel shows an action button (reload, or search shops to add
     * favorites); when false the button is hidden.
     */
    private final boolean showNoItemButtons;
    /**
     * Picks the placeholder variant: a shop category whose user has no registered favorites gets
     * the no-favorite panel, any other case the generic empty panel, whose title and text also
     * depend on the category.
     */
    private final BenefitCategory mBenefitCategory;

    public BenefitsListRecyclerViewAdapter(BenefitCategory benefitCategory, List<BenefitData> items, BenefitsListFragment.OnListFragmentInteractionListener listener, boolean showButton) {
        mBenefitCategory = benefitCategory;
        mBenefitDataList = items;
        mOnListFragmentInteractionListener = listener;
        showNoItemButtons = showButton;
        LogUtil.d("BenefitsListRecyclerViewAdapter const:" + mBenefitDataList.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowdata_benefit_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // With an empty or null list getItemCount still returns 1, so position 0 arrives here with
        // nothing to read; mItem is set to null instead of calling get.
        if (mBenefitDataList != null && mBenefitDataList.size() != 0) {
            holder.mItem = mBenefitDataList.get(position);
        } else {
            // データが0件の場合は、レイアウトを固定するにあたってのダミー枠となるviewをbindする/
            // リスナー割り当てなどをする意味がないのでholder.mItemにnullを与えるだけ与え、後の処理で
            // nullの場合の処理に突入する。
            holder.mItem = null;
        }
        // Null items and the two dummy IDs share the placeholder path. The click listener is
        // cleared because a recycled holder may still carry the listener of an earlier real
        // benefit.
        if (holder.mItem == null || "dummyAppBenefit".equals(holder.mItem.benefitId) || "dummyShopBenefit".equals(holder.mItem.benefitId)) {
            holder.mView.setOnClickListener(null);
            // Example: a shop category with a user who has no favorites gets the no-favorite
            // panel. A shop category whose user has favorites but no benefits, or any app
            // category, gets the generic empty panel.
            if (mBenefitCategory.isShopBenefitCategory() && !User.getInstance().isRegisteringFavorites(holder.mView.getContext())) {
                setNoFavoriteView(holder);
            } else {
                setEmptyView(holder);
            }
        } else {

            // タップ時のアクション 基本的にはタップによって、特典の詳細にいける
            holder.mView.setOnClickListener((view) -> {
                if (null != mOnListFragmentInteractionListener) {
                    mOnListFragmentInteractionListener.onSeeDetail(holder.mItem);
                }
            });
            // Shown explicitly because a recycled holder may have hidden the card while it showed
            // a placeholder.
            holder.mCardView.setVisibility(View.VISIBLE);
            holder.mCardView.setCardBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));


            /* 画像を表示させる */
            if (!TextUtils.isEmpty(holder.mItem.benefitImage)) {
                holder.mImageFrame.setVisibility(View.VISIBLE);
                // benefitImageAspectRatio goes through Float.parseFloat, which throws on null or
                // non-numeric text, so a ratio must accompany every benefitImage.
                holder.mImageFrame.setAspectRate(Float.parseFloat(holder.mItem.benefitImageAspectRatio));
                holder.mImageView.setVisibility(View.VISIBLE);
                // Clears the old drawable first so a recycled row does not show the previous
                // benefit's image while Picasso loads; a failed load shows the no-image drawable.
                holder.mImageView.setImageDrawable(null);
                Picasso.with(holder.mImageView.getContext()).load(holder.mItem.benefitImage)
                        .error(R.drawable.no_image_benefit)
                        .into(holder.mImageView);

            } else {
                // Without an image URL, a fixed ratio and the bundled no-image drawable are used
                // so the card keeps a consistent shape.
                holder.mImageFrame.setAspectRate(Float.parseFloat("3.04"));
                holder.mImageFrame.setVisibility(View.VISIBLE);
                holder.mImageView.setImageResource(R.drawable.no_image_benefit);
                holder.mImageView.setVisibility(View.VISIBLE);
            }


            // Each optional part of the card is shown only when its data is present and is set to
            // GONE otherwise, because recycled views keep the previous row's visibility.
            if (holder.mItem.isIndividualBenefit()) {
                holder.mIconImage.setVisibility(View.VISIBLE);
            } else {
                holder.mIconImage.setVisibility(View.GONE);
            }

            // タイトルテキストは基本的にタイトル表示
            if (!TextUtils.isEmpty(holder.mItem.benefitTitle)) {
                holder.mTitleTextView.setVisibility(View.VISIBLE);
                holder.mTitleTextView.setText(holder.mItem.benefitTitle);
                holder.mTitleTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            } else {
                holder.mTitleTextView.setVisibility(View.GONE);
            }

            // 会社名の表示
            if (!TextUtils.isEmpty(holder.mItem.companyName)) {
                holder.mPublisherText.setVisibility(View.VISIBLE);
                holder.mPublisherText.setText(holder.mItem.companyName);
                holder.mPublisherText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            } else {
                holder.mPublisherText.setVisibility(View.GONE);
            }

            // 配信日のフォーマットをかける
            String releaseDate = MADateTimeUtil.convertToJSTPresentationDateString(holder.mItem.getReleaseDayAsDateTime());
            LogUtil.d("releaseDate: " + releaseDate + " " + holder.mItem.releaseDay);
            // The date appears only when formatting returns a non-empty string and the
            // show_list_item_release_day setting parses as true.
            if (!TextUtils.isEmpty(releaseDate) && BenefitsSettings.isShowReleaseDay()) {
                holder.mReleaseDateText.setVisibility(View.VISIBLE);
                holder.mReleaseDateText.setText(releaseDate);
                holder.mReleaseDateText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            } else {
                holder.mReleaseDateText.setVisibility(View.GONE);
            }


            // The description is always hidden in list rows, and the placeholder panel is hidden
            // so that only the card remains.
            holder.mDescriptionTextView.setVisibility(View.GONE);

            holder.mNoBenefitContent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 rather than 0 for a null or empty list so that one row exists to carry the
        // placeholder.
        if (mBenefitDataList == null || mBenefitDataList.size() == 0) {
            return 1;
        }
        return mBenefitDataList.size();
    }

    /**
     * Generic empty panel: hides the card and fills the placeholder with the category-dependent
     * title and text from BenefitsSettings, in the dark color scheme.
     */
    private void setEmptyView(ViewHolder holder) {
        holder.mCardView.setVisibility(View.GONE);
        holder.mNoBenefitContent.setVisibility(View.VISIBLE);
        holder.mNoBenefitContent.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        holder.mNoBenefitImage.setImageResource(R.drawable.no_item_benefit_app);
        holder.mNoBenefitTitle.setText(BenefitsSettings.getNoItemTitle(mBenefitCategory));
        holder.mNoBenefitTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        holder.mNoBenefitDescription.setText(BenefitsSettings.getNoItemText(mBenefitCategory));
        holder.mNoBenefitDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        // If enabled, the button is labeled from the label_benefit_all_reload literal, and taps
        // call onFetchAllButtonClick.
        if (showNoItemButtons) {
            holder.mNoBenefitDetailButton.setVisibility(View.VISIBLE);
            holder.mNoBenefitDetailButton.setText(LiteralManager.getInstance().getStr("label_benefit_all_reload"));
            holder.mNoBenefitDetailButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
            // setBackgroundTintList exists only from API 21 (Lollipop), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.mNoBenefitDetailButton.setBackgroundTintList(holder.mNoBenefitDetailButton.getBackgroundTintList());
            }
            holder.mNoBenefitDetailButton.setOnClickListener((view) -> {
                if (null != mOnListFragmentInteractionListener) {
                    mOnListFragmentInteractionListener.onFetchAllButtonClick();
                }
            });
        } else {
            holder.mNoBenefitDetailButton.setVisibility(View.GONE);
        }
        holder.mNoBenefitDetailButton.setVisibility(View.GONE);
        holder.mNoBenefitImage.setVisibility(View.GONE);
        holder.mNoBenefitImageFrame.setVisibility(View.GONE);

    }

    /**
     * No-favorite panel: prompts the user to register favorite shops. Its title, text and button
     * label come from fixed literal keys instead of the category, and its button calls
     * onSearchShopAndAddToFavoriteButtonClick.
     */
    private void setNoFavoriteView(ViewHolder holder) {
        holder.mCardView.setVisibility(View.GONE);
        holder.mNoBenefitContent.setVisibility(View.VISIBLE);
        holder.mNoBenefitContent.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        holder.mNoBenefitTitle.setText(LiteralManager.getInstance().getStr("shop_benefits_list_no_favorite_title"));
        holder.mNoBenefitTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        holder.mNoBenefitImage.setImageResource(R.drawable.no_item_shop_favorite_for_benefit);
        // The image and its frame are made visible explicitly because setEmptyView hides them, and
        // a recycled holder may arrive from that path.
        holder.mNoBenefitImage.setVisibility(View.VISIBLE);
        holder.mNoBenefitImageFrame.setVisibility(View.VISIBLE);
        holder.mNoBenefitDescription.setText(LiteralManager.getInstance().getStr("shop_benefits_list_no_favorite_text"));
        holder.mNoBenefitDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        if (showNoItemButtons) {
            holder.mNoBenefitDetailButton.setVisibility(View.VISIBLE);
            holder.mNoBenefitDetailButton.setText(LiteralManager.getInstance().getStr("shop_benefits_list_no_favorite_button_text"));
            holder.mNoBenefitDetailButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.mNoBenefitDetailButton.setBackgroundTintList(holder.mNoBenefitDetailButton.getBackgroundTintList());
            }
            holder.mNoBenefitDetailButton.setOnClickListener((view) -> {
                if (null != mOnListFragmentInteractionListener) {
                    mOnListFragmentInteractionListener.onSearchShopAndAddToFavoriteButtonClick();
                }
            });
        } else {
            holder.mNoBenefitDetailButton.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up every view once at creation; it holds both the card views and the placeholder views
     * because one layout serves both kinds of row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final CardView mCardView;
        final FixedAspectRateFrameLayout mImageFrame;
        final ImageView mImageView;
        final ImageView mIconImage;
        final TextView mTitleTextView;
        final TextView mPublisherText;
        final TextView mReleaseDateText;
        final TextView mDescriptionTextView;
        // アイテムが存在しないときのViewらへんのもの
        final LinearLayout mNoBenefitContent;
        final ImageView mNoBenefitImage;
        final FrameLayout mNoBenefitImageFrame;
        final TextView mNoBenefitTitle;
        final TextView mNoBenefitDescription;
        final AppCompatButton mNoBenefitDetailButton;

        /**
         * Reassigned on every bind; null marks a placeholder row.
         */
        BenefitData mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            // 通常のContents領域
            mCardView = view.findViewById(R.id.benefit_item_card);
            mImageFrame = view.findViewById(R.id.benefit_image_frame);
            mImageView = view.findViewById(R.id.benefit_image);
            mIconImage = view.findViewById(R.id.benefit_individual_icon);
            mTitleTextView = view.findViewById(R.id.benefit_title);
            mPublisherText = view.findViewById(R.id.company_name);
            mReleaseDateText = view.findViewById(R.id.release_day);
            mDescriptionTextView = view.findViewById(R.id.benefit_text);
            // No Content領域
            mNoBenefitContent = view.findViewById(R.id.no_benefit_item);
            mNoBenefitImage = view.findViewById(R.id.no_benefit_image);
            mNoBenefitImageFrame = view.findViewById(R.id.no_benefit_image_frame);
            mNoBenefitTitle = view.findViewById(R.id.no_benefit_title);
            mNoBenefitDescription = view.findViewById(R.id.no_benefit_text);
            mNoBenefitDetailButton = view.findViewById(R.id.no_detail_btn);


        }

        @Override
        public String toString() {
            return super.toString() + " '" + mDescriptionTextView.getText() + "'";
        }
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the caller has to notify
     * the adapter for the rows to refresh.
     */
    public void setBenefitDataList(List<BenefitData> benefitDataList) {
        mBenefitDataList = benefitDataList;
    }
}
