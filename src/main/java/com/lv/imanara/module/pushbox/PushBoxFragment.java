/*
 * Shows push history in a paged RecyclerView. On first display, or when no cached list exists, it
 * fetches a first page of 10 entries through MaBaasApiUtil.execPushHistory behind a progress
 * overlay, switches an empty-state layout, and clears the new-push badge. Scrolling triggers
 * EndlessScrollListener.onLoadMore, which requests 10 more from the current list size and appends
 * them to the same list. onSaveInstanceState stores the list as JSON in SharedPreferences and the
 * scroll position in the Bundle, and both are read back on recreation. Taps go to the host
 * activity, which must implement PushBoxFragmentInteractionListener.
 */
package com.lv.imanara.module.pushbox;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.logic.EndlessScrollListener;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiPushHistoryResult;
import com.lv.imanara.core.maapi.result.entity.PushHistory;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observer;
import rx.Subscription;

public class PushBoxFragment extends Fragment {
    public PushBoxFragment() {
    }

    /**
     * The key names the SharedPreferences JSON cache of the list, not a Bundle entry, so the list
     * is read back from that cache even when the Bundle is small.
     */
    private static final String STATE_PUSH_HISTORY_LIST = "STATE_PUSH_HISTORY_LIST";
    /**
     * Bundle key for mFirstVisibleItemPosition; getInt on it yields 0 when it was never written.
     */
    private static final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";

    /**
     * Captured in onAttach and compared with ORIENTATION_LANDSCAPE in onPause and
     * onSaveInstanceState, which keep the stored position in that case.
     */
    private int currentOrientation;

    private LinearLayout mEmptyLayout;

    /**
     * Holds only the latest request; each new fetch unsubscribes the previous one first, and
     * onDestroy unsubscribes the last one.
     */
    Subscription mPushHistorySubscription;

    private View mProgressLayout;

    RecyclerView mRecyclerView;

    /**
     * Row index given to scrollToPosition in onResume and on recreation; it is updated by a tap,
     * onPause and onSaveInstanceState.
     */
    private int mFirstVisibleItemPosition;

    PushBoxRecyclerViewAdapter mPushBoxRecyclerViewAdapter;

    private PushBoxFragmentInteractionListener mPushBoxFragmentInteractionListener;

    /**
     * The same ArrayList instance is handed to the adapter, so pages appended by onLoadMore show
     * up after notifyDataSetChanged; it is null until a fetch or a cache load assigns it.
     */
    ArrayList<PushHistory> mPushHistoryList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("PushBoxFragment onCreateView called savedInstanceState:" + savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_push_box, container, false);

