/*
 * Shows each stamp rally as one text row holding its title, for the dialog that switches between
 * rallies.
 */
package com.lv.imanara.module.stamp;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lv.imanara.core.maapi.result.entity.StampRally;

import java.util.ArrayList;

/**
 * スタンプラリー切り替えダイアログの一覧（ラリー名を1行ずつ）
 */
public class StampRallyListAdapter extends ArrayAdapter<StampRally> {

	public StampRallyListAdapter(StampRallyActivity activity, ArrayList<StampRally> stampRallies) {
		// simple_list_item_1 makes each row a TextView, which the cast in getView relies on.
		super(activity, android.R.layout.simple_list_item_1, stampRallies);
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// The title replaces the default text that ArrayAdapter would set from the item's
		// toString.
		view.setText(getItem(position).rallyTitle);
		return view;
	}
}
