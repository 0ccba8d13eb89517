/*
 * Lists the garbage_category_master entries through EventDescriptionListAdapter. Tapping an entry
 * opens a dialog whose title is the entry's name, whose icon is looked up from its id in
 * R.drawable, and whose scrollable body is its value text with links made tappable. onResume
 * reloads the list and sets a new adapter each time, and the click handler indexes the same
 * mCategories field, so list positions match the loaded data. onStart sends a screen view to
 * Google Analytics.
 */
package com.lv.imanara.module.eventlist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.dortalor.R;

import java.util.ArrayList;

/**
 * ごみ収集種別一覧
 */
public class EventDescriptionListActivity extends MAActivity {

	// Google Analytics
	private static final String SCREEN_NAME = "ごみアイコン説明";
	/**
	 * Set in onCreateCalled so the click listener can use it, and given a new adapter on every
	 * onResume.
	 */
	private ListView mListView;
	/**
	 * Replaced on each load; the click handler looks entries up here by list position, so it must
	 * hold the same data as the current adapter.
	 */
	private ArrayList<ModuleSettingListItem> mCategories;

	@Override
	public void onCreateCalled(Bundle savedInstanceState) {

		setContentView(R.layout.activity_event_description_list);
		// タブバー表示設定
		addTabBar();

		setToolbarTitleTextColor();

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setTitle(getStr("header_event_item_explain"));
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// 表示データ取得
		mCategories = ModuleSettingManager.getList("garbage_category_master");

		mListView = (ListView) findViewById(R.id.event_description_listview);
		mListView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
		mListView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
		mListView.setDividerHeight(1);

		mListView.setOnItemClickListener((parent, view, position, id) -> {

			// Guards against no category list being loaded, in which case a tap does nothing.
			if (mCategories == null)
				return;

			// アイコンクリック時の動作
			ModuleSettingListItem item = mCategories.get(position);
			if (item != null) {

				// スクロールバーを表示
				ScrollView scrollview = new ScrollView(this);
				// Full width, height wrapping the text, so long descriptions scroll inside the
				// dialog instead of overflowing it.
				ViewGroup.LayoutParams svlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				scrollview.setLayoutParams(svlp);
				TextView eventDescription = new TextView(EventDescriptionListActivity.this);
				eventDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

				float scale = getResources().getDisplayMetrics().density;
				int padding_in_dp = 24; 
				// Converts dp to pixels, with +0.5 rounding to nearest: 24 dp at density 2.0 is 24
				// * 2 + 0.5 = 48.5, truncated to 48 px.
				int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
				eventDescription.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
				eventDescription.setTextSize(16.0f);

				SpannableString str = new SpannableString(item.getValue());
				// Linkify marks web addresses, email addresses, phone numbers and similar patterns
				// in the value text, and LinkMovementMethod makes those spans respond to taps.
				Linkify.addLinks(str, Linkify.ALL);
				eventDescription.setText(str);
				eventDescription.setMovementMethod(LinkMovementMethod.getInstance());

				scrollview.addView(eventDescription);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EventDescriptionListActivity.this);
				alertDialogBuilder.setCancelable(true);
				// アイコンはidから動的に取得する
				alertDialogBuilder.setIcon(EventUtil.getId(item.getId(), R.drawable.class));
				alertDialogBuilder.setTitle(item.getName());
				alertDialogBuilder.setView(scrollview);
				// Close button and cancel both just dismiss the dialog.
				alertDialogBuilder.setNeutralButton(getStr("button_close"), (dialog, id1) -> dialog.dismiss());
				alertDialogBuilder.setOnCancelListener(dialog -> dialog.dismiss());
				AlertDialog dialog = alertDialogBuilder.create();
				//Show the alert
				dialog.show();

			}

		});
	}

	/**
	 * Sends the screen view on every start, so returning to the screen counts again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Google Analytics Send a screen view.
		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading here picks up settings that changed while the screen was in the background,
		// before a fresh adapter is attached.
		mCategories = ModuleSettingManager.getList("garbage_category_master");
		// アダプターのインスタンス生成
		EventDescriptionListAdapter mListAdapter = new EventDescriptionListAdapter(this, mCategories);

		// アダプター指定(リストを画面表示）
		mListView.setAdapter(mListAdapter);
	}

}
