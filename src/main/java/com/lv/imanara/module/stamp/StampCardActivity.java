/*
 * Shows the user's stamp cards. Each time the screen resumes, it fetches the card list through
 * MaBaasApiUtil and keeps only cards that can be checked into or were completed at least once. It
 * then picks the current card and redraws the screen from it. The selected card ID comes into
 * mSelectedStampCardId from SharedPreferences, an intent extra, the card-switch dialog or
 * setSelectedStampCardId, and the next fetch matches it against the filtered list.
 * onRefreshStampCardData turns mStampCards and mCurrentStampCard into either a no-card notice or
 * the card summary, stamp grid or progress bar, description button and prize rows. onPause cancels
 * the fetch, stops any prize exchange and clears the dynamic views, which the fetch on resume
 * rebuilds.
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.GridPattern;
import com.lv.imanara.core.base.util.GridUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetStampCardResult;
import com.lv.imanara.core.maapi.result.entity.PrizeData;
import com.lv.imanara.core.maapi.result.entity.StampCard;
import com.dortalor.R;
import com.dortalor.databinding.ActivityStampCardBinding;
import com.dortalor.databinding.RowdataPrizeBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * Screen state lives in three package-visible fields that the API callbacks, the switch dialog and
 * setSelectedStampCardId all write, and that onRefreshStampCardData only reads.
 */
public class StampCardActivity extends MAActivity {

    /**
     * Sent as the screen name to analytics in onStart, so it is reported each time the activity
     * becomes visible.
     */
    private static final String SCREEN_NAME = "スタンプカード";

    /**
     * Filtered card list from the last successful fetch; null means the list is unknown (before
     * the first fetch or after an error), while an empty list means the fetch worked but no card
     * qualified.
     */
    List<StampCard> mStampCards;
    /**
     * Card being displayed; null makes onRefreshStampCardData show the no-card layout, and it is
     * also read lazily by click handlers at tap time.
     */
    StampCard mCurrentStampCard;
    /**
     * Preferred card ID that the next fetch looks up in mStampCards; it is only a preference, and
     * the fetch falls back to the first card when it does not match.
     */
    String mSelectedStampCardId;

    /**
     * Binding for the whole screen; every view access below goes through it, so onCreateCalled
     * must set it before any other method runs.
     */
    private ActivityStampCardBinding mActivityStampCardBinding;
    /**
     * Handle of the running card fetch, kept so onPause can unsubscribe and no callback touches
     * the views after the screen is paused.
     */
    private Subscription mGetStampCardApiSubscription;

    // スタンプ交換
    private PrizeExchanger mPrizeExchanger;