        rootView.setBackgroundColor(CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        mProgressLayout = rootView.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        mEmptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        mEmptyLayout.setBackgroundColor(CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mEmptyLayout.setVisibility(View.GONE);

        // エンプティレイアウトの内容を設定
        View frame = rootView.findViewById(R.id.empty_image_frame);
        frame.setVisibility(View.GONE);
        ImageView image = (ImageView) rootView.findViewById(R.id.empty_image);
        image.setImageResource(R.drawable.no_item_pushbox);
        TextView title = (TextView) rootView.findViewById(R.id.empty_title);
        title.setText(LiteralManager.getInstance().getStr("label_pushbox_list_non_item_tips"));
        title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        TextView description = (TextView) rootView.findViewById(R.id.empty_description);
        description.setText(LiteralManager.getInstance().getStr("label_pushbox_list_non_item_description"));
        description.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        // The click lambda reads mRecyclerView only when a row is tapped, after the assignment
        // below has run, and records the first visible row before passing the tap on.
        mPushBoxRecyclerViewAdapter = new PushBoxRecyclerViewAdapter(
                (MAActivity) getActivity(),
                mPushHistoryList,
                pushHistory -> {
                    // 表示中の先頭項目の位置を記憶
                    mFirstVisibleItemPosition =
                            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // The listener is cleared in onDetach, so a tap while detached is dropped
                    // here.
                    if (mPushBoxFragmentInteractionListener != null) {
                        mPushBoxFragmentInteractionListener.onPushHistorySelected(pushHistory);
                    }
                }
        );

        // Set the adapter
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mPushBoxRecyclerViewAdapter);
        // Page fetches reuse the layout manager set just above, which EndlessScrollListener is
        // constructed with; current_page is only logged.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                LogUtil.d("PushBoxFragment onLoadMore current_page:" + current_page);
                // The indefinite snackbar stays up until onCompleted or onError dismisses it.
                Snackbar snackbar = Snackbar.make(mRecyclerView, "Loading", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                // Cancels any request still running, including the first-page fetch, so two
                // responses never write to the list at once.
                if (mPushHistorySubscription != null) {
                    mPushHistorySubscription.unsubscribe();
                }
                // Asks for 10 again, with the number of rows already held in place of the 0 used
                // by the first fetch: after one full page that argument is 10, after two it is 20.
                mPushHistorySubscription = MaBaasApiUtil.execPushHistory(10, mPushHistoryList.size(), null,
                        ((MAActivity) getActivity()).getWindowId(), ((MAActivity) getActivity()).getUserAgent(),
                        new Observer<MaBaasApiPushHistoryResult>() {
                            @Override
                            public void onCompleted() {
                                LogUtil.d(getActivity().getClass().getName() + " onCompleted");
                                snackbar.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.d(getActivity().getClass().getName() + " onError: " + e.getMessage());
                                snackbar.dismiss();
                                MaBaasApiUtil.checkApiFailure(null, getActivity(), null);
                            }

                            @Override
                            public void onNext(MaBaasApiPushHistoryResult PushHistoryResult) {
                                // A null result or any stat other than "ok" goes to
                                // checkApiFailure and leaves the list untouched.
                                if (PushHistoryResult == null || !"ok".equals(PushHistoryResult.stat)) {
                                    LogUtil.d(getActivity().getClass().getName() + " onNext 3");
                                    // API結果がNGの場合
                                    MaBaasApiUtil.checkApiFailure(PushHistoryResult, getActivity(), null);
                                } else {
                                    LogUtil.d(getActivity().getClass().getName() + " onNext 1");
                                    // A page with a null list adds nothing, but the adapter is
                                    // still refreshed below.
                                    if (PushHistoryResult.pushHistoryList != null) {
                                        for (PushHistory pushHistory : PushHistoryResult.pushHistoryList) {
                                            mPushHistoryList.add(pushHistory);
                                        }
                                    }
                                    mPushBoxRecyclerViewAdapter.setPushHistoryList(mPushHistoryList);
                                    mPushBoxRecyclerViewAdapter.notifyDataSetChanged();
                                }
                            }
                        },
                        cause -> {
                            LogUtil.d(getActivity().getClass().getName() + " ErrorHandler cause: " + cause);
                            return cause;
                        }
                );
            }
        });

        // 画面表示初回のみ更新情報を設定する. A recreation with nothing cached fetches again.
        if (savedInstanceState == null || SharedPreferencesUtil.loadCacheByEntity(STATE_PUSH_HISTORY_LIST,
                new TypeToken<List<PushHistory>>() {
                }) == null) {
            // The overlay stays until onCompleted or onError hides it; onNext leaves it showing.
            showProgressBar();
            if (mPushHistorySubscription != null) {
                mPushHistorySubscription.unsubscribe();
            }
            // First page: 10 rows with 0 in the position that onLoadMore fills with the current
            // list size.
            mPushHistorySubscription = MaBaasApiUtil.execPushHistory(10, 0, null,
                    ((MAActivity) getActivity()).getWindowId(), ((MAActivity) getActivity()).getUserAgent(),
                    new Observer<MaBaasApiPushHistoryResult>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.d(getActivity().getClass().getName() + " onCompleted");
                            hideProgressBar();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d(getActivity().getClass().getName() + " onError: " + e.getMessage());
                            hideProgressBar();
                            // On failure the empty view reflects what is already held; on a fresh
                            // screen the list is null, so the empty view shows.
                            if (mPushHistoryList == null || mPushHistoryList.isEmpty()) {
                                showEmptyView();
                            } else {
                                hideEmptyView();
                            }
                            MaBaasApiUtil.checkApiFailure(null, getActivity(), null);
                        }

                        @Override
                        public void onNext(MaBaasApiPushHistoryResult maBaasApiPushHistoryResult) {
                            LogUtil.d(getActivity().getClass().getName() + " onNext");
                            // An API-level failure shows the empty view even if rows are held.
                            if (maBaasApiPushHistoryResult == null || !"ok".equals(maBaasApiPushHistoryResult.stat)) {
                                MaBaasApiUtil.checkApiFailure(maBaasApiPushHistoryResult, getActivity(), null);
                                showEmptyView();
                            } else {
                                // The response's list replaces the field and is given to the
                                // adapter, so later pages append to the list the adapter shows.
                                mPushHistoryList = (ArrayList<PushHistory>) maBaasApiPushHistoryResult.pushHistoryList;
                                if (mPushHistoryList == null || mPushHistoryList.isEmpty()) {
                                    showEmptyView();
                                } else {
                                    hideEmptyView();
                                }
                                mPushBoxRecyclerViewAdapter.setPushHistoryList(mPushHistoryList);
                                mPushBoxRecyclerViewAdapter.notifyDataSetChanged();
                                // Runs only after a successful first page, never after a page from
                                // onLoadMore or a failure.
                                updateTabBarBadge();
                            }
                        }
                    },
                    cause -> {
                        LogUtil.d(getActivity().getClass().getName() + " ErrorHandler cause: " + cause);
                        return cause;
                    }
            );
        } else {
            // Recreation with a cached list: no request is made and the rows come from
            // SharedPreferences.
            hideProgressBar();

            mPushHistoryList = (ArrayList<PushHistory>) SharedPreferencesUtil.loadCacheByEntity(STATE_PUSH_HISTORY_LIST,
                    new TypeToken<List<PushHistory>>() {
                    });
            // The saved position comes from the Bundle, since only the list is cached.
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);

            if (mPushHistoryList == null || mPushHistoryList.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
            mPushBoxRecyclerViewAdapter.setPushHistoryList(mPushHistoryList);
            mPushBoxRecyclerViewAdapter.notifyDataSetChanged();

            // Restores the row that was first visible when state was saved.
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }

        return rootView;
    }

    /**
     * Records the current JST time as the last push history update, clears the new-push flag, then
     * redraws every tab badge so the redraw sees the new values.
     */
    private void updateTabBarBadge() {
        // 先に最終更新日を更新する。
        DateTime now = MADateTimeUtil.nowJSTDateTime();
        // The stored value is the JST time formatted as yyyyMMddHHmmss.
        PreferencesManager.setLastPushHistoryUpdateDate(MADateTimeUtil.convertToJSTyyyyMMddHHmmss(now));
        PreferencesManager.setNewlyPushHistoryFlag(false);

        // TabBarを最新に更新する。
        if (getActivity() != null) {
            ((MAActivity) getActivity()).tabBarController.refreshAllTabBarBadge();
        }
    }

    /**
     * Runs after onCreateView returns, so on recreation the list and position are loaded again and
     * handed to the adapter, which gets null when the cache has no list.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("PushBoxFragment onViewCreated called savedInstanceState:" + savedInstanceState);
        if (savedInstanceState != null) {
            LogUtil.d("PushBoxFragment onViewCreated savedInstanceState not null");
            // キャッシュとインスタンスステートからアダプタに情報を設定
            mPushHistoryList = (ArrayList<PushHistory>) SharedPreferencesUtil.loadCacheByEntity(STATE_PUSH_HISTORY_LIST,
                    new TypeToken<List<PushHistory>>() {
                    });
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
            mPushBoxRecyclerViewAdapter.setPushHistoryList(mPushHistoryList);
            mPushBoxRecyclerViewAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    /**
     * Writes the whole list, including appended pages, to the shared cache so that a recreated
     * fragment can skip the network.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("PushBoxFragment onSaveInstanceState called");
        // アダプタが保持している情報をキャッシュ
        SharedPreferencesUtil.saveCacheByJson(STATE_PUSH_HISTORY_LIST, mPushHistoryList);
        // リサイクラーの表示位置を退避
        // 現在の画面向きがLANDSCAPE、かつマニフェストでunspecifiedと設定されている場合は表示位置を更新しない。
        if (!((getString(R.string.screen_orientation_unspecified).equals("true")) &&
                (Configuration.ORIENTATION_LANDSCAPE == currentOrientation))) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            if (layoutManager != null) {
                // Uses the first fully visible row, which is -1 (RecyclerView.NO_POSITION) when no
                // row fits entirely.
                mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        }
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);
    }

    /**
     * Unsubscribing stops a pending response from reaching the callbacks, which call getActivity()
     * and touch the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("PushBoxFragment onDestroy called");
        // 通信中だったら停止させる
        if (mPushHistorySubscription != null) {
            mPushHistorySubscription.unsubscribe();
        }
    }

    /**
     * Each show/hide helper checks for null, so a call before onCreateView has assigned the layout
     * does nothing.
     */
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

    /**
     * Scrolls back to the row stored by a tap, onPause or a restore whenever the screen comes back
     * to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    /**
     * Same rule as onSaveInstanceState: the position is left as is when the flag is "true" and the
     * captured orientation is landscape.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("PushBoxFragment onPause called");
        // 現在の画面向きがLANDSCAPE、かつマニフェストでunspecifiedと設定されている場合は表示位置を更新しない。
        if (!((getString(R.string.screen_orientation_unspecified).equals("true")) &&
                (Configuration.ORIENTATION_LANDSCAPE == currentOrientation))) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            if (layoutManager != null) {
                mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        }
    }

    /**
     * A host that does not implement the interface fails with a RuntimeException at attach time,
     * not at the first tap.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PushBoxFragmentInteractionListener) {
            mPushBoxFragmentInteractionListener = (PushBoxFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PushBoxFragmentInteractionListener");
        }
        // 表示位置の更新を判定するため、現在の画面向きを記憶する。
        currentOrientation = getResources().getConfiguration().orientation;
    }

    /**
     * Clearing the reference makes the tap handler skip the callback while detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mPushBoxFragmentInteractionListener = null;
    }

    /**
     * Implemented by PushBoxActivity, which receives each tapped PushHistory from the adapter's
     * click lambda.
     */
    public interface PushBoxFragmentInteractionListener {
        void onPushHistorySelected(PushHistory item);
    }
}
