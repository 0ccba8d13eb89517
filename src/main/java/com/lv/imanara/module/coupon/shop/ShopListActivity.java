/*
 * Lists the shops found for a benefit ID and benefit type passed in the starting intent, and opens
 * ShopDetailHtmlActivity for a tapped shop. onCreateCalled binds the views and reads the extras
 * once. Each onResume clears the list and starts a new ShopSearchExecutor fetch, and each onPause
 * stops it, so results load again whenever the screen returns. The fetch callback adds shops to
 * mShopList and to the adapter in the same order, which keeps positions aligned for the click
 * handler. A null or empty result replaces the list area with the no-item layout.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.ShopSearchExecutor;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ベネフィット条件で検索した店舗の一覧を表示する画面
 */
public class ShopListActivity extends MAActivity {

	private static final String SCREEN_NAME = "店舗検索";

	public static final String EXTRA_KEY_BENEFIT_ID = "EXTRA_KEY_BENEFIT_ID";//ベネフィットID
	public static final String EXTRA_KEY_BENEFIT_TYPE = "EXTRA_KEY_BENEFIT_TYPE";//ベネフィットタイプ

	private LinearLayout mFavoriteLayout;
	private LinearLayout mNoItemLayout;

	private ListView mListView;
	private ProgressBar mProgress;
	private FavoriteShopCouponAdapter mFavoriteShopCouponAdapter;

	private List<Shop> mShopList;

	private ShopSearchExecutor mShopSearchExecutor;

	private String mBenefitId; //ベネフィットID
	private String mBenefitType;//ベネフィットタイプ

	@Override
	public void onCreateCalled(Bundle savedInstanceState) {
		setContentView(R.layout.shop_list_activity);
		addTabBar();
		setToolbarTitleTextColor();
		initLabel();

		// Both extras stay null when missing and are passed to the search as they are.
		if (getIntent() != null) {
			//上位から店舗検索に使う条件を受け取る
			mBenefitId = getIntent().getStringExtra(EXTRA_KEY_BENEFIT_ID);//ベネフィットID
			mBenefitType = getIntent().getStringExtra(EXTRA_KEY_BENEFIT_TYPE);//ベネフィットタイプ
		}

		mShopList = new ArrayList<>();

		mFavoriteLayout = (LinearLayout) findViewById(R.id.favorite_layout);
		mNoItemLayout = (LinearLayout) findViewById(R.id.favorite_layout2);
		mProgress = (ProgressBar) findViewById(R.id.progressbar_small);
		mListView = (ListView) findViewById(R.id.favorite_list);

		// ListViewをタップした際の処理を登録
		mListView.setOnItemClickListener((parent, view, position, id) -> {
			// position indexes mShopList, which works only because the callback adds the same
			// non-null shops to both the list and the adapter.
			Shop shop = mShopList.get(position);
			GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_SHOP_LIST_ITEM", shop.getShopId());

			// The detail screen reads the shop from User rather than from the intent, so it must
			// be set before the activity starts.
			User.getInstance().setSelectedShopEntity(this, shop);
			Intent intent = new Intent(this, ShopDetailHtmlActivity.class);
			startActivityForResult(intent, 0);
		});
	}

	private void initLabel() {
		Toolbar appBarLayout = (Toolbar) findViewById(R.id.tool_bar);

		// ヘッダー
		appBarLayout.setTitle(getStr("header_shop_list_title"));

		// 店舗情報なし
		((TextView) findViewById(R.id.favorite_non_item_tips)).setText(getStr("label_shop_list_non_item_tips"));
		((TextView) findViewById(R.id.favorite_non_item_description)).setText(getStr("label_shop_list_non_item_description"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		startShopSearch(mBenefitId,mBenefitType);
	}

	@Override
	public void onPause() {
		super.onPause();
		stopShopSearch();
	}

	// 店舗searchを開始します。
	private void startShopSearch(@Nullable String n_benefit_id, @Nullable String n_benefit_type) {

		// View を初期化
		mListView.setVisibility(View.GONE);
		// Reset to the loading state because an earlier resume may have left the no-item layout or
		// the list showing.
		mFavoriteLayout.setVisibility(View.VISIBLE);
		mNoItemLayout.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);

		LogUtil.e("店舗のクーポンを検索する");

		// ListViewをクリア
		mShopList.clear();
		// A fresh adapter replaces the old one so shops from an earlier search are not shown
		// twice.
		mFavoriteShopCouponAdapter = new FavoriteShopCouponAdapter(this);

		// お気に入りの店舗IDリストを取得
		List<String> shopIdList = User.getInstance().getFavoriteList(getApplicationContext());

		// 店舗Search中
		mShopSearchExecutor = new ShopSearchExecutor(this);
		// Only benefit ID and type are set, and the other filters are passed as null, 0 or 0L; the
		// callback ignores requestId.
		mShopSearchExecutor.fetch(null, 0, null, 0, 0, n_benefit_id, n_benefit_type, 0L,
				(shops, requestId) -> {
					mProgress.setVisibility(View.GONE);
					if (shops != null && shops.size() != 0) {
						for (Shop shop : shops) {
							// Null entries are skipped in both collections, so a result of three
							// shops with one null gives a list of two.
							if (shop != null) {
								mShopList.add(shop);
								mFavoriteShopCouponAdapter.add(shop);
							}
						}
						mListView.setAdapter(mFavoriteShopCouponAdapter);
						//お気に入り追加されている場合、背景色を変える
						if (shopIdList.size() > 0) {
							mFavoriteLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
						}
						mListView.setVisibility(View.VISIBLE);
					} else {
						// Both a null and an empty result end here.
						mFavoriteLayout.setVisibility(View.GONE);
						mNoItemLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	private void stopShopSearch() {
		// Guards the case where no search has been started yet.
		if (mShopSearchExecutor != null) {
			mShopSearchExecutor.stop();
		}
	}

}