    /**
     * Builds the static parts of the screen and resolves the initial card ID, but fetches nothing
     * itself; the first fetch happens in onResume, which follows creation in the activity
     * lifecycle.
     */
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {

        mActivityStampCardBinding = DataBindingUtil.setContentView(this, R.layout.activity_stamp_card);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        addTabBar();

        final CollapsingToolbarLayout collapsingToolbarLayout = mActivityStampCardBinding.toolbarLayout;

        final AppBarLayout appBarLayout = (AppBarLayout) mActivityStampCardBinding.appBar;

        // Shows the card title only while the app bar is fully collapsed and blanks it otherwise;
        // isShow and scrollRange live in the anonymous listener, so they survive between offset
        // callbacks.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // With no card, the generic stamp card title is set first; when the bar is not
                // collapsed the branch below blanks it again because isShow was just set, so the
                // generic title only stays visible while collapsed.
                if (mCurrentStampCard == null) {
                    // 何らかの理由でnullだった場合
                    collapsingToolbarLayout.setTitle(getStr("stamp_card_name"));
                    isShow = true;
                }

                // The -1 sentinel makes the total scroll range be read once, on the first
                // callback, and reused afterwards.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed, so with a range of 300 an offset of -300 gives 0 and means fully
                // collapsed.
                if (scrollRange + verticalOffset == 0) {
                    if (mCurrentStampCard != null) {
                        // スクロールしきったときにタイトルを表示
                        collapsingToolbarLayout.setTitle(mCurrentStampCard.cardTitle);
                    }
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        // FABでのチェックイン
        mActivityStampCardBinding.fab.setOnClickListener(view -> {

            // The FAB and the square button run the same handler: an analytics event carrying the
            // current card ID, then Logic.checkIn with an empty parameter map.
            GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPCARD_CHECKIN ", getStampCardIdForAnalytics());

            Logic logic = new Logic(StampCardActivity.this);
            HashMap<String, String> param = new HashMap<>();
            logic.checkIn(param);
        });

        mActivityStampCardBinding.content.squareCheckInButton.setText(getStr("checkin_button"));
        // Same action as the FAB; which of the two is visible is decided per card in
        // onRefreshStampCardData.
        mActivityStampCardBinding.content.squareCheckInButton.setOnClickListener(view -> {

            GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPCARD_CHECKIN ", getStampCardIdForAnalytics());

            Logic logic = new Logic(StampCardActivity.this);
            HashMap<String, String> param = new HashMap<>();
            logic.checkIn(param);
        });

        // Cleared before the first refresh so onRefreshStampCardData sees no card and shows the
        // no-card layout until a fetch result arrives.
        mStampCards = null;
        mCurrentStampCard = null;

        // SharedPreferencesからスタンプカードIDを読み込み
        mSelectedStampCardId = SharedPreferencesUtil.getString("STAMP_CARD_CURRENT_SELECTED_ID", null);

        // とくにIntentに値があるなら、intentをそのまま使う.
        if (getIntent().getStringExtra("PARAM_KEY_STAMPCARD_ID") != null) {
            // An ID passed in the intent takes priority over the one saved in preferences.
            mSelectedStampCardId = getIntent().getStringExtra("PARAM_KEY_STAMPCARD_ID");
        }
        // 使用済みのIDをIntentから取り除いておく
        getIntent().removeExtra("PARAM_KEY_STAMPCARD_ID");

        // Runs with mCurrentStampCard null, so this call only sets up the no-card state and hides
        // the loading layout; the real data comes from the fetch in onResume.
        onRefreshStampCardData();

        // 背景色変更
        mActivityStampCardBinding.stampCardCoordinator.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        // Both content layouts get the same background as the coordinator, so switching between
        // them does not change the screen colour.
        mActivityStampCardBinding.content.stampCardExistsLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mActivityStampCardBinding.content.noStampCardsLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        // 現在カードなし表示
        mActivityStampCardBinding.content.noStampCardsTips.setText(getStr("label_stamp_card_non_item_tips"));
        // These texts belong to the no-card layout shown whenever mCurrentStampCard is null, so
        // they are set once here rather than on each refresh.
        mActivityStampCardBinding.content.noStampCardsDescription.setText(getStr("label_stamp_card_non_item_description"));
    }

    /**
     * Only the change-card label is set here; whether the item is visible is decided in the fetch
     * callback once the number of cards is known.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stamp_card, menu);

        // ツールバーのメニュー文言を設定
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.getMenu().findItem(R.id.action_change_card).setTitle(getStr("change_card_button"));

        return true;
    }

    /**
     * Returns the current card's ID for analytics, or an empty string when there is no card or the
     * card has no ID, so events are still sent without a card.
     */
    private String getStampCardIdForAnalytics() {
        String stampCardId = "";

        if (mCurrentStampCard != null && mCurrentStampCard.cardId != null) {
            stampCardId = mCurrentStampCard.cardId;
            LogUtil.d("GA:StampCardID: " + stampCardId);
        }
        return stampCardId;
    }

    /**
     * The dialog opens only when at least two cards are loaded, matching the rule that shows the
     * menu item; with zero or one card the tap only records the analytics event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_change_card) {
            GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPCARD_CARDCHANGE ", "");

            if (mStampCards != null && mStampCards.size() > 1) {
                // 切り替え処理

                // ダイアログを表示する
                showCardSelectDialog();
            }
        }

        return false;
    }

    /**
     * カードを選択するためのダイアログを表示します.
     */
    private void showCardSelectDialog() {

        // Lists the loaded cards; choosing one switches the display at once from the cards already
        // in memory, without a new fetch.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // TODO: 文字列を外だし
        builder.setTitle("スタンプカード一覧");

        // The adapter and the click handler index the same mStampCards list, so the position
        // passed as which maps directly to a card.
        StampCardListAdapter stampCardListAdapter = new StampCardListAdapter(this, (ArrayList<StampCard>) mStampCards);
        builder.setAdapter(stampCardListAdapter, (dialog, which) -> {

            // The chosen ID is kept only in memory, not written to SharedPreferences, so later
            // fetches while the activity lives keep this card, but a new launch reads the
            // previously saved ID.
            mCurrentStampCard = mStampCards.get(which);

            if (mCurrentStampCard != null) {
                mSelectedStampCardId = mCurrentStampCard.cardId;
            }
            onRefreshStampCardData();
        });

        // Back, outside tap and the close button all just dismiss; none of them changes the
        // selected card.
        builder.setCancelable(true);
        builder.setOnCancelListener(dialog -> dialog.dismiss());
        builder.setNeutralButton(getStr("button_close"), (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    /**
     * Fetches on every resume, pairing with onPause, which cancels the request and clears the grid
     * and prize views that this fetch rebuilds.
     */
    @Override
    public void onResume() {
        super.onResume();

        execGetStampCard();
    }

    /**
     * Reload requests from the base activity refetch the card list in the same way as a resume.
     */
    @Override
    public void onReloadContents() {
        super.onReloadContents();

        execGetStampCard();
    }

    /**
     * Sets the preferred card and refetches; the fetch selects this card if it is still in the
     * filtered list, otherwise the first card.
     */
    public void setSelectedStampCardId(String stampCardId) {
        mSelectedStampCardId = stampCardId;
        this.onReloadContents();
        return;
    }

    /**
     * Shows the loading layout, then starts the API call; results arrive in the Observer, which
     * resets and rebuilds the card state before redrawing.
     */
    private void execGetStampCard() {

        showProgress();

        // The handle is stored so onPause can cancel this request; the final lambda passes any
        // error through unchanged after logging.
        mGetStampCardApiSubscription = MaBaasApiUtil.execGetStampCard(getWindowId(), getUserAgent(), new Observer<MaBaasApiGetStampCardResult>() {
            @Override
            public void onCompleted() {
                Log.d(getClass().getPackage().getName(), "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // On failure the card list is treated as unknown, so the redraw shows the no-card
                // layout, and the API failure check runs with no result object.
                Log.d(getClass().getPackage().getName(), "Error : " + e.toString());

                // カードリストがわからない状態
                mStampCards = null;
                // カードも空（なし）に
                mCurrentStampCard = null;

                onRefreshStampCardData();

                // MaBaas のエラーチェック
                MaBaasApiUtil.checkApiFailure(null, StampCardActivity.this, null);
            }

            @Override
            public void onNext(MaBaasApiGetStampCardResult maBaasApiGetStampCardResult) {
                Log.d(getClass().getPackage().getName(), "onNext");

                // Reset first, so a result whose stat is not "ok" or has no card list leaves the
                // screen with no card.
                mStampCards = null;
                mCurrentStampCard = null;

                // Only a non-null result with stat "ok" is used; anything else, including null,
                // goes to checkApiFailure in the else branch.
                if (maBaasApiGetStampCardResult != null && "ok".equals(maBaasApiGetStampCardResult.stat)) {

                    // チェックイン可能か、一度以上達成したカードだけ見せる
                    if (maBaasApiGetStampCardResult.stampCardList != null) {

                        // Filters out cards that are neither checkable nor completed before;
                        // from() over a list emits synchronously, and toList always emits exactly
                        // one list, possibly empty, so single() returns it without blocking on a
                        // stream.
                        mStampCards = Observable.from(maBaasApiGetStampCardResult.stampCardList)
                                .filter(stampCard -> stampCard.isCheckable() || stampCard.getCompleteNumberOfTimes() > 0)
                                .toList()
                                .toBlocking()
                                .single();
                    }

                    // A saved ID that matches no card in the filtered list falls back to the
                    // first card.
                    if(mStampCards != null && mStampCards.size() > 0){

                        // カードがあるなら 選択中のカードがあるかチェック
                        if (!TextUtils.isEmpty(mSelectedStampCardId)) {
                            // 保持しているIDがあるならリストから検索
                            for (StampCard stampCard : mStampCards) {
                                // The first card whose ID equals the saved ID wins; later
                                // duplicates are ignored because of the break.
                                if (mSelectedStampCardId.equals(stampCard.cardId)) {
                                    // 着目するカードを変更
                                    mCurrentStampCard = stampCard;
                                    break;
                                }
                            }
                            // For example, a saved ID for a card dropped by the filter leaves
                            // mCurrentStampCard null after the loop, so the first card is shown
                            // but the saved ID is left unchanged.
                            if (mCurrentStampCard == null) {
                                // 見つからない場合は一枚目のカードを表示
                                mCurrentStampCard = mStampCards.get(0);
                            }

                        } else {
                            // 保持しているIDがないなら一枚目のカードを取得
                            mCurrentStampCard = mStampCards.get(0);
                            // 切り替えなしの場合も保存する
                            if(mCurrentStampCard!=null){
                                // The ID is saved to preferences only on this branch, when no ID
                                // was known, so the first card shown becomes the default for later
                                // launches.
                                mSelectedStampCardId = mCurrentStampCard.cardId;
                                SharedPreferencesUtil.setString("STAMP_CARD_CURRENT_SELECTED_ID", mSelectedStampCardId);
                            }
                        }
                    }

                } else {
                    // The result (possibly null) is passed on so the failure check can inspect it;
                    // the redraw below still runs and shows the no-card layout.
                    MaBaasApiUtil.checkApiFailure(maBaasApiGetStampCardResult, StampCardActivity.this, null);
                }

                // Redraws from the state set above, whether a card was picked or not.
                onRefreshStampCardData();

                // 切り替えオプションがある場合
                Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
                // The item can be null if the options menu has not been inflated yet, so the null
                // check below guards the visibility update.
                MenuItem optionItemChange = toolbar.getMenu().findItem(R.id.action_change_card);

                if (optionItemChange != null) {
                    // The switch option is visible only with two or more cards; one card has
                    // nothing to switch to.
                    if (mStampCards != null && 1 < mStampCards.size()) {
                        optionItemChange.setVisible(true);

                    } else {
                        optionItemChange.setVisible(false);
                    }
                }
            }
        }, (error) -> {
            // Error mapper handed to the API helper; it only logs and returns the same error.
            LogUtil.d("handleError");
            return error;
        });
    }

    /**
     * Hides both content layouts and shows the loading layout; onRefreshStampCardData hides the
     * loading layout again when it redraws.
     */
    private void showProgress() {
        // 全部消す
        mActivityStampCardBinding.content.noStampCardsLayout.setVisibility(View.GONE);
        mActivityStampCardBinding.content.stampCardExistsLayout.setVisibility(View.GONE);

        mActivityStampCardBinding.content.loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelling the fetch stops its callbacks from redrawing a paused screen, and the dynamic
     * views are cleared because the fetch on resume rebuilds them.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mGetStampCardApiSubscription != null) {
            mGetStampCardApiSubscription.unsubscribe();
        }

        if(mPrizeExchanger != null){
            // Only the most recent exchanger is stopped, since each confirmed exchange replaces
            // the field.
            mPrizeExchanger.stop();
        }

        mActivityStampCardBinding.content.prizesBaseLayout.removeAllViewsInLayout();
        mActivityStampCardBinding.content.stampImagesTableLayout.removeAllViewsInLayout();
    }

    // HTTP通信の結果を画面に反映する処理
    final void onRefreshStampCardData() {

        // Redraws the whole screen from mCurrentStampCard; the dynamic prize and stamp views are
        // cleared first so repeated refreshes do not stack duplicate rows.
        mActivityStampCardBinding.content.prizesBaseLayout.removeAllViewsInLayout();
        // スタンプに関するgridTableView
        mActivityStampCardBinding.content.stampImagesTableLayout.removeAllViewsInLayout();

        // ロード中画面を消す
        mActivityStampCardBinding.content.loadingProgressLayout.setVisibility(View.GONE);

        // No card covers a failed fetch, an empty filtered list and the initial state before any
        // fetch.
        if (mCurrentStampCard == null) {
            // カードがない状態
            // スタンプカードありを非表示
            mActivityStampCardBinding.content.stampCardExistsLayout.setVisibility(View.GONE);
            StampUtil.setFabVisibility(mActivityStampCardBinding.fab, false);
            mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.GONE);
            mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.GONE);
            // カードなし案内を表示
            mActivityStampCardBinding.content.noStampCardsLayout.setVisibility(View.VISIBLE);


        } else {
            // カードがある状態

            // カードありがベース
            mActivityStampCardBinding.content.stampCardExistsLayout.setVisibility(View.VISIBLE);

            // These visibilities are provisional; the isCheckable test below sets the final state
            // of both check-in buttons for the card.
            mActivityStampCardBinding.fab.setVisibility(View.VISIBLE);
            mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);

            // カードなし案内は非表示
            mActivityStampCardBinding.content.noStampCardsLayout.setVisibility(View.GONE);

            // 全体表示
            mActivityStampCardBinding.content.stampCardExistsLayout.setVisibility(View.VISIBLE);

            // FABボタン設定
            StampUtil.setFabVisibility(mActivityStampCardBinding.fab, true);
            mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);
            mActivityStampCardBinding.content.noStampCardsLayout.setVisibility(View.GONE);

            // チェックイン可否仕切り
            if (mCurrentStampCard.isCheckable()) {
                // Check-in is offered only when the card is checkable; a card kept only because it
                // was completed before shows without check-in buttons.
                StampUtil.setFabVisibility(mActivityStampCardBinding.fab, true);
                mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.VISIBLE);

            } else {
                StampUtil.setFabVisibility(mActivityStampCardBinding.fab, false);
                mActivityStampCardBinding.content.squareCheckInButton.setVisibility(View.GONE);
            }

            // スタンプ表示
            // グリッドの行列が決まらない場合はプログレスバーで表示
            if (GridUtil.getGridPattern(mCurrentStampCard.stampCount) != null) {
                // A card whose stamp count has a grid pattern shows the stamp table, otherwise a
                // progress bar; the same test drives prepareStampsGrid and the congratulation
                // image choice.
                mActivityStampCardBinding.content.stampProgressBarLayout.setVisibility(View.GONE);
                mActivityStampCardBinding.content.stampImagesTableLayout.setVisibility(View.VISIBLE);
            } else {
                mActivityStampCardBinding.content.stampProgressBarLayout.setVisibility(View.VISIBLE);
                mActivityStampCardBinding.content.stampImagesTableLayout.setVisibility(View.GONE);
            }

            mActivityStampCardBinding.content.stampCardOverviewHeader.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
            mActivityStampCardBinding.content.stampCardOverviewHeader.setText(getStr("stamp_card_overview_header"));

            // 現在のスタンプ数 / 最大スタンプ枚数
            mActivityStampCardBinding.content.currentNumberOfStampCardValue.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
            // Shows the stamps checked in during the current round, not a total across
            // completions.
            mActivityStampCardBinding.content.currentNumberOfStampCardValue.setText(StampUtil.toPointString(mCurrentStampCard.getCheckedInStampCountOfThisTime(), this));

            mActivityStampCardBinding.content.maxNumberOfStampCardValue.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
            // With stampCount 10 and 3 remaining this reads "/ " plus 10, then " (" plus the
            // remaining label and 3, then ")", each number formatted by StampUtil.toPointString.
            mActivityStampCardBinding.content.maxNumberOfStampCardValue.setText("/ " + StampUtil.toPointString(mCurrentStampCard.stampCount, this) + " (" + getStr("remaining") + StampUtil.toPointString(mCurrentStampCard.getRemainStampCountOfThisTime(), this) + ")");

            // プログレス用バー
            mActivityStampCardBinding.content.stampCardProgressBar.setMax(mCurrentStampCard.stampCount);
            // The bar's maximum is the card's stamp count, so 4 checked in out of 10 fills 40
            // percent.
            mActivityStampCardBinding.content.stampCardProgressBar.setProgress(mCurrentStampCard.getCheckedInStampCountOfThisTime());

            mActivityStampCardBinding.content.stampCardProgresssBarMinLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
            // The labels at the two ends of the bar run from 0 to the card's stamp count.
            mActivityStampCardBinding.content.stampCardProgresssBarMinLabel.setText(StampUtil.toPointString(0, StampCardActivity.this));
            mActivityStampCardBinding.content.stampCardProgresssBarMaxLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
            mActivityStampCardBinding.content.stampCardProgresssBarMaxLabel.setText(StampUtil.toPointString(mCurrentStampCard.stampCount, StampCardActivity.this));

            // 達成回数表示
            if (mCurrentStampCard.isExchangable()) {
                // The completion count is shown only for cards that are exchangeable, in the
                // accent colour.
                mActivityStampCardBinding.content.stampCardCompletedCount.setVisibility(View.VISIBLE);
                mActivityStampCardBinding.content.stampCardCompletedCount.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
                mActivityStampCardBinding.content.stampCardCompletedCount.setText(StampUtil.toPresentationAlreadyCompletedCount(mCurrentStampCard.getCompleteNumberOfTimes(),getStr("stamp_card_name"), this));
            } else {
                mActivityStampCardBinding.content.stampCardCompletedCount.setVisibility(View.GONE);
            }

            // カード有効期限
            mActivityStampCardBinding.content.stampCardExpireDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
            // Both the expiry date and the collection term are formatted by StampUtil from the
            // card's raw date fields.
            mActivityStampCardBinding.content.stampCardExpireDate.setText(StampUtil.toPresentationCardExpireDate(mCurrentStampCard.exchangeLimitDate, this));

            // スタンプの集計期間を見せる
            mActivityStampCardBinding.content.stampCardCollectableTerm.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
            mActivityStampCardBinding.content.stampCardCollectableTerm.setText(StampUtil.toPresentationStampCollectableTerm(
                    mCurrentStampCard.cardStartDate, mCurrentStampCard.cardEndDate, this, false));

            // カードの文言
            if (!TextUtils.isEmpty(mCurrentStampCard.noticeText)) {
                // The notice view is hidden when the card has no notice text, so no empty space is
                // left.
                mActivityStampCardBinding.content.stampCardNotice.setVisibility(View.VISIBLE);
                mActivityStampCardBinding.content.stampCardNotice.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT_SUB));
                mActivityStampCardBinding.content.stampCardNotice.setText(mCurrentStampCard.noticeText);
            } else {
                mActivityStampCardBinding.content.stampCardNotice.setVisibility(View.GONE);
            }

            // Builds the stamp cells only in grid mode; in progress bar mode the call does
            // nothing.
            prepareStampsGrid(mActivityStampCardBinding.content.stampImagesTableLayout, mCurrentStampCard);

            // スタンプ達成時のお祝い画像の取り扱い
            if (mCurrentStampCard.isJustCleared()) {

                // The congratulation image follows the display mode: one image for the grid and
                // the other for the progress bar, each hidden when the other is shown.
                if (GridUtil.getGridPattern(mCurrentStampCard.stampCount) != null) {
                    // グリッド表示の場合
                    mActivityStampCardBinding.content.congratulationImage2.setVisibility(View.GONE);
                    mActivityStampCardBinding.content.congratulationImage.setVisibility(View.VISIBLE);
                } else {
                    // プログレスバー表示の場合
                    mActivityStampCardBinding.content.congratulationImage2.setVisibility(View.VISIBLE);
                    mActivityStampCardBinding.content.congratulationImage.setVisibility(View.GONE);
                }
            } else {
                mActivityStampCardBinding.content.congratulationImage.setVisibility(View.GONE);
                mActivityStampCardBinding.content.congratulationImage2.setVisibility(View.GONE);
            }

            // スタンプカードヘッダ画像
            if (TextUtils.isEmpty(mCurrentStampCard.headerImage)) {
                // With no header image URL, the bundled default drawable is loaded instead.
                Picasso.with(this).load(R.drawable.stamp_header_image).into(mActivityStampCardBinding.headerImage);
            } else {
                Picasso.with(this).load(mCurrentStampCard.headerImage).into(mActivityStampCardBinding.headerImage);
            }

            // スタンプ詳細ボタン. 説明文もURLもない場合は非表示
            if (TextUtils.isEmpty(mCurrentStampCard.cardDescription) && TextUtils.isEmpty(mCurrentStampCard.cardDescriptionUrl)) {
                // The button is shown when there is a description or a URL, so the click handler
                // can assume at least one of them is present.
                mActivityStampCardBinding.content.stampExplainButton.setVisibility(View.GONE);

            } else {
                mActivityStampCardBinding.content.stampExplainButton.setVisibility(View.VISIBLE);
            }

            // 文言調整
            mActivityStampCardBinding.content.stampExplainButton.setText(getStr("see_description"));
            // クリック時に詳細文言を表示させる
            mActivityStampCardBinding.content.stampExplainButton.setOnClickListener(view -> {

                // The handler reads mCurrentStampCard when tapped, not when bound, so it acts on
                // whichever card is current at that moment.
                GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPCARD_DETAIL ", getStampCardIdForAnalytics());

                // An empty description means only the URL is set, so the web page opens directly
                // instead of a dialog.
                if (TextUtils.isEmpty(mCurrentStampCard.cardDescription)) {

                    // 直接URLを開く
                    Logic logic = new Logic(this);
                    HashMap<String, String> param = new HashMap<>();

                    GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPCARD_DESCRIPTION_URL", getStampCardIdForAnalytics());

                    // The URL is passed to Logic.transWebContents under the outside-URL key.
                    param.put("PARAM_KEY_OUTSIDE_URL", mCurrentStampCard.cardDescriptionUrl);
                    logic.transWebContents(param);

                } else {
                    // Shows the description text; the detail button that opens the URL is added
                    // only when a URL exists.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setMessage(mCurrentStampCard.cardDescription);
                    builder.setNeutralButton(getStr("button_close"), (dialog, which) -> dialog.dismiss());

                    if (!TextUtils.isEmpty(mCurrentStampCard.cardDescriptionUrl)) {
                        builder.setPositiveButton(getStr("see_detail"), (dialog, which) -> {
                            GoogleAnalyticsUtil.send(getApplicationContext(), "TAPPED_STAMPCARD_DESCRIPTION_URL", getStampCardIdForAnalytics());

                            Logic logic = new Logic(StampCardActivity.this);
                            HashMap<String, String> param = new HashMap<>();
                            param.put("PARAM_KEY_OUTSIDE_URL", mCurrentStampCard.cardDescriptionUrl);
                            logic.transWebContents(param);
                        });
                    }
                    builder.show();
                }
            });

            // 交換画面
            if (mCurrentStampCard.prizeDataList == null || mCurrentStampCard.prizeDataList.size() == 0) {
                // Prize rows are skipped entirely when the card has no prize list or an empty one.
                mActivityStampCardBinding.content.prizesLayout.setVisibility(View.GONE);

            } else {
                mActivityStampCardBinding.content.prizesLayout.setVisibility(View.VISIBLE);

                // 賞品までのスタンプ条件
                mActivityStampCardBinding.content.prizesIndexText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
                // The header text is built from the completion count and the stamps remaining in
                // this round.
                mActivityStampCardBinding.content.prizesIndexText.setText(StampUtil.toPrizeExchangeString(
                        mCurrentStampCard.getCompleteNumberOfTimes(), mCurrentStampCard.getRemainStampCountOfThisTime(), false, this));


                LinearLayout prizesBaseLayout = mActivityStampCardBinding.content.prizesBaseLayout;
                // Clears rows again right before rebuilding, so each refresh shows each prize
                // once.
                prizesBaseLayout.removeAllViews();

                // 賞品ごとに行を作成
                List<View> prizeViews = new ArrayList<>();
                for (PrizeData prizeData : mCurrentStampCard.prizeDataList) {

                    // With a null parent the inflated row is not attached here; it is added to
                    // prizesBaseLayout after the loop.
                    RowdataPrizeBinding rowdataPrizeBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.rowdata_prize, null, true);

                    if (!TextUtils.isEmpty(prizeData.prizeTitle)) {
                        // The title, text and close date views are each hidden when their value is
                        // empty, so rows show only the fields a prize has.
                        rowdataPrizeBinding.prizeTitle.setVisibility(View.VISIBLE);
                        // 賞品タイトル
                        rowdataPrizeBinding.prizeTitle.setText(prizeData.prizeTitle);

                    } else {
                        rowdataPrizeBinding.prizeTitle.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(prizeData.prizeText)) {
                        rowdataPrizeBinding.prizeText.setVisibility(View.VISIBLE);

                        // サブタイトル
                        rowdataPrizeBinding.prizeText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                        rowdataPrizeBinding.prizeText.setText(prizeData.prizeText);

                    } else {
                        rowdataPrizeBinding.prizeText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(prizeData.prizeCloseDay)) {
                        rowdataPrizeBinding.prizeCloseDate.setVisibility(View.VISIBLE);
                        // 交換限界日時
                        rowdataPrizeBinding.prizeCloseDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                        // The prize close day string is converted by two MADateTimeUtil calls
                        // before being shown after the expiry label.
                        rowdataPrizeBinding.prizeCloseDate.setText(getStr("expiration_date_of_exchanged_coupon") + " " + MADateTimeUtil.convertToJSTPresentationDateTimeString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(prizeData.prizeCloseDay)));

                    } else {
                        rowdataPrizeBinding.prizeCloseDate.setVisibility(View.GONE);
                    }

                    // スタンプ交換ボタン
                    rowdataPrizeBinding.prizeExchangeButton.setTag(prizeData);
                    // The button's tag holds this row's PrizeData, which the listener reads back
                    // from the clicked view.
                    rowdataPrizeBinding.prizeExchangeButton.setText(getStr("exchange_prize_button"));
                    rowdataPrizeBinding.prizeExchangeButton.setOnClickListener(v -> {

                        // 紐づいた賞品を取り出す
                        final PrizeData data = (PrizeData) v.getTag();
                        // The analytics event for an exchange tap carries the prize ID instead of
                        // the card ID.
                        GoogleAnalyticsUtil.send(getApplicationContext(), " TAPPED_STAMPCARD_EXCHANGE ", data.prizeId);

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getStr("prize_exchange_confirm_message"));

                        // 交換ボタン
                        builder.setPositiveButton(getStr("exchange_prize_button"), (dialog, which) -> {

                            // Each confirmed exchange creates a new exchanger for the current card
                            // and tapped prize and stores it so onPause can stop it.
                            mPrizeExchanger = new PrizeExchanger(StampCardActivity.this, mCurrentStampCard.cardId, data);
                            mPrizeExchanger.exchange();
                            dialog.dismiss();
                        });

                        // キャンセルボタン
                        builder.setNegativeButton(getStr("button_close"), (dialog, which) -> dialog.dismiss());

                        // Cancelling or closing the confirmation starts no exchange.
                        builder.setCancelable(true);
                        builder.setOnCancelListener(dialog -> {
                            dialog.dismiss();
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    });

                    // 賞品画像
                    if (TextUtils.isEmpty(prizeData.prizeImage)) {
                        // Prizes without an image URL get the no_image drawable, which is also the
                        // error fallback for failed loads.
                        Picasso.with(this).load(R.drawable.no_image).into(rowdataPrizeBinding.prizeImage);
                    } else {
                        Picasso.with(this).load(prizeData.prizeImage).error(R.drawable.no_image).into(rowdataPrizeBinding.prizeImage);
                    }

                    // 後でまとめて追加するため保持しておく
                    prizeViews.add(rowdataPrizeBinding.getRoot());
                }

                // なるべくViewへの処理をまとめるために、すべてのViewが揃ってからつけていく
                for (View view : prizeViews) {
                    // Rows are added only after all of them are built, so the layout receives them
                    // in one batch.
                    prizesBaseLayout.addView(view);
                }
            }
        }
    }

    /**
     * スタンプグリッドの作成.
     *
     * @param parent          親Layout tableLayoutを指定して行う
     * @param currentStampCard 現在のスタンプカード
     */
    private void prepareStampsGrid(TableLayout parent, StampCard currentStampCard) {

        // スタンプ配列の行数、列数の指定を求める
        GridPattern gridPattern = GridUtil.getGridPattern(currentStampCard.stampCount);

        // Logs the stamp count and the chosen grid size, printing "null" for rows and columns when
        // there is no grid pattern.
        LogUtil.d("GridPattern: stampCount:" + currentStampCard.stampCount);
        LogUtil.d("GridPattern: row:" + ((gridPattern != null) ? gridPattern.rowNum : "null"));
        LogUtil.d("GridPattern: col:" + ((gridPattern != null) ? gridPattern.colNum : "null"));

        // Without a grid pattern the card is shown as a progress bar, so no cells are built.
        if (gridPattern == null) {

            // プログレスバー表示の場合は特になし

        } else {
            // 全幅に入るように設定
            parent.setStretchAllColumns(true);
            // Stretching and shrinking all columns makes the cells share the full table width.
            parent.setShrinkAllColumns(true);

            // ここからスタンプの配列を作成していく
            int currentNum = 0;

            // 一行 列数分追加
            for (int row = 0; row < gridPattern.rowNum; row++) {
                // Builds rowNum rows of colNum cells, tagging each cell with a running index in
                // row-major order; in a 3 by 4 grid the cell at row 1, column 2 gets tag 6.
                TableRow rowLayout = new TableRow(this);

                for (int col = 0; col < gridPattern.colNum; col++) {

                    // 一つのスタンプとしてのレイアウト
                    RelativeLayout stampLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.cell_stamp_image, null);
                    // The tag is boxed to an Integer, and findViewWithTag compares with equals, so
                    // the second pass can look each cell up by its index.
                    stampLayout.setTag(currentNum); // ID代わりのタグを保持させておく

                    // 行にスタンプとしてのレイアウトを追加
                    rowLayout.addView(stampLayout);

                    currentNum++; // 加算
                }

                // テーブルに行を追加
                parent.addView(rowLayout);
            }

            // 行列の個数を元にスタンプ作成
            int total = gridPattern.rowNum * gridPattern.colNum;
            // Fills every cell; a grid can hold more cells than the card has stamps, so the cell
            // count and the stamp count are checked separately below.
            for (int viewCount = 0; viewCount < total; viewCount++) {

                // ここでスタンプの画像をいれます Viewを取り出す
                RelativeLayout stampLayout = (RelativeLayout) parent.findViewWithTag(viewCount);
                ImageView stampImage = (ImageView) stampLayout.findViewById(R.id.stamp_image);

                // スタンプの数字
                TextView stampNum = (TextView) stampLayout.findViewById(R.id.stamp_num);
                stampNum.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT_SUB));
                // Cells are numbered from 1 for display while tags start at 0.
                stampNum.setText(Integer.toString(viewCount + 1)); // 1始まりの番号を表示

                // For stampCount 8 in a 3 by 3 grid with 5 checked in: cells 0 to 4 get the
                // stamped image, 5 and 6 the unstamped image, 7 the final unstamped image, and 8
                // is hidden.
                if (viewCount < currentStampCard.getCheckedInStampCountOfThisTime()) {

                    // チェックイン済みのスタンプを置く
                    if (viewCount == currentStampCard.stampCount - 1) {
                        // 最後のスタンプ
                        stampNum.setVisibility(View.VISIBLE);
                        // The last stamp uses the final stamped image once the whole card is
                        // filled, falling back to the bundled drawable when no URL is set.
                        if (TextUtils.isEmpty(currentStampCard.afterFinalStampImage)) {
                            Picasso.with(this).load(R.drawable.final_after_stamp).error(R.drawable.no_image).into(stampImage);
                        } else {
                            Picasso.with(this).load(currentStampCard.afterFinalStampImage).error(R.drawable.no_image).into(stampImage);
                        }
                    } else {
                        stampNum.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(currentStampCard.afterStampImage)) {
                            Picasso.with(this).load(R.drawable.after_stamp).error(R.drawable.no_image).into(stampImage);
                        } else {
                            Picasso.with(this).load(currentStampCard.afterStampImage).error(R.drawable.no_image).into(stampImage);
                        }
                    }

                } else if (viewCount < currentStampCard.stampCount) {
                    // チェックイン済みではないが、スタンプカード上スタンプ数が設定されている範囲
                    stampNum.setVisibility(View.VISIBLE);
                    // The last unstamped cell gets the final unstamped image, so the goal stands
                    // out before it is reached.
                    if (viewCount == currentStampCard.stampCount - 1) {
                        // 最後のスタンプ
                        if (TextUtils.isEmpty(currentStampCard.beforeFinalStampImage)) {
                            Picasso.with(this).load(R.drawable.final_before_stamp).error(R.drawable.no_image).into(stampImage);
                        } else {
                            Picasso.with(this).load(currentStampCard.beforeFinalStampImage).error(R.drawable.no_image).into(stampImage);
                        }
                    } else {
                        if (TextUtils.isEmpty(currentStampCard.beforeStampImage)) {
                            Picasso.with(this).load(R.drawable.before_stamp).error(R.drawable.no_image).into(stampImage);
                        } else {
                            Picasso.with(this).load(currentStampCard.beforeStampImage).error(R.drawable.no_image).into(stampImage);
                        }
                    }

                } else {
                    // スタンプカードとして必要数の対象外のため非表示
                    stampImage.setVisibility(View.INVISIBLE);
                }

                // Each cell and then the table are redrawn after their images and visibility
                // change.
                stampImage.invalidate();
            }

            parent.invalidate();
        }
    }
}
