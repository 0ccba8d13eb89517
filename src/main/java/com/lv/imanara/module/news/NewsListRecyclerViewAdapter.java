/*
 * Shows a list of InfoData records as RecyclerView rows, each with a creation date and a title
 * coloured from ModuleSettingManager settings. onCreateViewHolder inflates one row layout and
 * caches its views in the inner ViewHolder, and onBindViewHolder fills those views for a position.
 * Tapping a row hands that row's InfoData to the listener given to the constructor. A null list is
 * allowed and shows no rows.
 */
package com.lv.imanara.module.news;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.module.data.InfoData;
import com.dortalor.R;

import java.util.ArrayList;

/**
 * お知らせリスト表示用のアダプター
 */
public class NewsListRecyclerViewAdapter extends RecyclerView.Adapter {

	/**
	 * Final and may be null; row taps are then ignored by the check in the click handler.
	 */
	final private OnNewsListSelectedListener mOnNewsListSelectedListener;

	/**
	 * Null is accepted here and in setInfoDataList; getItemCount then reports 0, and
	 * onBindViewHolder does nothing.
	 */
	private ArrayList<InfoData> mInfoDataList;

	// 行クリック
	interface OnNewsListSelectedListener {
		/**
		 * Receives the InfoData captured for the tapped row when it was bound.
		 */
		void onDetailButtonClick(InfoData infoData);
	}

	/*
	 * コンストラクター
	 */
	public NewsListRecyclerViewAdapter(ArrayList<InfoData> infoData, OnNewsListSelectedListener onNewsListSelectedListener) {
		mInfoDataList = infoData;
		mOnNewsListSelectedListener = onNewsListSelectedListener;
	}

	/**
	 * Replaces the list reference without copying it.
	 */
	public void setInfoDataList(ArrayList<InfoData> infoDataList) {
		mInfoDataList = infoDataList;
	}

	/*
	 * 行レイアウトを取り込む
	 */
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// VIewコンポーネント取得
		// 行ごとのレイアウトを取り込む
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.rowdata_appinfo_item, parent, false);
		// The holder looks up the row's child views once, so binding does not repeat findViewById.
		ViewHolder holder = new ViewHolder(view);

		return holder;
	}

	/*
	 * 一つの行データについて、Viewの中身を指定（セット）する
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		if (mInfoDataList != null) {
			// RecyclerView only asks for positions below getItemCount, which reads this same list.
			final InfoData infoData = mInfoDataList.get(position);

			// The cast holds because onCreateViewHolder only ever creates this inner ViewHolder
			// type.
			ViewHolder holder = (ViewHolder) viewHolder;

			// テーブル（行）背景色
			holder.layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
			// 行タップ時処理
			holder.layout.setOnClickListener((view) -> {
                if (mOnNewsListSelectedListener != null) {
                    mOnNewsListSelectedListener.onDetailButtonClick(infoData);
                }
            });

			// テーブル　ライン色
			holder.border.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
			// 日時
			holder.createdText.setText(infoData.getCreated());
			holder.createdText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
			// タイトル
			holder.titleText.setText(infoData.getTitle());
			holder.titleText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
		}
	}

	/*
	 * リストビューに入っているレコード数を返す
	 */
	@Override
	public int getItemCount() {
		// A list of 3 items gives 3 rows; a null list gives 0.
		return (mInfoDataList == null) ? 0 : mInfoDataList.size();
	}

	/**
	 * Holds the row container, the date and title texts and the divider, looked up by id from the
	 * inflated row.
	 */
	private class ViewHolder extends RecyclerView.ViewHolder {
		final LinearLayout layout;
		final TextView createdText;
		final TextView titleText;
		final View border;

		ViewHolder(View view) {
			super(view);

			layout = view.findViewById(R.id.appinfo_layout);
			createdText = view.findViewById(R.id.created_text);
			titleText = view.findViewById(R.id.title_text);

			border = view.findViewById(R.id.border);
		}
	}
}
