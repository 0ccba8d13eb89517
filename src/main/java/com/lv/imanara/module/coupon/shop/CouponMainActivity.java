/*
 * Runs a shop search screen that shows results two ways: as map pins with a horizontal card strip,
 * and as a paged vertical list. A sliding panel holds the search-condition inputs. Inputs edit a
 * temporary ShopSearchCondition, which the search button copies into the current one; the current
 * condition drives geocoding and both fetches. When the map camera stops, a 1.5-second timer saves
 * the center, range and zoom on User and then refetches both result sets; each fetch is stamped
 * with a static request time so stale responses are dropped. Returning from an input or detail
 * screen reuses cached results and sets doNotSearch flags so the restored camera does not refetch.
 */
package com.lv.imanara.module.coupon.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.lv.imanara.core.base.logic.GoogleMapControl;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.logic.ShopSearchExecutor;
import com.lv.imanara.core.base.logic.network.result.ApiGeocodingListResult;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.MapUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LocationManager;
import com.lv.imanara.core.module.data.AddressComponent;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.dortalor.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 店舗検索クーポン画面
 */
public class CouponMainActivity extends MAActivity implements
        OnMapReadyCallback {

    /**
     * Intent extra value under KEY_FROM_INTENT that makes onCreateCalled show the
     * favorite-induction dialog; any other value, or a missing extra, shows nothing.
     */
    public static final String FROM_INDUCTION_ADD_FAVORITES = "InductionAddFavorites";
    public static final String KEY_FROM_INTENT = "From";

    /**
     * When one of the three condition-input screens returns with this result code,
     * onActivityResult finishes this screen as well.
     */
    public final static int ACTIVITY_RESULT_CODE_FINISH_PARENT_ACTIVITY = 100; //マイお気に入りからこの画面を開始した場合は、他のActivityも閉じる
    /**
     * Used as a request code: onActivityResult finishes this screen whenever a result arrives
     * under it, whatever the result code is.
     */
    public final static int ACTIVITY_RESULT_GOOGLE_PLAY_SERVICE_END = 1005;

    /**
     * Boolean extra sent to each condition-input screen; it is true only when onResume opens that
     * screen straight from a start type, and false when the panel's fields open it.
     */
    public final static String FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED = "FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED";

    /**
     * Values of the EXTRA_START_TYPE extra, acted on only during the first resume after creation.
     * Each of them clears the conditions and the saved map center, then opens the matching input
     * screen or, for the current-location value, picks the list or map view.
     */
    private static final String START_TYPE_KEYWORD_INPUT = "keywordInput";
    private static final String START_TYPE_PREFECTURE_INPUT = "addressInput";
    private static final String START_TYPE_BUSINESS_CATEGORY_INPUT = "categoryInput";
    private static final String START_TYPE_CURRENT_LOCATION = "currentLocation";
    /**
     * Screen name sent to analytics on every onStart.
     */
    private static final String SCREEN_NAME = "店舗検索";
    private static final String EXTRA_START_TYPE = "startType";

    /**
     * Debounce settings in milliseconds for the camera-idle search. onTick is empty, so only the
     * 1500 ms total matters: a search starts 1.5 s after the camera last stops, and each new stop
     * restarts the wait.
     */
    private static final int VALUE_SEARCH_SHOP_COUNT_DOWN = 1500;
    private static final int VALUE_SEARCH_SHOP_COUNT_DOWN_INTERVAL = 1400;

    /**
     * Card strip under the map, created in code rather than from the layout; card i lines up with
     * shopSearchResultForHorizontalList entry i and mMarkerList entry i.
     */
    private LVHorizontalScrollView resultMapHorizontalScrollView;
    private ListView resultListListView;
    private GoogleMap mGoogleMap;
    /**
     * Zoom used for the most recent programmatic camera move, taken either from the default zoom
     * or from the zoom saved on User.
     */
    private float mMapZoomLevel;

    // マーカー情報を保持する：マーカーインデックス保持
    private List<Marker> mMarkerList;
    // 現在のマーカー情報
    private Marker mCurrentSelectedMarker;
    /**
     * Index into mMarkerList of the selected pin, set together with mCurrentSelectedMarker by
     * changeActiveMarker; a marker tap copies it into saveFocusIndexOfHorizontalScrollView.
     */
    private int mCurrentSelectedIndex;

    /**
     * Replaced each time location permission is granted, and stopped in onPause and onStop when it
     * is non-null.
     */
    private LocationManager locationManager;

    /**
     * Cached map results in card and pin order; it stays null until the first non-empty map
     * result, and onMapReady uses that null to decide whether a return from another screen needs a
     * fetch.
     */
    private List<Shop> shopSearchResultForHorizontalList;
    /**
     * Cached list results, extended by paging; entries match the adapter rows one to one, so a
     * list item click indexes straight into it.
     */
    private List<Shop> shopSearchResultForVerticalList;

    /**
     * Debounce timer for camera-idle searches; each idle event replaces it and onPause cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from the moment the timer is armed until its onFinish runs or onPause clears it;
     * onFinish searches only while this is true.
     */
    private boolean counting = false;
    /**
     * Set by a marker tap so that the strip's position message, caused by the setIndex that
     * follows the tap, does not select a pin again; the strip handler clears it when it consumes
     * that message.
     */
    private boolean markerTapFlag = false;
    /**
     * Set when cached results are restored, so the camera-idle event caused by restoring the map
     * does not refetch; the next idle event or the timer clears them.
     */
    private boolean doNotSearchMap = false;
    private boolean doNotSearchList = false;

    /**
     * Static, so the focused card index carries over to later instances of this activity; it
     * resets to 0 on each new map result.
     */
    private static int saveFocusIndexOfHorizontalScrollView = 0; // 地図のマーカー選択中！
    /**
     * Static scroll position of the list (first visible row and its pixel offset), saved on item
     * click and restored with setSelectionFromTop on return.
     */
    private static int saveFocusIndexOfVerticalList = 0; // リストどのアイテムフォーカス中
    private static int saveYOfVerticalList = 0; // リストのアイテムのY座標
    /**
     * Delay in ms before onWindowFocusChanged re-reads the status bar height for the panel.
     */
    private static final int PANEL_DELAY_TIME = 100;
    /**
     * Delay in ms between adding new cards and initialising and focusing the strip.
     */
    private static final int HORIZONTAL_SCROLL_VIEW_DRAW_DELAY_TIME_MILLISEC = 50;
    /**
     * How onActivityResult classifies the screen being returned from; onMapReady reuses cached
     * results only for the two non-default types.
     */
    private static final int RESUME_TYPE_DEFAULT = 0;
    private static final int RESUME_TYPE_RESUME_FROM_INPUTS = 1;
    private static final int RESUME_TYPE_RESUME_FROM_DETAIL = 2;
    private int resumeType = RESUME_TYPE_DEFAULT;

    /**
     * Request codes for child screens; onActivityResult maps each one to a resume type or finishes
     * this screen.
     */
    private static final int ACTIVITY_RESULT_SHOP_DETAIL = 1001;
    private static final int ACTIVITY_RESULT_SHOP_SEARCH_KEYWORD = 1002;
    private static final int ACTIVITY_RESULT_SHOP_SEARCH_BUSINESS_CATEGORY = 1003;
    public static final int ACTIVITY_RESULT_SHOP_SEARCH_PREFECTURE_AND_MUNICIPALITY = 1004;

    /**
     * Static timestamps of the newest map and list requests, passed as request ids and compared in
     * the callbacks. Example: requests stamped 1000 and 2500 are both in flight;
     * latestMapSearchRequestTime is 2500, so the response carrying 1000 is logged as old and
     * ignored.
     */
    private static long latestMapSearchRequestTime = 0;
    private static long latestListSearchRequestTime = 0;

    /**
     * One executor per kind of fetch, so that onPause can stop each of them.
     */
    private ShopSearchExecutor mMapShopSearchExecutor;
    private ShopSearchExecutor mVerticalListShopSearchExecutor;
    /* API実行中フラグ */
    private boolean mIsApiExecute = false;
    /* 全件取得フラグ */
    private boolean mIsAllContentAcquired = false;
    /**
     * Started from onScroll; its fetches use the current list size as the offset.
     */
    private ShopSearchExecutor mAddMoreShopForVerticalListShopSearchExecutor;      // 縦リストの追加ローディング用

    /**
     * 初回表示かどうかの判定用
     */
    private boolean firstOnCreateFlag = true;

    /**
     * onCreate呼び出しイベント
     *
     * @param savedInstanceState Information
     */
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        loggingViewStatuses(this.getClass().getSimpleName() + " onCreateCalled");
        // Every view and listener is built here, before any search; the map arrives later through
        // getMapAsync in onResume and then onMapReady.
        setContentView(R.layout.main_activity);

        addTabBar();
        setToolbarTitleTextColor();
        // Creates the strip and mMarkerList, which onMapReady, addPin and clearAllMarkers use
        // without null checks, so this must run before the map is requested.
        initializeSearchResultMapLayout();
        initializeSearchResultListLayout();
        initializeSearchConditionLayout();
        initializeListMapToggle();
        // タイトルのセット
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_shop_coupon_search"));
        // 該当がない場合のメッセージ
        TextView nop = (TextView) findViewById(R.id.no_search_text);
        nop.setText(getStr("label_no_result_item"));
        // 誘導ダイアログ
        shouldShowInductionDialog();
    }

    /**
     * 再開イベント
     *
     * @param requestCode リクエストコード
     * @param resultCode  結果コード
     * @param data        意図
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loggingViewStatuses(this.getClass().getSimpleName() + " onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // Marks the first resume as past, so a return from a child screen does not re-run the
        // start-type routing in onResume.
        firstOnCreateFlag = false;
        // Reset first, so that a request code not listed below falls through to the default branch
        // in onMapReady.
        resumeType = RESUME_TYPE_DEFAULT;
        switch (requestCode) {
            case ACTIVITY_RESULT_SHOP_SEARCH_KEYWORD:
            case ACTIVITY_RESULT_SHOP_SEARCH_BUSINESS_CATEGORY:
            case ACTIVITY_RESULT_SHOP_SEARCH_PREFECTURE_AND_MUNICIPALITY:
                resumeType = RESUME_TYPE_RESUME_FROM_INPUTS;
                if (resultCode == ACTIVITY_RESULT_CODE_FINISH_PARENT_ACTIVITY) {
                    finish();
                }
                break;
            // Returning from a detail screen also keeps cached results and scroll positions.
            case CouponMainActivity.ACTIVITY_RESULT_SHOP_DETAIL:
                resumeType = RESUME_TYPE_RESUME_FROM_DETAIL;
                break;
            case CouponMainActivity.ACTIVITY_RESULT_GOOGLE_PLAY_SERVICE_END:
                // このActivityを終了させる
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    /**
     * 再表示イベント
     */
    @Override
    public void onResume() {
        super.onResume();
        loggingViewStatuses(this.getClass().getSimpleName() + " onResume");
        // 画面遷移してきた時の処理
        final String startType = getIntent().getStringExtra(EXTRA_START_TYPE);
        // Routing happens only while firstOnCreateFlag is set. Each branch empties the temporary
        // condition, copies it to the current one and clears the saved map center, so onMapReady
        // falls back to the default location and a device-location lookup.
        if (firstOnCreateFlag && START_TYPE_KEYWORD_INPUT.equals(startType)) {
            clearAllTemporarySearchCondition();
            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
            // 保存済みの地図中心をリセット
            User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation(null, null));
            // キーワード検索入力画面に遷移
            inputKeyword(true);
        } else if (firstOnCreateFlag && START_TYPE_PREFECTURE_INPUT.equals(startType)) {
            clearAllTemporarySearchCondition();
            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
            // 保存済みの地図中心をリセット
            User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation(null, null));
            // 住所検索入力画面に遷移
            selectPrefectureAndMunicipality(true);
        } else if (firstOnCreateFlag && START_TYPE_BUSINESS_CATEGORY_INPUT.equals(startType)) {
            clearAllTemporarySearchCondition();
            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
            // 保存済みの地図中心をリセット
            User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation(null, null));
            // 業種検索入力画面に遷移
            selectBusinessCategory(true);
        } else if (firstOnCreateFlag && START_TYPE_CURRENT_LOCATION.equals(startType)) {
            // With an empty condition, changeResultViewByCurrentSearchCondition selects the map
            // view; the results are fetched later by the camera-idle timer once the map is
            // positioned.
            clearAllTemporarySearchCondition();
            ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
            // 保存済みの地図中心をリセット
            User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation(null, null));
            // 現在位置検索
            changeResultViewByCurrentSearchCondition();
        }
        firstOnCreateFlag = false;
        // Refreshed on every resume because the input screens change the temporary and current
        // conditions while this screen is hidden.
        reflectTemporarySearchConditionToSearchConditionInputLayout();
        reflectCurrentSearchConditionToSearchConditionStatusLayout();
        SupportMapFragment supportMapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.org_map);
        // getMapAsync delivers onMapReady on every resume, so the map listeners and the
        // resume-type handling run again each time this screen returns.
        if (GoogleMapControl.isGooglePlayServicesAvailable(this) && supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        } else {
            CoreUtil.checkGooglePlayServiceUser(this);
        }
    }

    /**
     * 再表示イベント２
     *
     * @param hasFocus フォーカス情報
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        loggingViewStatuses(this.getClass().getSimpleName() + " onWindowFocusChanged");
        // The panel state is restored at once; after PANEL_DELAY_TIME ms the panel height is
        // copied from the status bar and the state is restored again. The new thread only posts to
        // a Handler created here on the UI thread, so both runnables run on the UI thread.
        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        final Handler handler = new Handler();
        Thread thread = new Thread(() -> handler.postDelayed(() -> {
            slidingUpPanelLayout.setPanelHeight(findViewById(R.id.search_condition_status_layout).getHeight());
            changeSearchConditionInputLayoutBySavedViewState();
        }, PANEL_DELAY_TIME));
        thread.start();
        changeSearchConditionInputLayoutBySavedViewState();
    }

    /**
     * 現在位置を取得し、地図の表示を移動する
     */
    private void moveCenterPositionOfShopSearchMapToStarterPosition() {
        loggingViewStatuses(this.getClass().getSimpleName() + " moveCenterPositionOfShopSearchMapToStarterPosition");
        // Receives the one-shot location result: what == -1 means no fix and shows a toast,
        // otherwise obj is an android Location. The camera moves there at default zoom and User's
        // current location is updated; the search center itself is saved later by the camera-idle
        // timer.
        final Handler locationChangedHandler = new Handler(msg -> {
            LogUtil.d("LocationChangedHandler");
            if (msg.what == -1) {
                // 位置情報が取得できない場合のメッセージ表示
                LogUtil.e("位置情報が取得できませんでした");
                MAToast.makeText(this, getStr("dlg_not_location"), Toast.LENGTH_LONG).show();
            } else {
                Location location = (Location) msg.obj;
                LVLocation currentLocation = new LVLocation(MapUtil.toString(location.getLatitude()), MapUtil.toString(location.getLongitude()));
                // 見た目だけセンター移動
                mMapZoomLevel = (float) MapUtil.getDefaultZoomLevel();
                GoogleMapControl.changeMapPosition(mGoogleMap, currentLocation, mMapZoomLevel);
                User.getInstance().setCurrentLocation(currentLocation);
            }
            return false;
        });
        // When the inherited mLocationPermissionDenied flag is set, no permission request or
        // lookup is made and the map stays where onMapReady put it.
        if (mLocationPermissionDenied) {
            return;
        }
        requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                GoogleMapControl.enableMyLocation(mGoogleMap);
                // 位置情報取得
                locationManager = new LocationManager(CouponMainActivity.this, locationChangedHandler);
                locationManager.startOnce(CouponMainActivity.this);
            }
            @Override
            public void onDenied() {
                // 拒否された場合は何もしない
            }
        });
    }

    /**
     * Pauseイベント
     */
    @Override
    protected void onPause() {
        // Stops the location lookup, all three fetch executors and the debounce timer. Resetting
        // mIsApiExecute lets paging start again after resume even if a page fetch was cut off, and
        // clearing counting makes any onFinish that still runs skip its search.
        loggingViewStatuses(this.getClass().getSimpleName() + " onPause");
        if (locationManager != null) {
            locationManager.stop();
        }
        if (mVerticalListShopSearchExecutor != null) {
            mVerticalListShopSearchExecutor.stop();
        }
        if (mAddMoreShopForVerticalListShopSearchExecutor != null) {
            mAddMoreShopForVerticalListShopSearchExecutor.stop();
        }
        mIsApiExecute = false;
        counting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mMapShopSearchExecutor != null) {
            mMapShopSearchExecutor.stop();
        }
        super.onPause();
    }

    /**
     * Stopイベント
     */
    @Override
    public void onStop() {
        loggingViewStatuses(this.getClass().getSimpleName() + " onStop");
        if (locationManager != null) {
            locationManager.stop();
        }
        // Re-applies the saved card focus before stopping, so the strip shows the same card when
        // the screen returns.
        if (resultMapHorizontalScrollView != null) {
            resultMapHorizontalScrollView.setIndex(saveFocusIndexOfHorizontalScrollView);
        }
        super.onStop();
    }

    /**
     * 検索入力レイアウトの初期化
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initializeSearchConditionLayout() {
        loggingViewStatuses(this.getClass().getSimpleName() + " initializeSearchConditionLayout");
        // モジュール設定
        ModuleSettingData shopSearchModuleSetting = ModuleSettingManager.getInstance().getShopCouponSearchSetting();
        // The module settings decide which input rows appear: each enable_* flag hides its own
        // row, and with all four off the status bar, spacer text and search row are removed.
        final SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        final LinearLayout searchConditionStatusLayout = (LinearLayout) findViewById(R.id.search_condition_status_layout);
        final View searchConditionBackgroundMask = findViewById(R.id.search_condition_background_mask);
        LinearLayout searchConditionLayout = (LinearLayout) findViewById(R.id.search_condition_layout);
        searchConditionLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        searchConditionLayout.setOnClickListener(v -> {
            // クリックを背面に通さない
        });
        searchConditionStatusLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // Tapping the status bar toggles the panel between expanded and collapsed.
        searchConditionStatusLayout.setOnClickListener(v -> {
            if (v.getId() == R.id.search_condition_status_layout) {
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    closeSearchConditionInputLayout();
                } else {
                    openSearchConditionInputLayout();
                }
            }
        });
        // With no condition input enabled, there is nothing to edit, so the status bar and spacer
        // text are hidden.
        if(!shopSearchModuleSetting.getBoolean("enable_keyword_search") &&
                !shopSearchModuleSetting.getBoolean("enable_address_search") &&
                !shopSearchModuleSetting.getBoolean("enable_category_search") &&
                !shopSearchModuleSetting.getBoolean("enable_coupon_only_setting")){
            searchConditionStatusLayout.setVisibility(View.GONE);
            findViewById(R.id.search_result_condition_spacer_text).setVisibility(View.GONE);
        }
        // The background mask shows once the panel is more than half open: an offset of 0.6 shows
        // it, 0.4 hides it. The collapse and expand events store the panel state on User, and
        // changeSearchConditionInputLayoutBySavedViewState restores it later.
        slidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                float thr = 0.5f;
                if (slideOffset < thr) {
                    searchConditionBackgroundMask.setVisibility(View.GONE);
                } else {
                    searchConditionBackgroundMask.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanelCollapsed(View panel) {
                LogUtil.d("onPanelCollapsed");
                User.getInstance().setSavedCurrentStateOfShopSearchConditionView(false);
            }

            @Override
            public void onPanelExpanded(View panel) {
                LogUtil.d("onPanelExpanded");
                User.getInstance().setSavedCurrentStateOfShopSearchConditionView(true);
            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });
        // Tapping the mask closes the panel; the touch listener below returns false, so the tap
        // still reaches this click listener.
        searchConditionBackgroundMask.setOnClickListener(v -> {
            if (v.getId() == R.id.search_condition_background_mask) {
                closeSearchConditionInputLayout();
            }
        });
        searchConditionBackgroundMask.setOnTouchListener((v, event) -> {
            // タッチイベントは消費しない
            return false;
        });
        // キーワード検索用入力編集エリアの編集
        EditText keywordEditText = (EditText) findViewById(R.id.search_condition_keyword_input_edittext);
        // The field is clickable but not focusable, so no keyboard opens; a tap opens the keyword
        // screen with false under FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED.
        keywordEditText.setClickable(true);
        keywordEditText.setFocusable(false);
        keywordEditText.setHint(getStr("search_default_keyword"));
        keywordEditText.setHintTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        keywordEditText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        keywordEditText.setOnClickListener(v -> {
            if (v.getId() == R.id.search_condition_keyword_input_edittext) {
                inputKeyword(false);
            }
        });
        // Clear buttons change only the temporary condition; the shown results change only when
        // the search button copies it into the current condition.
        ImageButton keywordClearButton = (ImageButton) findViewById(R.id.search_condition_keyword_clear_button);
        keywordClearButton.setOnClickListener(v -> {
            if (v.getId() == R.id.search_condition_keyword_clear_button) {
                clearKeyword();
            }
        });
        // 設定から取得し非表示へ
        if(!shopSearchModuleSetting.getBoolean("enable_keyword_search")) {
            findViewById(R.id.search_condition_keyword_input_layout).setVisibility(View.GONE);
            findViewById(R.id.search_condition_keyword_input_bottom_border).setVisibility(View.GONE);
        }
        // 都道府県市区町村にて検索用の入力・編集エリアの編集
        final EditText prefectureMunicipalityEditText = (EditText) findViewById(R.id.search_condition_prefecture_municipality_input_edittext);
        prefectureMunicipalityEditText.setClickable(true);
        prefectureMunicipalityEditText.setFocusable(false);
        prefectureMunicipalityEditText.setHint(getStr("search_default_address"));
        prefectureMunicipalityEditText.setHintTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        prefectureMunicipalityEditText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        prefectureMunicipalityEditText.setOnClickListener(v -> {
            if (v.getId() == R.id.search_condition_prefecture_municipality_input_edittext) {
                selectPrefectureAndMunicipality(false);
            }
        });
        ImageButton prefectureMunicipalityClearButton = (ImageButton) findViewById(R.id.search_condition_prefecture_munisipality_clear_button);
        prefectureMunicipalityClearButton.setOnClickListener(v -> {
            if (v.getId() == R.id.search_condition_prefecture_munisipality_clear_button) {
                clearPrefectureAndMunicipality();
            }
        });
        // 設定から取得し非表示へ
        if(!shopSearchModuleSetting.getBoolean("enable_address_search")) {
            findViewById(R.id.search_condition_prefecture_munisipality_input_layout).setVisibility(View.GONE);
            findViewById(R.id.search_condition_prefecture_munisipality_input_bottom_border).setVisibility(View.GONE);
        }
        // 業種検索の入力・編集エリアの編集
        final EditText businessCategoryEditText = (EditText) findViewById(R.id.search_condition_business_category_input_edittext);
        businessCategoryEditText.setClickable(true);
        businessCategoryEditText.setFocusable(false);
        businessCategoryEditText.setHint(getStr("search_default_category"));
        businessCategoryEditText.setHintTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        businessCategoryEditText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        businessCategoryEditText.setOnClickListener(v -> {
            if (v.getId() == R.id.search_condition_business_category_input_edittext) {
                selectBusinessCategory(false);
            }
        });
        ImageButton businessCategoryClearButton = (ImageButton) findViewById(R.id.search_condition_business_category_clear_button);
        businessCategoryClearButton.setOnClickListener(v -> {
            if (v.getId() == R.id.search_condition_business_category_clear_button) {
                clearBusinessCategory();
            }
        });
        // 設定から取得し非表示へ
        if(!shopSearchModuleSetting.getBoolean("enable_category_search")) {
            findViewById(R.id.search_condition_business_category_input_layout).setVisibility(View.GONE);
            findViewById(R.id.search_condition_business_category_input_bottom_border).setVisibility(View.GONE);
        }
        // クーポンのみ検索スイッチの編集
        Switch couponOnlySwitch = (Switch) findViewById(R.id.search_condition_coupon_only_switch);
        couponOnlySwitch.setText(getStr("search_title_coupon_only"));
        couponOnlySwitch.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        // Writes the switch state into the temporary condition. setChecked in
        // reflectTemporarySearchConditionToSearchConditionInputLayout triggers this only when the
        // state changes, and then writes back the value it just read.
        couponOnlySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.getId() == R.id.search_condition_coupon_only_switch) {
                ShopSearchCondition currentCondition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
                currentCondition.setCouponOnlySearch(isChecked);
                ShopSearchConditionUtil.setTemporaryShopSearchCondition(currentCondition);
            }
        });
        // 設定から取得し非表示へ
        if (!shopSearchModuleSetting.getBoolean("enable_coupon_only_setting")) {
            // With the coupon row hidden, the last visible input row would keep its bottom border,
            // so the border of the last enabled row (category, else address, else keyword) is
            // removed.
            findViewById(R.id.search_condition_coupon_only_input_layout).setVisibility(View.GONE);
            // 表示されている入力レイアウトの下ボーダーを消す
            if (shopSearchModuleSetting.getBoolean("enable_category_search")) {
                // 業種検索表示あり時
                findViewById(R.id.search_condition_business_category_input_bottom_border).setVisibility(View.GONE);
            } else if (shopSearchModuleSetting.getBoolean("enable_address_search")) {
                // 住所検索表示あり時
                findViewById(R.id.search_condition_prefecture_munisipality_input_bottom_border).setVisibility(View.GONE);
            } else if (shopSearchModuleSetting.getBoolean("enable_keyword_search")) {
                // キーワード検索表示あり時
                findViewById(R.id.search_condition_keyword_input_bottom_border).setVisibility(View.GONE);
            }
        }
        // 全クリアボタンの編集
        Button allClearButton = (Button) findViewById(R.id.search_condition_all_clear_button);
        allClearButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        allClearButton.setText(getStr("clear_button_title"));
        // Replaces the temporary condition with a fresh one; the status text and results stay
        // unchanged until a search.
        allClearButton.setOnClickListener(v -> {
            if (v.getId() == R.id.search_condition_all_clear_button) {
                clearAllTemporarySearchCondition();
            }
        });
        // 検索ボタンの編集
        Button searchButton = (Button) findViewById(R.id.search_condition_search_button);
        searchButton.setText(getStr("search_button_title"));
        searchButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
        // Order matters: the temporary condition is copied to current before
        // changeResultViewByCurrentSearchCondition and searchShop read it. Example: with a keyword
        // entered, getKeyword is non-null, so the list view is chosen before geocoding starts.
        searchButton.setOnClickListener(v -> {
            if (v.getId() == R.id.search_condition_search_button) {
                // 現在の検索条件とする
                ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
                changeResultViewByCurrentSearchCondition();
                searchShop();
            }
        });
        // 設定から取得し非表示へ
        if((!shopSearchModuleSetting.getBoolean("enable_keyword_search") &&
                !shopSearchModuleSetting.getBoolean("enable_address_search") &&
                !shopSearchModuleSetting.getBoolean("enable_category_search") &&
                !shopSearchModuleSetting.getBoolean("enable_coupon_only_setting")) ||
                !shopSearchModuleSetting.getBoolean("use")) {
            // A false use setting hides the search row, status bar and spacer even when some
            // inputs are enabled.
            findViewById(R.id.search_condition_search_action_layout).setVisibility(View.GONE);
            // パネルの上の帯が隠れると可動スライドエリアになってしまうので別に隠す
            findViewById(R.id.search_condition_status_layout).setVisibility(View.GONE);
            // パネル下部に空きができるためそれも消す
            findViewById(R.id.search_result_condition_spacer_text).setVisibility(View.GONE);
        }
        // 色セット等
        TextView searchConditionStatusLabel = (TextView) findViewById(R.id.search_condition_status_label);
        searchConditionStatusLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        findViewById(R.id.search_condition_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_keyword_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_business_category_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_prefecture_munisipality_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_coupon_only_input_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_search_action_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_result_condition_spacer_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        findViewById(R.id.search_condition_keyword_input_bottom_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        findViewById(R.id.search_condition_business_category_input_bottom_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        findViewById(R.id.search_condition_prefecture_munisipality_input_bottom_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        findViewById(R.id.search_condition_action_layout_top_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
    }

    /**
     * 検索結果リストの初期化
     */
    private void initializeSearchResultListLayout() {
        loggingViewStatuses(this.getClass().getSimpleName() + " initializeSearchResultListLayout");
        findViewById(R.id.search_result_list_layout).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        TextView noItemTips = (TextView) findViewById(R.id.result_list_no_item_tips);
        noItemTips.setText(getStr("label_shop_list_non_item_tips"));
        noItemTips.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        TextView noItemDescription = (TextView) findViewById(R.id.result_list_no_item_description);
        noItemDescription.setText(getStr("label_shop_list_non_item_description"));
        noItemDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        // 背景色
        resultListListView = (ListView) findViewById(R.id.favorite_list);
        resultListListView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // Saves the first visible row and its pixel offset before leaving, so onMapReady can
        // restore the scroll; getChildAt(0) is that first visible row's view.
        resultListListView.setOnItemClickListener((parent, view, position, id) -> {
            // フォーカスを保存
            saveFocusIndexOfVerticalList = resultListListView.getFirstVisiblePosition();
            saveYOfVerticalList = resultListListView.getChildAt(0).getTop();
            // 検索結果の保持している店舗情報を取得して、店舗詳細画面に遷移する
            Shop shop = shopSearchResultForVerticalList.get(position);
            // The analytics event is sent before the coupon check, so taps on shops with expired
            // coupons are still counted.
            GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_SHOP_SEARCH_RESULT_ITEM", shop.getShopId());
            // クーポンの期限が切れていれば何もしない
            if (!checkOverLimitCoupon(shop)) return;
            // 状態保持して
            User.getInstance().setSelectedShopEntity(getApplicationContext(), shop);
            // 画面遷移
            Intent intent = new Intent(this, ShopDetailHtmlActivity.class);
            startActivityForResult(intent, ACTIVITY_RESULT_SHOP_DETAIL);
        });
        //最下部まで来てる場合のみ追加ローディング
        resultListListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // No further page is requested while one is running, or once a short page has
                // marked the list complete.
                if (mIsApiExecute || mIsAllContentAcquired) {
                    return;
                }
                // Fires once the last row is visible, and needs at least two rows. mIsApiExecute
                // is set after the request starts and is cleared when the paging callback runs,
                // when a new list result arrives, or on pause. Until then onScroll starts no
                // further page.
                if (totalItemCount >= 2 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    LogUtil.d("継ぎ足し契機");
                    // Example: 30 rows, first visible row 24, 6 rows visible; 24 + 6 equals 30, so
                    // the next page is requested at offset 30.
                    addMoreResultForVerticalList();
                    mIsApiExecute = true;
                }
            }
        });
        //追加ローディングの背景色
        findViewById(R.id.list_additional_loading_background).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        findViewById(R.id.list_additional_loading_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        //追加ローディングの文字色
        ((TextView) findViewById(R.id.list_additional_loading_text)).setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        // ローディングOFFで
        changeVerticalListToNormalState();
    }

    /**
     * 地図を初期化
     */
    private void initializeSearchResultMapLayout() {
        loggingViewStatuses(this.getClass().getSimpleName() + " initializeSearchResultMapLayout");
        // NoSearchText
        TextView nop = (TextView) findViewById(R.id.no_search_text);
        nop.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        //マップ下部の横スクロールViewを作成して追加
        resultMapHorizontalScrollView = new LVHorizontalScrollView(this);
        resultMapHorizontalScrollView.setId(R.id.horizonalScrollView);
        resultMapHorizontalScrollView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        ImageView rightImageView = (ImageView) findViewById(R.id.gallery_right);
        ImageView leftImageView = (ImageView) findViewById(R.id.gallery_left);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.map_progressbar_small);
        TextView noSearchTextView = (TextView) findViewById(R.id.no_search_text);
        // The arrow images, spinner and empty-result text are passed to the strip through
        // initOtherResource, and the spinner is made visible.
        resultMapHorizontalScrollView.initOtherResource(rightImageView, leftImageView, progressBar, noSearchTextView);
        resultMapHorizontalScrollView.setProgressVisibility(View.VISIBLE);
        // 下部に横スクロールViewを追加
        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottom_slider);
        bottomLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // The strip is inserted as the first child of the bottom slider, so it is drawn under the
        // other children there.
        bottomLayout.addView(resultMapHorizontalScrollView, 0);
        //マーカーList
        mMarkerList = new ArrayList<>();
    }

    /**
     * マップ準備完了
     *
     * @param googleMap GoogleMap
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        LogUtil.d("CouponMainActivity onMapReady");
        // Runs on every resume; each setOn...Listener call replaces the listener set by the
        // previous run on the same map.
        this.mGoogleMap = googleMap;
        //初期設定をまとめて行う
        GoogleMapControl.setupGoogleMap(mGoogleMap);
        if (!mLocationPermissionDenied) {
            requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
                @Override
                public void onPermitted() {
                    // 自分の位置をみせる
                    GoogleMapControl.enableMyLocation(mGoogleMap);
                }
                @Override
                public void onDenied() {
                    // 拒否された場合は何もしない
                }
            });
        }
        // Each camera stop arms the search timer unless a restore set a doNotSearch flag; in that
        // case this one idle event only clears both flags, so the restored view is not refetched.
        mGoogleMap.setOnCameraIdleListener(() -> {
            LogUtil.d("■■■■■■■■■onCameraChange");
            if (!doNotSearchList && !doNotSearchMap) {
                startTimerOfStartSearchShop(mGoogleMap.getCameraPosition());
            } else {
                doNotSearchList = false;
                doNotSearchMap = false;
            }
        });
        // A pin tap selects the pin, then posts setIndex so the strip scrolls to the matching
        // card; markerTapFlag makes the strip's resulting message skip re-selecting the pin.
        // Returning true stops the map's default info window and camera move.
        mGoogleMap.setOnMarkerClickListener(marker -> {
            changeActiveMarker(marker);
            saveFocusIndexOfHorizontalScrollView = mCurrentSelectedIndex;
            LogUtil.e("check_index:" + saveFocusIndexOfHorizontalScrollView);
            markerTapFlag = true;
            final Handler handler = new Handler();
            handler.post(() -> resultMapHorizontalScrollView.setIndex(saveFocusIndexOfHorizontalScrollView));
            return true;
        });
        // Receives the strip's position changes, with arg1 as the card index, and selects the
        // matching pin; a message that follows a pin tap only clears markerTapFlag.
        final Handler changeScrollViewIndex = new Handler(msg -> {
            if (!markerTapFlag) {
                if (msg != null) {
                    saveFocusIndexOfHorizontalScrollView = msg.arg1;
                    int index = msg.arg1;
                    setMarkerIndex(index);
                }
            } else {
                markerTapFlag = false;
            }
            return false;
        });
        resultMapHorizontalScrollView.setChangePostionHandler(changeScrollViewIndex);
        // Back from an input or detail screen: a view whose cache is null is fetched again.
        // Otherwise its list scroll or card focus is restored, and a doNotSearch flag is set so
        // the camera restore below does not refetch.
        if (resumeType == RESUME_TYPE_RESUME_FROM_INPUTS || resumeType == RESUME_TYPE_RESUME_FROM_DETAIL) {
            LogUtil.d("onResume RESUME_TYPE_RESUME_FROM_INPUTS or RESUME_TYPE_RESUME_FROM_DETAIL");
            // 入力画面・詳細画面から戻った時の処理
            if (shopSearchResultForVerticalList == null) {
                startSearchShopForVerticalList();
            } else {
                //直前のリスト位置に戻す
                resultListListView.setSelectionFromTop(saveFocusIndexOfVerticalList, saveYOfVerticalList);
                doNotSearchList = true;
            }
            if (shopSearchResultForHorizontalList == null) {
                startSearchShopForMapResult();
            } else {
                resultMapHorizontalScrollView.setIndex(saveFocusIndexOfHorizontalScrollView);
                doNotSearchMap = true;
            }
        } else {
            // On a default resume the panel is recorded as closed.
            LogUtil.d("onResume RESUME_TYPE_DEFAULT");
            User.getInstance().setSavedCurrentStateOfShopSearchConditionView(false);
        }
        // 見た目を変える
        LVLocation savedCenterPositionOfMap = User.getInstance().loadCenterPositionOfShopSearchMap();
        // An empty saved center, as written by the start-type routing, means there is no search
        // area yet: the camera goes to the default location, if any, and then to the device
        // location. Otherwise the center and zoom saved by the last timer run are reused.
        if (savedCenterPositionOfMap.isEmpty()) {
            LVLocation defaultLocation = MapUtil.getDefaultLocation();
            mMapZoomLevel = (float) MapUtil.getDefaultZoomLevel();
            if (defaultLocation != null) {
                GoogleMapControl.changeMapPosition(mGoogleMap, defaultLocation, mMapZoomLevel);
            }
            moveCenterPositionOfShopSearchMapToStarterPosition();
        } else {
            mMapZoomLevel = User.getInstance().loadZoomLevelOfShopSearchMap();
            GoogleMapControl.changeMapPosition(mGoogleMap, savedCenterPositionOfMap, mMapZoomLevel);
        }
        changeResultViewBySavedViewState();
    }

    /**
     * リストマップ切り替えの初期化
     */
    private void initializeListMapToggle() {
        loggingViewStatuses(this.getClass().getSimpleName() + " initializeListMapToggle");
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The search menu item is hidden, so the status bar toggles the panel. The list and map
        // items switch views and close the panel, and returning false leaves the click unconsumed.
        toolbar.inflateMenu(R.menu.menu_shop_search);
        toolbar.getMenu().findItem(R.id.action_search).setVisible(false);
        toolbar.setOnMenuItemClickListener(menuItem -> {
            SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
            if (menuItem.getItemId() == R.id.action_search) {
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    closeSearchConditionInputLayout();
                } else {
                    openSearchConditionInputLayout();
                }
            } else if (menuItem.getItemId() == R.id.action_show_result_by_list) {
                changeResultViewToVerticalList();
                closeSearchConditionInputLayout();
            } else if (menuItem.getItemId() == R.id.action_show_result_by_map) {
                changeResultViewToMap();
                closeSearchConditionInputLayout();
            }
            return false;
        });
    }

    /**
     * 一時的な検索条件を選択中の状態に反映させる（画面の表示内容に情報を出す）
     */
    private void reflectTemporarySearchConditionToSearchConditionInputLayout() {
        loggingViewStatuses(this.getClass().getSimpleName() + " reflectTemporarySearchConditionToSearchConditionInputLayout");
        // Copies the temporary condition into the panel fields. Each clear button becomes
        // INVISIBLE rather than GONE when its field is empty, so the row keeps its width.
        ShopSearchCondition temporaryCondition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        ((EditText) findViewById(R.id.search_condition_keyword_input_edittext)).setText(temporaryCondition.getKeyword());
        ((EditText) findViewById(R.id.search_condition_prefecture_municipality_input_edittext)).setText(temporaryCondition.getPrefectureAndMunicipalityName());
        ((EditText) findViewById(R.id.search_condition_business_category_input_edittext)).setText(temporaryCondition.getBusinessCategoryName());
        ((Switch) findViewById(R.id.search_condition_coupon_only_switch)).setChecked(temporaryCondition.isCouponOnlySearch());
        // 分かりやすさのためクリアボタンの表示非表示を行う
        ImageButton keywordClearButton = (ImageButton) findViewById(R.id.search_condition_keyword_clear_button);
        if (TextUtils.isEmpty(temporaryCondition.getKeyword())) {
            // 空の時は透明に戻す
            keywordClearButton.setVisibility(View.INVISIBLE);
        } else {
            keywordClearButton.setVisibility(View.VISIBLE);
        }
        // 分かりやすさのためクリアボタンの表示非表示を行う
        ImageButton prefectureAndMunicipalityClearButton = (ImageButton) findViewById(R.id.search_condition_prefecture_munisipality_clear_button);
        // The address clear button checks the separate prefecture and municipality names, while
        // the field shows their combined name.
        if (TextUtils.isEmpty(temporaryCondition.getPrefectureName()) && TextUtils.isEmpty(temporaryCondition.getMunicipalityName())) {
            // 空の時は透明に戻す
            prefectureAndMunicipalityClearButton.setVisibility(View.INVISIBLE);
        } else {
            prefectureAndMunicipalityClearButton.setVisibility(View.VISIBLE);
        }
        // 分かりやすさのためクリアボタンの表示非表示を行う
        ImageButton businessCategoryButton = (ImageButton) findViewById(R.id.search_condition_business_category_clear_button);
        if (TextUtils.isEmpty(temporaryCondition.getBusinessCategoryName())) {
            // 空の時は透明に戻す
            businessCategoryButton.setVisibility(View.INVISIBLE);
        } else {
            businessCategoryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 今の検索条件の説明文を検索画面に反映させる
     */
    private void reflectCurrentSearchConditionToSearchConditionStatusLayout() {
        loggingViewStatuses(this.getClass().getSimpleName() + " reflectCurrentSearchConditionToSearchConditionStatusLayout");
        // The current condition's description is shown twice, in the panel status bar and in the
        // spacer under the results. The panel height is then reset to the status bar's measured
        // height.
        ShopSearchCondition currentCondition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
        TextView searchConditionStatusLabel = (TextView) findViewById(R.id.search_condition_status_label);
        searchConditionStatusLabel.setText(currentCondition.getConditionDescriptionString(
                getStr("search_log_default"), getStr("search_log_prefix"), getStr("search_title_coupon_only")));
        TextView searchResultConditionSpacerText = (TextView) findViewById(R.id.search_result_condition_spacer_text);
        searchResultConditionSpacerText.setText(currentCondition.getConditionDescriptionString(
                getStr("search_log_default"), getStr("search_log_prefix"), getStr("search_title_coupon_only")));
        final SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingUpPanelLayout.setPanelHeight(findViewById(R.id.search_condition_status_layout).getHeight());
    }

    /**
     * 入力パネルを開く
     */
    private void openSearchConditionInputLayout() {
        loggingViewStatuses(this.getClass().getSimpleName() + " openSearchConditionInputLayout");
        final SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * 入力パネルを閉じる
     */
    private void closeSearchConditionInputLayout() {
        loggingViewStatuses(this.getClass().getSimpleName() + " closeSearchConditionInputLayout");
        final SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * 保存したカレント状態を入力パネルに反映する
     */
    private void changeSearchConditionInputLayoutBySavedViewState() {
        // Restores the open or closed state that the panel listener recorded on User.
        if (User.getInstance().getSavedCurrentStateOfShopSearchConditionView()) {
            openSearchConditionInputLayout();
        } else {
            closeSearchConditionInputLayout();
        }
    }

    /**
     * リストを表示する
     */
    private void changeResultViewToVerticalList() {
        // In list mode both layouts stay visible and only the menu items swap; the map mode below
        // hides the list layout instead. User stores the choice, with true meaning list.
        loggingViewStatuses(this.getClass().getSimpleName() + " changeResultViewToVerticalList");
        LinearLayout searchResultMapLayout = (LinearLayout) findViewById(R.id.search_result_map_layout);
        LinearLayout searchResultListLayout = (LinearLayout) findViewById(R.id.search_result_list_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        MenuItem showListMenuItem = toolbar.getMenu().findItem(R.id.action_show_result_by_list);
        MenuItem showMapMenuItem = toolbar.getMenu().findItem(R.id.action_show_result_by_map);
        // 見た目を変える
        searchResultMapLayout.setVisibility(View.VISIBLE);
        searchResultListLayout.setVisibility(View.VISIBLE);
        showMapMenuItem.setVisible(true);
        showListMenuItem.setVisible(false);
        // 表示状態保存
        User.getInstance().setSavedCurrentStateOfShopSearchResultView(true);
    }

    /**
     * 地図を表示する
     */
    private void changeResultViewToMap() {
        loggingViewStatuses(this.getClass().getSimpleName() + " changeResultViewToMap");
        LinearLayout searchResultMapLayout = (LinearLayout) findViewById(R.id.search_result_map_layout);
        LinearLayout searchResultListLayout = (LinearLayout) findViewById(R.id.search_result_list_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        MenuItem showListMenuItem = toolbar.getMenu().findItem(R.id.action_show_result_by_list);
        MenuItem showMapMenuItem = toolbar.getMenu().findItem(R.id.action_show_result_by_map);
        // 見た目を変える
        searchResultMapLayout.setVisibility(View.VISIBLE);
        searchResultListLayout.setVisibility(View.INVISIBLE);
        showMapMenuItem.setVisible(false);
        showListMenuItem.setVisible(true);
        // 表示状態保存
        User.getInstance().setSavedCurrentStateOfShopSearchResultView(false);
    }

    /**
     * 表示を現在の検索条件変化させる
     */
    private void changeResultViewByCurrentSearchCondition() {
        loggingViewStatuses(this.getClass().getSimpleName() + " changeResultViewByCurrentSearchCondition");
        // 地図か、リストを切り替える
        ShopSearchCondition currentCondition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
        // Any prefecture id, municipality id or keyword selects the list; the map shows only when
        // all three are null. A business category or coupon-only setting alone keeps the map view.
        if ((currentCondition.getPrefectureId() != null) ||
                (currentCondition.getMunicipalityId() != null) ||
                (currentCondition.getKeyword() != null)) {
            //全域以外の地域の場合はリスト表示
            changeResultViewToVerticalList();
        } else {
            //全域検索の場合は地図表示
            changeResultViewToMap();
        }
    }

    /**
     * 保存した表示状態に切り替える
     */
    private void changeResultViewBySavedViewState() {
        loggingViewStatuses(this.getClass().getSimpleName() + " changeResultViewBySavedViewState");
        if (User.getInstance().getSavedCurrentStateOfShopSearchResultView()) {
            changeResultViewToVerticalList();
        } else {
            changeResultViewToMap();
        }
    }

    /**
     * キーワードを検索条件にする画面に遷移する
     */
    private void inputKeyword(boolean finishThisActivityIfInputCanceled) {
        loggingViewStatuses(this.getClass().getSimpleName() + " inputKeyword");
        // Started for a result so onActivityResult can mark the return and finish this screen on
        // request; only this input screen turns off the transition animation.
        Intent intent = new Intent(this, ShopSearchKeywordInputActivity.class);
        intent.putExtra(FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED, finishThisActivityIfInputCanceled);
        startActivityForResult(intent, ACTIVITY_RESULT_SHOP_SEARCH_KEYWORD);
        // Activityのアニメーションなし
        overridePendingTransition(0, 0);
    }

    /**
     * 都道府県市区町村を検索条件にする画面に遷移する
     */
    private void selectPrefectureAndMunicipality(boolean finishThisActivityIfInputCanceled) {
        loggingViewStatuses(this.getClass().getSimpleName() + " selectPrefectureAndMunicipality");
        Intent intent = new Intent(this, ShopSearchPrefectureInputActivity.class);
        intent.putExtra(FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED, finishThisActivityIfInputCanceled);
        startActivityForResult(intent, ACTIVITY_RESULT_SHOP_SEARCH_PREFECTURE_AND_MUNICIPALITY);
    }

    /**
     * 業種を検索条件にする画面に遷移する
     */
    private void selectBusinessCategory(boolean finishThisActivityIfInputCanceled) {
        loggingViewStatuses(this.getClass().getSimpleName() + " selectBusinessCategory");
        Intent intent = new Intent(this, ShopSearchBusinessCategoryInputActivity.class);
        intent.putExtra(FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED, finishThisActivityIfInputCanceled);
        startActivityForResult(intent, ACTIVITY_RESULT_SHOP_SEARCH_BUSINESS_CATEGORY);
    }

    /**
     * キーワード入力値を消す
     */
    private void clearKeyword() {
        loggingViewStatuses(this.getClass().getSimpleName() + " clearKeyword");
        // Each clear edits the temporary condition and re-reads it into the panel; no search is
        // started.
        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        condition.setKeyword(null);
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
        reflectTemporarySearchConditionToSearchConditionInputLayout();
    }

    /**
     * 都道府県市区町村入力値を消す
     */
    private void clearPrefectureAndMunicipality() {
        loggingViewStatuses(this.getClass().getSimpleName() + " clearPrefectureAndMunicipality");
        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        // Clearing both prefecture and municipality empties both names, so the address clear
        // button is hidden on the reflect that follows.
        condition.setPrefecture(null, null);
        condition.setMunicipality(null, null);
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
        reflectTemporarySearchConditionToSearchConditionInputLayout();
    }

    /**
     * 業種入力値を消す
     */
    private void clearBusinessCategory() {
        loggingViewStatuses(this.getClass().getSimpleName() + " clearBusinessCategory");
        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        condition.setBusinessCategory(null, null);
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
        reflectTemporarySearchConditionToSearchConditionInputLayout();
    }

    /**
     * 入力値を全て消す
     */
    private void clearAllTemporarySearchCondition() {
        loggingViewStatuses(this.getClass().getSimpleName() + " clearAllTemporarySearchCondition");
        // A new condition resets every field at once, the coupon-only switch included.
        ShopSearchCondition condition = new ShopSearchCondition();
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
        reflectTemporarySearchConditionToSearchConditionInputLayout();
    }

    /**
     * 現在の検索条件で店舗検索を行う
     */
    private void searchShop() {
        // Every search goes through geocoding. The status text and panel are updated and both
        // views show their searching state; then the geocoding callback either moves the map or
        // fetches directly.
        loggingViewStatuses(this.getClass().getSimpleName() + " searchShop");
        // 情報を表示する
        reflectCurrentSearchConditionToSearchConditionStatusLayout();
        // 入力エリアを閉じる
        closeSearchConditionInputLayout();
        // 地図の状態を検索中に
        changeMapToSearchingState();
        // リストの状態を検索中に
        changeVerticalListToSearchingState();
        // 地域名から位置情報を取得して店舗検索を開始する
        startGeoCodeByCurrentSearchCondition();
    }

    /**
     * 地域名による位置情報の取得を行う
     */
    private void startGeoCodeByCurrentSearchCondition() {
        loggingViewStatuses(this.getClass().getSimpleName() + " startGeoCodeByCurrentSearchCondition");
        // Geocoding callback; obj is the result list or null, and the first address component is
        // used. A viewport result stores its center and range and fits the map to the box. A point
        // result stores the point with range 0 at default zoom. Neither path fetches here; that is
        // left to the camera-idle timer after the map moves.
        final Handler geocodeFinishedHandler = new Handler(msg -> {
            ApiGeocodingListResult geocodingListResult = (ApiGeocodingListResult) msg.obj;
            // The request reads the current condition while this callback updates the temporary
            // one and copies it over, so the two conditions match after each geocode.
            ShopSearchCondition temporaryCondition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
            boolean isSuccessedGeocode = false;
            if (geocodingListResult != null) {
                List<AddressComponent> addressComponents = geocodingListResult.getAddressComponentList();
                AddressComponent addressComponent = null;
                // An empty component list throws IndexOutOfBoundsException; it is caught so that
                // addressComponent stays null and the failure path below runs.
                try {
                    addressComponent = addressComponents.get(0);
                } catch (IndexOutOfBoundsException exception) {
                    if (!TextUtils.isEmpty(exception.getMessage())) {
                        LogUtil.e(this.getClass().getSimpleName() + ": " + exception.getMessage());
                    }
                }
                if (addressComponent != null) {
                    //Geocoding結果が返ってきた
                    if (addressComponent.getViewportNorthEastLatLng() != null && addressComponent.getViewportSouthWestLatLng() != null) {
                        // 枠で返ってきた場合は枠の中央と範囲を求める
                        temporaryCondition.setNameOfPlace(addressComponent.getAddress());
                        temporaryCondition.setCenterLatLng(addressComponent.getViewportCenterLatLng());
                        temporaryCondition.setRange(addressComponent.getRange().intValue());
                        ShopSearchConditionUtil.setTemporaryShopSearchCondition(temporaryCondition);
                        ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
                        reflectCurrentSearchConditionToSearchConditionStatusLayout();
                        GoogleMapControl.fitBounds(mGoogleMap, addressComponent.getViewportSouthWestLatLng(), addressComponent.getViewportNorthEastLatLng());
                        isSuccessedGeocode = true;
                    } else if (addressComponent.getLatLng() != null) {
                        // 位置情報が直接返ってきた場合はデフォルトのズームレベルで移動する
                        temporaryCondition.setNameOfPlace(addressComponent.getAddress());
                        temporaryCondition.setCenterLatLng(addressComponent.getLatLng());
                        // 地域を指定したので、レンジは0に変更する
                        temporaryCondition.setRange(0);
                        ShopSearchConditionUtil.setTemporaryShopSearchCondition(temporaryCondition);
                        ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
                        reflectCurrentSearchConditionToSearchConditionStatusLayout();
                        mMapZoomLevel = (float) MapUtil.getDefaultZoomLevel();
                        GoogleMapControl.changeMapPosition(mGoogleMap, addressComponent.getLatLng(), mMapZoomLevel);
                        isSuccessedGeocode = true;
                    }
                }
            }
            if (!isSuccessedGeocode) {
                // Geocodingしたが、結果が取れなかった時は情報を無くしてからリストと地図の検索を行う
                temporaryCondition.setNameOfPlace(null);
                temporaryCondition.setCenterLatLng(null);
                temporaryCondition.setRange(0);
                ShopSearchConditionUtil.setTemporaryShopSearchCondition(temporaryCondition);
                ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
                reflectCurrentSearchConditionToSearchConditionStatusLayout();
                startSearchShopForVerticalList();
                startSearchShopForMapResult();
            }
            return false;
        });
        // The place name is the prefecture name plus the municipality name, with null treated as
        // empty, then trimmed. Example: a prefecture with no municipality sends the prefecture
        // name alone; with both null the name is empty but is still sent.
        ShopSearchCondition currentCondition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
        String prefectureName = currentCondition.getPrefectureName() == null ? "" : currentCondition.getPrefectureName();
        String municipalityName = currentCondition.getMunicipalityName() == null ? "" : currentCondition.getMunicipalityName();
        String placeName = (prefectureName + municipalityName).trim();
        ApiConnectManager.getInstance().getGeocodingList(getWindowId(), this, placeName, geocodeFinishedHandler);
    }

    /**
     * カメラの位置が動いて一定時間停止しているときに検索を開始するタイマー
     *
     * @param cameraPosition CameraPosition
     */
    private void startTimerOfStartSearchShop(final CameraPosition cameraPosition) {
        loggingViewStatuses(this.getClass().getSimpleName() + " startTimerOfStartSearchShop");
        // Each camera stop cancels the previous timer and clears counting before arming a new one,
        // so only the last timer in a burst of stops reaches its search.
        this.counting = false;
        if (countDownTimer != null) countDownTimer.cancel();
        LogUtil.e("タイマーセットします");
        countDownTimer = new CountDownTimer(VALUE_SEARCH_SHOP_COUNT_DOWN, VALUE_SEARCH_SHOP_COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (counting) {
                    // The center, a range derived from the visible latitude span and the truncated
                    // zoom are saved before searching, because the map search reads center and
                    // range from User and onMapReady restores this center and zoom. Example: zoom
                    // 14.7 is saved as 14.
                    CouponMainActivity.this.counting = false;
                    // センターと範囲保存
                    User.getInstance().saveCenterPositionOfShopSearchMap(GoogleMapControl.getCenterPositionOfMap(mGoogleMap));
                    User.getInstance().saveRangeOfShopSearchMap(MapUtil.getRange(GoogleMapControl.getLatitudeSpan(mGoogleMap)));
                    // ズームレベル保存
                    User.getInstance().saveZoomLevelOfShopSearchMap((int) cameraPosition.zoom);
                    // A set doNotSearch flag is cleared here and skips the fetch, unless that view
                    // has no cached result yet.
                    if (CouponMainActivity.this.doNotSearchList) {
                        CouponMainActivity.this.doNotSearchList = false;
                        if (CouponMainActivity.this.shopSearchResultForVerticalList == null) {
                            startSearchShopForVerticalList();
                        }
                    } else {
                        startSearchShopForVerticalList();
                    }
                    if (CouponMainActivity.this.doNotSearchMap) {
                        CouponMainActivity.this.doNotSearchMap = false;
                        if (CouponMainActivity.this.shopSearchResultForHorizontalList == null) {
                            startSearchShopForMapResult();
                        }
                    } else {
                        startSearchShopForMapResult();
                    }
                }
            }
        };
        counting = true;
        countDownTimer.start();
    }

    /**
     * 地図で表示する結果の取得を行っていく
     */
    private void startSearchShopForMapResult() {
        loggingViewStatuses(this.getClass().getSimpleName() + " startSearchShopForMapResult");
        // マップのマーカーを消す
        clearAllMarkers();
        // 地図の状態を検索中に
        changeMapToSearchingState();
        // 検索を開始する
        LogUtil.d("mapSearch Start");
        // マップモード
        LVLocation searchCenterLocation = User.getInstance().loadCenterPositionOfShopSearchMap();
        // Pins are cleared and the strip shows its searching state first. Up to 30 shops from
        // offset 0 are requested around the center and range saved by the timer, with the new
        // timestamp as the request id.
        int searchRange = User.getInstance().loadRangeOfShopSearchMap();
        ShopSearchCondition currentShopSearchCondition = ShopSearchConditionUtil.getCurrentShopSearchCondition();

        latestMapSearchRequestTime = System.currentTimeMillis();
        mMapShopSearchExecutor = new ShopSearchExecutor(this);
        mMapShopSearchExecutor.fetch(searchCenterLocation, searchRange, currentShopSearchCondition, 30, 0, null, null, latestMapSearchRequestTime, (shopList, requestId) -> {
            // Accepts a response whose id matches the newest map request, or whose id is 0; any
            // other response is stale and dropped.
            if ((requestId == latestMapSearchRequestTime) || (requestId == 0)) {
                LogUtil.d("map latest response");
            } else {
                LogUtil.d("map old response");
                return;
            }

            // 一覧検索の結果取得が終わったときに呼ばれる
            if (shopList == null || shopList.size() == 0) {
                // 検索結果が0の時のメッセージ表示
                resultMapHorizontalScrollView.showNoItem();
                return;
            }
            //　結果を保持(横移動用)
            if (shopSearchResultForHorizontalList == null) {
                shopSearchResultForHorizontalList = new ArrayList<>();
            } else {
                shopSearchResultForHorizontalList.clear();
            }
            saveFocusIndexOfHorizontalScrollView = 0;

            LogUtil.d("map shops: start");
            // Distances are measured from User's current location, before the coupon filter runs.
            for (Shop shop : shopList) {
                shop.calculateDistance(User.getInstance().getCurrentLocation().getLatToDouble(), User.getInstance().getCurrentLocation().getLonToDouble());
                LogUtil.d("map shops:" + shop.getCompanyName());
            }
            LogUtil.d("map shops: end");

            // クーポンのみ検索の場合、クーポンの無い店舗を除外する
            ShopSearchCondition condition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
            // With coupon-only on, shops without a limited coupon are removed, and an empty
            // remainder shows the no-item state. Example: 30 shops of which 12 lack coupons leave
            // 18 pins and cards.
            List<Shop> removeList = new ArrayList<>();
            for (Shop shop : shopList) {
                // クーポンのみ表示の場合
                if (condition.isCouponOnlySearch()) {
                    if (!shop.hasLimitedCoupon()) {
                        // クーポン無い場合
                        removeList.add(shop);
                    }
                }
            }
            shopList.removeAll(removeList);

            if (shopList.size() <= 0) {
                resultMapHorizontalScrollView.showNoItem();
                return;
            }

            // Null shops are skipped when filling the cache, and addPin and the cards are both
            // built from the cache, so pin, card and cache indexes agree.
            for (Shop shop : shopList) {
                if (shop != null) {
                    shopSearchResultForHorizontalList.add(shop);
                }
            }
            resultMapHorizontalScrollView.clear();
            addPin(shopSearchResultForHorizontalList);

            //クリックでの詳細遷移
            LVHorizontalScrollViewItem item = new LVHorizontalScrollViewItem(getApplicationContext());
            // One handler serves every card; arg1 is the tapped index into
            // shopSearchResultForHorizontalList. After the analytics event, taps on shops whose
            // coupon has expired do nothing.
            item.setClickHandle(new Handler(msg -> {
                if (msg != null) {
                    int position = msg.arg1;
                    saveFocusIndexOfHorizontalScrollView = position;
                    LogUtil.e("trans_shop_detail:" + position);
                    // 状態保持して
                    Shop shop = shopSearchResultForHorizontalList.get(position);
                    GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_SHOP_SEARCH_RESULT_ITEM", shop.getShopId());
                    if (!checkOverLimitCoupon(shop)) return false;
                    User.getInstance().setSelectedShopEntity(getApplicationContext(), shop);
                    // 画面遷移
                    Intent intent = new Intent(this, ShopDetailHtmlActivity.class);
                    startActivityForResult(intent, ACTIVITY_RESULT_SHOP_DETAIL);
                }
                return false;
            }));

            List<View> itemViewList = item.getViewList(shopSearchResultForHorizontalList);
            resultMapHorizontalScrollView.addChildItemList(itemViewList);
            resultMapHorizontalScrollView.showScrollView();

            Handler handle = new Handler();
            // Initialising the strip, focusing it, showing it and highlighting the pin are delayed
            // until after the cards are added. The focus index is
            // saveFocusIndexOfHorizontalScrollView, reset to 0 above.
            handle.postDelayed(() -> {
                resultMapHorizontalScrollView.init();
                resultMapHorizontalScrollView.setIndex(saveFocusIndexOfHorizontalScrollView);
                resultMapHorizontalScrollView.setVisibility(View.VISIBLE);
                setMarkerIndex(saveFocusIndexOfHorizontalScrollView);
            }, HORIZONTAL_SCROLL_VIEW_DRAW_DELAY_TIME_MILLISEC);
            // 表示状態保存
            changeResultViewBySavedViewState();
        });
    }

    /**
     * リスト表示する結果の取得を行っていく
     */
    private void startSearchShopForVerticalList() {
        loggingViewStatuses(this.getClass().getSimpleName() + " startSearchShopForVerticalList");
        // リストの状態を検索中に
        changeVerticalListToSearchingState();
        // The list starts in its searching state before the request is sent.
        ShopSearchCondition currentShopSearchCondition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
        // 位置情報
        LVLocation searchCenterLocation;
        // The list is centered on the condition's geocoded point when there is one, otherwise on
        // the map center saved by the timer, and it passes range 0 rather than the map's range.
        if (currentShopSearchCondition.getCenterLatLng() != null) {
            searchCenterLocation = new LVLocation(currentShopSearchCondition.getCenterLatLng().latitude, currentShopSearchCondition.getCenterLatLng().longitude);
        } else {
            // 位置情報が取れなかった場合は既存位置
            searchCenterLocation = User.getInstance().loadCenterPositionOfShopSearchMap();
        }
        // リスト検索
        LogUtil.d("listSearch Start");
        latestListSearchRequestTime = System.currentTimeMillis();
        mVerticalListShopSearchExecutor = new ShopSearchExecutor(this);
        mVerticalListShopSearchExecutor.fetch(searchCenterLocation, 0, currentShopSearchCondition, 30, 0, null, null, latestListSearchRequestTime, (shopList, requestId) -> {
            // Accepts the response when its id matches latestListSearchRequestTime; the second
            // test passes only while that static field is 0.
            if ((requestId == latestListSearchRequestTime) || (latestListSearchRequestTime == 0)) {
                LogUtil.d("list latest response");
            } else {
                LogUtil.d("list old response");
                return;
            }

            // 一覧検索の結果取得が終わったときに呼ばれる
            // 検索結果が0の時の状態変更
            if (shopList == null || shopList.size() == 0) {
                changeVerticalListToNoItemState();
                return;
            }
            // 結果を保持(縦リスト用)
            if (shopSearchResultForVerticalList == null) {
                shopSearchResultForVerticalList = new ArrayList<>();
                mIsAllContentAcquired = false;
            } else {
                shopSearchResultForVerticalList.clear();
                mIsAllContentAcquired = false;
            }
            saveFocusIndexOfVerticalList = 0;
            saveYOfVerticalList = 0;
            mIsApiExecute = false;
            FavoriteShopCouponAdapter shopSearchAdapterForVerticalList = new FavoriteShopCouponAdapter(this);
            // 距離計算する
            LogUtil.d("list shops: start");
            for (Shop shop : shopList) {
                shop.calculateDistance(User.getInstance().getCurrentLocation().getLatToDouble(), User.getInstance().getCurrentLocation().getLonToDouble());
                LogUtil.d("list shops:" + shop.getCompanyName());
            }
            LogUtil.d("list shops: end");

            // クーポンのみ検索の場合、クーポンの無い店舗を除外する
            ShopSearchCondition condition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
            List<Shop> removeList = new ArrayList<>();
            for (Shop shop : shopList) {
                // クーポンのみ表示の場合
                if (condition.isCouponOnlySearch()) {
                    if (!shop.hasLimitedCoupon()) {
                        // クーポン無い場合
                        removeList.add(shop);
                    }
                }
            }
            shopList.removeAll(removeList);

            if (shopList.size() <= 0) {
                changeVerticalListToNoItemState();
                return;
            }
            // 取得件数未満なら全件取得済みとする
            if (30 > shopList.size()) {
                // The count is taken after the coupon filter, so a full page of 30 that loses any
                // shop to the filter also ends paging. Example: 25 shops left after filtering
                // marks the list complete.
                mIsAllContentAcquired = true;
            }

            for (Shop shop : shopList) {
                if (shop != null) {
                    shopSearchResultForVerticalList.add(shop);
                    shopSearchAdapterForVerticalList.add(shop);
                }
            }
            // アダプターに結果をセットする
            ListView resultListListView = (ListView) findViewById(R.id.favorite_list);
            resultListListView.setAdapter(shopSearchAdapterForVerticalList);
            // ローディングオフ
            changeVerticalListToNormalState();
            // 表示状態保存
            changeResultViewBySavedViewState();
        });
    }

    /**
     * リスト表示する結果の継ぎ足し
     */
    private void addMoreResultForVerticalList() {
        loggingViewStatuses(this.getClass().getSimpleName() + " addMoreResultForVerticalList");
        // ローディング用のVisibilityをONにする
        findViewById(R.id.list_additional_loading_layout).setVisibility(View.VISIBLE);
        ShopSearchCondition currentShopSearchCondition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
        // 位置情報
        LVLocation searchCenterLocation;
        if (currentShopSearchCondition.getCenterLatLng() != null) {
            searchCenterLocation = new LVLocation(currentShopSearchCondition.getCenterLatLng().latitude, currentShopSearchCondition.getCenterLatLng().longitude);
        } else {
            // 位置情報が取れなかった場合は既存位置
            searchCenterLocation = User.getInstance().loadCenterPositionOfShopSearchMap();
        }
        // リスト検索継ぎ足し（リクエスト時刻は付与しない）
        mAddMoreShopForVerticalListShopSearchExecutor = new ShopSearchExecutor(this);
        // Requests the next 30 shops with an offset equal to the cached count (60 cached shops
        // asks from 60). The request id is 0 and this callback does no staleness check.
        mAddMoreShopForVerticalListShopSearchExecutor.fetch(searchCenterLocation, 0, currentShopSearchCondition, 30, shopSearchResultForVerticalList.size(), null, null, 0, (shopList, requestId) -> {
            // 一覧検索の結果取得が終わったときに呼ばれる
            // 検索結果が0の時の状態変更
            if (shopList == null || shopList.size() == 0) {
                // ローディング用のVisibilityをOFFにする
                findViewById(R.id.list_additional_loading_layout).setVisibility(View.GONE);
                // An empty page ends paging and re-enables scrolling without adding rows.
                mIsAllContentAcquired = true;
                mIsApiExecute = false;
                return;
            }
            // 結果を保持(縦リスト用)
            if (shopSearchResultForVerticalList == null) {
                shopSearchResultForVerticalList = new ArrayList<>();
            }
            // 継ぎ足しを行う
            ListView resultListListView = (ListView) findViewById(R.id.favorite_list);
            // The adapter set by the last first-page search is extended in place rather than
            // replaced.
            FavoriteShopCouponAdapter shopSearchAdapterForVerticalList = (FavoriteShopCouponAdapter) resultListListView.getAdapter();

            // クーポンのみ検索の場合、クーポンの無い店舗を除外する
            ShopSearchCondition condition = ShopSearchConditionUtil.getCurrentShopSearchCondition();
            List<Shop> removeList = new ArrayList<>();
            for (Shop shop : shopList) {
                // クーポンのみ表示の場合
                if (condition.isCouponOnlySearch()) {
                    if (!shop.hasLimitedCoupon()) {
                        // クーポン無い場合
                        removeList.add(shop);
                    }
                }
            }
            shopList.removeAll(removeList);

            // Same short-page rule as the first page: fewer than 30 shops after the coupon filter
            // ends paging.
            if (30 > shopList.size()) {
                mIsAllContentAcquired = true;
            }
            for (Shop shop : shopList) {
                if (shop != null) {
                    shopSearchResultForVerticalList.add(shop);
                    shopSearchAdapterForVerticalList.add(shop);
                }
            }
            // Clearing the flag lets onScroll request another page.
            mIsApiExecute = false;
            // ローディングオフ
            changeVerticalListToNormalState();
            // 表示状態保存
            changeResultViewBySavedViewState();
            // ローディング用のVisibilityをOFFにする
            findViewById(R.id.list_additional_loading_layout).setVisibility(View.GONE);
        });
    }

    /**
     * 地図の表示を検索中に変化させる
     */
    private void changeMapToSearchingState() {
        loggingViewStatuses(this.getClass().getSimpleName() + " changeMapToSearchingState");
        resultMapHorizontalScrollView.setSearchingState();
    }

    /**
     * リストモードの表示を検索中に変化させる
     */
    private void changeVerticalListToSearchingState() {
        loggingViewStatuses(this.getClass().getSimpleName() + " changeVerticalListToSearchingState");
        // Searching state: the container shows with only the spinner visible.
        RelativeLayout resultListLayout = (RelativeLayout) findViewById(R.id.result_list_layout);
        ListView resultListListView = (ListView) findViewById(R.id.favorite_list);
        LinearLayout resultListLayoutNonItem = (LinearLayout) findViewById(R.id.result_list_no_item_layout);
        ProgressBar resultListProgress = (ProgressBar) findViewById(R.id.list_progressbar_small);
        resultListLayout.setVisibility(View.VISIBLE);
        resultListListView.setVisibility(View.GONE);
        resultListLayoutNonItem.setVisibility(View.GONE);
        resultListProgress.setVisibility(View.VISIBLE);
    }

    /**
     * リストモードの表示を検索結果0に変化させる
     */
    private void changeVerticalListToNoItemState() {
        loggingViewStatuses(this.getClass().getSimpleName() + " changeVerticalListToNoItemState");
        // No-item state: the whole list container is hidden and the empty-result message is shown.
        RelativeLayout resultListLayout = (RelativeLayout) findViewById(R.id.result_list_layout);
        ListView resultListListView = (ListView) findViewById(R.id.favorite_list);
        LinearLayout resultListLayoutNonItem = (LinearLayout) findViewById(R.id.result_list_no_item_layout);
        ProgressBar resultListProgress = (ProgressBar) findViewById(R.id.list_progressbar_small);
        resultListListView.setVisibility(View.GONE);
        resultListLayout.setVisibility(View.GONE);
        resultListLayoutNonItem.setVisibility(View.VISIBLE);
        resultListProgress.setVisibility(View.GONE);
    }

    /**
     * リストモードの表示を検索完了時の状態に変化させる
     */
    private void changeVerticalListToNormalState() {
        loggingViewStatuses(this.getClass().getSimpleName() + " changeVerticalListToNormalState");
        // Normal state: the list shows, and the spinner and empty message are hidden.
        RelativeLayout resultListLayout = (RelativeLayout) findViewById(R.id.result_list_layout);
        ListView resultListListView = (ListView) findViewById(R.id.favorite_list);
        LinearLayout resultListLayoutNonItem = (LinearLayout) findViewById(R.id.result_list_no_item_layout);
        ProgressBar resultListProgress = (ProgressBar) findViewById(R.id.list_progressbar_small);
        resultListListView.setVisibility(View.VISIBLE);
        resultListLayout.setVisibility(View.VISIBLE);
        resultListLayoutNonItem.setVisibility(View.GONE);
        resultListProgress.setVisibility(View.GONE);
        // 背景色
        resultListLayoutNonItem.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
    }

    /**
     * ピンを追加する
     *
     * @param shopList ショップのリスト
     */
    private void addPin(List<Shop> shopList) {
        // マーカーを全消去する
        clearAllMarkers();
        // Pins are added in list order, so mMarkerList entry i matches card i and cache entry i; a
        // null list leaves the map with no pins.
        if (shopList != null) {
            for (Shop shop : shopList) {
                LVLocation location = new LVLocation(shop.getShopGpsLat(), shop.getShopGpsLon());
                mMarkerList.add(GoogleMapControl.addMarker(mGoogleMap, location, R.drawable.map_pin_normal));
            }
        }
    }

    /***
     *
     * 遷移しようとしている店舗のクーポンが期限内かをチェックする
     * クーポンの期限が切れている店舗には遷移させない
     * @param targetShop　遷移しようとしている店舗
     * @return 店舗情報画面に遷移するかを判断するフラグ true..遷移する false 遷移しない
     */
    private boolean checkOverLimitCoupon(Shop targetShop) {
        // A null shop is rejected and a shop without a coupon id is always allowed. A shop with a
        // coupon id is allowed only when its couponTo, parsed as JST yyyyMMddHHmm, is still in the
        // future; a couponTo an hour ago yields false, so the tap does nothing.
        boolean isValid = false;
        if (targetShop == null) {
            isValid = false;
        } else if (targetShop.getCouponId() != null) {
            if (targetShop.getCouponId() != null) {
                DateTime couponTo = MADateTimeUtil.convertFromJSTyyyyMMddHHmm(targetShop.getCouponTo());
                isValid = MADateTimeUtil.isFutureDateTime(couponTo);
            }
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * デバック用の状態を調べるメソッド
     *
     * @param prefix String (logになるだけ)
     */
    private void loggingViewStatuses(String prefix) {
        // Logs the panel height and state; before setContentView there is no sliding layout, so
        // the first call in onCreateCalled logs nothing.
        SlidingUpPanelLayout supl = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        if (supl != null) {
            LogUtil.d(prefix + " sliding_layout: panelHeight" + supl.getPanelHeight());
            LogUtil.d(prefix + " sliding_layout: panelState" + (supl.getPanelState() == null ? "NULL" : supl.getPanelState().toString()));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy");
        // Removes the pins from the map and empties mMarkerList as the screen is destroyed.
        this.clearAllMarkers();
    }

    /**
     * 指定されたインデックスのマーカーを選択中にする
     *
     * @param index int
     */
    private void setMarkerIndex(int index) {
        // Indexes at or beyond the pin count are ignored; for example index 5 with 3 pins selects
        // nothing.
        if (index < mMarkerList.size()) {
            Marker target = mMarkerList.get(index);
            changeActiveMarker(target);
        }
    }

    /**
     * 地図に刺さっているマーカーを削除する
     */
    private void clearAllMarkers() {
        LogUtil.d(this.getClass().getSimpleName() + " clearAllMarkers");
        // The map's markers and mMarkerList are cleared together so their indexes stay aligned.
        // mCurrentSelectedMarker is not reset, but it is no longer in the list, so
        // changeCurrentActiveMarkerToInactive finds index -1 and skips it.
        GoogleMapControl.clearMarkers(mGoogleMap);
        this.mMarkerList.clear();
    }

    /**
     * アクティブを変えるマーカーを変更する
     *
     * @param targetMarker Marker
     */
    private void changeActiveMarker(Marker targetMarker) {
        // The previous selection is first turned back into a normal pin. The selected pin is then
        // re-created with the selected icon at the same position, title and snippet, the old
        // marker is removed, and the new one takes its slot in mMarkerList. A marker that is not
        // in the list is ignored.
        int index = this.mMarkerList.indexOf(targetMarker);
        if (index > -1) {
            this.changeCurrentActiveMarkerToInactive();
            Marker newMarker = GoogleMapControl.addMarker(mGoogleMap, targetMarker.getPosition(), targetMarker.getTitle(), targetMarker.getSnippet(), R.drawable.map_pin_selected);
            targetMarker.remove();
            this.mMarkerList.set(index, newMarker);
            mCurrentSelectedMarker = newMarker;
            mCurrentSelectedIndex = index;
        }
    }

    /**
     * カレントのマーカーを非アクティブにする
     */
    private void changeCurrentActiveMarkerToInactive() {
        // indexOf needs the exact Marker object held in the list. The normal-icon replacement is
        // not kept as current, so mCurrentSelectedMarker refers to a removed marker until
        // changeActiveMarker sets the next one.
        int index = this.mMarkerList.indexOf(mCurrentSelectedMarker);
        if (index > -1) {
            Marker blue = GoogleMapControl.addMarker(mGoogleMap, mCurrentSelectedMarker.getPosition(), mCurrentSelectedMarker.getTitle(), mCurrentSelectedMarker.getSnippet(), R.drawable.map_pin_normal);
            mCurrentSelectedMarker.remove();
            this.mMarkerList.set(index, blue);
        }
    }

    /**
     * 誘導ダイアログ
     * お気に入り追加誘導から開始された場合のみ表示する
     */
    private void shouldShowInductionDialog() {
        // Called once per creation from onCreateCalled; the dialog has only an OK button, which
        // dismisses it.
        String from = getIntent().getStringExtra(KEY_FROM_INTENT);
        if (from != null && from.equals(FROM_INDUCTION_ADD_FAVORITES)) {
            AlertDialog.Builder favoriteAlertDialog = new AlertDialog.Builder(this);
            favoriteAlertDialog.setTitle(getStr("dlg_favorite_induction_title_on_map"));
            favoriteAlertDialog.setMessage(getStr("label_favorite_induction_message_on_map"));
            favoriteAlertDialog.setPositiveButton(getStr("button_ok"), (dialog, which) -> {
                dialog.dismiss();
            });
            AlertDialog dialog = favoriteAlertDialog.create();
            dialog.show();
        }
    }
}
