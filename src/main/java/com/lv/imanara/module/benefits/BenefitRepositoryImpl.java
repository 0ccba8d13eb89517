/*
 * Keeps one process-wide list of benefit records in memory, mirrored as a JSON string in shared
 * preferences, and fills it from two remote calls: app benefits and shop benefits. Each incoming
 * list passes through prepareBenefitDataList, which drops expired entries, assigns category fields
 * and may insert placeholder entries. fetchAll chains the app call into the shop call and replaces
 * the cache only after both succeed. executeRefresh replaces one category and executeAddNext
 * appends the next page, each saving to storage afterwards. Read methods derive tabs, per-category
 * lists and release-date checks from the same list, and results reach callers through listener
 * fields.
 */
package com.lv.imanara.module.benefits;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetShopBenefitResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualBenefitResult;
import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

// 仕様
// sharedpreference に特典リストのキャッシュをJSON形式の文字列で保持
// シングルトンであること
// インスタンスがnullの場合、保持する特典リストのキャッシュから初期化する
// 特典リストの取得、追加、カテゴリ別の検索は各メソッドで提供
//
public class BenefitRepositoryImpl implements BenefitRepository {

    /**
     * Created on the first getInstance call and then kept for the life of the process; later calls
     * return it as is and ignore their activity argument.
     */
    private static BenefitRepositoryImpl INSTANCE;
    /**
     * Shared-preference key that holds the whole cached list as one JSON array string; every save
     * overwrites the previous value under this key.
     */
    private static final String SHARED_PREFERENCE_BENEFIT_CACHE_KEY = "SHARED_PREFERENCE_BENEFIT_CACHE_KEY";
    /**
     * Sent as the page size with every request; executeAddNext pairs it with getNextOffset, so a
     * category already holding 10 entries asks for the next 10 starting at offset 10.
     */
    private static final int API_LIMIT = 10; // 特典リスト取得のAPIに渡すリクエストパラメータのlimitに値する一定の件数

    /**
     * Placeholder ids. prepareBenefitDataList inserts entries carrying them when a list has no
     * real benefit of that kind, removeBenefitOfCategory always keeps them, and getListByCategory
     * strips them once a category has more than one entry.
     */
    public static final String BENEFIT_ID_DUMMY_APP_BENEFIT = "dummyAppBenefit";
    public static final String BENEFIT_ID_DUMMY_SHOP_BENEFIT = "dummyShopBenefit";

    // 取得した特典のキャッシュ
    private List<BenefitData> mBenefitDataList;

    // インスタンスがnullの場合、保持する特典リストのキャッシュから初期化する
    public static BenefitRepositoryImpl getInstance(MAActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new BenefitRepositoryImpl();

            // getInstanceのタイミングで一時キャッシュとしてインメモリで特典をキャッシュする
            List<BenefitData> cache = INSTANCE.loadBenefitListFromSharedPreference();
            // Both placeholder flags are on, so a placeholder may be added for whichever kind is
            // missing from the stored list. When nothing usable is stored,
            // convertJsonStringToBenefitList supplies an empty list, and the cache then holds only
            // the placeholders the module settings allow.
            INSTANCE.mBenefitDataList = INSTANCE.prepareBenefitDataList(cache, activity, true, true);
        }

