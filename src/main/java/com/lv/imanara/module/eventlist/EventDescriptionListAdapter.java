/*
 * Shows one row per category from the given list, each with an icon and the category name in the
 * normal text colour. The icon is found by reflection on the drawable resources, through
 * EventUtil.getId, from the category id. The list is kept by reference, so later changes to it
 * show after the adapter is told its data changed.
 */
package com.lv.imanara.module.eventlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortalor.R;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;

import java.util.ArrayList;

/**
 * ごみアイコン説明の一覧: one row per category with its icon and name.
 */
public class EventDescriptionListAdapter extends BaseAdapter {

    private final EventDescriptionListActivity mActivity;
    private final ArrayList<ModuleSettingListItem> mCategories;

    public EventDescriptionListAdapter(EventDescriptionListActivity activity, ArrayList<ModuleSettingListItem> categories) {
        mActivity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mCategories = categories == null ? new ArrayList<>() : categories;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public ModuleSettingListItem getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated against the parent for its layout
        // params but not attached to it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.rowdata_event_description, parent, false);
        ModuleSettingListItem item = getItem(position);
        ImageView icon = (ImageView) view.findViewById(R.id.event_description_icon);
        // For example, id "3" looks up the field garbage_category_3 in R.drawable; a category with
        // no such drawable gives 0.
        int iconId = EventUtil.getId(item.getId(), R.drawable.class);
        if (iconId != 0) {
            icon.setImageResource(iconId);
            icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so labels stay aligned; it also hides an icon left
            // on a recycled row.
            icon.setVisibility(View.INVISIBLE);
        }
        TextView label = (TextView) view.findViewById(R.id.event_description_label);
        label.setText(item.getName());
        label.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        return view;
    }
}
