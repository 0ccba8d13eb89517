/*
 * Shows one benefit category as a scrolling list inside a host activity, with pull-to-refresh and
 * page-by-page loading, all served by the shared BenefitRepositoryImpl instance. onAttach captures
 * the host as the interaction listener and records the orientation. onCreateView fills the list
 * either from the repository or, after re-creation, from a SharedPreferences cache keyed by
 * section number. It then builds the adapter and endless-scroll listener and always starts a
 * background refresh. Each refresh or page callback re-reads the category list from the repository
 * and pushes it into the adapter. onPause, onSaveInstanceState and onResume capture and restore
 * the first fully visible row.
 */
package com.lv.imanara.module.benefits;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.logic.EndlessScrollListener;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 特典一覧(A fragment representing a list of Items).
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link BenefitsListFragment.OnListFragmentInteractionListener} interface.
 */
public class BenefitsListFragment extends Fragment {
    // Argument and saved instance state key strings
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    private static final String ARG_BENEFIT_CATEGORY = "benefit_category";

    private static final String STATE_BENEFIT_CATEGORY = "STATE_BENEFIT_CATEGORY";
    /**
     * This key is not used with the Bundle; onSaveInstanceState appends selectionNumber to it to
     * build a SharedPreferences cache key, so each section gets its own entry (section 2 uses
     * "STATE_BENEFIT_DATA_LIST2").
     */
    private static final String STATE_BENEFIT_DATA_LIST = "STATE_BENEFIT_DATA_LIST";
    private static final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";

    /**
     * Section number from the arguments, or 0 when there are none; it is used only as the
     * cache-key suffix.
     */
    private int selectionNumber;

    /**
     * Scroll position carried across pause, resume and re-creation.
     * findFirstCompletelyVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no row is
     * fully visible.
     */
    private int mFirstVisibleItemPosition;

    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnListFragmentInteractionListener mOnListFragmentInteractionListener;
    /**
     * Lazily created "Loading" indicator shown by onLoadMore. It is dismissed in onPause and when
     * a page load finishes, and cleared in onDetach.
     */
    Snackbar snackbar;
    /**
     * Set once in onAttach, so it holds the orientation at attach time, not the current one.
     */
    private int currentOrientation;
    BenefitCategory mBenefitCategory;
    /**
     * The list is replaced, not mutated, after every refresh or page load. The adapter is then
     * given the new list.
     */
    ArrayList<BenefitData> mBenefitDataList;
    /**
     * Kept so a refresh can remove the old listener before adding a new one, rather than stacking
     * listeners on the RecyclerView.
     */
    private EndlessScrollListener mScrollListener;

    /** Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon screen orientation changes). */
    public BenefitsListFragment() {
        LogUtil.d("BenefitsListFragment const called");
    }

