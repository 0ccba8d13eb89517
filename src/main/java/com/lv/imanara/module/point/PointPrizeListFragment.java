/*
 * Shows the point prizes in a RecyclerView, with an overlay while loading and an "no prizes" panel
 * when the list is null or empty. On a fresh start, or when the SharedPreferences cache holds no
 * list, it fetches the list through MaBaasApiUtil. Otherwise it reloads the list that
 * onSaveInstanceState cached. The scroll position is kept in mFirstVisibleItemPosition: it is read
 * from the layout manager on pause and on save, stored in the Bundle, and reapplied by
 * updateListItem and onResume. The host must implement the interaction listener, and a
 * PointCardActivity host also pushes point-summary updates that are forwarded to the adapter.
 */
package com.lv.imanara.module.point;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointPrizeListResult;
import com.lv.imanara.core.maapi.result.entity.PrizeData;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

public class PointPrizeListFragment extends Fragment {

    /**
     * Used only as the SharedPreferences cache key for the prize list. The list is cached there
     * and not in the Bundle.
     */
    private static final String STATE_POINT_PRIZE_LIST = "STATE_POINT_PRIZE_LIST";
    /**
     * Bundle key for the saved scroll position.
     */
    private static final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";

    /**
     * Null until the API answers or the cache is read. updateListItem hands it to the adapter
     * through setPointPrizeList.
     */
    private ArrayList<PrizeData> mPointPrizeList;
    private RecyclerView mRecyclerView;
    /**
     * Starts at 0. It can hold RecyclerView.NO_POSITION (-1) when no row was fully visible at
     * capture time.
     */
    private int mFirstVisibleItemPosition;
    private LinearLayout mNoPrizeLayout;
    private View mProgressLayout = null;

    /**
     * Unsubscribed before a new request starts and in onDestroy, so only one request can deliver
     * results into this fragment.
     */
    private Subscription mPointPrizeListSubscription;
    /**
     * Set by the PointCardActivity listener registered in onAttach. It stays null until that
     * activity reports a summary.
     */
    private MaBaasApiGetPointHistoryTotalResult mPointSummary;

    private PointPrizeListFragmentInteractionListener mPointPrizeListFragmentInteractionListener;

    /**
     * Orientation read in onAttach. Together with the screen_orientation_unspecified flag, it
     * decides whether the scroll position is recaptured.
     */
    private int currentOrientation;
    /**
     * Mandatory empty constructor used when the fragment is re-instantiated.
     *
     **/
    public PointPrizeListFragment() {
    }

