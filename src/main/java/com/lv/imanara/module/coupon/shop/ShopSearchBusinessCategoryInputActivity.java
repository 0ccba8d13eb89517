/*
 * Lets the user pick a shop business category from the "shop_categories" module setting list,
 * writes it into the temporary shop search condition, and returns result code 5 to the caller.
 * onCreateCalled styles the list and binds it to an ArrayAdapter subclass that reuses row views
 * through a ViewHolder. onItemClick reads the tapped item, updates the shared temporary condition
 * by get, modify and set, then finishes. When started with the
 * FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED extra set to true, result 100 is stored up front so
 * leaving without a pick returns that code.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.dortalor.R;

import java.util.ArrayList;

public class ShopSearchBusinessCategoryInputActivity extends MAActivity implements AdapterView.OnItemClickListener {
	private static final String SCREEN_NAME = "業態選択";

	/**
	 * Sent back when a category is picked; it differs from the keyword screen's code 1.
	 */
	private static final int ACTIVITY_RESULT_CODE_BUSINESS_CATEGORY_DETERMINED = 5;

	@Override
	public void onCreateCalled(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_search_business_category_input);
		setToolbarTitleTextColor();

		// ツールバー
		Toolbar toolbar = findViewById(R.id.tool_bar);
		toolbar.setTitle(getStr("search_default_category"));

		/* カテゴリリストのインスタンスを生成 */
		ArrayList<ModuleSettingListItem> categoryList = ModuleSettingManager.getList("shop_categories");

		ListView listView = findViewById(R.id.category_list);
		listView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
		listView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
		listView.setDividerHeight(1);
		listView.setAdapter(new ShopCategoryListAdapter(this, categoryList));
		listView.setOnItemClickListener(this);

		// The same flag is set on the User singleton by the keyword input screen on creation.
		User.getInstance().setSavedCurrentStateOfShopSearchConditionView(true);

		// setResult here is overwritten by onItemClick on a pick; if the user backs out instead,
		// finish delivers 100 rather than the default cancel code.
		if ( getIntent() != null ) {
			if ( getIntent().getBooleanExtra("FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED", false) ) {
				setResult(100);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The cast holds because this listener is registered only on the category_list ListView.
		ListView listView = (ListView) parent;

		// クリックされたアイテムの取得
		ModuleSettingListItem item = (ModuleSettingListItem)listView.getItemAtPosition(position);

		// The condition is read, changed only through setBusinessCategory, and written back as one
		// object, so this screen and the keyword screen update the same temporary condition.
		ShopSearchCondition shopSearchCondition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
		shopSearchCondition.setBusinessCategory(item.getId(), item.getValue());
		ShopSearchConditionUtil.setTemporaryShopSearchCondition(shopSearchCondition);

		//　結果を返す
		Intent intent = new Intent();
		// The intent carries no extras; the chosen category travels through the temporary search
		// condition instead.
		setResult(ACTIVITY_RESULT_CODE_BUSINESS_CATEGORY_DETERMINED, intent);
		finish();
	}

	/**
	 *  ローカルクラス ：　カテゴリ一覧List用Adapter
	 */
	private class ShopCategoryListAdapter extends ArrayAdapter<ModuleSettingListItem> {
		private final LayoutInflater inflater;

		/**
		 * コンストラクタ
		 * @param context   コンテキスト
		 * @param shopCategoryList 元となるデータ
		 */
		ShopCategoryListAdapter(Context context, ArrayList<ModuleSettingListItem> shopCategoryList) {
			// Resource 0 is passed because getView is overridden and inflates rowdata_category
			// itself, so ArrayAdapter never builds its own rows.
			super(context, 0, shopCategoryList);
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			ViewHolder holder;

			// A new row is inflated and its TextView cached in the tag; a recycled row reuses the
			// cached holder, avoiding a findViewById on every bind.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.rowdata_category, null);

				// The holder wraps the row's single category_text view, which is the only view
				// rebound per position.
				holder = new ViewHolder((TextView)convertView.findViewById(R.id.category_text));

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}

			// Listの要素を取得
			ModuleSettingListItem shopCategoryData = getItem(position);

			// カテゴリ
			holder.getCategoryText().setText(shopCategoryData.getValue());
			// 色
			holder.categoryText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

			return convertView;
		}
	}

	/**
	 *  ローカルクラス ：　View宣言用クラス
	 */
	private class ViewHolder {
		private final TextView categoryText;

		/**
		 * コンストラクタ
		 *
		 */
		ViewHolder(TextView val){
			// Kept final, so a holder stays tied to the one row it was created for.
			categoryText = val;
		}

		TextView getCategoryText() {
			return categoryText;
		}
	}
}