        return INSTANCE;
    }

    /**
     * Handles to in-flight requests, one per request kind. Each start method unsubscribes the
     * previous handle of its own kind before replacing it, so only the latest request of that kind
     * delivers results, and cancel() unsubscribes all six.
     */
    private Subscription mFetchUserIndividualBenefitSubscription;
    private Subscription mFetchShopBenefitSubscription;
    private Subscription mRefreshUserIndividualBenefitSubscription;
    private Subscription mAddSubscription;
    private Subscription mRefreshShopBenefitSubscription;
    private Subscription mAddShopBenefitSubscription;

    /**
     * Set by fetchAll and read by both stages of its chain. Nothing in this class clears it, so
     * hasOnAllFetchFinishListener stays true once any fetchAll has been started.
     */
    private OnAllFetchFinishListener mOnAllFetchFinishListener;

    /**
     * executeRefresh stores its listener here, but its callbacks use the captured parameter
     * instead; this field is read only by cancel().
     */
    private OnRefreshFinishListener mOnRefreshFinishListener;
    /**
     * Read by the executeAddNext callbacks and by cancel(). A second executeAddNext call therefore
     * sends any add result still pending to the newer listener.
     */
    private OnAddFinishListener mOnAddFinishListener;

    /**
     * Starts the cache as an empty list so readers never see null before getInstance assigns the
     * prepared cache.
     */
    private BenefitRepositoryImpl() {
        if (mBenefitDataList == null) {
            mBenefitDataList = new ArrayList<BenefitData>();
        }
    }

    /**
     * True once fetchAll has stored a non-null listener.
     */
    public boolean hasOnAllFetchFinishListener() {
        return mOnAllFetchFinishListener != null;
    }

    /**
     * Placeholder app entry of type "1" whose title is its id. It has no shopId or categoryId, so
     * prepareBenefitDataList files it under category "0" with the app tab name.
     */
    private BenefitData getDummyAppBenefit() {
        BenefitData benefitData = new BenefitData();
        benefitData.benefitId = BENEFIT_ID_DUMMY_APP_BENEFIT;
        benefitData.benefitType = "1";
        benefitData.benefitTitle = BENEFIT_ID_DUMMY_APP_BENEFIT;
        benefitData.benefitText = "";
        return benefitData;
    }

    /**
     * Placeholder shop entry. Its non-empty shopId makes prepareBenefitDataList move it into the
     * shop category, so it fills the shop tab when no real shop benefit exists.
     */
    private BenefitData getDummyShopBenefit() {
        BenefitData benefitData = new BenefitData();
        benefitData.benefitId = BENEFIT_ID_DUMMY_SHOP_BENEFIT;
        benefitData.benefitType = "1";
        benefitData.shopId = "dummyShopId";
        benefitData.benefitTitle = BENEFIT_ID_DUMMY_SHOP_BENEFIT;
        benefitData.benefitText = "";
        return benefitData;
    }

    // アプリ特典と店舗特典をすべて取得し、キャッシュを置き換える
    public void fetchAll(OnAllFetchFinishListener onAllFetchFinishListener, MAActivity activity) {
        // Both earlier fetch handles are dropped before the new chain starts, so an overlapping
        // older chain cannot finish later and overwrite the newer data.
        mOnAllFetchFinishListener = onAllFetchFinishListener;

        if (mFetchUserIndividualBenefitSubscription != null) mFetchUserIndividualBenefitSubscription.unsubscribe();
        // The app request below asks for the first page, offset 0 with API_LIMIT items, and passes
        // no category id, unlike executeRefresh. Its success path calls fetchAllShopBenefits, so
        // the cache is replaced only after both requests succeed.
        if (mFetchShopBenefitSubscription != null) mFetchShopBenefitSubscription.unsubscribe();

        // APIリクエスト
        mFetchUserIndividualBenefitSubscription = MaBaasApiUtil.execGetUserIndividualBenefit(
                null,
                API_LIMIT,
                0,
                null,
                null,
                null,
                null,
                MemberAttributeManager.getValue("attribute_manage_code"),
                activity.getWindowId(),
                activity.getUserAgent(),
                new Observer<MaBaasApiGetUserIndividualBenefitResult>() {

                          @Override
                          public void onCompleted() {
                              Log.d(getClass().getPackage().getName(), "onCompleted");
                          }

                          @Override
                          public void onError(Throwable e) {
                              Log.d(getClass().getPackage().getName(), "Error : " + e.toString());
                              // checkApiFailure is called with no result object, then the listener
                              // is told false. The cache and its stored copy stay as they were.
                              MaBaasApiUtil.checkApiFailure(null, activity, null);
                              if (mOnAllFetchFinishListener != null) {
                                  mOnAllFetchFinishListener.onAllFetchFinished(false);
                              }
                          }

                          @Override
                          public void onNext(MaBaasApiGetUserIndividualBenefitResult maBaasApiGetUserIndividualBenefitResult) {
                              Log.d(getClass().getPackage().getName(), "onNext");

                              // A missing result or any stat other than "ok" counts as failure,
                              // and in that case the shop request is never made.
                              if (maBaasApiGetUserIndividualBenefitResult != null &&
                                      "ok".equals(maBaasApiGetUserIndividualBenefitResult.stat)) {
                                  final List<BenefitData> fetchedBenefits = new ArrayList<BenefitData>();

                                  LogUtil.d("fetchAll app benefitDataList:" + maBaasApiGetUserIndividualBenefitResult.benefitDataList);

                                  // データ追加
                                  List<BenefitData> prepared = prepareBenefitDataList(maBaasApiGetUserIndividualBenefitResult.benefitDataList, activity, true, false);
                                  LogUtil.d("fetchAll app prepared:" + prepared);

                                  // prepareBenefitDataList returns null when the response carries
                                  // no list. A successful response without a list therefore
                                  // continues with no app entries instead of failing.
                                  if (prepared != null) {
                                      LogUtil.d("fetchAll app prepared:is not null");
                                      fetchedBenefits.addAll(prepared);
                                  }

                                  // 引き続き店舗特典を取得する
                                  fetchAllShopBenefits(activity, fetchedBenefits);
                              }
                              else {
                                  MaBaasApiUtil.checkApiFailure(maBaasApiGetUserIndividualBenefitResult, activity, null);

                                  // 取得失敗時は処理を終了する
                                  if (mOnAllFetchFinishListener != null) {
                                      mOnAllFetchFinishListener.onAllFetchFinished(false);
                                  }
                              }
                          }
                      },
                new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // Returning the RetrofitError unchanged leaves it as the failure that the
                        // observer's onError receives.
                        LogUtil.d("handleError");
                        return cause;
                    }
                }
        );
    }

    /**
     * Second stage of fetchAll. It requests the first shop page, appends it to the app entries
     * collected so far, then saves and reloads the combined list as the new cache. It reports to
     * mOnAllFetchFinishListener, which is whichever listener the latest fetchAll set.
     */
    private void fetchAllShopBenefits(MAActivity activity, @NonNull final List<BenefitData> fetchedBenefits) {
        LogUtil.d("fetchAllShopBenefits fetchedBenefits:" + fetchedBenefits);

        // Drops any shop request left over from an earlier chain before the handle is replaced.
        if (mFetchShopBenefitSubscription != null) mFetchShopBenefitSubscription.unsubscribe();

        mFetchShopBenefitSubscription = MaBaasApiUtil.execGetShopBenefit(
                null,
                null,
                API_LIMIT,
                0,
                null,
                activity.getWindowId(),
                activity.getUserAgent(),
                new Observer<MaBaasApiGetShopBenefitResult>() {

                          @Override
                          public void onCompleted() {
                              Log.d(getClass().getPackage().getName(), "onCompleted");
                          }

                          @Override
                          public void onError(Throwable e) {
                              // In this stage the listener is told false before checkApiFailure
                              // runs, the reverse of the app stage's order.
                              Log.d(getClass().getPackage().getName(), "Error : " + e.toString());

                              // 取得失敗時は処理を終了する
                              if (mOnAllFetchFinishListener != null) {
                                  mOnAllFetchFinishListener.onAllFetchFinished(false);
                              }

                              MaBaasApiUtil.checkApiFailure(null, activity, null);
                          }

                          @Override
                          public void onNext(MaBaasApiGetShopBenefitResult maBaasApiGetShopBenefitResult) {
                              if (maBaasApiGetShopBenefitResult != null &&
                                      "ok".equals(maBaasApiGetShopBenefitResult.stat)) {
                                  LogUtil.d("fetchAll shop benefitDataList:" + maBaasApiGetShopBenefitResult.benefitDataList);

                                  // データ追加
                                  List<BenefitData> prepared = prepareBenefitDataList(maBaasApiGetShopBenefitResult.benefitDataList, activity, false, true);
                                  LogUtil.d("fetchAll shop prepared:" + prepared);

                                  if (prepared != null) {
                                      fetchedBenefits.addAll(prepared);
                                  }

                                  LogUtil.d("fetchAll shop fetchedBenefits:" + fetchedBenefits);

                                  // 全ての特典の取得が完了したのでストレージにキャッシュする
                                  saveBenefitListToSharedPreference(fetchedBenefits);

                                  List<BenefitData> cache = loadBenefitListFromSharedPreference();
                                  // The reloaded objects are new instances built by Gson, so the
                                  // cache shares no objects with fetchedBenefits. The reload
                                  // passes through preparation again with both flags on, which
                                  // re-checks expiry.
                                  mBenefitDataList = prepareBenefitDataList(cache, activity, true, true);

                                  if (mOnAllFetchFinishListener != null) {
                                      // True is reported only after both the cache and storage
                                      // hold the new list, so the listener can read the fresh data
                                      // at once.
                                      mOnAllFetchFinishListener.onAllFetchFinished(true);
                                  }
                              }
                              else {
                                  // On this failure nothing is saved, and the app entries gathered
                                  // in fetchedBenefits are dropped.
                                  MaBaasApiUtil.checkApiFailure(maBaasApiGetShopBenefitResult, activity, null);

                                  // 取得失敗時は処理を終了する
                                  if (mOnAllFetchFinishListener != null) {
                                      mOnAllFetchFinishListener.onAllFetchFinished(false);
                                  }
                              }
                          }
                      },
                new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        LogUtil.d("handleError");
                        return cause;
                    }
                }
        );
    }

    // APIから取得したデータを基に、インメモリのキャッシュリストを書き換える
    // 指定したカテゴリの特典リストのみを取得したデータで書き換える
    // インメモリのキャッシュを書き換えたタイミングでsharedpreferenceに反映する
    @Override
    public void executeRefresh(@NonNull BenefitCategory benefitCategory, OnRefreshFinishListener onRefreshFinishListener, MAActivity activity) {

        LogUtil.d("BenefitRepositoryImpl executeRefresh benefitCategory:" + benefitCategory.getName());

        mOnRefreshFinishListener = onRefreshFinishListener;
        // The callbacks use this copy to remove the refreshed category from the cache.
        final BenefitCategory finalBenefitCategory = benefitCategory;

        // The category kind selects the endpoint. App categories query the app benefit API
        // filtered by the category id, while shop categories query the shop API, which receives no
        // category.
        if (!benefitCategory.isShopBenefitCategory()) {
            // アプリカテゴリ

            if (mRefreshUserIndividualBenefitSubscription != null) mRefreshUserIndividualBenefitSubscription.unsubscribe();

            // APIリクエスト
            mRefreshUserIndividualBenefitSubscription = MaBaasApiUtil.execGetUserIndividualBenefit(
                    null,
                    API_LIMIT,
                    0,
                    null,
                    null,
                    null,
                    benefitCategory.getId(),
                    MemberAttributeManager.getValue("attribute_manage_code"),
                    activity.getWindowId(),
                    activity.getUserAgent(),
                    new Observer<MaBaasApiGetUserIndividualBenefitResult>() {

                              @Override
                              public void onCompleted() {
                                  Log.d(getClass().getPackage().getName(), "onCompleted");
                              }

                              @Override
                              public void onError(Throwable e) {
                                  Log.d(getClass().getPackage().getName(), "Error : " + e.toString());

                                  // A failure leaves the cache and storage untouched; only the
                                  // listener hears false.
                                  if (onRefreshFinishListener != null) {
                                      onRefreshFinishListener.onRefreshFinished(false);
                                  }

                                  MaBaasApiUtil.checkApiFailure(null, activity, null);
                              }

                              @Override
                              public void onNext(MaBaasApiGetUserIndividualBenefitResult maBaasApiGetUserIndividualBenefitResult) {
                                  if (maBaasApiGetUserIndividualBenefitResult != null &&
                                          "ok".equals(maBaasApiGetUserIndividualBenefitResult.stat)) {

                                      final List<BenefitData> fetchedBenefits = new ArrayList<BenefitData>();

                                      // データ追加
                                      List<BenefitData> prepared = prepareBenefitDataList(maBaasApiGetUserIndividualBenefitResult.benefitDataList, activity, true, false);

                                      // Only the app placeholder may be added. If the category
                                      // comes back empty and show_app_benefits is on, the page
                                      // holds just that placeholder.
                                      if (prepared != null) {
                                          fetchedBenefits.addAll(prepared);
                                      }

                                      // Removal runs before appending, so the category ends up
                                      // with exactly the first page from the server. For example,
                                      // a cache holding 25 entries in category "5" and 4 in "0"
                                      // becomes those 4 plus the 10 new "5" entries after a
                                      // refresh of "5".
                                      mBenefitDataList = removeBenefitOfCategory(mBenefitDataList, finalBenefitCategory);
                                      mBenefitDataList.addAll(fetchedBenefits);
                                      // Storage is rewritten right after the in-memory list
                                      // changes, so the two stay in step and the next getInstance
                                      // in a new process starts from this state.
                                      saveBenefitListToSharedPreference(mBenefitDataList);

                                      if (onRefreshFinishListener != null) {
                                          onRefreshFinishListener.onRefreshFinished(true);
                                      }
                                  }
                                  else {
                                      MaBaasApiUtil.checkApiFailure(maBaasApiGetUserIndividualBenefitResult, activity, null);

                                      if (onRefreshFinishListener != null) {
                                          onRefreshFinishListener.onRefreshFinished(false);
                                      }
                                  }
                              }
                          },
                    new ErrorHandler() {
                        @Override
                        public Throwable handleError(RetrofitError cause) {
                            LogUtil.d("handleError");
                            return cause;
                        }
                    }
            );
        } else {
            // 店舗特典カテゴリ

            if (mRefreshShopBenefitSubscription != null) mRefreshShopBenefitSubscription.unsubscribe();

            mRefreshShopBenefitSubscription = MaBaasApiUtil.execGetShopBenefit(
                    null,
                    null,
                    API_LIMIT,
                    0,
                    null,
                    activity.getWindowId(),
                    activity.getUserAgent(),
                    new Observer<MaBaasApiGetShopBenefitResult>() {

                              @Override
                              public void onCompleted() {
                                  Log.d(getClass().getPackage().getName(), "onCompleted");
                              }

                              @Override
                              public void onError(Throwable e) {
                                  Log.d(getClass().getPackage().getName(), "Error : " + e.toString());

                                  if (onRefreshFinishListener != null) {
                                      onRefreshFinishListener.onRefreshFinished(false);
                                  }

                                  MaBaasApiUtil.checkApiFailure(null, activity, null);
                              }

                              @Override
                              public void onNext(MaBaasApiGetShopBenefitResult maBaasApiGetShopBenefitResult) {

                                  if (maBaasApiGetShopBenefitResult != null &&
                                      "ok".equals(maBaasApiGetShopBenefitResult.stat)) {
                                      // データ追加

                                      final List<BenefitData> fetchedBenefits = new ArrayList<BenefitData>();

                                      // Only the shop placeholder may be added. Preparation tags
                                      // every entry that has a shopId with the shop category id,
                                      // and that is the id the removal step below matches against.
                                      List<BenefitData> prepared = prepareBenefitDataList(maBaasApiGetShopBenefitResult.benefitDataList, activity, false, true);

                                      if (prepared != null) {
                                          fetchedBenefits.addAll(prepared);
                                      }

                                      LogUtil.d("BenefitRepositoryImpl executeRefresh onNext benefitCategory:" + finalBenefitCategory.getName());

                                      // This is the same replace-then-append step as the app
                                      // branch, applied to the shop category.
                                      mBenefitDataList = removeBenefitOfCategory(mBenefitDataList, finalBenefitCategory);
                                      mBenefitDataList.addAll(fetchedBenefits);
                                      saveBenefitListToSharedPreference(mBenefitDataList);

                                      if (onRefreshFinishListener != null) {
                                          onRefreshFinishListener.onRefreshFinished(true);
                                      }
                                  }
                                  else {
                                      MaBaasApiUtil.checkApiFailure(maBaasApiGetShopBenefitResult, activity, null);

                                      if (onRefreshFinishListener != null) {
                                          onRefreshFinishListener.onRefreshFinished(false);
                                      }
                                  }
                              }
                          },
                    new ErrorHandler() {
                        @Override
                        public Throwable handleError(RetrofitError cause) {
                            LogUtil.d("handleError" + cause.toString());
                            return cause;
                        }
                    }
            );
        }

    }

    // 特典リストから指定したカテゴリの特典を除去し、除去したリストを返す
    private List<BenefitData> removeBenefitOfCategory(List<BenefitData> benefitDataList, final BenefitCategory benefitCategory) {
        // Entries with no category id and placeholders are kept whatever category is given, so a
        // refresh never removes them. Every other entry is kept only when its categoryId differs
        // from the given category's id.
        LogUtil.d("removeBenefitOfCategory benefitCategory:" + benefitCategory.getName());

        // Observable.from over a list emits synchronously, so toBlocking().single() returns the
        // filtered list straight away. distinct() drops entries that repeat by BenefitData
        // equality.
        List<BenefitData> _benefitDataList = Observable.from(benefitDataList)
                // 指定したカテゴリの特典以外をフィルタリング = 不要な特典を除去
                .filter(new Func1<BenefitData, Boolean>() {
                    @Override
                    public Boolean call(BenefitData benefitData) {

                        if (benefitData.categoryId == null) {
                            LogUtil.d("removeBenefitOfCategory filter benefitData is null");
                            return true;
                        }
                        else if (BENEFIT_ID_DUMMY_APP_BENEFIT.equals(benefitData.benefitId) ||
                                BENEFIT_ID_DUMMY_SHOP_BENEFIT.equals(benefitData.benefitId)) {
                            // ダミーの特典
                            return true;
                        }
                        else {
                            LogUtil.d("removeBenefitOfCategory filter benefitData.categoryName:" + benefitData.categoryName);
                            // Refreshing category "5" drops every entry whose categoryId is "5"
                            // and keeps those in "0" or CATEGORY_ID_SHOP_BENEFIT.
                            return !benefitData.categoryId.equals(benefitCategory.getId()); // 除去
                        }
                    }
                })
                .distinct()
                .toList().toBlocking().single();

        return _benefitDataList;
    }

    /**
     * Filters and labels a raw list before it enters the cache. It can add placeholders for a
     * missing kind, drops expired entries and fills the category fields. It returns null when the
     * list or activity is null, which the callers check. It changes the given BenefitData objects
     * in place.
     */
    public List<BenefitData> prepareBenefitDataList(List<BenefitData> benefitDataList, final MAActivity activity, boolean fillDummyAppBenefit, boolean fillDummyShopBenefit) {

        // Category id given to every entry that has a shopId; getListByCategory matches this same
        // literal for the shop tab.
        final String tmpCategoryShopBenefit = "CATEGORY_ID_SHOP_BENEFIT";

        List<BenefitData> dummyAdded = null;

        if (benefitDataList != null && activity != null) {

            List<BenefitData> _benefitDataList = new ArrayList<BenefitData>();

            // ダミーを入れるか否かの判定
            boolean dummyAppBenefit = false, dummyShopBenefit = false;
            // The loop only sets flags. A shop benefit, or an app benefit with a real,
            // non-placeholder id, marks its kind as present, and the loop stops early once both
            // kinds are found. An entry with an empty id marks neither kind.
            for (BenefitData benefitData : benefitDataList) {
                if (benefitData.isShopBenefit()) {
                    dummyShopBenefit = true;
                }
                else if (!TextUtils.isEmpty(benefitData.benefitId) && !BENEFIT_ID_DUMMY_APP_BENEFIT.equals(benefitData.benefitId) &&
                        !BENEFIT_ID_DUMMY_SHOP_BENEFIT.equals(benefitData.benefitId)) {
                    dummyAppBenefit = true;
                }

                if (dummyAppBenefit && dummyShopBenefit) {
                    break;
                }
            }

            // 特典が一つもない場合に、「ダミーアプリ特典」「ダミー店舗特典」を表示する
            if (!dummyAppBenefit && ModuleSettingManager.getInstance().getModuleSetting("benefitslist").getBoolean("show_app_benefits") && fillDummyAppBenefit) {
                // A placeholder is added only when three conditions hold: no real entry of its
                // kind, the matching benefitslist setting, and the caller's flag. An empty shop
                // page prepared with (false, true) and show_shop_benefits on gets just the shop
                // placeholder. Placeholders go at the front of the list.
                _benefitDataList.add(getDummyAppBenefit());
            }
            if (!dummyShopBenefit && ModuleSettingManager.getInstance().getModuleSetting("benefitslist").getBoolean("show_shop_benefits") && fillDummyShopBenefit) {
                _benefitDataList.add(getDummyShopBenefit());
            }

            // Raw entries follow any placeholders and keep the order the server sent them in.
            if (benefitDataList != null) _benefitDataList.addAll(benefitDataList);

            dummyAdded = Observable.from(_benefitDataList)
                    .filter(new Func1<BenefitData, Boolean>() {
                        // An entry with no closeDay never expires. Any other entry is kept only
                        // while its closeDay, read as a JST yyyyMMddHHmmss value, is not yet in
                        // the past.
                        @Override
                        public Boolean call(BenefitData benefitData) {
                            // 有効期限切れのものは非表示にする
                            return TextUtils.isEmpty(benefitData.closeDay) ||
                                    !MADateTimeUtil.isPastDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(benefitData.closeDay));

                        }
                    })
                    .map(new Func1<BenefitData, BenefitData>() {
                        // Any entry with a shopId moves to the shop category, overriding whatever
                        // category the server sent. An entry with an empty category or "0" becomes
                        // app category "0" with order 0, so categoryId "" without a shopId becomes
                        // "0". All other categories stay as received.
                        @Override
                        public BenefitData call(BenefitData benefitData) {
                            // 特典のカテゴリ分け
                            if (!TextUtils.isEmpty(benefitData.shopId)) {
                                // 店舗特典のカテゴリ
                                benefitData.categoryId = tmpCategoryShopBenefit;
                                benefitData.categoryName = activity.getStr("shop_benefits_list_tab_text");
                                // Integer.MAX_VALUE makes getCategoryList sort the shop tab after
                                // every app category.
                                benefitData.categoryOrder = Integer.MAX_VALUE; // 一番下に表示
                            } else if (TextUtils.isEmpty(benefitData.categoryId) || "0".equals(benefitData.categoryId)) {
                                benefitData.categoryId = "0";
                                benefitData.categoryName = activity.getStr("app_benefits_list_tab_text");
                                benefitData.categoryOrder = 0;
                            }
                            return benefitData;
                        }
                    })
                    .distinct()
                    .toList()
                    .toBlocking().single();
        }

        return dummyAdded;
    }



    // 指定したカテゴリの次の件数を追加で取得する
    // インメモリのキャッシュリストに取得した追加のデータを追加する
    // インメモリのキャッシュを書き換えたタイミングでsharedpreferenceに反映する
    @Override
    public void executeAddNext(BenefitCategory benefitCategory, OnAddFinishListener onAddFinishListener, MAActivity activity) {

        LogUtil.d("BenefitRepositoryImpl executeAddNext benefitCategory:" + benefitCategory);

        // Unlike executeRefresh, nothing is removed here, so each successful call grows the cache
        // by up to API_LIMIT entries for the category.
        mOnAddFinishListener = onAddFinishListener;

        // getNextOffset is evaluated when the request is built, from the cache as it stands at
        // that moment. The app branch filters by category id, while the shop branch passes none.
        if (!benefitCategory.isShopBenefitCategory()) {
            // アプリカテゴリ

            if (mAddSubscription != null) mAddSubscription.unsubscribe();

            // APIリクエスト
            mAddSubscription = MaBaasApiUtil.execGetUserIndividualBenefit(
                    null,
                    API_LIMIT,
                    getNextOffset(benefitCategory),
                    null,
                    null,
                    null,
                    benefitCategory.getId(),
                    MemberAttributeManager.getValue("attribute_manage_code"),
                    activity.getWindowId(),
                    activity.getUserAgent(),
                    new Observer<MaBaasApiGetUserIndividualBenefitResult>() {
                              @Override
                              public void onCompleted() {
                                  Log.d(getClass().getPackage().getName(), "onCompleted");
                              }

                              @Override
                              public void onError(Throwable e) {
                                  Log.d(getClass().getPackage().getName(), "Error : " + e.toString());

                                  if (mOnAddFinishListener != null) {
                                      mOnAddFinishListener.onAddFinished(false);
                                  }
                              }

                              @Override
                              public void onNext(MaBaasApiGetUserIndividualBenefitResult maBaasApiGetUserIndividualBenefitResult) {
                                  Log.d(getClass().getPackage().getName(), "onNext");

                                  if (maBaasApiGetUserIndividualBenefitResult != null &&
                                          "ok".equals(maBaasApiGetUserIndividualBenefitResult.stat)) {
                                      // A successful response with no list adds nothing and still
                                      // reports true.
                                      if (maBaasApiGetUserIndividualBenefitResult.benefitDataList != null) {
                                          // The page is appended after the existing entries.
                                          // getListByCategory sorts by release day when it reads
                                          // the cache, so the order in the list does not affect
                                          // display.
                                          mBenefitDataList.addAll(prepareBenefitDataList(maBaasApiGetUserIndividualBenefitResult.benefitDataList, activity, true, false));
                                          saveBenefitListToSharedPreference(mBenefitDataList);
                                      }

                                      if (mOnAddFinishListener != null) {
                                          mOnAddFinishListener.onAddFinished(true);
                                      }
                                  }
                                  else {
                                      MaBaasApiUtil.checkApiFailure(maBaasApiGetUserIndividualBenefitResult, activity, null);

                                      if (mOnAddFinishListener != null) {
                                          mOnAddFinishListener.onAddFinished(false);
                                      }
                                  }
                              }
                          },
                    new ErrorHandler() {
                        @Override
                        public Throwable handleError(RetrofitError cause) {
                            LogUtil.d("handleError");
                            return cause;
                        }
                    }
            );
        } else {
            // 店舗特典カテゴリ

            if (mAddShopBenefitSubscription != null) mAddShopBenefitSubscription.unsubscribe();

            mAddShopBenefitSubscription = MaBaasApiUtil.execGetShopBenefit(
                    null,
                    null,
                    API_LIMIT,
                    getNextOffset(benefitCategory),
                    null,
                    activity.getWindowId(),
                    activity.getUserAgent(),
                    new Observer<MaBaasApiGetShopBenefitResult>() {

                              @Override
                              public void onCompleted() {
                                  Log.d(getClass().getPackage().getName(), "onCompleted");
                              }

                              @Override
                              public void onError(Throwable e) {
                                  Log.d(getClass().getPackage().getName(), "Error : " + e.toString());

                                  if (mOnAddFinishListener != null) {
                                      mOnAddFinishListener.onAddFinished(false);
                                  }

                                  MaBaasApiUtil.checkApiFailure(null, activity, null);
                              }

                              @Override
                              public void onNext(MaBaasApiGetShopBenefitResult maBaasApiGetShopBenefitResult) {
                                  if (maBaasApiGetShopBenefitResult != null &&
                                          "ok".equals(maBaasApiGetShopBenefitResult.stat)) {


                                      // Only the shop placeholder is allowed. A null result, which
                                      // means the response had no list, adds nothing.
                                      List<BenefitData> temp = prepareBenefitDataList(maBaasApiGetShopBenefitResult.benefitDataList, activity, false, true);

                                      // データ追加
                                      if (temp != null) {
                                          mBenefitDataList.addAll(temp);
                                      }

                                      // Storage is rewritten and true is reported even when this
                                      // page added no entries.
                                      saveBenefitListToSharedPreference(mBenefitDataList);

                                      if (mOnAddFinishListener != null) {
                                          mOnAddFinishListener.onAddFinished(true);
                                      }
                                  }
                                  else {
                                      MaBaasApiUtil.checkApiFailure(maBaasApiGetShopBenefitResult, activity, null);

                                      if (mOnAddFinishListener != null) {
                                          mOnAddFinishListener.onAddFinished(false);
                                      }
                                  }
                              }
                          },
                    new ErrorHandler() {
                        @Override
                        public Throwable handleError(RetrofitError cause) {
                            LogUtil.d("handleError");
                            return cause;
                        }
                    }
            );
        }
    }

    /**
     * Counts through getListByCategory, so the offset follows that method's matching and
     * placeholder rules rather than the raw size of the cache.
     */
    private int getNextOffset(BenefitCategory benefitCategory) {
        List<BenefitData> benefitCategoryList = getListByCategory(benefitCategory);
        // The offset is the number of items currently cached for the category, or 0 when there
        // are none. With 10 cached items the next page is requested at offset 10. Dummy
        // placeholders only leave this count when the category holds more than one item.
        return (benefitCategoryList != null && benefitCategoryList.size() > 0) ? benefitCategoryList.size() : 0;
    }


    // 特典を取得しているAPIなどの処理をキャンセル
    @Override
    public void cancel() {
        // The last refresh's listener and the add listener are told false before the requests are
        // dropped. The fetchAll listener is not notified here.
        if (mOnRefreshFinishListener != null) mOnRefreshFinishListener.onRefreshFinished(false);
        // These listener fields are not cleared, so a later cancel() reports false to the same
        // listeners again.
        if (mOnAddFinishListener != null) mOnAddFinishListener.onAddFinished(false);

        if (mRefreshUserIndividualBenefitSubscription != null) mRefreshUserIndividualBenefitSubscription.unsubscribe();
        if (mRefreshShopBenefitSubscription != null) mRefreshShopBenefitSubscription.unsubscribe();

        if (mAddSubscription != null) mAddSubscription.unsubscribe();
        if (mAddShopBenefitSubscription != null) mAddShopBenefitSubscription.unsubscribe();

        // Dropping both fetch handles stops a fetchAll chain at either of its stages.
        if (mFetchUserIndividualBenefitSubscription != null) mFetchUserIndividualBenefitSubscription.unsubscribe();
        if (mFetchShopBenefitSubscription != null) mFetchShopBenefitSubscription.unsubscribe();
    }

    /**
     * 重複を排除したカテゴリリストを返す
     */
    @Override
    public List<BenefitCategory> getCategoryList() {
        // Builds one BenefitCategory from each cached entry's category fields, keeps only the
        // kinds enabled in the benefitslist settings, and removes repeats with distinct() before
        // sorting.
        List<BenefitCategory> benefitCategories = Observable.from(mBenefitDataList)
                .map(new Func1<BenefitData, BenefitCategory>() {
                    @Override
                    public BenefitCategory call(BenefitData benefitData) {
                        return new BenefitCategory(benefitData.categoryId, benefitData.categoryName, benefitData.categoryOrder);
                    }
                })
            .filter(new Func1<BenefitCategory, Boolean>() {
                @Override
                public Boolean call(BenefitCategory benefitCategory) {
                    // 設定で表示が有効なカテゴリのみ残す

                    if (benefitCategory.isShopBenefitCategory()) {
                        return ModuleSettingManager.getInstance().getModuleSetting("benefitslist").getBoolean("show_shop_benefits");
                    } else {
                        return ModuleSettingManager.getInstance().getModuleSetting("benefitslist").getBoolean("show_app_benefits");
                    }
                }
            })
            .distinct()
            .toList()
            .toBlocking().single();

        // orderの昇順に並び替える
        Collections.sort(benefitCategories, new Comparator<BenefitCategory>() {
            @Override
            public int compare(BenefitCategory o1, BenefitCategory o2) {
                // Comparing with < and > instead of subtracting avoids int overflow against the
                // shop tab's Integer.MAX_VALUE order. Collections.sort is stable, so categories
                // with equal order keep the order in which they first appear in the cache. Orders
                // 0, 3 and MAX_VALUE come out in that order.
                if (o1.getOrder() < o2.getOrder()) {
                    return -1;
                } else if (o1.getOrder() > o2.getOrder()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        LogUtil.d("getCategoryList:" + benefitCategories.toString());

        return benefitCategories;
    }

    // カテゴリ毎の特典一覧
    @NonNull
    @Override
    public ArrayList<BenefitData> getListByCategory(@NonNull final BenefitCategory benefitCategory) {

        // カテゴリをもたない特典はカテゴリをもたないカテゴリが選択された場合のみにマッチさせる
        List<BenefitData> benefitDataList = Observable.from(mBenefitDataList)
                .filter(new Func1<BenefitData, Boolean>() {
                    // There are three cases. Category "0" matches entries tagged "0" and
                    // uncategorized entries without a shopId. The shop category matches only
                    // entries tagged CATEGORY_ID_SHOP_BENEFIT. Any other category matches entries
                    // with an equal id.
                    @Override
                    public Boolean call(BenefitData benefitData) {

                        // カテゴリ区分のない特典 or まったく特典がない場合
                        if ("0".equals(benefitCategory.getId())) {
                            if ("0".equals(benefitData.categoryId)) {

                                // アプリ特典を取得
                                return true;
                            }
                            else if (TextUtils.isEmpty(benefitData.categoryId)) {
                                // 店舗特典を省く
                                if (TextUtils.isEmpty(benefitData.shopId)) {
                                    // カテゴリ区分を持たないアプリ特典
                                    return true;
                                }
                                else {
                                    // 店舗特典カテゴリは個数にカウントしない
                                    return false;
                                }
                            }
                            else {
                                return false;
                            }
                        }
                        // 店舗特典カテゴリ
                        else if ("CATEGORY_ID_SHOP_BENEFIT".equals(benefitCategory.getId())) {
                            // Here only entries tagged with the shop id count; untagged entries
                            // never match, with or without a shopId.
                            if ("CATEGORY_ID_SHOP_BENEFIT".equals(benefitData.categoryId)) {
                                return true;
                            }
                            else if (TextUtils.isEmpty(benefitData.categoryId)) {
                                if (TextUtils.isEmpty(benefitData.shopId)) {
                                    return false;
                                }
                                else {
                                    return false;
                                }
                            }
                            else {
                                return false; // 任意のカテゴリ
                            }
                        }
                        else {
                            return benefitCategory.getId().equals(benefitData.categoryId);
                        }
                    }
                })
                .distinct()
                .toList()
                .toBlocking().single();

        // When more than one entry matches, placeholders are dropped, so a placeholder shows only
        // as the sole entry. For example, [dummyAppBenefit, real] becomes [real], while
        // [dummyAppBenefit] stays as it is.
        if (benefitDataList.size() > 1) {
            benefitDataList = Observable.from(benefitDataList)
                    .filter(new Func1<BenefitData, Boolean>() {
                        @Override
                        public Boolean call(BenefitData benefitData) {
                            return !BENEFIT_ID_DUMMY_APP_BENEFIT.equals(benefitData.benefitId) && !BENEFIT_ID_DUMMY_SHOP_BENEFIT.equals(benefitData.benefitId);
                        }
                    })
                    .toList()
                    .toBlocking().single();
        }

        // リリース日で並び替え
        Collections.sort(benefitDataList, new Comparator<BenefitData>() {
            @Override
            public int compare(BenefitData o1, BenefitData o2) {
                int order = 0;

                // Sorts newest release day first. When either entry has no release day, the pair
                // is treated as equal.
                DateTime date1 = o1.getReleaseDayAsDateTime();
                DateTime date2 = o2.getReleaseDayAsDateTime();

                if (date1 != null && date2 != null) {
                    // Returning 1 when o1 is earlier puts later dates first, so a benefit released
                    // today sorts ahead of one released yesterday.
                    if (date1.isBefore(date2)) { // 引数のdate2のほうが新しい場合
                        order = 1;
                    } else if (date1.isAfter(date2)) { // 引数のdate2のほうが古い場合
                        order = -1;
                    } else {
                        order = 0;
                    }
                }

                return order;
            }
        });

        if (benefitDataList == null) {
            benefitDataList = new ArrayList<BenefitData>();
        }

        return (ArrayList<BenefitData>)benefitDataList;
    }

    /**
     * The TypeToken keeps the List<BenefitData> element type, so Gson writes each item using
     * BenefitData's fields.
     */
    private String convertBenefitListToJsonString(List<BenefitData> benefitList) {
        Gson gson = new Gson();
        return gson.toJson(benefitList, new TypeToken<List<BenefitData>>(){}.getType());
    }

    /**
     * Gson yields null for absent input, and that null is turned into an empty list so callers
     * never receive null.
     */
    private List<BenefitData> convertJsonStringToBenefitList(String jsonString) {
        Gson gson = new Gson();
        List<BenefitData> benefitList = gson.fromJson(jsonString, new TypeToken<List<BenefitData>>(){}.getType());
        if (benefitList == null) {
            benefitList = new ArrayList<BenefitData>();
        }

        return benefitList;
    }


    /**
     * Writes the whole list under one key, including placeholders and the category fields assigned
     * during preparation; each write replaces the previous cache.
     */
    private void saveBenefitListToSharedPreference(final List<BenefitData> benefitList) {
        LogUtil.d("BenefitRepositoryImpl saveBenefitListToSharedPreference");
        String converted = convertBenefitListToJsonString(benefitList);
        LogUtil.d("BenefitRepositoryImpl saveBenefitListToSharedPreference  converted:" + converted);
        SharedPreferencesUtil.setString(SHARED_PREFERENCE_BENEFIT_CACHE_KEY, converted);
    }

    /**
     * Returns an empty list rather than null when nothing usable is stored.
     */
    private List<BenefitData> loadBenefitListFromSharedPreference() {
        LogUtil.d("BenefitRepositoryImpl loadBenefitListFromSharedPreference");
        String read = SharedPreferencesUtil.getString(SHARED_PREFERENCE_BENEFIT_CACHE_KEY);
        LogUtil.d("BenefitRepositoryImpl loadBenefitListFromSharedPreference  read:" + read);
        return convertJsonStringToBenefitList(read);
    }

    /**
     * Placeholders count as entries, so once preparation has added them under enabled settings
     * this returns false even when there are no real benefits.
     */
    public boolean isEmpty() {
        return (mBenefitDataList == null || mBenefitDataList.size() == 0);
    }

    /**
     * With a last-seen time, this is true when any cached release day is strictly after it: last
     * seen at 10:00 with a benefit released at 10:05 gives true, and one released exactly at 10:00
     * gives false. Without a last-seen time, it is true as soon as any entry has a release day.
     */
    public boolean hasNewContents(DateTime lasAppBenefitsUpdateDateTime) {
        if (lasAppBenefitsUpdateDateTime != null) {
            // 引数の日時より新しい時刻を持つものを含む場合はtrue
            for (BenefitData benefitData : mBenefitDataList) {
                if (benefitData.getReleaseDayAsDateTime() != null &&
                        benefitData.getReleaseDayAsDateTime().isAfter(lasAppBenefitsUpdateDateTime)) {
                    return true;
                }
            }
        }
        else {
            // 未読日時を保持していない場合
            if (mBenefitDataList != null && !mBenefitDataList.isEmpty()) {
                // 一件以上ある and 日時をもつ特典があればtrue
                for (BenefitData benefitData : mBenefitDataList) {
                    if (benefitData.getReleaseDayAsDateTime() != null) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the newest release day in the cache, or null when the cache is empty or no entry has
     * one. For release days on the 1st, 5th and 3rd it returns the 5th.
     */
    public DateTime getLatestBenefitReleaseDate() {
        DateTime _date = null;

        for (BenefitData benefitData : mBenefitDataList) {
            // Until a date has been found, each entry's value is taken directly, so leading
            // entries without a release day are passed over. After that, an entry replaces the
            // current date only when its own date is strictly later.
            if (_date == null) {
                _date = benefitData.getReleaseDayAsDateTime();
            }
            else if (benefitData.getReleaseDayAsDateTime() != null &&
                    benefitData.getReleaseDayAsDateTime().isAfter(_date)) {
                _date = benefitData.getReleaseDayAsDateTime();
            }
        }

        return _date;
    }
}
