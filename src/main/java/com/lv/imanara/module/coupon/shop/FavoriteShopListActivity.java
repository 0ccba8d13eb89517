/*
 * Screen that lists the user's favorite shops. onCreateCalled builds and colors the layout and
 * sets the list click handler. Each onResume either shows the empty-state panel or starts a
 * FavoriteShopDetailFetcher, whose callback refills both shopList and the adapter, and onPause
 * stops a running fetch. Because shopList mirrors the adapter row for row, a tap looks up its Shop
 * by position and hands it to ShopDetailHtmlActivity through User's selected-shop state. An
 * optional floating button, enabled by the "favorite" module setting, opens the map.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.FavoriteShopDetailFetcher;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class FavoriteShopListActivity extends MAActivity {

    private static final String SCREEN_NAME = "お気に入り店舗";

    @Override
    public void onCreateCalled(final Bundle bundle) {
        setContentView(R.layout.favorite_activity);
        addTabBar();
        setToolbarTitleTextColor();
        Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_favorite"));

        findViewById(R.id.favorite_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        TextView tips = (TextView)findViewById(R.id.favorite_non_item_tips);
        TextView description = (TextView)findViewById(R.id.favorite_non_item_description);
        tips.setText(getStr("label_favorite_non_item_tips"));
        description.setText(getStr("label_favorite_non_item_description"));
        tips.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        description.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        // Created once here so it exists before any onResume-triggered fetch; the fetch callback
        // clears it and refills it.
        shopList = new ArrayList<Shop>();
        favoriteLayoutNonItem = (LinearLayout)findViewById(R.id.favorite_layout2);
        favoriteLayoutNonItem.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        progress = findViewById(R.id.progressbar_small);

        listView = (ListView)findViewById(R.id.favorite_list);
        // ItemClick reads shopList by the clicked position, so shopList must be filled in the same
        // order as the adapter.
        listView.setOnItemClickListener(new ItemClick());

        initTransMapButton();
    }

    private void initTransMapButton(){
        ModuleSettingData settingData = ModuleSettingManager.getInstance().getModuleSetting("favorite");
        // If the "favorite" setting is missing (null) or show_shortcut_to_map is false, the button
        // keeps the visibility set in the layout and gets no listener.
        if(settingData != null
                && settingData.getBoolean("show_shortcut_to_map")){
            FloatingActionButton button = (FloatingActionButton)findViewById(R.id.favorite_add_button2);
            button.setBackgroundTintList(ColorStateList.valueOf(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT)));
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> {
                if(v.getId() == R.id.favorite_add_button2){
                    Logic logic = new Logic(this);
                    // An empty map is passed, so transMap receives no extra parameters.
                    logic.transMap(new HashMap<>());
                }
            });

        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Hides the list first, so earlier rows are not shown until one of the branches below
        // decides what to show.
        listView.setVisibility(View.GONE);

        if(User.getInstance().isRegisteringFavorites(getApplicationContext())){

            listView.setVisibility(View.VISIBLE);
            favoriteLayoutNonItem.setVisibility(View.GONE);

            // The spinner stays visible until the fetch callback hides it.
            progress.setVisibility(View.VISIBLE);
            startShopSearch();
        }else{
            listView.setVisibility(View.GONE);
            favoriteLayoutNonItem.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);

            // With no favorites registered, no fetch runs and the stored favorite-shop coupon
            // count is reset to zero.
            User.getInstance().setFavoriteShopCouponNum(0);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // The fetcher is null if onResume has never found favorites, because only startShopSearch
        // creates it.
        if(mFavoriteShopDetailFetcher != null){
            mFavoriteShopDetailFetcher.stop();
        }
    }

    private void startShopSearch(){
        LogUtil.e("店舗のクーポンを検索する");
        // A new adapter is made for each search, so rows from an earlier resume are dropped.
        adapter = new FavoriteShopCouponAdapter(this);
        listView.setAdapter(adapter);
        mFavoriteShopDetailFetcher = new FavoriteShopDetailFetcher(this);
        mFavoriteShopDetailFetcher.setFavoriteShopDetailFetcherListener(shops -> {
            shopList.clear();
            adapter.clear();
            if(shops != null){
                // Walks the result backwards, so the rows appear in the reverse of the fetcher's
                // order, e.g. shops [A, B, C] become rows C, B, A. Null entries are skipped.
                for (ListIterator<Shop> ite = shops.listIterator(shops.size()); ite.hasPrevious(); ){
                    Shop shopEntity = ite.previous();
                    if(shopEntity != null) {

                        // Distance is recomputed from the user's current location at the moment
                        // the results arrive.
                        shopEntity.calculateDistance(User.getInstance().getCurrentLocation().getLatToDouble(),
                                User.getInstance().getCurrentLocation().getLonToDouble());

                        // Adding to shopList and the adapter together keeps row i of the list view
                        // equal to shopList.get(i).
                        shopList.add(shopEntity);
                        adapter.add(shopEntity);
                    }
                }

                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            } else {
                // On a null result both the list and the spinner are hidden, and the empty-state
                // panel stays hidden as onResume left it.
                listView.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
        });
        // The listener is registered before fetch() is called, so the result has a receiver.
        mFavoriteShopDetailFetcher.fetch();
    }

    private class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(FavoriteShopListActivity.this, ShopDetailHtmlActivity.class);
            // The position indexes shopList directly, which relies on the row-for-row match set up
            // in the fetch callback.
            final Shop shop = shopList.get(position);
            GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_FAVORITE_LIST_ITEM", shop.getShopId());

            // The chosen shop reaches the detail screen through the User singleton, not through an
            // intent extra.
            User.getInstance().setSelectedShopEntity(FavoriteShopListActivity.this, shop);
            intent.putExtra("RESPONSE", 1);
            startActivityForResult(intent, 0);
        }
    }

    private FavoriteShopCouponAdapter adapter;
    private List<Shop> shopList;
    private ListView listView;
    private LinearLayout favoriteLayoutNonItem;

    private View progress;

    /**
     * Null until the first startShopSearch; onPause stops it.
     */
    private FavoriteShopDetailFetcher mFavoriteShopDetailFetcher;
}
