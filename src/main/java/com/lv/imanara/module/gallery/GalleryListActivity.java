/*
 * Shows one layer of a gallery menu tree as a scrolling list. The layer comes from the parent menu
 * item passed in the intent, or is layer 1 when none is given. Items are loaded through
 * GalleryFetcher, whose per-layer callbacks store the list, set the title and switch between the
 * list and an empty view. Tapping a row opens another instance of this activity for the next
 * layer, or opens the detail screen at layer 4. Across recreation, the layer and scroll position
 * go into the saved bundle, while the list is cached as JSON in shared preferences under a key
 * built from the layer and read back with a Gson type for that layer.
 */
package com.lv.imanara.module.gallery;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.result.entity.AbstractMenuData;
import com.lv.imanara.core.maapi.result.entity.MenuData;
import com.lv.imanara.core.maapi.result.entity.MenuL1Data;
import com.lv.imanara.core.maapi.result.entity.MenuL2Data;
import com.lv.imanara.core.maapi.result.entity.MenuL3Data;
import com.lv.imanara.core.maapi.result.entity.MenuL4Data;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * GALLERY ギャラリー機能：商品一覧
 */
public class GalleryListActivity extends MAActivity {

    private static final String SCREEN_NAME = "商品一覧";
    /**
     * Layer whose rows open the detail screen instead of a deeper list; it is compared with the
     * tapped item's getLayer().
     */
    private static final int LAST_LAYER_VALUE = 4;
    private static final String STATE_CURRENT_LAYER = "STATE_CURRENT_LAYER";
    /**
     * Prefix of the shared-preferences cache key, with the layer number appended: layer 3 uses
     * "STATE_MENU_DATA_LIST3". Every instance showing the same layer reads and writes that same
     * entry.
     */
    private static final String STATE_MENU_DATA_LIST = "STATE_MENU_DATA_LIST";
    private static final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";
    private RecyclerView mRecyclerView;
    private GalleryFetcher mGalleryFetcher;
    /**
     * Item tapped in the previous list, or null on the root screen; it decides the starting layer
     * and the header title.
     */
    private MenuData mParentMenuData;
    private GalleryListRecyclerViewAdapter mGalleryListRecyclerViewAdapter;
    private ArrayList<AbstractMenuData> mMenuDataList;
    /**
     * Layer shown by this screen. It is set from the intent, overwritten by whichever fetch
     * callback fires, and saved for recreation.
     */
    private int mCurrentLayer;
    private View mProgressLayout;
    private LinearLayout mEmptyLayout;
    /**
     * Adapter position to scroll back to. It is captured on a tap, in onPause and in
     * onSaveInstanceState, and applied in onResume and after a restore.
     */
    private int mFirstVisibleItemPosition;
    //回転対応用
    private int currentOrientation;
    private static final String EXTRA_KEY_MENU = "MENU";
    /**
     * Key for the tapped row's index, which transDetail sends together with the whole list.
     */
    public static final String EXTRA_KEY_MENU_POSITION = "POSITION";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.menu_list_activity);

        setToolbarTitleTextColor();

        addTabBar();

        // ヘッダタイトルセット
        setHeaderTitle(getStr("label_menu_title"));

        // Orientation at creation time; onPause and onSaveInstanceState use it to decide whether
        // to re-read the scroll position.
        currentOrientation = getResources().getConfiguration().orientation;
        // Without a parent item this is the root screen at layer 1; otherwise the parent reports
        // which layer its children belong to.
        mParentMenuData = getIntent().getParcelableExtra(EXTRA_KEY_MENU);
        if (mParentMenuData == null) {
            mCurrentLayer = GalleryFetcher.MENU_LAYER_1;
        } else {
            mCurrentLayer = mParentMenuData.getNextLayer();
        }
        mProgressLayout = findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        mEmptyLayout = findViewById(R.id.empty_layout);
        mEmptyLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mEmptyLayout.setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.empty_image)).setImageResource(R.drawable.no_item_gallery);
        TextView gallery_title = findViewById(R.id.empty_title);
        gallery_title.setText(LiteralManager.getInstance().getStr("label_gallery_list_non_item_tips"));
        gallery_title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        TextView gallery_description = findViewById(R.id.empty_description);
        gallery_description.setText(LiteralManager.getInstance().getStr("label_gallery_list_non_item_description"));
        gallery_description.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        // mMenuDataList is still null here, so the adapter starts with zero rows until
        // setMenuDataList is called from a fetch callback or from the restore path.
        mGalleryListRecyclerViewAdapter = new GalleryListRecyclerViewAdapter(mMenuDataList, (menuData, position) -> {

            // Stored before navigating so that onResume can put the list back at the same place
            // when the user returns.
            mFirstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            // Rows below layer 4 open a new list activity one layer deeper; a layer 4 row opens
            // the detail screen at its index in the current list.
            if (menuData.getLayer() != LAST_LAYER_VALUE) {
                transNextLayer(menuData);
            } else {
                transDetail(position);
            }
        }, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mGalleryListRecyclerViewAdapter);
        // A fetch runs on first creation, and also after recreation when the cache lookup for the
        // saved layer returns null.
        if (savedInstanceState == null
                || SharedPreferencesUtil.loadCacheByEntity(STATE_MENU_DATA_LIST + savedInstanceState.getInt(STATE_CURRENT_LAYER), this.changeTypeToken(savedInstanceState.getInt(STATE_CURRENT_LAYER))) == null) {
            mGalleryFetcher = new GalleryFetcher(this, new GalleryFetcher.OnFetchedListener() {
                // Each callback hides the progress view, sets mCurrentLayer to its own layer,
                // shows the empty view for a null or empty list and hands the list to the adapter.
                // Only this root callback uses the fixed menu title instead of the parent item's
                // name.
                @Override
                public void l1succeeded(ArrayList<AbstractMenuData> menuData) {
                    LogUtil.d("GalleryFetcher.OnFetchedListener#l1succeeded");
                    hideProgressBar();
                    setHeaderTitle(getStr("label_menu_title"));
                    mMenuDataList = menuData;
                    mCurrentLayer = GalleryFetcher.MENU_LAYER_1;
                    if (menuData != null && !menuData.isEmpty()) {
                        hideEmptyView();
                    } else {
                        showEmptyView();
                    }
                    mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
                    mGalleryListRecyclerViewAdapter.notifyDataSetChanged();
                }

                @Override
                public void l2succeeded(ArrayList<AbstractMenuData> menuData) {
                    LogUtil.d("GalleryFetcher.OnFetchedListener#l2succeeded");
                    hideProgressBar();
                    if (mParentMenuData != null) {
                        setHeaderTitle(mParentMenuData.getMenuName());
                    }
                    mMenuDataList = menuData;
                    mCurrentLayer = GalleryFetcher.MENU_LAYER_2;
                    if (menuData != null && !menuData.isEmpty()) {
                        hideEmptyView();
                    } else {
                        showEmptyView();
                    }
                    mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
                    mGalleryListRecyclerViewAdapter.notifyDataSetChanged();
                }

                @Override
                public void l3succeeded(ArrayList<AbstractMenuData> menuData) {
                    LogUtil.d("GalleryFetcher.OnFetchedListener#l3succeeded");
                    hideProgressBar();
                    if (mParentMenuData != null) {
                        setHeaderTitle(mParentMenuData.getMenuName());
                    }
                    mMenuDataList = menuData;
                    mCurrentLayer = GalleryFetcher.MENU_LAYER_3;
                    if (menuData != null && !menuData.isEmpty()) {
                        hideEmptyView();
                    } else {
                        showEmptyView();
                    }
                    mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
                    mGalleryListRecyclerViewAdapter.notifyDataSetChanged();
                }

                @Override
                public void l4succeeded(ArrayList<AbstractMenuData> menuData) {
                    LogUtil.d("GalleryFetcher.OnFetchedListener#l4succeeded");
                    hideProgressBar();
                    if (mParentMenuData != null) {
                        setHeaderTitle(mParentMenuData.getMenuName());
                    }
                    mMenuDataList = menuData;
                    mCurrentLayer = GalleryFetcher.MENU_LAYER_4;
                    //対象情報が1件の場合は一覧を表示せず詳細へ遷移する
                    if (mMenuDataList != null && mMenuDataList.size() == 1) {
                        transDetail(0);
                        // finish() takes this one-row list off the back stack, so Back from the
                        // detail screen returns to the screen that opened this one; return skips
                        // the adapter update.
                        finish();
                        return;
                    }

                    if (menuData != null && !menuData.isEmpty()) {
                        hideEmptyView();
                    } else {
                        showEmptyView();
                    }
                    mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
                    mGalleryListRecyclerViewAdapter.notifyDataSetChanged();

                }

                @Override
                public void failure() {
                    LogUtil.d("GalleryFetcher.OnFetchedListener#failure");
                    showEmptyView();
                    hideProgressBar();
                }
            });
            // The progress view is shown before execute and stays until one of the callbacks above
            // hides it.
            showProgressBar();

            mGalleryFetcher.execute(mParentMenuData);
        } else {
            // Restore path: no fetch runs, and the list comes from the shared-preferences cache,
            // read with the type for the saved layer.
            hideProgressBar();
            mCurrentLayer = savedInstanceState.getInt(STATE_CURRENT_LAYER);
            // changeTypeToken makes Gson rebuild the concrete item class for this layer; for
            // example, layer 2 yields MenuL2Data items.
            mMenuDataList = (ArrayList<AbstractMenuData>) SharedPreferencesUtil.loadCacheByEntity(STATE_MENU_DATA_LIST + mCurrentLayer, this.changeTypeToken(mCurrentLayer));
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
            if (mMenuDataList != null && !mMenuDataList.isEmpty()) {
                hideEmptyView();
            } else {
                showEmptyView();
            }
            mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
            mGalleryListRecyclerViewAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
            // The root screen keeps the menu title set earlier, and deeper screens show the parent
            // item's name.
            if (mParentMenuData != null) {
                setHeaderTitle(mParentMenuData.getMenuName());
            }
        }
    }

    /**
     * 次のレイヤーに飛ばす
     *
     * @param menuData 遷移先所持データ
     */
    private void transNextLayer(AbstractMenuData menuData) {
        // Each deeper layer is a new instance of this same activity pushed onto the back stack,
        // with the tapped item as its parent extra.
        Intent intent = new Intent(this, GalleryListActivity.class);
        intent.putExtra(EXTRA_KEY_MENU, menuData);
        startActivity(intent);
    }

    /**
     * 詳細へ飛ぶ
     *
     * @param clickPosition クリック位置
     */
    private void transDetail(int clickPosition) {
        Intent intent = new Intent(this, GalleryDetailActivity.class);
        // The whole current list goes along with the index; tapping the third layer 4 row sends
        // every row and position 2.
        intent.putParcelableArrayListExtra("MENU_LIST", mMenuDataList);
        intent.putExtra(EXTRA_KEY_MENU_POSITION, clickPosition);
        startActivity(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Repeats the restore steps of onCreate. Because it runs after onStart, it reapplies the
        // list, the empty view and the scroll position from the same cache entry.
        if (savedInstanceState != null) {
            mCurrentLayer = savedInstanceState.getInt(STATE_CURRENT_LAYER);
            mMenuDataList = (ArrayList<AbstractMenuData>) SharedPreferencesUtil.loadCacheByEntity(STATE_MENU_DATA_LIST + mCurrentLayer, this.changeTypeToken(mCurrentLayer));
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
            if (mMenuDataList != null && !mMenuDataList.isEmpty()) {
                hideEmptyView();
            } else {
                showEmptyView();
            }
            mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
            mGalleryListRecyclerViewAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the layer number and scroll position go into the bundle. The list itself is written
        // to shared preferences as JSON under a key that includes the layer.
        outState.putInt(STATE_CURRENT_LAYER, mCurrentLayer);
        SharedPreferencesUtil.saveCacheByJson(STATE_MENU_DATA_LIST + mCurrentLayer, mMenuDataList);
        // When the screen_orientation_unspecified resource is "true" and this instance was created
        // in landscape, the position captured at the last tap or in onPause is kept instead of
        // being re-read.
        boolean isOrientationUnspecified = "true".equals(getString(R.string.screen_orientation_unspecified));
        if (!isOrientationUnspecified || Configuration.ORIENTATION_LANDSCAPE != currentOrientation) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                // when no row is fully visible.
                mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        }
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGalleryFetcher != null) {
            // Only an instance that fetches creates a fetcher, so the null check covers restored instances.
            mGalleryFetcher.cancel();
        }
    }

    // ヘッダタイトルセット
    // タイトルのセット
    private void setHeaderTitle(String title) {
        ((Toolbar) findViewById(R.id.tool_bar)).setTitle(title);
    }

    private void showEmptyView() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }

    }

    private void showProgressBar() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from a child screen.
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts the list back at the position captured on a tap or in onPause; on first creation
        // the position is 0, the top.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same condition as in onSaveInstanceState: in an unspecified-orientation build created in
        // landscape, the earlier captured position is left alone.
        boolean isOrientationUnspecified = "true".equals(getString(R.string.screen_orientation_unspecified));
        if (!isOrientationUnspecified || Configuration.ORIENTATION_LANDSCAPE != currentOrientation) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        }
    }

    /**
     * Picks the Gson TypeToken whose element class matches the cached layer, so deserialized items
     * come back as that layer's concrete type. Any value other than the four layer constants falls
     * back to List<MenuData>.
     */
    private TypeToken changeTypeToken(int targetLayerCnt) {

        TypeToken typeToken;
        switch (targetLayerCnt) {
            case GalleryFetcher.MENU_LAYER_1:
                typeToken = new TypeToken<List<MenuL1Data>>() {
                };
                break;
            case GalleryFetcher.MENU_LAYER_2:
                typeToken = new TypeToken<List<MenuL2Data>>() {
                };
                break;
            case GalleryFetcher.MENU_LAYER_3:
                typeToken = new TypeToken<List<MenuL3Data>>() {
                };
                break;
            case GalleryFetcher.MENU_LAYER_4:
                typeToken = new TypeToken<List<MenuL4Data>>() {
                };
                break;

            default:
                typeToken = new TypeToken<List<MenuData>>() {
                };
                break;
        }

        return typeToken;

    }


}
