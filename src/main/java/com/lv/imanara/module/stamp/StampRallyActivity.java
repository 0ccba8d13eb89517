/*
 * Shows the user's stamp rally cards: a stamp grid, a progress summary, a description button and a
 * list of prizes that can be exchanged. onCreateCalled builds the screen and listeners, picks the
 * remembered card id (an intent extra wins over the stored preference) and draws the empty state
 * straight away. Each onResume or reload calls execGetStampRallyCard, whose observer filters the
 * rallies, chooses the current one and calls onRefreshStampRallyData to redraw everything. The
 * fields mStampRallies, mCurrentStampRally and mSelectedStampRallyId are shared by all these
 * paths. onPause cancels the request, stops any running prize exchange and clears the built views.
 */
package com.lv.imanara.module.stamp;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetStampRallyCardResult;
import com.lv.imanara.core.maapi.result.entity.PrizeData;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.maapi.result.entity.StampData;
import com.lv.imanara.core.maapi.result.entity.StampRally;
import com.lv.imanara.core.model.actor.User;
import com.dortalor.R;
import com.dortalor.databinding.ActivityStampRallyBinding;
import com.dortalor.databinding.RowdataPrizeBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class StampRallyActivity extends MAActivity {
    /**
     * Sent as the screen name to Google Analytics on every onStart.
     */
    private final static String SCREEN_NAME = "スタンプラリー";
    private ActivityStampRallyBinding mActivityStampRallyBinding;

    /**
     * Filtered rallies from the last successful response. It is null before the first response,
     * after an error, and when the response has no list, so every reader checks it for null first.
     */
    List<StampRally> mStampRallies;
    /**
     * Rally drawn on screen. Null makes onRefreshStampRallyData show the "no stamp rally" layout
     * and hide the check-in controls.
     */
    StampRally mCurrentStampRally;
    /**
     * Card id used to pick mCurrentStampRally when a response arrives. It comes from preferences,
     * the launch intent, the card dialog or setSelectedStampRallyId.
     */
    String mSelectedStampRallyId;

    /**
     * Kept so that onPause can unsubscribe from a request still in flight.
     */
    private Subscription mGetStampRallyApiSubscription;
    /**
     * The last exchanger started from a prize row, kept only so that onPause can stop it.
     */
    private PrizeExchanger mPrizeExchanger;

    @Override
    public void onCreateCalled(final Bundle savedInstanceState) {
        // The binding must be set first, because every later step reads views through it.
        mActivityStampRallyBinding = DataBindingUtil.setContentView(this, R.layout.activity_stamp_rally);
        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // A blank title stops the activity label from showing. The collapsing layout sets the real
        // title later, in the offset listener.
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);

        //TabBar
        addTabBar();

        // AppBar
        final CollapsingToolbarLayout collapsingToolbarLayout = mActivityStampRallyBinding.toolbarLayout;
        final AppBarLayout appBarLayout = mActivityStampRallyBinding.appBar;
        // Titles the collapsed bar with the current rally name and blanks the title again when the
        // bar expands. With no rally loaded, it always shows the generic stamp rally name.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // True while a title is showing, so the blank title is written only once per
            // collapse-expand cycle and not on every scroll event.
            boolean isShow = false;
            // Total scroll range, read on first use and cached. -1 means it has not been read yet.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (mCurrentStampRally == null) {
                    collapsingToolbarLayout.setTitle(getStr("stamp_rally_name"));
                    isShow = true;
                } else {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // The offset goes negative as the bar collapses, so the sum hits zero only
                    // when fully collapsed. For example, with a range of 300, an offset of -300
                    // gives 0.
                    if (scrollRange + offset == 0) {
                        if (mCurrentStampRally != null) {
                            collapsingToolbarLayout.setTitle(mCurrentStampRally.rallyTitle);
                        }
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle(" ");
                        isShow = false;
                    }
                }
            }
        });

        // ボタンのテキストをセットしていく
        // FAB
        mActivityStampRallyBinding.fab.setOnClickListener(v -> {
            // Logs the check-in tap with the current card id, or an empty string if nothing is
            // loaded. Logic.checkIn then starts the check-in with an empty parameter map.
            GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPRALLY_CHECKIN ", getStampRallyIdForAnalytics());
            Logic l = new Logic(StampRallyActivity.this);
            HashMap<String, String> param = new HashMap<>();
            l.checkIn(param);
        });

        // SquareButton
        mActivityStampRallyBinding.content.squareCheckInButton.setText(getStr("checkin_button"));
        // The in-content check-in button does the same as the FAB. onRefreshStampRallyData hides
        // both together when check-in is not allowed.
        mActivityStampRallyBinding.content.squareCheckInButton.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPRALLY_CHECKIN ", getStampRallyIdForAnalytics());
            Logic l = new Logic(StampRallyActivity.this);
            HashMap<String, String> param = new HashMap<>();
            l.checkIn(param);
        });

        // Reset before the first draw so the screen starts in the empty state.
        mStampRallies = null;
        mCurrentStampRally = null;
        mSelectedStampRallyId = SharedPreferencesUtil.getString("STAMP_RALLY_CURRENT_SELECTED_ID", null);
        // An id passed by whoever started the activity replaces the one remembered in preferences.
        if (getIntent().getStringExtra("PARAM_KEY_STAMPRALLY_ID") != null) {
            mSelectedStampRallyId = getIntent().getStringExtra("PARAM_KEY_STAMPRALLY_ID");
        }
        // Clears the extra so that later reads of this intent do not find the id again.
        getIntent().removeExtra("PARAM_KEY_STAMPRALLY_ID");
        // Draws at once with no rally. This hides the progress bar and shows the empty layout
        // until onResume starts the fetch.
        onRefreshStampRallyData();  // すぐに表示されるようにしたい処理をしておく

        // テーマカラーを適用する処理
        mActivityStampRallyBinding.stampRallyCoordinator.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // Both content layouts get the same dark background as the coordinator, so switching
        // between them keeps one colour.
        mActivityStampRallyBinding.content.stampRallyExistsLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mActivityStampRallyBinding.content.noStampRallyLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        // スタンプがない場合のメッセージ設定
        mActivityStampRallyBinding.content.noStampRallyTips.setText(getStr("label_stamp_rally_non_item_tips"));
        mActivityStampRallyBinding.content.noStampRallyDescription.setText(getStr("label_stamp_rally_non_item_description"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_stamp_rally, menu);
        // メニュー項目の文言を設定する
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The item is looked up through the toolbar's menu. That is the same lookup
        // execGetStampRallyCard uses later to show or hide it.
        Menu barMenu = toolbar.getMenu();
        MenuItem changeCardMenuItem = barMenu.findItem(R.id.action_change_card);
        changeCardMenuItem.setTitle(getStr("change_card_button"));
        return true;
    }

    /**
     * Returns the current card id for analytics events, or "" when no rally list has been loaded.
     */
    private String getStampRallyIdForAnalytics() {
        String result = "";
        if (mStampRallies != null && mCurrentStampRally.cardId != null) {
            result = mCurrentStampRally.cardId;
            LogUtil.d("GA:StampRallyID: " + result);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_change_card) {
            GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPRALLY_CARDCHANGE ", "");
            // The dialog opens only with two or more rallies. That matches the item being visible
            // only in that case.
            if (mStampRallies != null && mStampRallies.size() > 1) {
                showCardSelectDialog();
            }
        }
        return false;
    }

    /**
     * Lists every filtered rally. Choosing one replaces the current rally and id and redraws at
     * once, with no new request. This choice is not written to preferences.
     */
    private void showCardSelectDialog() {
        new AlertDialog.Builder(this)
                .setTitle("スタンプラリー一覧")
                .setAdapter(new StampRallyListAdapter(this, (ArrayList<StampRally>) mStampRallies), (dialog, which) -> {
                    mCurrentStampRally = mStampRallies.get(which);
                    if (mCurrentStampRally != null) {
                        mSelectedStampRallyId = mCurrentStampRally.cardId;
                    }
                    onRefreshStampRallyData();
                })
                .setCancelable(true)
                .setOnCancelListener(dialog -> dialog.dismiss())
                .setNeutralButton(getStr("button_close"), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card list is fetched again each time the activity comes to the front, so check-ins
        // made elsewhere are reflected.
        execGetStampRallyCard();
    }

    // 再読み込み時にスタンプラリー情報を取得し直す
    @Override
    public void onReloadContents() {
        super.onReloadContents();
        execGetStampRallyCard();
    }


    /**
     * Stores the id and reloads. The next response then selects the rally with this card id, or
     * the first rally if none matches.
     */
    public void setSelectedStampRallyId(String id) {
        mSelectedStampRallyId = id;
        onReloadContents();
    }

    private void execGetStampRallyCard() {
        // Hides both content layouts while the request runs. onRefreshStampRallyData hides the
        // progress again when the result or error arrives.
        showProgress();   // 取得が終わるまでプログレスを表示しておく
        mGetStampRallyApiSubscription = MaBaasApiUtil.execGetStampRallyCard(getWindowId(), getUserAgent(), new Observer<MaBaasApiGetStampRallyCardResult>() {
            @Override
            public void onCompleted() {
                // Logs only. All state changes happen in onNext and onError.
                Log.d(getClass().getPackage().getName(), "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(getClass().getPackage().getName(), "Error : " + e.toString());
                // On failure, the state is cleared and the empty layout is drawn before the
                // failure handler runs with a null response.
                mStampRallies = null;
                mCurrentStampRally = null;
                onRefreshStampRallyData();
                MaBaasApiUtil.checkApiFailure(null, StampRallyActivity.this, null);
            }

            @Override
            public void onNext(MaBaasApiGetStampRallyCardResult response) {
                Log.d(getClass().getPackage().getName(), "onNext");
                // Cleared first so that a failed or empty response leaves the screen in the empty
                // state.
                mStampRallies = null;
                mCurrentStampRally = null;
                // Only a response whose stat is "ok" is used. Any other response, including null,
                // goes to checkApiFailure.
                if (response != null && "ok".equals(response.stat)) {
                    if (response.stampRallyList != null) {
                        // チェックイン可能期間中か、全スタンプを集め終えたものだけを表示する
                        mStampRallies = Observable.from(response.stampRallyList)
                                .filter(new Func1<StampRally, Boolean>() {
                                    @Override
                                    public Boolean call(StampRally stampRally) {
                                        // Keeps a rally that is still in its check-in term, or one
                                        // that is fully collected even after its term. For
                                        // example, stampCount 10 with checkedInStampCount 10 is
                                        // kept outside the term, while 9 of 10 outside the term is
                                        // dropped.
                                        return stampRally.isCheckableTerm() || (stampRally.checkedInStampCount >= stampRally.stampCount);
                                    }
                                }).toList().toBlocking().single();
                    }

                    // 今回のスタンプカードを選択してあげる処理
                    if (mStampRallies != null && mStampRallies.size() > 0) {
                        // If the remembered id matches none of the filtered rallies, the first
                        // rally is selected and remembered instead.
                        if (!TextUtils.isEmpty(mSelectedStampRallyId)) {
                            // Looks for the remembered card among the filtered rallies and stops
                            // at the first match.
                            for (StampRally s : mStampRallies) {
                                if (mSelectedStampRallyId.equals(s.cardId)) {
                                    mCurrentStampRally = s;
                                    break;
                                }
                            }
                        }
                        // No match, including when no id was remembered. The first rally is chosen
                        // and its id is saved to preferences for the next launch.
                        if (mCurrentStampRally == null) {
                            // 選択がない場合は1つ目のスタンプラリーを選択
                            mCurrentStampRally = mStampRallies.get(0);
                            if (mCurrentStampRally != null) {
                                mSelectedStampRallyId = mCurrentStampRally.cardId;
                                SharedPreferencesUtil.setString("STAMP_RALLY_CURRENT_SELECTED_ID", mSelectedStampRallyId);
                            }
                        }
                    }
                } else {
                    // 失敗時
                    MaBaasApiUtil.checkApiFailure(response, StampRallyActivity.this, null);
                }

                // Redraws in every branch, even after a failure, so the progress bar is always
                // replaced.
                onRefreshStampRallyData();

                // スタンプラリーが複数ある場合のみ、変更するアイテムを表示させる
                Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
                Menu barMenu = toolbar.getMenu();
                MenuItem changeCardMenuItem = barMenu.findItem(R.id.action_change_card);

                // The menu may not be inflated yet when the response arrives, hence the null
                // check.
                if (changeCardMenuItem != null) {
                    // The card change item shows only when there is more than one rally to switch
                    // between.
                    if (mStampRallies != null && 1 < mStampRallies.size()) {
                        changeCardMenuItem.setVisible(true);
                    } else {
                        changeCardMenuItem.setVisible(false);
                    }
                }
            }
        }, e -> {
            // Logs the error and passes it on unchanged to MaBaasApiUtil.
            LogUtil.d("handleError");
            return e;
        });
    }

    private void showProgress() {
        // Shows only the loading layout, hiding both the empty layout and the card layout.
        mActivityStampRallyBinding.content.noStampRallyLayout.setVisibility(View.GONE);
        mActivityStampRallyBinding.content.stampRallyExistsLayout.setVisibility(View.GONE);
        mActivityStampRallyBinding.content.loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending request so its observer does not touch this screen after it leaves
        // the foreground.
        if (mGetStampRallyApiSubscription != null) {
            mGetStampRallyApiSubscription.unsubscribe();
        }
        if (mPrizeExchanger != null) {
            mPrizeExchanger.stop();
        }
        // 余計なViewが追加されないように削除
        mActivityStampRallyBinding.content.prizesBaseLayout.removeAllViewsInLayout();
        mActivityStampRallyBinding.content.stampImagesTableLayout.removeAllViewsInLayout();
    }

    /**
     * Rebuilds the whole card area from mCurrentStampRally. It is called on create, after every
     * response or error, and after a dialog selection.
     */
    final void onRefreshStampRallyData() {
        // Clears the previous prize rows and stamp cells first, since this method adds them again
        // on every call.
        mActivityStampRallyBinding.content.prizesBaseLayout.removeAllViewsInLayout();
        mActivityStampRallyBinding.content.stampImagesTableLayout.removeAllViewsInLayout();

        // プログレスバーは止める
        mActivityStampRallyBinding.content.loadingProgressLayout.setVisibility(View.GONE);

        // No rally: only the empty-state layout is shown and both check-in controls are hidden.
        if (mCurrentStampRally == null) {
            // 表示するスタンプラリーがない場合
            mActivityStampRallyBinding.content.stampRallyExistsLayout.setVisibility(View.GONE);
            StampUtil.setFabVisibility(mActivityStampRallyBinding.fab, false);
            mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.GONE);
            mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.GONE);
            mActivityStampRallyBinding.content.noStampRallyLayout.setVisibility(View.VISIBLE);
        } else {
            // スタンプラリーがある場合はスタンプカードを表示する
            mActivityStampRallyBinding.content.stampRallyExistsLayout.setVisibility(View.VISIBLE);
            mActivityStampRallyBinding.fab.setVisibility(View.VISIBLE);
            mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);
            mActivityStampRallyBinding.content.noStampRallyLayout.setVisibility(View.GONE);

            mActivityStampRallyBinding.content.stampRallyExistsLayout.setVisibility(View.VISIBLE);
            StampUtil.setFabVisibility(mActivityStampRallyBinding.fab, true);
            mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);
            mActivityStampRallyBinding.content.noStampRallyLayout.setVisibility(View.GONE);

            // Check-in is offered only while the rally is within its term and not yet cleared.
            // This overrides the visibility set just above it.
            if (mCurrentStampRally.isCheckableTerm() && !mCurrentStampRally.isAlreadyCleared()) {
                StampUtil.setFabVisibility(mActivityStampRallyBinding.fab, true);
                mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);
            } else {
                StampUtil.setFabVisibility(mActivityStampRallyBinding.fab, false);
                mActivityStampRallyBinding.content.squareCheckInButton.setVisibility(View.GONE);
            }

            mActivityStampRallyBinding.content.stampRallyOverviewHeader.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
            mActivityStampRallyBinding.content.stampRallyOverviewHeader.setText(getStr("stamp_rally_overview_header"));
            // 残りのチェックポイントの文言設定
            if (mCurrentStampRally.isAlreadyCleared()) {
                mActivityStampRallyBinding.content.stampRallyRemainCheckpoints.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
                mActivityStampRallyBinding.content.stampRallyRemainCheckpoints.setText(getStr("stamp_rally_completed"));
            } else {
                mActivityStampRallyBinding.content.stampRallyRemainCheckpoints.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
                mActivityStampRallyBinding.content.stampRallyRemainCheckpoints.setText(
                        getStr("remaining") + mCurrentStampRally.getRemainStampCount() + getStr("units_of_checkpoint"));
            }
            mActivityStampRallyBinding.content.stampRallyCompletedCount.setVisibility(View.GONE);   // 表示しない
            mActivityStampRallyBinding.content.stampRallyExpireDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
            // Dates are formatted by StampUtil from the rally's exchange limit, start and end
            // dates.
            mActivityStampRallyBinding.content.stampRallyExpireDate.setText(StampUtil.toPresentationCardExpireDate(mCurrentStampRally.exchangeLimitDate, this));
            mActivityStampRallyBinding.content.stampRallyCollectableTerm.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
            mActivityStampRallyBinding.content.stampRallyCollectableTerm.setText(StampUtil.toPresentationStampCollectableTerm(mCurrentStampRally.cardStartDate, mCurrentStampRally.cardEndDate, this, true));

            // スタンプラリーに関する警告文がある場合は表示
            if (!TextUtils.isEmpty(mCurrentStampRally.noticeText)) {
                mActivityStampRallyBinding.content.stampRallyNotice.setVisibility(View.VISIBLE);
                mActivityStampRallyBinding.content.stampRallyNotice.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT_SUB));
                mActivityStampRallyBinding.content.stampRallyNotice.setText(mCurrentStampRally.noticeText);
            } else {
                mActivityStampRallyBinding.content.stampRallyNotice.setVisibility(View.GONE);
            }

            prepareStampRallyImages(mActivityStampRallyBinding.content.stampImagesTableLayout, mCurrentStampRally);

            // ヘッダ部分のイメージ画像が存在する場合は適用
            if (TextUtils.isEmpty(mCurrentStampRally.headerImage)) {
                Picasso.with(this).load(R.drawable.rally_header_image).into(mActivityStampRallyBinding.headerImage);
            } else {
                Picasso.with(this).load(mCurrentStampRally.headerImage).into(mActivityStampRallyBinding.headerImage);
            }

            // 説明文も説明文URLもない場合は説明ボタン自体も消してしまう
            if (TextUtils.isEmpty(mCurrentStampRally.cardDescription) && TextUtils.isEmpty(mCurrentStampRally.cardDescriptionUrl)) {
                mActivityStampRallyBinding.content.stampExplainButton.setVisibility(View.GONE);
            } else {
                mActivityStampRallyBinding.content.stampExplainButton.setVisibility(View.VISIBLE);
            }
            mActivityStampRallyBinding.content.stampExplainButton.setText(getStr("see_description"));
            // The listener reads mCurrentStampRally when tapped, not when built, so it always acts
            // on the rally shown at that moment.
            mActivityStampRallyBinding.content.stampExplainButton.setOnClickListener(v -> {
                GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPRALLY_DETAIL ", getStampRallyIdForAnalytics());
                // With no description text, the button opens the description URL directly.
                // Otherwise the text is shown in a dialog.
                if (TextUtils.isEmpty(mCurrentStampRally.cardDescription)) {
                    // 説明文がない場合は、説明文URLを開く
                    Logic l = new Logic(StampRallyActivity.this);
                    HashMap<String, String> param = new HashMap<>();
                    GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPRALLY_DESCRIPTION_URL", getStampRallyIdForAnalytics());
                    param.put("PARAM_KEY_OUTSIDE_URL", mCurrentStampRally.cardDescriptionUrl);
                    l.transWebContents(param);

                } else {
                    // 説明文をダイアログで表示させる
                    AlertDialog.Builder builder = new AlertDialog.Builder(StampRallyActivity.this);
                    builder.setMessage(mCurrentStampRally.cardDescription);
                    builder.setNeutralButton(getStr("button_close"), (dialog, which) -> {
                        dialog.dismiss();
                    });

                    // URLがあるものだけ詳細ボタンを表示させる
                    if (!TextUtils.isEmpty(mCurrentStampRally.cardDescriptionUrl)) {
                        builder.setPositiveButton(getStr("see_detail"), (dialog, which) -> {

                            GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPRALLY_DESCRIPTION_URL", getStampRallyIdForAnalytics());
                            Logic l = new Logic(StampRallyActivity.this);
                            HashMap<String, String> param = new HashMap<>();
                            param.put("PARAM_KEY_OUTSIDE_URL", mCurrentStampRally.cardDescriptionUrl);
                            l.transWebContents(param);
                        });
                    }
                    builder.show();
                }
            });

            // 景品の一覧を再描画
            if (mCurrentStampRally.prizeDataList == null || mCurrentStampRally.prizeDataList.size() == 0) {
                mActivityStampRallyBinding.content.prizesLayout.setVisibility(View.GONE);
            } else {
                mActivityStampRallyBinding.content.prizesLayout.setVisibility(View.VISIBLE);
                mActivityStampRallyBinding.content.prizesIndexText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                // Once a prize has been exchanged, the header shows the already-exchanged text.
                // Otherwise StampUtil builds it from an exchangeable flag passed as 1 or 0 and the
                // remaining stamp count.
                if (mCurrentStampRally.isAlreadyExchanged()) {
                    mActivityStampRallyBinding.content.prizesIndexText.setText(getStr("stamp_rally_already_exchanged"));
                } else {
                    // 景品の交換状況に関する文言を指定する
                    mActivityStampRallyBinding.content.prizesIndexText.setText(StampUtil.toPrizeExchangeString(mCurrentStampRally.isExchangable() ? 1 : 0, mCurrentStampRally.getRemainStampCount(), true, this));
                }

                LinearLayout layout = mActivityStampRallyBinding.content.prizesBaseLayout;
                // Clears the prize container again before new rows are appended.
                layout.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this);

                List<View> rowDataList = new ArrayList<>();

                for (PrizeData prizeData : mCurrentStampRally.prizeDataList) {
                    // 景品リスト用のViewを生成していき、追加
                    RowdataPrizeBinding thisCellBinding = DataBindingUtil.inflate(inflater, R.layout.rowdata_prize, null, true);

                    if (!TextUtils.isEmpty(prizeData.prizeTitle)) {
                        thisCellBinding.prizeTitle.setVisibility(View.VISIBLE);
                        thisCellBinding.prizeTitle.setText(prizeData.prizeTitle);
                    } else {
                        thisCellBinding.prizeTitle.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(prizeData.prizeText)) {
                        thisCellBinding.prizeText.setVisibility(View.VISIBLE);
                        thisCellBinding.prizeText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                        thisCellBinding.prizeText.setText(prizeData.prizeText);
                    } else {
                        thisCellBinding.prizeText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(prizeData.prizeCloseDay)) {
                        thisCellBinding.prizeCloseDate.setVisibility(View.VISIBLE);
                        thisCellBinding.prizeCloseDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                        // The close date string passes through MADateTimeUtil's two conversions
                        // and is shown after the expiration label.
                        thisCellBinding.prizeCloseDate.setText(getStr("expiration_date_of_exchanged_coupon") + " " + MADateTimeUtil.convertToJSTPresentationDateTimeString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(prizeData.prizeCloseDay)));
                    } else {
                        thisCellBinding.prizeCloseDate.setVisibility(View.GONE);
                    }

                    // 引き換えボタンを押した際に確認の上で引き換え処理を実施
                    thisCellBinding.prizeExchangeButton.setTag(prizeData);  // タグで景品情報を渡す
                    thisCellBinding.prizeExchangeButton.setText(getStr("exchange_prize_button"));
                    thisCellBinding.prizeExchangeButton.setOnClickListener(v -> {
                        final PrizeData data = (PrizeData) v.getTag();
                        GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPRALLY_EXCHANGE ", data.prizeId);
                        AlertDialog.Builder builder = new AlertDialog.Builder(StampRallyActivity.this);
                        builder.setMessage(getStr("prize_exchange_confirm_message"))
                                .setPositiveButton(getStr("exchange_prize_button"), (dialog, which) -> {
                                    // After confirmation, a new exchanger for this card and prize
                                    // is created and stored in the field, replacing any earlier
                                    // one, so onPause can stop it.
                                    mPrizeExchanger = new PrizeExchanger(this, mCurrentStampRally.cardId, data);
                                    mPrizeExchanger.exchange();
                                    dialog.dismiss();
                                })
                                .setNegativeButton(getStr("button_close"), (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setCancelable(true)
                                .setOnCancelListener(dialog -> dialog.dismiss())
                                .create()
                                .show();

                    });

                    // 商品画像を適用
                    if (TextUtils.isEmpty(prizeData.prizeImage)) {
                        // A prize without an image gets the no-image drawable. A failed URL load
                        // falls back to the same drawable.
                        Picasso.with(this).load(R.drawable.no_image).into(thisCellBinding.prizeImage);
                    } else {
                        Picasso.with(this).load(prizeData.prizeImage).error(R.drawable.no_image).into(thisCellBinding.prizeImage);
                    }
                    rowDataList.add(thisCellBinding.getRoot());
                }
                // 一括して追加していく
                for (View rowData : rowDataList) {
                    layout.addView(rowData);
                }

            }
        }

    }

    // スタンプをスタンプ位置順に並べて表示する
    private void prepareStampRallyImages(LinearLayout linearLayout, StampRally currentStampRally) {
        // The list is the rally's own. The sort reorders it in place, so later reads see position
        // order.
        List<StampData> stampDatas = currentStampRally.stampDataList;
        // Ascending by stampPosition. Collections.sort is stable, so stamps with equal positions
        // keep their received order. For example, positions 3, 1, 2 become 1, 2, 3.
        Collections.sort(stampDatas, (s1, s2) -> {
            if (s1.stampPosition < s2.stampPosition) {
                return -1;
            } else if (s1.stampPosition == s2.stampPosition) {
                return 0;
            } else {
                return 1;
            }
        });
        for (StampData s : stampDatas) {
            View v = LayoutInflater.from(this).inflate(R.layout.cell_stamp_rally_image, null);
            // A checked-in stamp shows its after image and any other stamp shows its before image.
            // Both fall back to the no-image drawable on error.
            if (s.isCheckedIn) { //スタンプ取得済みの場合
                Picasso.with(this).load(s.afterStampImage).error(R.drawable.no_image).into((ImageView) v.findViewById(R.id.stamp_rally_image));
            } else {
                Picasso.with(this).load(s.beforeStampImage).error(R.drawable.no_image).into((ImageView) v.findViewById(R.id.stamp_rally_image));
            }
            // The stamp data is stored on the cell so the shared click logic can read it back.
            v.setTag(s);
            v.setOnClickListener(v1 -> {
                StampData data = (StampData) v1.getTag();
                Shop checkPoint = new Shop();
                // A map is opened only when the name, latitude and longitude strings are all
                // non-empty.
                if (!TextUtils.isEmpty(data.checkPointName) && !TextUtils.isEmpty(data.checkPointLat) && !TextUtils.isEmpty(data.checkPointLon)) {
                    // It stays true, and nothing happens, when a coordinate does not parse or both
                    // parse to zero. For example, "0" and "0" are rejected.
                    boolean isError = true;
                    try {
                        // 緯度経度がともに0の場合は表示しない
                        if (!(Double.parseDouble(data.checkPointLat) == 0 && Double.parseDouble(data.checkPointLon) == 0)) {
                            isError = false;
                        }
                    } catch (Throwable t) {
                        // 数値に変換できない場合はエラー
                    }
                    if (!isError) {
                        checkPoint.setCompanyName(data.checkPointName);
                        checkPoint.setShopGpsLat(data.checkPointLat);
                        checkPoint.setShopGpsLon(data.checkPointLon);
                        // The checkpoint is stored on the User singleton before the transition,
                        // and the transition itself gets an empty parameter map.
                        User.getInstance().setSelectedCheckPoint(this, checkPoint);

                        GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPRALLY_CHECKPOINT ", data.checkPointName);
                        Logic l = new Logic(StampRallyActivity.this);
                        HashMap<String, String> param = new HashMap<>();
                        l.transCheckPointMap(param);
                    }
                }

            });
            // Cells are appended in sorted order to the container that this method's caller clears
            // first.
            linearLayout.addView(v);
        }
    }

}
