/*
 * Lists news items fetched from the app info API, switching between progress, empty and list
 * views. A fresh start sends the stored last-update time and, on an "ok" response, advances that
 * time and feeds the list to the adapter. When the list is saved, it goes to a SharedPreferences
 * cache and the scroll position goes to the Bundle; both are read back on recreation. Tapping an
 * item stores it on User, where the detail screen reads it, and then navigates there.
 */
package com.lv.imanara.module.news;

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
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiAppInfoResult;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.InfoData;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

/**
 * News list. A fresh start fetches the list from the API. After recreation, the list is reloaded
 * from the SharedPreferences cache written in onSaveInstanceState, or fetched again when nothing
 * was cached. Only the scroll position
 * travels in the Bundle.
 */
public class NewsActivity extends MAActivity {
    /**
     * Screen name reported to Google Analytics on each onStart.
     */
    private static final String SCREEN_NAME = "お知らせ一覧";

    //インフォデータリスト
    private ArrayList<InfoData> mInfoDataList;
    //アダプター
    private NewsListRecyclerViewAdapter mNewsListRecyclerAdapter;
    //リサイクラービュー
    private RecyclerView mRecyclerView;
    //エンプティView
    private LinearLayout mEmptyLayout;
    //プログレスView
    private View mProgressLayout;

    // アクティビティの現在選択表示されている一番上のアイテムの座標を復元するための変数
    private int currentOrientation;
    /**
     * Scroll position written on item tap, in onPause and in onSaveInstanceState, and applied in
     * onResume and on restore.
     */
    private int mFirstVisibleItemPosition;
    /**
     * STATE_INFO_DATA_LIST is the SharedPreferences cache key; STATE_RECYCLER_CURRENT is the
     * Bundle key.
     */
    private final String STATE_INFO_DATA_LIST = "STATE_INFO_DATA_LIST";
    private final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";
    
    // お知らせリスト取得関連
    private Subscription mInfoDataSubscription;


    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        //共通View初期化
        setContentView(R.layout.news_activity);
        //フォントカラーセット
        setToolbarTitleTextColor();
        //フッターセットアップ
        addTabBar();

        //Toolbarセットアップ
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_news"));

        //プログレス背景色セット
        mProgressLayout = findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        //エンプティレイアウト背景色セット
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mEmptyLayout.setVisibility(View.GONE);

        // Orientation is captured once at creation; onPause and onSaveInstanceState use it to
        // decide whether to refresh the scroll position.
        currentOrientation = getResources().getConfiguration().orientation;

        //エンプティイメージ
        ((ImageView) findViewById(R.id.empty_image)).setImageResource(R.drawable.no_item_news);

        //エンプティーテキスト
        TextView emptyTitle = (TextView) findViewById(R.id.empty_title);
        emptyTitle.setText(LiteralManager.getInstance().getStr("label_news_list_non_item_tips"));

        //エンプティテキスト色
        emptyTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        //エンプティ詳細
        TextView emptyDescription = (TextView) findViewById(R.id.empty_description);
        emptyDescription.setText(LiteralManager.getInstance().getStr("label_news_list_non_item_description"));

        //エンプティ詳細テキスト色
        emptyDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        //アダプタ
        mNewsListRecyclerAdapter = new NewsListRecyclerViewAdapter(mInfoDataList, infoData -> {
            //遷移前に現在いる一番上の座標値を保持する為に記憶。
            mFirstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            // The detail screen reads this selection back through getSelectedNewsData.
            User.getInstance().setSelectedNewsData(getApplicationContext(), infoData);

            // Google Analyticsにイベントを送信
            GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_NEWS_LIST_ITEM", infoData.getId());

            // お知らせ詳細画面へ遷移
            new Logic(this).transNewsDetail(new HashMap<String, String>());
        });

        // リサイクラービューのセットアップ
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // onPause, onSaveInstanceState and the tap handler cast this manager to
        // LinearLayoutManager, so it must stay one.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mNewsListRecyclerAdapter);

