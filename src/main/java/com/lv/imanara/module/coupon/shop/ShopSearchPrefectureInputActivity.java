package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.network.api.ApiMunicipalityList;
import com.lv.imanara.core.base.logic.network.result.ApiMunicipalityListResult;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.MemberAttributeMasterDataItem;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.dortalor.R;

import java.util.ArrayList;

/**
 * Lists the prefectures of the "member_attribute_prefecture" list; a tapped prefecture lists its
 * municipalities (platform API municipality_list). The first row of that list is the whole
 * prefecture. The choice is written into the temporary search condition and the screen finishes
 * with result code 4. Back from the municipalities returns to the prefectures.
 */
public class ShopSearchPrefectureInputActivity extends MAActivity implements AdapterView.OnItemClickListener {
	private static final String SCREEN_NAME = "都道府県市区町村選択";

	private static final int ACTIVITY_RESULT_CODE_PREFECTURE_AND_MUNICIPALITY_DETERMINED = 4;

	private ListView listView;
	private Toolbar toolbar;
	/**
	 * The prefecture whose municipalities are listed; null while the prefectures are listed.
	 */
	private MemberAttributeMasterDataItem selectedPrefecture;

	@Override
	public void onCreateCalled(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_search_business_category_input);
		setToolbarTitleTextColor();

		toolbar = findViewById(R.id.tool_bar);

		listView = findViewById(R.id.category_list);
		listView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
		listView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(this);
		showPrefectures();

		// Sets the same flag as the keyword and category input screens do.
		User.getInstance().setSavedCurrentStateOfShopSearchConditionView(true);

		if ( getIntent() != null ) {
			// As on the category screen: backing out without choosing returns 100 when asked.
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
	public void onBackPressed() {
		if (selectedPrefecture != null) {
			showPrefectures();
			return;
		}
		super.onBackPressed();
	}

	private void showPrefectures() {
		selectedPrefecture = null;
		toolbar.setTitle(getStr("search_default_address"));
		ArrayList<MemberAttributeMasterDataItem> prefectures = new ArrayList<>();
		for (ModuleSettingListItem item : ModuleSettingManager.getList("member_attribute_prefecture")) {
			prefectures.add(new MemberAttributeMasterDataItem(item.getId(), item.getValue()));
		}
		listView.setAdapter(new AreaListAdapter(this, prefectures));
	}

	private void showMunicipalities(MemberAttributeMasterDataItem prefecture) {
		selectedPrefecture = prefecture;
		toolbar.setTitle(prefecture.getValue());
		ArrayList<MemberAttributeMasterDataItem> rows = new ArrayList<>();
		// The first row chooses the whole prefecture (no municipality).
		rows.add(new MemberAttributeMasterDataItem(null, prefecture.getValue()));
		AreaListAdapter adapter = new AreaListAdapter(this, rows);
		listView.setAdapter(adapter);

		// Both handlers run on this screen's thread; the request runs on its own thread.
		Handler errorHandler = new Handler(msg -> {
			MAToast.makeText(this, getStr("dlg_network_error_title"), 1).show();
			return true;
		});
		Handler resultHandler = new Handler(msg -> {
			// A result for a prefecture the user has already left is dropped.
			if (msg.obj != null && selectedPrefecture == prefecture) {
				adapter.addAll(((ApiMunicipalityListResult) msg.obj).getMunicipalityList());
			}
			return true;
		});
		new ApiMunicipalityList(ApiConnectManager.getInstance().getHeaderData(), getWindowId())
				.getMunicipalityList(this, errorHandler, prefecture.getId(), resultHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MemberAttributeMasterDataItem item = (MemberAttributeMasterDataItem) parent.getItemAtPosition(position);

		if (selectedPrefecture == null) {
			showMunicipalities(item);
			return;
		}

		// Read, change and write back the shared temporary condition, as the other input screens do.
		ShopSearchCondition shopSearchCondition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
		shopSearchCondition.setPrefecture(selectedPrefecture.getId(), selectedPrefecture.getValue());
		if (item.getId() == null) {
			shopSearchCondition.setMunicipality(null, null);
		} else {
			shopSearchCondition.setMunicipality(item.getId(), item.getValue());
		}
		ShopSearchConditionUtil.setTemporaryShopSearchCondition(shopSearchCondition);

		//　結果を返す
		setResult(ACTIVITY_RESULT_CODE_PREFECTURE_AND_MUNICIPALITY_DETERMINED, new Intent());
		finish();
	}

	/**
	 *  ローカルクラス ：　都道府県・市区町村一覧List用Adapter
	 */
	private static class AreaListAdapter extends ArrayAdapter<MemberAttributeMasterDataItem> {
		private final LayoutInflater inflater;

		AreaListAdapter(Context context, ArrayList<MemberAttributeMasterDataItem> areaList) {
			super(context, 0, areaList);
			this.inflater = LayoutInflater.from(context);
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rowdata_category, null);
			}
			TextView areaText = convertView.findViewById(R.id.category_text);
			areaText.setText(getItem(position).getValue());
			areaText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
			return convertView;
		}
	}
}
