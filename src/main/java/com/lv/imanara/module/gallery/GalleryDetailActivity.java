/*
 * Shows gallery menu items as swipeable pages, starting at an index passed in the launching
 * intent. The same list feeds the pager adapter and this activity's field, so a page position
 * picks the same item in both. Selecting a page sets the toolbar title to that item's name and
 * sends a view event to analytics.
 */
package com.lv.imanara.module.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.maapi.result.entity.AbstractMenuData;
import com.dortalor.R;

import java.util.ArrayList;

public class GalleryDetailActivity extends MAActivity {

	/**
	 * Sent as the screen name on every onStart, so coming back to this screen reports it again.
	 */
	private static final String SCREEN_NAME = "商品詳細";

	private ArrayList<AbstractMenuData> mMenuList;
	public static final String EXTRA_KEY_MENU_LIST = "MENU_LIST";

	@Override
	public void onCreateCalled(Bundle savedInstanceState) {

		setContentView(R.layout.menu_detail_activity);
		setToolbarTitleTextColor();

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent. It is used directly as a list index, so it must
		// fall within the list passed under EXTRA_KEY_MENU_LIST.
		final int position = intent.getIntExtra("POSITION", 0);
		ArrayList<AbstractMenuData> menuList = intent.getParcelableArrayListExtra(EXTRA_KEY_MENU_LIST);
		// Kept so the page listener and initItemText read the same list the adapter pages through.
		mMenuList = menuList;
		GalleryDetailAdapter mAdapter = new GalleryDetailAdapter(this, menuList);

		View ll = findViewById(R.id.base_liner_menu_detail);
		ll.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

		ViewPager viewPager = (ViewPager) this.findViewById(R.id.menu_detail_view_pager);
		viewPager.setAdapter(mAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {
				initItemText(position);
				// Fires on every selection, including swiping back to a page already seen.
				GoogleAnalyticsUtil.send(getApplicationContext(), "VIEWED_GALLERY_ITEM", mMenuList.get(position).getId());
			}
		});

		// For a non-zero position, this fires onPageSelected, which sets the title and sends the
		// view event. The direct call below then sets the same title again.
		viewPager.setCurrentItem(position);
		// Needed for position 0, where no selection callback arrives to set the title.
		initItemText(position);

		// 初期表示時のみonPageSelectedが呼ばれないため別途呼び出す
		if(position == 0) {
			GoogleAnalyticsUtil.send(getApplicationContext(), "VIEWED_GALLERY_ITEM", mMenuList.get(position).getId());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
	}

	private void initItemText(int position) {
		AbstractMenuData menu = mMenuList.get(position);
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
		toolbar.setTitle(menu.getMenuName());
	}
}
