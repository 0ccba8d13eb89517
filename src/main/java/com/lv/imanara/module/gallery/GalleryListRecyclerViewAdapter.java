/*
 * Binds the menu items of one list layer into RecyclerView rows, each with a name, an optional
 * Picasso-loaded thumbnail and a click handler for items that have a deeper layer. Whether the
 * thumbnail column appears is decided for the whole list each time a list is supplied. Taps go to
 * the owning screen through OnGalleryListSelectedListener, with the item and its position.
 */
package com.lv.imanara.module.gallery;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.AbstractMenuData;
import com.dortalor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryListRecyclerViewAdapter extends RecyclerView.Adapter {


    private ArrayList<AbstractMenuData> mMenuDataList;
    private final OnGalleryListSelectedListener mOnGalleryListSelectedListener;
    private final MAActivity mMAActivity;
    /**
     * LIST_WITH_THUMBNAIL or LIST_WITHOUT_THUMBNAIL for the current list, recomputed whenever a
     * list is supplied.
     */
    private int menuType;
    private static final int LIST_WITH_THUMBNAIL = 0;
    private static final int LIST_WITHOUT_THUMBNAIL = 1;

    public GalleryListRecyclerViewAdapter(ArrayList<AbstractMenuData> menuDataList, OnGalleryListSelectedListener onGalleryListSelectedListener, MAActivity maActivity) {
        mMenuDataList = menuDataList;
        mOnGalleryListSelectedListener = onGalleryListSelectedListener;
        mMAActivity = maActivity;
        menuType = getMenuListType(mMenuDataList);
    }

    /**
     * Replaces the list and recomputes the thumbnail mode but does not notify the view; the caller
     * has to call notifyDataSetChanged.
     */
    public void setMenuDataList(ArrayList<AbstractMenuData> menuDataList) {
        mMenuDataList = menuDataList;
        menuType = getMenuListType(mMenuDataList);
    }

    //メニューリストのタイプをチェックする。
    private int getMenuListType(ArrayList<AbstractMenuData> menuDataList) {

        // Thumbnail mode applies to the whole list if any one item has a non-empty image. With
        // three items where only the second has an image, all three rows show an image slot. A
        // null or empty list gives the no-thumbnail mode.
        int menuType = LIST_WITHOUT_THUMBNAIL;

        if (menuDataList != null) {

            for (AbstractMenuData menuData : menuDataList) {

                if (!TextUtils.isEmpty(menuData.getImage())) {
                    menuType = LIST_WITH_THUMBNAIL;
                    break;
                }
            }
        }

        return menuType;

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is ignored: every row uses the same layout, and the thumbnail mode is applied
        // at bind time.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.rowdata_menu_list_item, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mMenuDataList != null) {
            final AbstractMenuData menuData = mMenuDataList.get(position);
            final ViewHolder myHolder = (ViewHolder) holder;
            // Colors are set again on each bind, so a recycled row gets the current setting
            // colors.
            myHolder.messageText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            myHolder.sumImage.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
            myHolder.border.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
            myHolder.listLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            // Only items with a deeper layer get a click handler, and the position captured at
            // bind time is reported as the item's index.
            if (menuData.hasNextLayer()) {
                myHolder.listLayout.setOnClickListener(v -> {
                    if (mOnGalleryListSelectedListener != null) {
                        mOnGalleryListSelectedListener.onDetailButtonClick(menuData, position);
                    }
                });
            } else {
                // 再利用された行に前のリスナーが残らないようにする
                myHolder.listLayout.setOnClickListener(null);
            }
            myHolder.messageText.setText(menuData.getMenuName());

            if (menuType == LIST_WITH_THUMBNAIL) {
                myHolder.sumImage.setVisibility(View.VISIBLE);
                // In thumbnail mode an item without an image shows the placeholder, so every row
                // keeps an image in the column.
                if (TextUtils.isEmpty(menuData.getImage())) {
                    Picasso.with(mMAActivity).load(R.drawable.no_image).into(myHolder.sumImage);
                } else {
                    //画像未生成防止
                    Picasso.with(mMAActivity).load(menuData.getImage())
                            .error(R.drawable.no_image)
                            .into(myHolder.sumImage);

                }
            } else {

                // Hidden when no item in the list has an image.
                myHolder.sumImage.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matches the null check in onBindViewHolder.
        return mMenuDataList == null ? 0 : mMenuDataList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        final TextView messageText;
        final ImageView sumImage;
        final LinearLayout listLayout;
        final View border;

        ViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message_text);
            sumImage = itemView.findViewById(R.id.sum_img);
            listLayout = itemView.findViewById(R.id.list_layout);
            border = itemView.findViewById(R.id.border);
        }
    }

    /**
     * Implemented by the list screen to handle taps; clickPosition is the adapter position at bind
     * time.
     */
    interface OnGalleryListSelectedListener {
        void onDetailButtonClick(AbstractMenuData menuData, int clickPosition);
    }

}
