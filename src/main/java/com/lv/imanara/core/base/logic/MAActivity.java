/*
 * Base class for the app's screens: it sets up each screen and then hands control to the subclass
 * hook onCreateCalled. Before the hook, onCreate fixes orientation and transitions and, on the
 * opening screen, records a launch by URL or push in the MAApplication object. After the hook, it
 * locks the drawer and sets the Up arrow; screens whose window id matches the first tab bar item
 * also start badge, location, member and favorite-shop helpers and run any pending launch command.
 * onResume and onPause start and stop those helpers. Location and camera permission requests are
 * queued per permission, so one system prompt answers every caller waiting on it.
 */
package com.lv.imanara.core.base.logic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.IfLiteral;
import com.lv.imanara.core.base.manager.LVWindowManager;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.FCMUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.PushPayload;
import com.lv.imanara.core.module.data.TabBarItemData;
import com.lv.imanara.module.basic.OpeningActivity;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.codereader.CodeReader;
import com.lv.imanara.module.reciptocr.ReceiptOCRReader;
import com.lv.imanara.module.stamp.ExplicitCheckInExecutor;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * DortaLor Activity
 */
@RuntimePermissions
public abstract class MAActivity extends AppCompatActivity implements IfLiteral
        , NavigationView.OnNavigationItemSelectedListener
        , BadgeUpdater.OnBadgeUpdatedListener, CurrentLocationSender.OnLocationFoundListener
        , CurrentPointFetcher.OnCurrentPointFetchedListener{
    /**
     * Built in onCreate before onCreateCalled, so subclasses can use it from their hook; every use
     * in this class checks it for null anyway.
     */
    public TabBarController tabBarController;
    /**
     * Never assigned here; whoever sets it gets it stopped in onPause.
     */
    public ExplicitCheckInExecutor mExplicitCheckInExecutor = null;
    /**
     * Set by the location denial handler and never reset here, so once denied, onResume stops
     * asking for location for the rest of this instance's life.
     */
    public boolean mLocationPermissionDenied = false;
    protected boolean mCameraPermissionDenied = false;
    /** 所属するウィンドウの共通ID（B01,B02など） */
    private String windowId = "";

    /**
     * Callers waiting on the location permission answer; only the first entry of a round starts a
     * request, and the list is cleared once the round is answered.
     */
    private ArrayList<PermissionsCallback> mAccessFineLocationPermissionsCallBacks;
    private ArrayList<PermissionsCallback> mCameraPermissionsCallbacks;
    /**
     * At most one floating ad dialog is held; showFloatingDialog dismisses the old one before
     * replacing it, and onPause dismisses it.
     */
    private AppCompatDialog mFloatingAdDialog;
    private InductionAddFavorites mInductionAddFavorites;
    private CurrentLocationSender mCurrentLocationSender;
    private BadgeUpdater mBadgeUpdater;
    private CurrentPointFetcher mCurrentPointFetcher;

    //snackbarを表示するにあたっての親になるView
    private View mSnackBarParent;

    /**
     * Created only when a push payload carries a command, and stopped in onPause if it is still
     * running.
     */
    private OpenPushMessageSender openPushMessageSender;

    // *********************
    // * Fst Activity用
    // *********************

    public View getSnackBarParent() {
        // Falls back to the toolbar view when no parent was set; the result is null if the layout
        // has no toolbar either.
        return mSnackBarParent == null ? findViewById(R.id.tool_bar) : mSnackBarParent;
    }

    public void setSnackBarParent(View view) {
        mSnackBarParent = view;
    }

    private ArrayList<MAOnActivityResultCallback> mMaOnActivityResultCallbacks;

    /**
     * Subclass setup hook, run after the shared setup and before lockDrawer, the Up button and the
     * helper setup, which look up views by id and so only find them once the subclass has built
     * its layout.
     */
    protected abstract void onCreateCalled(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("MAActivity onCreate class：" + getClass());
        super.onCreate(savedInstanceState);


        // 縦固定
        if (!(this instanceof OpeningActivity)) {
            // screen_orientation_unspecified が true なら縦固定しない
            if("true".equals(getString(R.string.screen_orientation_unspecified))) {
                // The opening screen is skipped and keeps whatever orientation it declares; every
                // other screen is locked to portrait unless the string resource is exactly "true".
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }


        // Window features must be requested before any content view is set, so this runs ahead of
        // the subclass hook; below Lollipop no transition is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }

        // The lists are created here, so the permission and result methods rely on onCreate having
        // run first.
        mAccessFineLocationPermissionsCallBacks = new ArrayList<>();
        mCameraPermissionsCallbacks = new ArrayList<>();
        mMaOnActivityResultCallbacks = new ArrayList<>();

        // オープニングからの起動の場合、スキーマ対応
        if (this instanceof OpeningActivity) {
            Intent intent = getIntent();
            // Only a VIEW intent with data counts as a scheme launch; the FCM push setup below
            // runs on every opening-screen start.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                LogUtil.d("スキーマ起動");
                Uri uri = intent.getData();

                if (uri != null) {
                    // URLスキーマで起動
                    ((MAApplication) getApplicationContext()).setLaunchedByURLScheme(true);
                    ((MAApplication) getApplicationContext()).setSchemeCommand(uri.getHost() + ":" + uri.getPath().replace("/", ""));
                    ((MAApplication) getApplicationContext()).addSchemeQuery(uri);
                }
            }

            // プッシュ通知処理の読込
            FCMUtil.initFCMMessage(this);
        }

        // The window id comes from the class; if the lookup gives an empty string, getWindowId
        // falls back to "B01".
        setWindowId(LVWindowManager.getWindowId(this.getClass()));

        // エラー表示用のハンドラーを初期化
        ApiConnectManager.getInstance().initErrorHandler();

        // TabBarの初期化
        tabBarController = new TabBarController(this);

        // Runs after the tab bar controller exists and before the drawer and toolbar are touched.
        onCreateCalled(savedInstanceState);

        // ドロワーのロック
        lockDrawer();

        // Upボタンの可視化
        initToolbarUpButtonVisibility();

        // Only the screen that is the base of the first tab item gets the logo toolbar, badge
        // updater, location sender and the member and favorite-shop senders.
        if (isTabBar1BaseActivity()) {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            if (toolbar != null){
                toolbar.setLogo(R.drawable.eyecity_logo);
                toolbar.setTitle("");
            }

            // ナビゲーションのバッジアップデーターをセット
            mBadgeUpdater = new BadgeUpdater(this);
            mBadgeUpdater.setOnBadgeUpdatedListener(this);

            // 位置情報をセット
            mCurrentLocationSender = new CurrentLocationSender(this);
            mCurrentLocationSender.setOnLocationFoundListener(this);

            // 会員状態情報をセット
            MemberAttributeSender mMemberAttributeSender = new MemberAttributeSender(this);
            // Both senders are local and started once per onCreate; this class keeps no reference
            // to stop them.
            mMemberAttributeSender.start();

            // お気に入り店舗リストを取得・保存
            FavoriteShopSender mFavoriteShopSender = new FavoriteShopSender(this);
            mFavoriteShopSender.start();

            // プッシュ通知からの起動の場合はプッシュコマンドチェック
            if (((MAApplication) getApplicationContext()).getPushPayload() != null
                    || ((MAApplication) getApplicationContext()).getSchemeCommand() != null) {
                // A pending push payload or scheme command is handled only here, on the first
                // tab's base screen, and is consumed there.
                initCommandTranslate();
            }
        } else if (this instanceof TopActivity) {
            // ナビゲーションのバッジアップデーターをセット
            mBadgeUpdater = new BadgeUpdater(this);
            mBadgeUpdater.setOnBadgeUpdatedListener(this);
        }

        // TopActivityで。
        if (this instanceof TopActivity) {
            // 位置情報をセット
            mCurrentLocationSender = new CurrentLocationSender(this);
            mCurrentLocationSender.setOnLocationFoundListener(this);
            // The TopActivity gets its own location sender and a point fetcher, replacing any
            // location sender made above; the fetcher is started on each resume.
            mCurrentPointFetcher = new CurrentPointFetcher(this);
            mCurrentPointFetcher.setOnCurrentPointFetchedListener(this);
        }

        // コードリーダーモジュールの特殊処理
        CodeReader mCodeReader = new CodeReader();
        // Both readers are registered on every screen and receive every onActivityResult call,
        // code reader first.
        mMaOnActivityResultCallbacks.add(mCodeReader);

        // レシートOCRモジュールの特殊処理
        ReceiptOCRReader mReceiptOCRReader = new ReceiptOCRReader();
        mMaOnActivityResultCallbacks.add(mReceiptOCRReader);

        // screen_orientation_unspecified が true なら会員証オーバーレイを切り替える
        if("true".equals(getString(R.string.screen_orientation_unspecified))) {
            // Applied once at creation, using whatever orientation the configuration reports at
            // that moment.
            toggleMemberShipCardOverlay();
        }
    }

    /**
     * コマンド起動からの処理があれば、遷移させる
     */
    private void initCommandTranslate() {
        // A scheme launch wins over a push payload; either way the command, payload and query
        // stored in MAApplication are cleared before the command runs, so it runs once. If neither
        // source gives a command, null is still passed on with isScheme false.
        LogUtil.d("MAActivity initCommandTranslate");
        PushPayload payload = ((MAApplication) getApplicationContext()).getPushPayload();
        boolean isScheme = ((MAApplication) getApplicationContext()).isLaunchedByURLScheme();
        // Stays null when the launch was not by scheme and the payload is null or has an empty
        // command.
        String command = null;
        HashMap<String, String> schemeQuery = null;

        // 取得済みのキーを参照して、プッシュ通知を判定し、通知ステータスを送信する
        if (isScheme) {
            // Uses the command and query saved by the opening screen in onCreate.
            command = ((MAApplication) getApplicationContext()).getSchemeCommand();
            schemeQuery = ((MAApplication) getApplicationContext()).getSchemeQuery();

            // URLスキーム経由での起動を分析する
            GoogleAnalyticsUtil.send(getApplicationContext(), "ACTION_BOOT_FROM_URL_SCHEME", command);
        } else if (payload != null && !TextUtils.isEmpty(payload.command)) {
            // The open report is sent only for a push with a non-empty command; its parameters
            // include the current location, this screen's window id and the User-Agent string.
            command = payload.command;

            // プッシュ経由での起動を分析する
            GoogleAnalyticsUtil.send(getApplicationContext(), "BOOT_FROM_PUSH_NOTIFICATION", command);

            // プッシュ通知の開封管理API呼び出し
            openPushMessageSender = new OpenPushMessageSender(
                    payload.pushId,
                    payload.pushIdType,
                    "1",
                    MemberAttributeManager.getValue("attribute_manage_code"),
                    User.getInstance().getCurrentLocation(),
                    getWindowId(),
                    getUserAgent());
            openPushMessageSender.start();
        }
        ((MAApplication) getApplicationContext()).setSchemeCommand(null);
        ((MAApplication) getApplicationContext()).setPushPayload(null);
        ((MAApplication) getApplicationContext()).clearSchemeQuery();

        // コマンドを実行
        new Logic(this).gcmCommandTranslate(command, false, isScheme, schemeQuery);
    }

    /**
     * タブバー1番目のベース画面かどうかの判定
     *
     * @return タブバー1番目のベース画面ならtrue
     */
    private boolean isTabBar1BaseActivity() {
        // タブバー情報を取得
        List<TabBarItemData> dataList = ModuleSettingManager.getInstance().getTabBarItemDataList();
        // A null list means no tab bar, so the answer is false; only the first item's base window
        // id is compared.
        if (dataList != null) {
            // タブバーの先頭データ
            TabBarItemData topData = dataList.get(0);
            // With the fallback id, a screen with no id of its own counts as the first tab's base
            // when that item's base id is "B01".
            if (getWindowId().equals(topData.getBaseWindowId())) {
                LogUtil.d("MAActivity isTabBar1BaseActivity true");
                return true;
            }
        }
        LogUtil.d("MAActivity isTabBar1BaseActivity false");
        return false;
    }

    /**
     * 現在のアクティビティがタブバーに含まれるかどうかを判定
     *
     * @return タブバーに含まれている場合true
     */
    public boolean isIncludedInTabBar() {
        // タブバー情報を取得
        List<TabBarItemData> dataList = ModuleSettingManager.getInstance().getTabBarItemDataList();
        if (dataList != null) {
            // タブバーのデータごとにループ
            for (TabBarItemData data : dataList) {
                if (getWindowId().equals(data.getBaseWindowId())) {
                    LogUtil.d("MAActivity isIncludedInTabBar true");
                    return true;
                }
            }
        }
        LogUtil.d("MAActivity isIncludedInTabBar false");
        return false;
    }

    public int getCurrentOrderOfTabBar() {
        // Stays -1 when there is no tab data or no item matches; if several items match, the last
        // one's order wins, e.g. matches with orders 2 and 4 give 4.
        int currentOrder = -1;
        List<TabBarItemData> dataList = ModuleSettingManager.getInstance().getTabBarItemDataList();
        if (dataList != null) {
            for (TabBarItemData data : dataList) {
                if (getWindowId().equals(data.getBaseWindowId())) {
                    currentOrder = data.getOrder();
                }
            }
        }
        LogUtil.d("MAActivity getCurrentOrderOfTabBar: " + currentOrder);
        return currentOrder;
    }

    @Override
    public void onBadgeUpdated() {
        LogUtil.d("MAActivity onBadgeUpdated");
        // タブバーの通知バッジアップデート
        if (tabBarController != null){
            // Called back by the badge updater so all tab badges redraw at once.
            tabBarController.refreshAllTabBarBadge();
        }
    }

    /**
     * ドロワーのロック
     */
    private void lockDrawer(){
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            // Locked closed, so the drawer cannot be swiped open; layouts without a drawer are
            // skipped.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * リテラル文字列を取得
     */
    public String getStr(String key) {
        return LiteralManager.getInstance().getStr(key);
    }

    /**
     * ウィンドウグループIDを取得
     *
     * @return ウィンドウグループID
     */
    public String getWindowId() {
        // Empty or null gives "B01", so callers always get a non-empty id.
        if(!TextUtils.isEmpty(windowId)) {
            return windowId;
        } else {
            return "B01";
        }
    }

    protected void setWindowId(String windowId) {
        this.windowId = windowId;
    }

    /**
     * reguestヘッダーに使用する「User-Agent」の値を取得する
     *
     * @return User-Agentの文字列
     */
    public String getUserAgent() {
        return CoreUtil.getUserAgent(this);
    }

    //戻るボタンの処理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape the user is
            // asked to turn the device upright instead of the screen being closed here, and the
            // key is consumed. super.onKeyDown is called for every other key.
            if (2 == getResources().getConfiguration().orientation) {
                Toast.makeText(this, "端末を縦画面に戻してください", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                // In portrait the back key finishes the screen here and the key is then still
                // passed to super.onKeyDown.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * タブバーを追加
     */
    protected void addTabBar(){
        if (tabBarController != null){
            tabBarController.addTabBar();
        }
    }

    /**
     * タブバーを非表示
     */
    protected void hideTabBar(){
        if (tabBarController!= null){
            tabBarController.hideTabBar();
        }
    }

    /**
     * Fst指定文字色をセット
     */
    protected void setToolbarTitleTextColor(){
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null){
            toolbar.setTitleTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
            toolbar.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        }
    }

    /**
     * タブバーに含まれない画面の場合、Upの矢印を表示
     */
    private void initToolbarUpButtonVisibility() {
        // Screens that are a tab's base get no Up arrow, since the tab bar is their way back;
        // every other screen gets one.
        if(isIncludedInTabBar()) {
            enableToolbarUpButton(false);
        } else {
            enableToolbarUpButton(true);
        }
    }

    /**
     * Toolbarの矢印ボタン表示切り替え
     */
    protected void enableToolbarUpButton(boolean enable) {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null){
            if(enable) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                // The arrow only finishes this screen; it does not start a parent screen.
                toolbar.setNavigationOnClickListener(view -> finish());
            } else {
                toolbar.setNavigationIcon(null);
            }
        }
    }

    /**
     * 位置情報パーミッションが必要な時に呼び出し
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION})
    synchronized void onNeedsAccessFineLocation(PermissionsCallback callback) {
        // The callback argument is not used directly: it is already in the pending list, and every
        // caller queued in this round is told permitted, then the list is emptied for the next
        // round.
        if (mAccessFineLocationPermissionsCallBacks != null) {
            for (PermissionsCallback  permissionsCallback : mAccessFineLocationPermissionsCallBacks) {
                LogUtil.d("PermissionsCallback onPermitted");
                permissionsCallback.onPermitted();
            }
            mAccessFineLocationPermissionsCallBacks.clear();
        }
    }

    /**
     * パーミッションが必要な時に呼び出される
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void onNeedsRecordAudio(PermissionsCallback callback) {
        // Audio has no queue, so only the caller that asked is answered.
        if (callback != null) {
            callback.onPermitted();
        }
    }

    /**
     * カメラのパーミッションが必要な時に呼び出し
     */
    @NeedsPermission({Manifest.permission.CAMERA})
        synchronized void onNeedsCamera(PermissionsCallback callback) {
        // Works like the location case: every queued camera caller is answered and the queue is
        // emptied.
        if (mCameraPermissionsCallbacks != null) {
            for (PermissionsCallback  permissionsCallback : mCameraPermissionsCallbacks) {
                LogUtil.d("PermissionsCallback onPermitted");
                permissionsCallback.onPermitted();
            }
            mCameraPermissionsCallbacks.clear();
        }
    }

    /**
     * アクセスロケーションのアクセス拒否時の処理
     * （拒否された場合は呼び続けられる）
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION})
    void onDeniedAccessFineLocation() {
        LogUtil.d("OnPermissionDenied called");
        // Set before the callbacks run, so the next onResume stops asking for location.
        mLocationPermissionDenied = true;
        // shouldShowRequestPermissionRationale gives false when the system will no longer show its
        // own prompt, so the user is sent to the settings screen instead.
        if(!PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            MAToast.makeText(this, "現在、位置情報取得の許可はオフになっています。現在位置情報を利用するには設定画面から位置情報取得の許可をオンにしてください。", Toast.LENGTH_LONG).show();
        }

        if (mAccessFineLocationPermissionsCallBacks != null) {
            for (PermissionsCallback permissionsCallback : mAccessFineLocationPermissionsCallBacks) {
                permissionsCallback.onDenied();
            }
            mAccessFineLocationPermissionsCallBacks.clear();
        }
    }

    /**
     * マイクのアクセス拒否時の処理
     * （拒否された場合は呼び続けられる）
     */
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void onDeniedRecordAudio() {
        // When a rationale should be shown, the user only hears that the microphone is needed;
        // otherwise they are told to turn it on in settings.
        if(PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            MAToast.makeText(this, "チェックインするにはマイクの許可が必要です。", Toast.LENGTH_LONG).show();
        } else {
            MAToast.makeText(this, "現在、マイクの許可はオフになっています。" +
                    "チェックインするには設定画面からマイクを許可してください。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * カメラのアクセス拒否時の処理
     * （拒否された場合は呼び続けられる）
     */
    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onDeniedCamera() {
        LogUtil.d("OnPermissionDenied called");
        // The queued camera callbacks are dropped without being called, so their callers get no
        // answer for this round.
        mCameraPermissionsCallbacks.clear();
        if(!PermissionUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            MAToast.makeText(this, "現在、カメラの許可はオフになっています。カメラを利用するには設定画面からカメラの許可をオンにしてください。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 位置情報取得パーミッションチェック＆呼び出し
     */
    synchronized public void requestAccessFineLocationPermissionWithCheck(PermissionsCallback callback) {
        // The list's size before this add decides the action: if it was empty, a request starts;
        // if one is already pending, this caller just waits, e.g. two calls before the user
        // answers give one prompt and both callbacks are answered together.
        mAccessFineLocationPermissionsCallBacks.add(callback);
        if(mAccessFineLocationPermissionsCallBacks.size() < 2) {
            // パーミッションチェック＆呼び出し
            MAActivityPermissionsDispatcher.onNeedsAccessFineLocationWithPermissionCheck(this, callback);
        }
    }

    /**
     * 許可されているか確認
     * 呼び出しのみ。
     */
    void requestRecordAudioPermissionWithCheck(PermissionsCallback callback) {
        // No queue here, so each call goes straight to the dispatcher.
        MAActivityPermissionsDispatcher.onNeedsRecordAudioWithPermissionCheck(this, callback);
    }

    /**
     * カメラパーミッションチェック＆呼び出し
     */
    synchronized protected void requestCameraPermissionWithCheck(PermissionsCallback callback) {
        mCameraPermissionsCallbacks.add(callback);
        // Same rule as for location: only the first caller of a round starts the request.
        if(mCameraPermissionsCallbacks.size() < 2) {
            MAActivityPermissionsDispatcher.onNeedsCameraWithPermissionCheck(this, callback);
        }
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array is not forwarded. Queued callbacks are answered as denied and
        // the lists are cleared, so later requests start a new round.
        if (grantResults.length >= 1) {
            // The dispatcher matches the request code and calls the needs or denied method, which
            // then drains the queue.
            MAActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        } else {
            for (PermissionsCallback permissionsCallback : mAccessFineLocationPermissionsCallBacks) {
                permissionsCallback.onDenied();
            }
            mAccessFineLocationPermissionsCallBacks.clear();
            mCameraPermissionsCallbacks.clear();
        }
    }

    @Override
    protected void onResume() {
        LogUtil.d("MAActivity onResume class：" + getClass());
        super.onResume();
        // The badge updater runs only while the screen is in the foreground; onPause stops it.
        if (mBadgeUpdater != null) {
            mBadgeUpdater.start();
        }
        if (tabBarController != null){
            tabBarController.refreshAllTabBarBadge();

            // The tab whose base id matches this screen is focused; if several match, each is
            // focused in turn and the last one wins.
            if(isIncludedInTabBar()) {
                for(TabBarItemData data : ModuleSettingManager.getInstance().getTabBarItemDataList()) {
                    if(getWindowId().equals(data.getBaseWindowId())) {
                        tabBarController.setFocus(data);
                    }
                }
            }

        }

        // Only the TopActivity has a fetcher, so only it refreshes points on each resume.
        if (mCurrentPointFetcher != null) {
            mCurrentPointFetcher.start();
        }

        // The location and favorites flow below runs on every resume of the first tab's base
        // screen.
        if (isTabBar1BaseActivity()) {
            LogUtil.d("MAActivity onResume isTabBar1BaseActivity");
            // A fresh helper is made on each resume because onPause cancels the previous one.
            mInductionAddFavorites = new InductionAddFavorites(MAActivity.this);

            // 位置情報の取得と店舗のお気に入りの追加を促す
            if (mCurrentLocationSender != null) {
                // Once location has been denied, no further request or favorites prompt happens
                // from here.
                if(!mLocationPermissionDenied) {
                    // 位置情報取得
                    // (mLocationPermissionDeniedは拒否されたかを判断するためのフラグ)
                    requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
                        @Override
                        public void onPermitted() {
                            // 端末の設定で位置情報が無効の場合はダイアログを表示する
                            try {
                                // On KitKat and later the system location mode decides;
                                // Settings.Secure.getInt throws SettingNotFoundException when the
                                // key is absent.
                                if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                                    // KitKat以上の場合
                                    if (Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF) {
                                        //位置情報が無効の場合は店舗追加を促す
                                        if (isTabBar1BaseActivity()) {
                                            mInductionAddFavorites.showInductionAddFavoritesDialog(null);
                                        }
                                    } else {
                                        if (mCurrentLocationSender != null) {
                                            //位置情報が有効の場合
                                            mCurrentLocationSender.start();
                                        }
                                    }
                                } else {
                                    // KitKat未満の場合
                                    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                                    // Before KitKat, location counts as off if either the GPS or
                                    // the network provider is disabled, not only when both are.
                                    if (locationManager != null && (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                                        //位置情報が無効の場合は店舗追加を促す
                                        if (mInductionAddFavorites != null) {
                                            mInductionAddFavorites.showInductionAddFavoritesDialog(null);
                                        }
                                    } else {
                                        if (mCurrentLocationSender != null) {
                                            mCurrentLocationSender.start();
                                        }
                                    }
                                }
                            } catch (Settings.SettingNotFoundException e) {
                                // When the setting cannot be read, neither the location sender nor
                                // the favorites prompt runs for this resume.
                                LogUtil.d("onPermitted: " + e);
                            }
                        }

                        @Override
                        public void onDenied() {
                            // 位置情報許可が取れなかった場合はお気に入り店舗追加を促す
                            if (isTabBar1BaseActivity()) {
                                // Without location, the user is still invited to add favorite
                                // shops.
                                mInductionAddFavorites.showInductionAddFavoritesDialog(null);
                            }
                        }
                    });
                }

            } else {
                // お気に入り追加を促さない場合はフローティング広告を表示する
                if (!mInductionAddFavorites.shouldShowInductionAddFavoritesDialog()) {
                    // The floating ad is shown only when the favorites invitation is not wanted,
                    // so the two dialogs never compete here.
                    showFloatingDialog();
                }
            }
        }

    }

    /**
     * フローティングダイアログを表示する
     */
    public void showFloatingDialog(){
        // Dismissing first keeps a single ad dialog on screen; the helper may give null, which
        // later dismiss checks allow.
        if (mFloatingAdDialog != null) {
            mFloatingAdDialog.dismiss();
        }
        // The returned dialog is held so onPause can dismiss it before the screen goes away.
        mFloatingAdDialog = FloatingAdvertisement.showFloatingAdvertisementIfNeeded(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("MAActivity onPause class：" + getClass());

        // Each helper started in onCreate or onResume is stopped or cancelled here, and the dialog
        // is dismissed so no window stays attached to a paused screen.
        if (mExplicitCheckInExecutor != null) {
            mExplicitCheckInExecutor.stop();
        }
        if (mBadgeUpdater != null) {
            mBadgeUpdater.stop();
        }
        if (mCurrentLocationSender != null) {
            mCurrentLocationSender.stop();
        }
        if (mFloatingAdDialog != null) {
            mFloatingAdDialog.dismiss();
        }

        if( mInductionAddFavorites != null ) {
            mInductionAddFavorites.cancel();
        }

        if( mCurrentPointFetcher != null ) {
            mCurrentPointFetcher.cancel();
        }
        if( openPushMessageSender != null ) {
            openPushMessageSender.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("MAActivity onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (mMaOnActivityResultCallbacks != null) {
            // All registered callbacks get every result together with this activity.
            for (MAOnActivityResultCallback callback : mMaOnActivityResultCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data, this);
            }
        }
    }

    /**
     * Does nothing here apart from logging.
     */
    public void onReloadContents(){
        LogUtil.d("MAActivity onReloadContents");
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // ドロワーを閉じる。
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and only when none is open is the screen left as
        // usual.
        if ( drawer != null && drawer.isDrawerOpen(GravityCompat.START) ) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLocationFound(Location location) {
        LogUtil.d("MAActivity onLocationFound");
        // タブバー1番目のベース画面のみ
        if (isTabBar1BaseActivity()) {
            // A new helper replaces the one made in onResume, and a shop search runs with the
            // location that was found.
            mInductionAddFavorites = new InductionAddFavorites(MAActivity.this);
            // 近傍店舗を検索して、お気に入りにない場合は追加を促す
            mInductionAddFavorites.searchShops(location);
        }
    }

    @Override
    public void onCurrentPointFetched(MaBaasApiGetPointHistoryTotalResult result) {
        // Does nothing with the result here; subclasses may override it.
        LogUtil.d("MAActivity onCurrentPointFetched");
    }

    private void toggleMemberShipCardOverlay() {
        LogUtil.d("tester onConfigurationChanged");
        // Only layouts that contain the overlay view are affected.
        View view = findViewById(R.id.members_card_overlay);
        if(view != null) {
            // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE: in landscape the overlay
            // is shown, in any other orientation it is removed from layout.
            if (2 == getResources().getConfiguration().orientation) {
                // The empty click listener makes the overlay consume taps, so views beneath it
                // cannot be clicked while it is shown.
                view.setOnClickListener(view1 -> {
                    //暗い部分をクリックできないようにするためのもの
                });
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
