/*
 * Hosts the receipt-point screen: a toolbar, and a TabLayout tied to a ViewPager whose pages come
 * from PointCardFragmentPagerAdapter. The page fragments call back through two listener interfaces
 * to start OCR reading, show the OCR description, relay point totals and exchange prizes. Point
 * totals are passed on to whichever PointSummaryUpdatedListener a fragment registered last. A
 * prize exchange runs through PointPrizeExchanger only after the user confirms it in a dialog. The
 * selected page and the adapter state go into the saved Bundle and are read back in onCreateCalled
 * and again in onRestoreInstanceState; onPause records the page and stops any exchanger.
 */
package com.lv.imanara.module.point;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.entity.PrizeData;
import com.dortalor.R;

import java.util.HashMap;

/**
 * レシートポイントトップ画面
 */
public class PointCardActivity extends MAActivity
		implements PointCardFragment.PointCardFragmentInteractionListener ,PointPrizeListFragment.PointPrizeListFragmentInteractionListener {

	/**
	 * Sent to Google Analytics by onStart each time the screen starts.
	 */
	private final static String SCREEN_NAME = "レシートポイント";  // Google Analytics用のスクリーン名

	/**
	 * Bundle key for the selected page index; onSaveInstanceState and both restore paths must use
	 * the same key.
	 */
	private final static String INSTANCESTATE_KEY_VIEWPAGER_CURRENT = "INSTANCESTATE_KEY_VIEWPAGER_CURRENT";
	/**
	 * Bundle key for the Parcelable state returned by the pager adapter's saveState.
	 */
	private final static String INSTANCESTATE_POINTCARD_SECTIONS_PAGER_ADAPTER = "INSTANCESTATE_POINTCARD_SECTIONS_PAGER_ADAPTER";

	private PointCardFragmentPagerAdapter mPointCardFragmentPagerAdapter;

	private ViewPager mViewPager;

	/**
	 * A single slot: a later call to setPointSummaryUpdatedListener replaces the earlier listener.
	 */
	private PointSummaryUpdatedListener mPointSummaryUpdatedListener;

	/**
	 * Kept so onPause can stop a running exchange; null until the user first confirms an exchange.
	 */
	private PointPrizeExchanger mPointPrizeExchanger;

	/**
	 * Page shown when the screen is built: 0 on a fresh start, read from the Bundle on recreation,
	 * and updated in onPause.
	 */
	private int viewPagerCurrent = 0;

	/**
	 * 各フラグメントからのポイント額更新通知を処理するインターフェース
	 */
	public interface PointSummaryUpdatedListener {
		void onSummaryUpdated(MaBaasApiGetPointHistoryTotalResult pointSummary);
	}

	/**
	 * 各フラグメントからのアクションを処理
	 */
	@Override
	public void onReadOCRButtonClick() {
		GoogleAnalyticsUtil.send(
			getApplicationContext(),
			"TAPPED_RECEIPT_OCR_START_READ"
		);
		// The empty map means the OCR transition gets no extra parameters.
		Logic logic = new Logic(this);
		logic.transOCR(new HashMap<>());
	}

	@Override
	public void onOCRDescriptionButtonClick() {
		GoogleAnalyticsUtil.send(
			getApplicationContext(),
			"TAPPED_RECEIPT_OCR_DESCRIPTION"
		);
		new AlertDialog.Builder(this)
				.setMessage(this.getStr("read_recipt_description"))
				.setCancelable(true)
				.setNeutralButton(this.getStr("button_close"), (dialog, which) ->
						dialog.dismiss()
				)
				.create()
				.show();
	}

	@Override
	public void onPointSummaryUpdated(MaBaasApiGetPointHistoryTotalResult pointSummary) {
		// If no fragment has registered yet, the totals are dropped.
		if (mPointSummaryUpdatedListener != null) {
			mPointSummaryUpdatedListener.onSummaryUpdated(pointSummary);
		}
	}

	@Override
	public void onExchangeButtonClick(PrizeData prizeData) {
		GoogleAnalyticsUtil.send(
				getApplicationContext(),
				"TAPPED_POINTCARD_EXCHANGE",
				prizeData.prizeId
		);
		new AlertDialog.Builder(this)
				.setMessage(this.getStr("point_prize_exchange_confirm"))
				.setPositiveButton(this.getStr("exchange_prize_button"), (dialog, which) -> {
					// Each confirmation creates a new exchanger and overwrites the field, so
					// onPause stops only the most recent one.
					mPointPrizeExchanger = new PointPrizeExchanger(this, prizeData);
					mPointPrizeExchanger.exchange();
					dialog.dismiss();
				})
				.setNegativeButton(this.getStr("button_close"), (dialog, which) ->
					dialog.dismiss()
				)
				.setCancelable(true)
				.setOnCancelListener(DialogInterface::dismiss)
				.create()
				.show();


	}

	@Override
	protected void onCreateCalled(Bundle savedInstanceState) {
		// The layout must be set first, because every findViewById below reads from it.
		setContentView(R.layout.activity_point_card);

		this.addTabBar();
		this.setToolbarTitleTextColor();

		Toolbar toolbar = findViewById(R.id.tool_bar);
		toolbar.setTitle(this.getStr("header_pointcard"));
		toolbar.inflateMenu(R.menu.menu_point_card);
		// Returns true only for the contact-code item, so other menu items fall through to default
		// handling.
		toolbar.setOnMenuItemClickListener(item -> {
			//  お問い合わせコード
			if (item.getItemId() == R.id.action_settings) {
				GoogleAnalyticsUtil.send(
					getApplicationContext(),
					"TAPPED_CONTACT_CD"
				);
				Logic logic = new Logic(this);
				logic.showContactCode(new HashMap<>());
				return true;
			}
			return false;
		});

		// Create the adapter that will return a fragment for each of the
		// primary sections of the activity.
		mPointCardFragmentPagerAdapter = new PointCardFragmentPagerAdapter(getSupportFragmentManager());
		// Set up the ViewPager with the sections adapter.
		mViewPager = findViewById(R.id.container);
		mViewPager.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
		// The adapter must be set before setupWithViewPager, which builds the tabs from the
		// adapter's pages.
		mViewPager.setAdapter(mPointCardFragmentPagerAdapter);
		TabLayout mTabLayout = findViewById(R.id.tabs);
		mTabLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
		mTabLayout.setTabTextColors(
            CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT_SUB),
            CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT)
        );
		mTabLayout.setSelectedTabIndicatorColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
		mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
		mTabLayout.setupWithViewPager(mViewPager);

		// if the activity was recreated, restore the adapter state
		// and the user's selected page
		if (savedInstanceState != null) {
			LogUtil.d("PointCardActivity onCreateCalled savedInstanceState not null");
			mPointCardFragmentPagerAdapter.restoreState(savedInstanceState.getParcelable(INSTANCESTATE_POINTCARD_SECTIONS_PAGER_ADAPTER), getClassLoader());
			viewPagerCurrent = savedInstanceState.getInt(INSTANCESTATE_KEY_VIEWPAGER_CURRENT);
		}

		LogUtil.d("PointCardActivity onCreateCalled mViewPagerCurrent:" + mViewPager.getCurrentItem());
		// On a fresh start this selects page 0.
		mViewPager.setCurrentItem(viewPagerCurrent);
	}

	// Restores the pager adapter state and the selected page
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		LogUtil.d("PointCardActivity onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		// Repeats the restore already done in onCreateCalled, after super has restored the views.
		mPointCardFragmentPagerAdapter.restoreState(savedInstanceState.getParcelable(INSTANCESTATE_POINTCARD_SECTIONS_PAGER_ADAPTER), getClassLoader());
		mViewPager.setCurrentItem(savedInstanceState.getInt(INSTANCESTATE_KEY_VIEWPAGER_CURRENT));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated here; the toolbar loads its own menu with inflateMenu in
		// onCreateCalled.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recording the page here lets a later onCreateCalled on this instance return to the same
		// tab.
		viewPagerCurrent = mViewPager.getCurrentItem();

		if (mPointPrizeExchanger != null) {
			mPointPrizeExchanger.stop();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Google Analytics
		GoogleAnalyticsUtil.sendScreen(this.getApplicationContext(), SCREEN_NAME);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtil.d("PointCardActivity onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// Guarded so nothing is written before the views exist; Bundle.getInt then returns 0 for
		// the missing key, which selects the first page.
		if (mViewPager != null) {
			outState.putInt(INSTANCESTATE_KEY_VIEWPAGER_CURRENT, mViewPager.getCurrentItem());
		}
		if (mPointCardFragmentPagerAdapter != null) {
			outState.putParcelable(INSTANCESTATE_POINTCARD_SECTIONS_PAGER_ADAPTER, mPointCardFragmentPagerAdapter.saveState());
		}
	}

	/**
	 * コンテンツのリロード処理を上書き
	 */
	@Override
	public void onReloadContents() {
		super.onReloadContents();
		// Builds a new adapter on the same fragment manager and attaches it to the pager, so the
		// pages are created again.
		mPointCardFragmentPagerAdapter = new PointCardFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager = findViewById(R.id.container);
		mViewPager.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
		mViewPager.setAdapter(mPointCardFragmentPagerAdapter);
	}

	/**
	 * Called by a fragment that wants to receive point totals from the other fragments.
	 */
	public void setPointSummaryUpdatedListener(PointSummaryUpdatedListener pointSummaryUpdatedListener) {
		mPointSummaryUpdatedListener = pointSummaryUpdatedListener;
	}
}