    /**
     * The arguments Bundle is empty. Nothing in this fragment reads it.
     */
    public static PointPrizeListFragment newInstance() {
        PointPrizeListFragment fragment = new PointPrizeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_point_prize_list, container, false);
        mProgressLayout = rootView.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        mNoPrizeLayout = (LinearLayout) rootView.findViewById(R.id.no_prize_layout);
        mNoPrizeLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // Visible by default. updateListItem hides it only once a non-empty list is present.
        mNoPrizeLayout.setVisibility(View.VISIBLE);
        TextView noPrizeTitle = (TextView) rootView.findViewById(R.id.no_prize_title);
        noPrizeTitle.setText(LiteralManager.getInstance().getStr("no_point_prize_title"));
        noPrizeTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        TextView noPrizeDescription = (TextView) rootView.findViewById(R.id.no_prize_description);
        noPrizeDescription.setText(LiteralManager.getInstance().getStr("no_point_prize_description"));
        noPrizeDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        LogUtil.d("PointPrizeListFragment onCreateView called savedInstanceState:" + savedInstanceState);
        // Only a fresh start, or a recreation with nothing cached, calls the API; otherwise a
        // recreated fragment reuses the cached list instead.
        if (savedInstanceState == null || SharedPreferencesUtil.loadCacheByEntity(STATE_POINT_PRIZE_LIST, new TypeToken<List<PrizeData>>(){}) == null) {
            showProgressBar();
            // Cancels any earlier request so a stale response cannot overwrite the list.
            if (mPointPrizeListSubscription != null) {
                mPointPrizeListSubscription.unsubscribe();
            }
            // On success, onNext stores the list and refreshes the view. A result that is null or
            // whose stat is not "ok" goes to checkApiFailure. onError also calls checkApiFailure,
            // but with a null result.
            mPointPrizeListSubscription = MaBaasApiUtil.execGetPointPrizeList(((MAActivity) getActivity()).getWindowId(), ((MAActivity) getActivity()).getUserAgent(),
                    new Observer<MaBaasApiGetPointPrizeListResult>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.d(getActivity().getClass().getName() + " onCompleted");
                            hideProgressBar();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d(getActivity().getClass().getName() + " onError: " + e.getMessage());
                            hideProgressBar();
                            MaBaasApiUtil.checkApiFailure(null, getActivity(), null);
                        }

                        @Override
                        public void onNext(MaBaasApiGetPointPrizeListResult maBaasApiGetPointPrizeListResult) {
                            if(maBaasApiGetPointPrizeListResult != null && "ok".equals(maBaasApiGetPointPrizeListResult.stat)){
                                LogUtil.d(getActivity().getClass().getName() + " onNext 1");
                                // The cast requires the deserialized list to actually be an
                                // ArrayList at runtime.
                                mPointPrizeList = (ArrayList<PrizeData>) maBaasApiGetPointPrizeListResult.prizeDataList;
                                updateListItem();
                                LogUtil.d(getActivity().getClass().getName() + " onNext 2");
                            } else {
                                LogUtil.d(getActivity().getClass().getName() + " onNext 3");
                                MaBaasApiUtil.checkApiFailure(maBaasApiGetPointPrizeListResult, getActivity(), null);
                            }
                        }
                    }, (RetrofitError cause) -> {
                        LogUtil.d(getActivity().getClass().getName() + " ErrorHandler cause: " + cause);
                        return cause;
                    });
        } else {
            hideProgressBar();
            // The same cache read as the condition above, done again to get the value.
            mPointPrizeList = (ArrayList<PrizeData>) SharedPreferencesUtil.loadCacheByEntity(STATE_POINT_PRIZE_LIST, new TypeToken<List<PrizeData>>(){});
        }

        LogUtil.d("PointPrizeListFragment onCreateView mPointPrizeList:" + mPointPrizeList);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // On the API path the list is still null here, so the adapter starts with zero items.
        // onNext later swaps the list in through updateListItem.
        mRecyclerView.setAdapter(new PointPrizeListRecyclerViewAdapter(mPointPrizeList, mPointPrizeListFragmentInteractionListener, (MAActivity) getActivity()));
        if (savedInstanceState != null) {
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
        }
        // On the API path this shows the empty panel until onNext delivers data. On the cache path
        // it shows the rows and scrolls to the restored position.
        updateListItem();

        rootView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        return rootView;
    }

    /**
     * Does nothing before onCreateView has set mRecyclerView, for example if the summary listener
     * fires early. With at least one item it passes both the list and the summary to the adapter
     * and calls notifyDataSetChanged. Otherwise it hides the RecyclerView behind the empty panel.
     */
    private void updateListItem() {
        if (mRecyclerView != null) {
            if (mPointPrizeList != null && mPointPrizeList.size() >= 1) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mNoPrizeLayout.setVisibility(View.GONE);
                ((PointPrizeListRecyclerViewAdapter)mRecyclerView.getAdapter()).setPointPrizeList(mPointPrizeList);
                ((PointPrizeListRecyclerViewAdapter)mRecyclerView.getAdapter()).setPointSummary(mPointSummary);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mNoPrizeLayout.setVisibility(View.VISIBLE);
            }
            // Runs in both branches, so the saved position is applied even while the list is
            // hidden.
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("PointPrizeListFragment onSaveInstanceState called");
        // 現在閲覧しているエントリー情報を主に保存しておく

        SharedPreferencesUtil.saveCacheByJson(STATE_POINT_PRIZE_LIST, mPointPrizeList);

        // 向き未指定かつ横向きの場合は位置を更新しない
        if (!"true".equals((getString(R.string.screen_orientation_unspecified))) || Configuration.ORIENTATION_LANDSCAPE != currentOrientation) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                LogUtil.d("PointPrizeListFragment onSaveInstanceState layoutManager not null");
                // Only fully visible rows count, so a row that is partly scrolled off is skipped
                // in favour of the next one.
                mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        }
        // Written whether or not the position was recaptured above.
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("PointPrizeListFragment onViewCreated called savedInstanceState:" + savedInstanceState);
        // Runs after onCreateView on recreation. It reloads the list from the cache and the
        // position from the Bundle, then refreshes the view and hides the overlay.
        if (savedInstanceState != null) {
            LogUtil.d("PointPrizeListFragment onViewCreated savedInstanceState not null");
            mPointPrizeList = (ArrayList<PrizeData>) SharedPreferencesUtil.loadCacheByEntity(STATE_POINT_PRIZE_LIST, new TypeToken<List<PrizeData>>(){});
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
            updateListItem();
            hideProgressBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("PointPrizeListFragment onDestroy called");

        if (mRecyclerView != null) {
            // Reapplies the position captured in onPause or restored from the Bundle.
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("PointPrizeListFragment onPause called");

        // 向き未指定かつ横向きの場合は位置を更新しない
        if (!"true".equals((getString(R.string.screen_orientation_unspecified))) || Configuration.ORIENTATION_LANDSCAPE != currentOrientation) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        }
        hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("PointPrizeListFragment onDestroy called");
        // Stops the pending request from calling back into a destroyed fragment.
        if (mPointPrizeListSubscription != null) {
            mPointPrizeListSubscription.unsubscribe();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that lacks the listener fails at once with a RuntimeException.
        if (context instanceof PointPrizeListFragmentInteractionListener) {
            mPointPrizeListFragmentInteractionListener = (PointPrizeListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }

        if (context instanceof PointCardActivity) {
            // The lambda holds this fragment. onDetach replaces it so the activity stops updating
            // a detached fragment.
            PointCardActivity.PointSummaryUpdatedListener mSummaryUpdatedListener = (pointSummary) -> {
                mPointSummary = pointSummary;
                updateListItem();
            };
            ((PointCardActivity) context).setPointSummaryUpdatedListener(mSummaryUpdatedListener);
        }

        // Read once per attach. Later rotations that do not recreate the fragment leave this value
        // as it was.
        currentOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter keeps its own reference, which it received at construction, so exchange
        // clicks still reach it.
        mPointPrizeListFragmentInteractionListener = null;
        if (getActivity() instanceof PointCardActivity) {
            ((PointCardActivity) getActivity()).setPointSummaryUpdatedListener((pointSummary) -> {
            });
        }
    }

    private void showProgressBar() {

        // Guards against calls made before onCreateView has set the overlay.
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
     * Implemented by the hosting context. The adapter calls it when an exchange button is tapped,
     * passing that row's PrizeData.
     */
    public interface PointPrizeListFragmentInteractionListener {
        void onExchangeButtonClick(PrizeData prizeData);
    }
}
