/*
 * Shows each stamp card as one text row holding its title, for the dialog that switches between
 * cards.
 */
package com.lv.imanara.module.stamp;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lv.imanara.core.maapi.result.entity.StampCard;

import java.util.ArrayList;

/**
 * スタンプカード切り替えダイアログの一覧（カード名を1行ずつ）
 */
public class StampCardListAdapter extends ArrayAdapter<StampCard> {

	public StampCardListAdapter(StampCardActivity activity, ArrayList<StampCard> stampCards) {
		// simple_list_item_1 makes each row a TextView, which the cast in getView relies on.
		super(activity, android.R.layout.simple_list_item_1, stampCards);
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// The title replaces the default text that ArrayAdapter would set from the item's
		// toString.
		view.setText(getItem(position).cardTitle);
		return view;
	}
}