        //アクティビティが生成された場合
        if (savedInstanceState == null || SharedPreferencesUtil.loadCacheByEntity(STATE_INFO_DATA_LIST, new TypeToken<List<InfoData>>() {
        }) == null) {
            // プログレスバー表示
            showProgressBar();

            // 最終更新時間処理
            DateTime now = MADateTimeUtil.nowJSTDateTime();
            String lastUpd;
            // The flag stays true until the first "ok" response clears it, so every fetch before
            // that sends a null last-update time; after that, the stored time is read, with the
            // current JST time string passed as its argument.
            if (PreferencesManager.getFirstInfoFlag()) {
                lastUpd = null;
            } else {
                lastUpd = PreferencesManager.getLastUpdateDate(MADateTimeUtil.convertToJSTyyyyMMddHHmmss(now));
            }

            // 以前の購読を解除
            if (mInfoDataSubscription != null) {
                // Any earlier request is cancelled so that only one observer updates the views.
                mInfoDataSubscription.unsubscribe();
            }

            // The callbacks run after onCreateCalled returns. The `now` captured before the
            // request is what gets stored on success, so the next request asks from the moment
            // before this one was sent.
            mInfoDataSubscription = MaBaasApiUtil.execAppInfo(lastUpd, getWindowId(), getUserAgent(), new Observer<MaBaasApiAppInfoResult>() {
                @Override
                public void onCompleted() {
                    LogUtil.d(this.getClass().getName() + " onCompleted");
                    hideProgressBar();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.d(this.getClass().getName() + " onError: " + e.getMessage());
                    hideProgressBar();

                    // On a fresh start mInfoDataList is still null here, so a failed first fetch
                    // always shows the empty view.
                    if (mInfoDataList == null || mInfoDataList.isEmpty()) {
                        // データが取得できなかった場合は、エンプティを表示を行う。
                        showEmptyView();
                    } else {
                        // エンプティを非表示
                        hideEmptyView();
                    }

                    // エラー時の共通処理
                    MaBaasApiUtil.checkApiFailure(null, NewsActivity.this, null);
                }

                @Override
                public void onNext(MaBaasApiAppInfoResult maBaasApiAppInfoResult) {
                    // A null result or any stat other than "ok" takes the else branch, which shows
                    // the empty view whatever list is already held.
                    LogUtil.d(this.getClass().getName() + " onNext");
                    //通信に成功し、Statが"ok"の場合はデータを更新する。
                    if (maBaasApiAppInfoResult != null && "ok".equals(maBaasApiAppInfoResult.stat)) {
                        //　キャッシュ処理
                        PreferencesManager.setFirstInfoFlag(false);
                        // The stored time and first flag advance only after a successful response,
                        // in yyyyMMddHHmmss JST form (14 digits).
                        PreferencesManager.setLastUpdateDate(MADateTimeUtil.convertToJSTyyyyMMddHHmmss(now));
                        // The cast requires the result's list to be an ArrayList at runtime; a
                        // null list passes through and leads to the empty view.
                        mInfoDataList = (ArrayList<InfoData>) maBaasApiAppInfoResult.infoDataList;

                        // エンプティチェックを行う。
                        // データが取得できなかった場合は、エンプティを表示を行う。
                        if (mInfoDataList == null || mInfoDataList.isEmpty()) {
                            //　非存在の場合は、エンプティ表示。
                            showEmptyView();
                        } else {
                            // 存在する場合は、非表示処理を行う。
                            hideEmptyView();
                        }

                        // アダプター更新
                        mNewsListRecyclerAdapter.setInfoDataList(mInfoDataList);
                        // The adapter keeps its own reference, so it must be given the new list
                        // before notifyDataSetChanged redraws.
                        mNewsListRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        // エラー時の共通処理
                        MaBaasApiUtil.checkApiFailure(maBaasApiAppInfoResult, NewsActivity.this, null);

                        // データが取得できなかった場合は、エンプティを表示を行う。
                        showEmptyView();
                    }
                }
            }, new ErrorHandler() {
                @Override
                public Throwable handleError(RetrofitError cause) {
                    LogUtil.d(this.getClass().getName() + " ErrorHandler cause: " + cause);
                    // The cause is only logged and returned unchanged, so it still reaches the
                    // observer's onError.
                    return cause;
                }
            });

        } else {
            //アクティビティの状態を復元
            hideProgressBar();
            // The cache is read a second time here; the first read only decided which branch to
            // take.
            mInfoDataList = (ArrayList<InfoData>) SharedPreferencesUtil.loadCacheByEntity(STATE_INFO_DATA_LIST, new TypeToken<List<InfoData>>() {
            }); // キャッシュから情報を取得。
            if (mInfoDataList == null || mInfoDataList.isEmpty()) {
                //　非存在の場合は、エンプティを表示する。
                showEmptyView();
            } else {
                // エンプティを非表示
                hideEmptyView();
            }
            // getInt returns 0 when the key is absent, which scrolls to the top.
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT); // 座標値を保存状態から復元
            mNewsListRecyclerAdapter.setInfoDataList(mInfoDataList);
            mNewsListRecyclerAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Google Analyticsに画面表示を通知
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs only when a saved state exists; it repeats the cache load and scroll of the restore
        // branch but does not toggle the empty view.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            //データをキャッシュからロードする
            mInfoDataList = (ArrayList<InfoData>) SharedPreferencesUtil.loadCacheByEntity(STATE_INFO_DATA_LIST, new TypeToken<List<InfoData>>() {
            });
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
            mNewsListRecyclerAdapter.setInfoDataList(mInfoDataList);
            mNewsListRecyclerAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // データをキャッシュに保存する
        SharedPreferencesUtil.saveCacheByJson(STATE_INFO_DATA_LIST, mInfoDataList);

        // シングルカラムのとき
        if (!"true".equals(getString(R.string.screen_orientation_unspecified)) || Configuration.ORIENTATION_LANDSCAPE != currentOrientation) {
            // The position is refreshed unless the screen_orientation_unspecified resource is
            // "true" and the activity was created in landscape; in that case the last recorded
            // value is kept.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        }

        // onCreateCalled and onRestoreInstanceState read this key back on recreation.
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending request from delivering callbacks to this destroyed
        // activity.
        if (mInfoDataSubscription != null) {
            mInfoDataSubscription.unsubscribe();
        }
    }

    /**
     * エンプティー画面表示するメソッド。
     */
    private void showEmptyView() {
        // The null checks cover calls made before the views are bound in onCreateCalled; the other
        // three helpers below use the same guard.
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * エンプティー画面非表示メソッド。
     */
    private void hideEmptyView() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * プログレスを表示するメソッド。
     */
    private void showProgressBar() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * プログレスを非表示にするメソッド。
     */
    private void hideProgressBar() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRecyclerView != null) {
            // Reapplies the position recorded on tap or pause, for example when coming back from
            // the detail screen.
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //シングルカラムのとき
        if (!"true".equals(getString(R.string.screen_orientation_unspecified)) || Configuration.ORIENTATION_LANDSCAPE != currentOrientation) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                // This differs from the tap handler, which counts partly visible rows. If row 3 is
                // half shown and row 4 is fully shown, a tap records 3, then the pause that
                // follows overwrites it with 4.
                mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        }
    }

}
