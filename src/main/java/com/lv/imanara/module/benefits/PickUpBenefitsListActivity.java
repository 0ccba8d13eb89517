/*
 * Shows a list of benefits selected by the intent's shop and benefit IDs, fetched from the server
 * each time the screen resumes. onCreateCalled reads the intent extras, picks one BenefitCategory
 * from them and binds a RecyclerView adapter to mBenefitDataList. onResume cancels any earlier
 * request and starts the single request that matches that category. Its onNext refills
 * mBenefitDataList in place and notifies the adapter, so the adapter and the callbacks share that
 * one list object. onStop cancels both subscriptions so no callback writes to the list while the
 * screen is stopped.
 */
package com.lv.imanara.module.benefits;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetShopBenefitResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualBenefitResult;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class PickUpBenefitsListActivity extends MAActivity {

    private static final String EXTRA_KEY_SHOP_ID = "shopID";
    /**
     * Read with getStringExtra, so callers must put these values as Strings; onResume sends the
     * benefit ID to the server as either an ordinary or an individual benefit ID.
     */
    public static final String EXTRA_KEY_BENEFIT_ID = "benefitID";
    /**
     * Only the String "2" marks an individual benefit; any other value or a missing extra leaves
     * mIsIndividualBenefit false.
     */
    public static final String EXTRA_KEY_BENEFIT_TYPE = "benefitType";
    /**
     * Only the exact String "true" sets mIsShopBenefit; a boolean extra of the same name reads as
     * null through getStringExtra and counts as false.
     */
    public static final String EXTRA_KEY_IS_SHOP_BENEFIT = "isShopBenefit";

    /**
     * Sent as the Google Analytics screen name in onStart, together with a second fixed string.
     */
    private static final String SCREEN_NAME = "汎用コンテンツ絞り込み一覧";

    private boolean mIsIndividualBenefit = false;
    private boolean mIsShopBenefit = false;
    private String mShopID, mBenefitID;
    private BenefitCategory mBenefitCategory;
    /**
     * Built around mBenefitDataList; onNext changes that list in place and then calls
     * notifyDataSetChanged on this adapter, so the field must not be reassigned to a new list.
     */
    BenefitsListRecyclerViewAdapter mRecyclerViewAdapter;

    ArrayList<BenefitData> mBenefitDataList;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_up_benefits_list);
        addTabBar();

        // ツールバーの文字色セット
        setToolbarTitleTextColor();

        // タイトル設定
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("benefits_list_title"));

        // インテントから情報に分解
        Intent intent = getIntent();
        // A null intent leaves both IDs null and both flags false, which selects the app category
        // below.
        if (intent != null){
            mShopID = intent.getStringExtra(EXTRA_KEY_SHOP_ID);
            mBenefitID = intent.getStringExtra(EXTRA_KEY_BENEFIT_ID);
            mIsIndividualBenefit = "2".equals(intent.getStringExtra(EXTRA_KEY_BENEFIT_TYPE));
            mIsShopBenefit = "true".equals(intent.getStringExtra(EXTRA_KEY_IS_SHOP_BENEFIT));
        }

        //カテゴリ設定
        mBenefitDataList = new ArrayList<>();
        // Either the flag or a non-empty shop ID selects the shop category. For example, shopID
        // "S1" with no isShopBenefit extra still gives the shop category, while a null or empty
        // shopID and no flag gives the app category with ID "0". The choice stays fixed for the
        // life of the activity, and onResume branches on it through isShopBenefitCategory.
        if (mIsShopBenefit || !TextUtils.isEmpty(mShopID)){
            mBenefitCategory = new BenefitCategory("CATEGORY_ID_SHOP_BENEFIT",
                    getStr("shop_benefits_list_tab_text"), Integer.MAX_VALUE);
        }
        else{
            mBenefitCategory = new BenefitCategory("0",
                    getStr("app_benefits_list_tab_text"), 0);
        }

        //RecyclerView設定
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // Only onSeeDetail acts, opening the tapped item through BenefitsUtil; the two button
        // callbacks are empty on this screen.
        mRecyclerViewAdapter = new BenefitsListRecyclerViewAdapter(mBenefitCategory,
                mBenefitDataList, new BenefitsListFragment.OnListFragmentInteractionListener() {
            @Override
            public void onSeeDetail(BenefitData item) {
                BenefitsUtil.seeDetail(PickUpBenefitsListActivity.this, item);
            }
            @Override
            public void onSearchShopAndAddToFavoriteButtonClick() {}

            @Override
            public void onFetchAllButtonClick() {}
                },false
        );

        mRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // GoogleAnalyticsにスクリーンを送信
        GoogleAnalyticsUtil.sendIfNeededCustomScreen(
                getApplicationContext(), SCREEN_NAME, "pickup_benefits_list");
    }

    /**
     * Only one of the two is assigned on each resume, depending on the category, so each is
     * checked for null before it is cancelled.
     */
    private Subscription mPickUpAppBenefitsSubscription, mPickUpShopBenefitsSubscription;

    @Override
    protected void onResume(){
        super.onResume();
        // Cancelling first keeps a repeated onResume from leaving an older request running that
        // could later overwrite the list.
        if (mPickUpAppBenefitsSubscription!=null){
            mPickUpAppBenefitsSubscription.unsubscribe();
        }
        if (mPickUpShopBenefitsSubscription!=null){
            mPickUpShopBenefitsSubscription.unsubscribe();
        }
        // 画面表示時にAPI取得
        if (mBenefitCategory.isShopBenefitCategory()){
            // 店舗特典取得
            mPickUpShopBenefitsSubscription = MaBaasApiUtil.execGetShopBenefit(mShopID, null, 0, 0, mBenefitID, getWindowId(), getUserAgent(),
                new Observer<MaBaasApiGetShopBenefitResult>() {
                    // Callbacks for the shop-benefit request, which sends mShopID and mBenefitID;
                    // onCompleted only logs.
                    @Override
                    public void onCompleted() {
                        Log.d(BenefitsListActivity.class.getPackage().getName(), "onCompleted");
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.d(BenefitsListActivity.class.getPackage().getName(), "Error : " + e.toString());
                        // A request error reaches checkApiFailure with a null result, and the
                        // displayed list is left as it was.
                        MaBaasApiUtil.checkApiFailure(null, PickUpBenefitsListActivity.this, null);
                    }
                    @Override
                    public void onNext(MaBaasApiGetShopBenefitResult maBaasApiGetShopBenefitResult) {
                        Log.d(BenefitsListActivity.class.getPackage().getName(), "onNext");
                        // Only a non-null result whose stat is exactly "ok" is shown; anything
                        // else goes to checkApiFailure in the else branch along with the result
                        // itself.
                        if(maBaasApiGetShopBenefitResult != null && "ok".equals(maBaasApiGetShopBenefitResult.stat)) {
                            LogUtil.d("fetchAll app benefitDataList:" + maBaasApiGetShopBenefitResult.benefitDataList);
                            // The repository turns the raw list into display items; the two flags
                            // here are false, true, the reverse of the app branch.
                            List<BenefitData> prepared = BenefitRepositoryImpl.getInstance(PickUpBenefitsListActivity.this)
                                    .prepareBenefitDataList(maBaasApiGetShopBenefitResult.benefitDataList, PickUpBenefitsListActivity.this, false, true);
                            LogUtil.d("fetchAll app prepared:" + prepared);
                            // A null prepared list leaves the previous items on screen; otherwise
                            // the list is cleared before refilling, so items from an earlier
                            // response do not remain.
                            if(prepared != null) {
                                LogUtil.d("fetchAll app prepared:is not null");
                                mBenefitDataList.clear();
                                // With zero or one item the list is added as is. With two or more,
                                // dummy entries are dropped and duplicates are removed by the key
                                // benefitId:benefitType, keeping the first occurrence. Example:
                                // [dummyShopBenefit, A:1, A:1, B:2] becomes [A:1, B:2].
                                if (prepared.size() > 1){
                                    // Observable.from over an in-memory list emits synchronously,
                                    // so toList emits exactly one list and toBlocking().single()
                                    // returns it without waiting on another thread.
                                    List<BenefitData> has2Items = Observable.from(prepared)
                                            .filter( benefitData -> {   //フェッチ用のダミー特典を取り除く
                                                return !"dummyAppBenefit".equals(benefitData.benefitId) && !"dummyShopBenefit".equals(benefitData.benefitId);
                                            })
                                            .distinct( benefitData -> {     //リストに同じアイテムが入ってきても捨てる
                                                return benefitData.benefitId + ":" + benefitData.benefitType;
                                            })
                                            .toList().toBlocking().single();

                                    mBenefitDataList.addAll(has2Items);
                                }
                                else{
                                    mBenefitDataList.addAll(prepared);
                                }
                                // Called only after the clear and refill have finished, so the
                                // adapter sees the complete new list.
                                mRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                        else {
                            MaBaasApiUtil.checkApiFailure(maBaasApiGetShopBenefitResult, PickUpBenefitsListActivity.this, null);
                        }
                    }
                },
                throwable -> {
                    // The last argument logs the throwable and hands it back unchanged.
                    LogUtil.d("handleError");
                    return throwable;
                });
        }
        else{
            // アプリ特典取得（個別特典の場合は個別特典IDとして渡す）
             mPickUpAppBenefitsSubscription = MaBaasApiUtil.execGetUserIndividualBenefit(null, 1, 0,
                     mIsIndividualBenefit?null:mBenefitID, mIsIndividualBenefit?mBenefitID:null, null, null,
                    MemberAttributeManager.getValue("attribute_manage_code"), getWindowId(), getUserAgent(),
                    new Observer<MaBaasApiGetUserIndividualBenefitResult>() {
                // Callbacks for the app-benefit request. That request passes mBenefitID as the
                // fourth argument for ordinary benefits and as the fifth for individual ones. For
                // example, benefitType "2" with ID "B7" sends null then "B7", while any other type
                // sends "B7" then null.
                @Override
                public void onCompleted() {
                    Log.d(BenefitsListActivity.class.getPackage().getName(), "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(BenefitsListActivity.class.getPackage().getName(), "Error : " + e.toString());
                    MaBaasApiUtil.checkApiFailure(null, PickUpBenefitsListActivity.this, null);
                }

                @Override
                public void onNext(MaBaasApiGetUserIndividualBenefitResult maBaasApiGetUserIndividualBenefitResult) {
                    Log.d(BenefitsListActivity.class.getPackage().getName(), "onNext");
                    // Same handling as the shop branch: a non-null result with stat "ok" is
                    // prepared and shown, and anything else goes to checkApiFailure.
                    if (maBaasApiGetUserIndividualBenefitResult != null && "ok".equals(maBaasApiGetUserIndividualBenefitResult.stat)) {
                        LogUtil.d("fetchAll app benefitDataList:" + maBaasApiGetUserIndividualBenefitResult.benefitDataList);
                        // The flags here are true, false, the reverse of the shop branch.
                        List<BenefitData> prepared = BenefitRepositoryImpl.getInstance(PickUpBenefitsListActivity.this)
                                .prepareBenefitDataList(maBaasApiGetUserIndividualBenefitResult.benefitDataList, PickUpBenefitsListActivity.this, true, false);
                        LogUtil.d("fetchAll app prepared:" + prepared);
                        if (prepared != null) {
                            LogUtil.d("fetchAll app prepared:is not null");
                            mBenefitDataList.clear();
                            // Same rule as the shop branch: lists of two or more lose dummy
                            // entries and duplicate benefitId:benefitType keys, while shorter
                            // lists are added unchanged.
                            if (prepared.size() > 1) {
                                List<BenefitData> has2Items = Observable.from(prepared)
                                        .filter(benefitData -> {   //フェッチ用のダミー特典を取り除く
                                            return !"dummyAppBenefit".equals(benefitData.benefitId) && !"dummyShopBenefit".equals(benefitData.benefitId);
                                        })
                                        .distinct(benefitData -> {     //リストに同じアイテムが入ってきても捨てる
                                            return benefitData.benefitId + ":" + benefitData.benefitType;
                                        })
                                        .toList().toBlocking().single();

                                mBenefitDataList.addAll(has2Items);
                            } else {
                                mBenefitDataList.addAll(prepared);
                            }

                            mRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        MaBaasApiUtil.checkApiFailure(maBaasApiGetUserIndividualBenefitResult, PickUpBenefitsListActivity.this, null);
                    }

                }
            },
            throwable -> {
                LogUtil.d("handleError");
                return throwable;
            });
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Cancelling here keeps a request still in flight from calling onNext after the screen is
        // stopped; onResume starts a fresh one when the screen returns.
        if (mPickUpAppBenefitsSubscription!=null){
            mPickUpAppBenefitsSubscription.unsubscribe();
        }
        if (mPickUpShopBenefitsSubscription!=null){
            mPickUpShopBenefitsSubscription.unsubscribe();
        }
    }

}
