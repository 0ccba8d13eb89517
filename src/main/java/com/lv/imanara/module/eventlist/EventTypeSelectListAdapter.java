/*
 * Shows one checkable row per category, with its name in the normal text colour. A row is ticked
 * when AlertConditionUtil reports alerts enabled for that category's name. The tick is read afresh
 * on each bind, so the list reflects the stored setting whenever it is redrawn.
 */
package com.lv.imanara.module.eventlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dortalor.R;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;

import java.util.ArrayList;

/**
 * ごみ種類選択の一覧: one row per category, ticked when that kind is notified.
 */
public class EventTypeSelectListAdapter extends BaseAdapter {

    private final EventTypeSelectActivity mActivity;
    private final ArrayList<ModuleSettingListItem> mCategories;

    public EventTypeSelectListAdapter(EventTypeSelectActivity activity, ArrayList<ModuleSettingListItem> categories) {
        mActivity = activity;
        // A null list becomes an empty one, so the list shows no rows instead of throwing.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new row is inflated against the parent but not attached to
        // it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.rowdata_event_type_select, parent, false);
        CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.event_type_select_checkedtextview);
        String name = getItem(position).getName();
        checkedTextView.setText(name);
        checkedTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        // The check state is set on every bind, because a recycled row still carries the previous
        // row's tick. It is keyed by name, so two categories with the same name share one tick.
        checkedTextView.setChecked(AlertConditionUtil.isAlertEnabled(name));
        return view;
    }
}
