/*
 * Builds one detail page per menu item for a ViewPager. Each page shows the item's name,
 * explanation, optional price, optional link button and a large image loaded by Picasso with a
 * spinner. The page view itself is the key object, so lookup and removal work on that view.
 */
package com.lv.imanara.module.gallery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.AbstractMenuData;
import com.lv.imanara.core.maapi.result.entity.MenuL4Data;
import com.dortalor.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryDetailAdapter extends PagerAdapter {
	/**
	 * The same list the activity holds, so getCount and page positions follow it.
	 */
	private final ArrayList<AbstractMenuData> mMenuList;
	private final LayoutInflater inflater;
	private final Context context;

	/**
	 * Holds the looked-up child views of one page and is stored as that page's tag.
	 */
	private class ViewHolderMenuDetail {
		ImageView sumImg;
		ProgressBar progress;
		TextView title_text;
		TextView price_text;
		TextView msg_text;
		Button link_button;
		LinearLayout layout;
	}

	public GalleryDetailAdapter(Context context, ArrayList<AbstractMenuData> bindList) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuList = bindList;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup collection, int position) {
		// Every element must be a MenuL4Data, or this cast throws ClassCastException.
		final MenuL4Data bind = (MenuL4Data) mMenuList.get(position);
		// Inflated without a parent; it is attached to the pager only by addView below.
		final View row = inflater.inflate(R.layout.rowdata_menu_detail_item, null);
		final ViewHolderMenuDetail holder = new ViewHolderMenuDetail();

		holder.sumImg = row.findViewById(R.id.sum_img);
		holder.progress = row.findViewById(R.id.progress);
		holder.title_text = row.findViewById(R.id.title_text);
		holder.price_text = row.findViewById(R.id.price_text);
		holder.msg_text = row.findViewById(R.id.msg_text);
		holder.link_button = row.findViewById(R.id.link_button);
		holder.layout = row.findViewById(R.id.menu_detail_adapter_ll);

		holder.layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
		holder.link_button.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
		holder.title_text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
		holder.price_text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
		holder.msg_text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

		row.setTag(holder);

		// The spinner stays visible until the Picasso callback reports success or failure.
		holder.progress.setVisibility(View.VISIBLE);

		holder.title_text.setText(bind.name);
		holder.msg_text.setText(bind.explain);

		final String linkText = bind.linkText;
		final String linkUrl = bind.linkUrl;
		final String menuId = bind.id;
		// The button shows only for a non-null URL, so an empty-string URL still gets a visible
		// button.
		if (linkUrl != null) {
			String linkString = linkText;
			// For example, a null or "" linkText shows the label_menu_url_default literal instead.
			if(TextUtils.isEmpty(linkString)) {
				LogUtil.d("linkUrl : " + linkUrl + " : linkText isEmpty");
				linkString = LiteralManager.getInstance().getStr("label_menu_url_default");
			}
			holder.link_button.setText(linkString);
			// A tap logs the item id first and then opens linkUrl in the browser.
			holder.link_button.setOnClickListener(v -> {
				GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(), "TAPPED_GALLERY_LINK", menuId);
				CoreUtil.startWebBrowser(context, linkUrl, null, false, null);
			});
		} else {
			holder.link_button.setVisibility(View.GONE);
		}

		final String price = bind.price;
		// A null price hides the view, but an empty string keeps it visible and blank.
		if (price != null) {
			holder.price_text.setText(bind.price);
		} else {
			holder.price_text.setVisibility(View.GONE);
		}

		// Both outcomes hide the spinner, so it never stays up after loading ends.
		final Callback hideProgress = new Callback() {
			@Override
			public void onSuccess() {
				holder.progress.setVisibility(View.GONE);
			}

			@Override
			public void onError() {
				holder.progress.setVisibility(View.GONE);
			}
		};

		// A null or empty imageL loads the bundled placeholder directly. A URL that fails to load
		// shows the same placeholder through error().
		if (!TextUtils.isEmpty(bind.imageL)) {
			Picasso.with(context).load(bind.imageL).error(R.drawable.no_image_menu_detail).into(holder.sumImg, hideProgress);
		} else {
			Picasso.with(context).load(R.drawable.no_image_menu_detail).into(holder.sumImg, hideProgress);
		}

		collection.addView(row);

		// The row itself is the key object that isViewFromObject and destroyItem receive.
		return row;
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
		// Holds only because instantiateItem returns the page view as its key.
		return view.equals(o);
	}

	@Override
	public void destroyItem(@NonNull ViewGroup collection, int i, @NonNull Object o) {
		// Removes the row that instantiateItem added; o is that same view.
		collection.removeView((View) o);
	}
}
