/*
 * Shows each check-in result as one text row naming the kind of reward and, when present, its
 * target name. The kind label is looked up from the activity's string keys according to
 * actionType.
 */
package com.lv.imanara.module.stamp;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.maapi.result.entity.CheckInResult;

import java.util.List;

/**
 * チェックイン完了ダイアログの一覧：獲得したもの（クーポン、スタンプカード、スタンプラリー）を1行ずつ。
 * 行の種類は actionType（1 クーポン、2 スタンプカード、3 スタンプラリー）。
 */
public class CheckInResultListAdapter extends ArrayAdapter<CheckInResult> {

	private final MAActivity mActivity;

	public CheckInResultListAdapter(MAActivity activity, List<CheckInResult> checkInResultList) {
		// simple_list_item_1 makes each row a TextView, which the cast in getView relies on.
		super(activity, android.R.layout.simple_list_item_1, checkInResultList);
		mActivity = activity;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		CheckInResult checkInResult = getItem(position);
		String kind;
		// Type 1 is a coupon and 2 a stamp card; any other value, 3 or otherwise, is labelled as a
		// stamp rally.
		switch (checkInResult.actionType) {
			case 1:
				kind = mActivity.getStr("header_common_coupon_list_title");
				break;
			case 2:
				kind = mActivity.getStr("stamp_card_name");
				break;
			default:
				kind = mActivity.getStr("stamp_rally_name");
				break;
		}
		// 例）「スタンプカード：来店スタンプ」。名前が無ければ種類だけ
		view.setText(TextUtils.isEmpty(checkInResult.targetName) ? kind : kind + "\uff1a" + checkInResult.targetName);
		// The default text set by super.getView has already been replaced by the label above.
		return view;
	}
}
