/*
 * Lets the user enter a shop search keyword or pick a past one from a saved history list, stores
 * it in the temporary shop search condition, and returns result code 1. The history is read from
 * SearchHistoryDao on each resume and rebuilt into a fresh adapter; the delete button clears the
 * table and rebuilds the list. Pressing Enter hides the keyboard, ignores empty text, saves the
 * keyword to the condition, appends it to history unless an equal entry exists, and finishes.
 * Tapping a history row does the same without writing history. The
 * FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED extra makes backing out return result 100.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lv.imanara.core.base.device.db.dao.SearchHistoryDao;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.dortalor.R;

import java.util.Iterator;
import java.util.List;

public class ShopSearchKeywordInputActivity extends MAActivity {
	private static final String SCREEN_NAME = "地名検索履歴";

	/**
	 * Returned by both the Enter path and the history tap; it differs from the category screen's
	 * code 5.
	 */
	private static final int ACTIVITY_RESULT_CODE_KEYWORD_DETERMINED = 1;

	/**
	 * Created once in onCreateCalled and used by showHistory and deleteHistory;
	 * saveCurrentKeywordToHistory opens its own DAO instances instead.
	 */
	private SearchHistoryDao historyDao;

	@Override
	public void onCreateCalled(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_search_keyword_input);
		setToolbarTitleTextColor();

		int mainTextColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT);

		/**
		 * DBインスタンス生成
		 */
		this.historyDao = new SearchHistoryDao(getApplicationContext());

		/*
		 *	キーボードのEnterを押したらイベントが発生するように設定
		 */
		final EditText keywordEditText = findViewById(R.id.keyword_edittext);
		// Only the release of Enter calls enterKeyPressed and consumes the event; every other key
		// returns false, so the EditText keeps handling normal typing.
		keywordEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;

				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {

						// 決定ボタンを押した場合
						case KeyEvent.KEYCODE_ENTER:
							if(v.getId() == R.id.keyword_edittext){
								enterKeyPressed();
								result = true;
							}
							break;

						default:
							break;
					}
				}
				return result;
			}
		});

		keywordEditText.setHint(getStr("search_default_keyword"));
		keywordEditText.setHintTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
		keywordEditText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

		final TextView searchHistoryHeaderTitle = findViewById(R.id.search_history_header_title);
		searchHistoryHeaderTitle.setText(getStr("search_history_header_title"));
		searchHistoryHeaderTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

		findViewById(R.id.search_condition_keyword_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
		findViewById(R.id.search_history_header_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

		ImageButton ibtn = findViewById(R.id.historyDeleteButton);
		// タッチ時の処理を追加
		ibtn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (v.getId() == R.id.historyDeleteButton) {
							deleteHistory();
						}
					}
				});

		// The same flag is set by the category input screen on creation.
		User.getInstance().setSavedCurrentStateOfShopSearchConditionView(true);

		// This result stands only until a keyword is confirmed, when setResult is called again
		// with 1; backing out delivers 100.
		if ( getIntent() != null ) {
			if ( getIntent().getBooleanExtra("FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED", false) ) {
				setResult(100);
			}
		}
	}

	private void deleteHistory(){
		// After deleteAll, showHistory re-queries the table, so the list is rebuilt from whatever
		// the table now holds.
		this.historyDao.deleteAll();

		showHistory();
	}

	@Override
	protected void onStart() {
		super.onStart();

		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 履歴表示
		this.showHistory();
	}

	/**
	 * Each call creates a new adapter from a fresh selectResult query, re-registers the click
	 * listener and reapplies the list colors, rather than updating an existing adapter.
	 */
	private void showHistory(){
		// ListViewを取得
		ListView listView = findViewById(R.id.search_result_list);

		listView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
		listView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
		listView.setDividerHeight(1);

		// Adapterの依存性を解決(コンストラクタの引数にActivityと対象となるListを指定する)
		List<String> searchResults = historyDao.selectResult();
		MyAdapter adapter = new MyAdapter(this, searchResults);

		// ListViewに作成したAdapterを設定
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClick());
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	// エンターキーを押したことを判断し、その時データを保存し前の画面に戻る
	private void enterKeyPressed() {
		hideSoftKeyboard();

		// 検索条件を一時保存する
		String keywordInput = ((EditText)findViewById(R.id.keyword_edittext)).getText().toString();
		// For empty text the keyboard is hidden but nothing is saved and the screen stays open for
		// more input.
		if ( !TextUtils.isEmpty(keywordInput) ) {
			ShopSearchCondition shopSearchCondition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
			shopSearchCondition.setKeyword(keywordInput);
			ShopSearchConditionUtil.setTemporaryShopSearchCondition(shopSearchCondition);

			saveCurrentKeywordToHistory(keywordInput);

			Intent intent = new Intent();
			setResult(ACTIVITY_RESULT_CODE_KEYWORD_DETERMINED, intent);
			finish();
		}
	}

	
	/**
	 * キーボードを隠す
	 */
	private void hideSoftKeyboard(){
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(findViewById(R.id.keyword_edittext).getWindowToken(), 0);
	}

	/**
	 * Scans every stored entry with a case-sensitive equals; a match sets currentKeyword to null
	 * so the insert is skipped. For example, with history holding "Tokyo", typing "Tokyo" adds
	 * nothing, while "tokyo" is inserted as a new entry.
	 */
	private void saveCurrentKeywordToHistory(String currentKeyword) {
		SearchHistoryDao saveDao = new SearchHistoryDao(getApplicationContext());
		List<String> searchResult = saveDao.selectResult();
		Iterator<String> ita = searchResult.iterator();
		while (ita.hasNext()) {
			if ((ita.next()).equals(currentKeyword)) {
				currentKeyword = null;
				break;
			}
		}
		// At this point null only means a duplicate was found, and the empty-string test repeats
		// the caller's TextUtils.isEmpty check.
		if(null != currentKeyword && !("").equals(currentKeyword)){
			SearchHistoryDao insertDao = new SearchHistoryDao(getApplicationContext());
			insertDao.insertArchivalResult(currentKeyword);
		}
	}

	/**
	 * The row holder caches the category_text view for recycled rows; the field name is kept as it
	 * stands.
	 */
	class ViewHolder {
		TextView ResultText;
	}

	/**
	 * 
	 *	Adapterクラス
	 *
	 */
	private class MyAdapter extends ArrayAdapter<String> {
		final LayoutInflater inflater;

		/**
		 * コンストラクタ
		 *
		 * @param context
		 *            　コンテキスト
		 * @param categorys
		 *            　対象データ
		 */
		MyAdapter(Context context, List<String> categorys) {
			// Resource 0 is passed because getView inflates rowdata_category itself.
			super(context, 0, categorys);
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 *
		 * public abstract View getView (int position, View convertView,
		 * ViewGroup parent)
		 *
		 * position : 表示したい要素のリストインデックス convertView : 表示させたい要素(View) 渡される場合もnullの場合もある
		 * parent : convertViewがnullの場合に使うViewGroup
		 *
		 */
		@NonNull
		@Override
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			ViewHolder holder;
			// Text color is set only when a row is first inflated, since recycled rows keep it;
			// only the text is rebound per position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rowdata_category, null);
				holder = new ViewHolder();
				holder.ResultText = convertView.findViewById(R.id.category_text);
				holder.ResultText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Listの要素を取得
			String categoryData = getItem(position);

			// 履歴結果
			holder.ResultText.setText(categoryData);

			return convertView;
		}
	}

	/**
	 * クリックリスナー
	 *
	 */
	private class ItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id){
				ListView listView = (ListView)parent;

				// クリックされたアイテムの取得
				String item = (String)listView.getItemAtPosition(position);

				ShopSearchCondition shopSearchCondition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
				shopSearchCondition.setKeyword(item);
				ShopSearchConditionUtil.setTemporaryShopSearchCondition(shopSearchCondition);

				//　結果を返す
				Intent intent = new Intent();
				// As on the Enter path, the intent is empty and the keyword is passed through the
				// temporary search condition.
				setResult(ACTIVITY_RESULT_CODE_KEYWORD_DETERMINED, intent);
				finish();
		}
	}
}