    /**
     * The section number and category go into the arguments Bundle, which survives re-creation by
     * the fragment manager. The category must be non-null because its getName is called for
     * logging.
     */
    public static Fragment newInstance(final int sectionNumber, @NonNull final BenefitCategory benefitCategory) {
        LogUtil.d("BenefitsListFragment newInstance called position:" + sectionNumber + " benefitCategory:" + benefitCategory.getName());
        final BenefitsListFragment fragment = new BenefitsListFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putParcelable(ARG_BENEFIT_CATEGORY, benefitCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("BenefitsListFragment onViewCreated called savedInstanceState:" + savedInstanceState);
        // A saved position overrides the field before the list is scrolled.
        if (savedInstanceState != null) {
            LogUtil.d("BenefitsListFragment onViewCreated savedInstanceState not null");
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
        }
        if (mRecyclerView != null) {
            LogUtil.d("BenefitsListFragment onViewCreated mRecyclerView not null");
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    /**
     * 状態の保存。カテゴリ、データ一覧、スクロール位置を保存する
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("BenefitsListFragment onSaveInstanceState called");
        outState.putParcelable(STATE_BENEFIT_CATEGORY, mBenefitCategory);
        // The category goes into the Bundle, while the data list is handed to
        // SharedPreferencesUtil under the section-specific key. onCreateView reads it back with
        // loadCacheByEntity.
        SharedPreferencesUtil.saveCacheByJson(STATE_BENEFIT_DATA_LIST + selectionNumber, mBenefitDataList);

        // 回転可能設定かつ横向き開始時以外はスクロール位置を取得する
        if (!"true".equals(getString(R.string.screen_orientation_unspecified))
                || Configuration.ORIENTATION_LANDSCAPE != currentOrientation
        ) {
            // The position is re-read unless the screen_orientation_unspecified string is "true"
            // and the fragment was attached in landscape. In that case, the value from onPause or
            // an earlier restore is kept. The cast relies on the LinearLayoutManager set in
            // onCreateView.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Save current list's scroll state
            if (layoutManager != null) {
                LogUtil.d("BenefitsListFragment onSaveInstanceState layoutManager not null");
                mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        }
        // Written whether or not it was re-read above.
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("BenefitsListFragment onDestroy called");
    }

    /**
     * onDestroyより前に呼ばれる
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("BenefitsListFragment onPause called");
        // Asks the shared repository to cancel its work as the fragment leaves the foreground.
        BenefitRepositoryImpl.getInstance((MAActivity) getActivity()).cancel();
        // 回転可能設定かつ横向き開始時以外はスクロール位置を取得する
        if (!"true".equals(getString(R.string.screen_orientation_unspecified))
                || Configuration.ORIENTATION_LANDSCAPE != currentOrientation
        ) {
            // Same capture rule as in onSaveInstanceState, so onResume scrolls back to where the
            // user was.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        }

        if (snackbar != null) { // インジの消去
            snackbar.dismiss();
        }
    }

    /**
     * onCreateView→onViewCreatedと続く
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LogUtil.d("BenefitsListFragment onCreateView called savedInstanceState:" + savedInstanceState);
        // get selection position of item from arguments
        selectionNumber = null != getArguments() ? getArguments().getInt(ARG_SECTION_NUMBER) : 0;
        // Restore instance state from saved instance state bundle
        if (savedInstanceState == null) {
            // get current benefit category from arguments
            mBenefitCategory = getArguments().getParcelable(ARG_BENEFIT_CATEGORY);
            // Fresh start: shows whatever the repository already holds for this category. The
            // refresh issued at the end of this method then updates it.
            mBenefitDataList = BenefitRepositoryImpl.getInstance((MAActivity) getActivity()).getListByCategory(mBenefitCategory);
        } else {
            mBenefitCategory = savedInstanceState.getParcelable(STATE_BENEFIT_CATEGORY);
            // An anonymous TypeToken carries the generic List<BenefitData> type that the cache
            // loader needs to rebuild the entries.
            mBenefitDataList = (ArrayList<BenefitData>) SharedPreferencesUtil.loadCacheByEntity(STATE_BENEFIT_DATA_LIST + selectionNumber, new TypeToken<List<BenefitData>>() {
            });
        }
        // These two log calls dereference the category and the list, so a null from the arguments
        // or the cache fails here.
        LogUtil.d("BenefitsListFragment onCreateView benefitCategory:" + mBenefitCategory.getName());
        LogUtil.d("BenefitsListFragment onCreateView mBenefitDataList size:" + mBenefitDataList.size());
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_benefitslist, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh handler.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // 選択無しの場合のBENEFIT
            boolean isNoBenefitViewButtonFound = false;
            // If the list holds an entry whose benefitId is "dummyShopBenefit" or
            // "dummyAppBenefit", the swipe is passed to the activity's onFetchAllButtonClick
            // instead of refreshing from the repository.
            for (final BenefitData benefitData : mBenefitDataList) {
                if ("dummyShopBenefit".equals(benefitData.benefitId) || "dummyAppBenefit".equals(benefitData.benefitId)) {
                    isNoBenefitViewButtonFound = true;
                    break;
                }
            }
            if (isNoBenefitViewButtonFound) {
                if (mOnListFragmentInteractionListener != null) {
                    mOnListFragmentInteractionListener.onFetchAllButtonClick();
                }
            } else { // 通常入荷時
                // Normal refresh. The callback body matches the initial-refresh callback below:
                // stop the indicator, reload the category list, redraw and rebuild paging.
                BenefitRepositoryImpl.getInstance((MAActivity) getActivity()).executeRefresh(
                        mBenefitCategory
                        , (refreshed) -> {
                            LogUtil.d("BenefitListFragment onRefreshFinished called");
                            // Clears the pull indicator only if it is spinning.
                            if (mSwipeRefreshLayout.isRefreshing()) { // インジの消去
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // 結果の受領
                            mBenefitDataList = BenefitRepositoryImpl.getInstance((MAActivity) getActivity()).getListByCategory(mBenefitCategory);
                            // 描画
                            final BenefitsListRecyclerViewAdapter mBenefitsListRecyclerViewAdapter = (BenefitsListRecyclerViewAdapter) mRecyclerView.getAdapter();
                            // The adapter is replaced as a whole and fully redrawn with
                            // notifyDataSetChanged.
                            mBenefitsListRecyclerViewAdapter.setBenefitDataList(mBenefitDataList); // listを設定
                            mBenefitsListRecyclerViewAdapter.notifyDataSetChanged();
                            // ページング
                            mRecyclerView.removeOnScrollListener(mScrollListener);
                            // A fresh listener is built on the same layout manager after the old
                            // one is removed.
                            mScrollListener = createScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager());
                            mRecyclerView.addOnScrollListener(mScrollListener);
                            LogUtil.d("BenefitListFragment onRefreshFinished true");
                        }
                        , (MAActivity) getActivity()
                );
            }
        });

        // region 最初のコンテンツの描画（Refreshなしバージョン）
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // The adapter receives the listener captured in onAttach, so row actions reach the host
        // activity.
        mRecyclerView.setAdapter(new BenefitsListRecyclerViewAdapter(mBenefitCategory, mBenefitDataList, mOnListFragmentInteractionListener, true));
        // endregion

        // Endless scroll listener
        mScrollListener = createScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager());
        // Paging is active from the first draw, before the initial refresh completes.
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Restore scroll position of RecyclerView
        if (savedInstanceState != null) {
            // Same restore as in onViewCreated, applied here because the RecyclerView only now
            // exists.
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }

        // Refresh data as needed
        BenefitRepositoryImpl.getInstance((MAActivity) getActivity()).executeRefresh(
                mBenefitCategory
                , (refreshed) -> {
                    // Callback of the refresh issued on every view creation, including when the
                    // list came from the cache.
                    LogUtil.d("BenefitListFragment onRefreshFinished called");
                    // This refresh is not started by a swipe, so the indicator is cleared only if
                    // the user has also pulled meanwhile.
                    if (mSwipeRefreshLayout.isRefreshing()) { // インジの消去
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // 結果の受領
                    mBenefitDataList = BenefitRepositoryImpl.getInstance((MAActivity) getActivity()).getListByCategory(mBenefitCategory);
                    // 描画
                    final BenefitsListRecyclerViewAdapter mBenefitsListRecyclerViewAdapter = (BenefitsListRecyclerViewAdapter) mRecyclerView.getAdapter();
                    mBenefitsListRecyclerViewAdapter.setBenefitDataList(mBenefitDataList); // listを設定
                    // The list count may change, so the whole list is redrawn.
                    mBenefitsListRecyclerViewAdapter.notifyDataSetChanged();
                    // ページング
                    mRecyclerView.removeOnScrollListener(mScrollListener);
                    // The scroll listener is rebuilt after each refresh, as in the swipe path.
                    mScrollListener = createScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager());
                    mRecyclerView.addOnScrollListener(mScrollListener);
                    LogUtil.d("BenefitListFragment onRefreshFinished true");
                }
                , (MAActivity) getActivity()
        );
        // The background colour comes from the module settings, not the layout.
        view.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("BenefitsListFragment onDestroy called");
        if (mRecyclerView != null) {
            // Re-applies the position captured in onPause each time the fragment returns to the
            // foreground.
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    /**
     * 一番最初に呼ばれる
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host context must implement the interface. Any other host is rejected with a
        // RuntimeException before the fragment is used.
        if (context instanceof OnListFragmentInteractionListener) {
            mOnListFragmentInteractionListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
        // Read here because onPause and onSaveInstanceState use it in their scroll-capture
        // condition.
        currentOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference and the Snackbar, which is anchored to this fragment's view.
        mOnListFragmentInteractionListener = null;
        snackbar = null; // デタッチ時は破棄しておく
    }

    /**
     * 描画スクローラの生成
     */
    private EndlessScrollListener createScrollListener(final LinearLayoutManager linearLayoutManager) {
        // EndlessScrollListener calls onLoadMore with a page number as the user nears the end of
        // the list.
        return new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(final int current_page) {
                // current_page is only logged. Which page is fetched is decided by the
                // repository's executeAddNext for the category.
                LogUtil.d("BenefitListFragment onLoadMore current_page:" + current_page);
                if (null == snackbar) {
                    // Anchored to the RecyclerView and indefinite, so it stays visible until a
                    // dismiss call. It is reused across page loads.
                    snackbar = Snackbar.make(mRecyclerView, "Loading", Snackbar.LENGTH_INDEFINITE);
                }
                if (!snackbar.isShown()) {
                    snackbar.show();
                }
                BenefitRepositoryImpl.getInstance((MAActivity) getActivity()).executeAddNext(
                        mBenefitCategory
                        , (added) -> {
                            // The list is reloaded only when the repository reports that entries
                            // were added. With no new data, the adapter keeps its current list.
                            if (added) {
                                // 結果の受領
                                mBenefitDataList = BenefitRepositoryImpl.getInstance((MAActivity) getActivity()).getListByCategory(mBenefitCategory);
                                // 描画
                                final BenefitsListRecyclerViewAdapter mBenefitsListRecyclerViewAdapter = (BenefitsListRecyclerViewAdapter) mRecyclerView.getAdapter();
                                mBenefitsListRecyclerViewAdapter.setBenefitDataList(mBenefitDataList); // listを設定
                                mBenefitsListRecyclerViewAdapter.notifyDataSetChanged();
                            }
                            // Dismissed in both cases, so the indicator never outlives the request
                            // callback.
                            if (snackbar != null) { // 追加完了後、データが取れてもとれなくてもインジの消去
                                snackbar.dismiss();
                            }
                        }
                        , (MAActivity) getActivity()
                );
            }
        };
    }

    /**
     * Host-activity callbacks. This class calls only onFetchAllButtonClick itself; the listener is
     * also passed to the adapter.
     */
    public interface OnListFragmentInteractionListener {
        void onSearchShopAndAddToFavoriteButtonClick();

        void onFetchAllButtonClick();

        void onSeeDetail(BenefitData benefitData);
    }
}
