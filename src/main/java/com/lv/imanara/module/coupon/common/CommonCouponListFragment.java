/*
 * Shows one category of common coupons from CommonCouponRepository in a two-column grid, or a
 * fallback layout when the user is not a member or the category has no coupons. The category and
 * the connected flag come from the fragment arguments on first creation and from saved state after
 * recreation. The scroll position is kept in mFirstVisibleItemPosition: it is captured in onPause
 * and onSaveInstanceState and reapplied after each list refresh and in onResume. Tapping a coupon
 * runs a download through ContentService, and the downloaded coupon is then passed to the host's
 * onSeeDetail. The host activity must implement both listener interfaces, and CommonCouponActivity
 * or MyCouponActivity hosts also trigger updateListItem when their coupons change.
 */
package com.lv.imanara.module.coupon.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.module.coupon.shop.MyCouponActivity;
import com.dortalor.R;

import java.util.ArrayList;

import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.service.ContentService;

import rx.Subscription;

public class CommonCouponListFragment extends Fragment {

    /**
     * Keys for the saved-instance Bundle, kept separate from the argument keys below.
     */
    private static final String STATE_LIST_POSITION = "STATE_LIST_POSITION";
    private static final String STATE_COMMON_COUPON_CONNECT = "STATE_BENEFIT_CONNECT";
    private static final String STATE_COMMON_COUPON_CATEGORY = "STATE_BENEFIT_CATEGORY";
    private static final String ARG_COMMON_COUPON_CONNECT = "common_connect";
    private static final String ARG_COMMON_COUPON_CATEGORY = "benefit_category";

    /**
     * Decides in onResume whether members see the progress overlay. It is restored from the
     * arguments or from saved state.
     */
    private boolean connected;

    private CommonCouponCategory mCommonCouponCategory;

    private LinearLayout mNoCouponLayout;
    private LinearLayout mEyecityNoCouponLayout;
    private RecyclerView mRecyclerView;
    /**
     * Adapter index of the first fully visible item. The default of 0 means the top of the list.
     */
    private int mFirstVisibleItemPosition = 0;

    /**
     * Both listeners are set from the host context in onAttach and cleared in onDetach, so every
     * use checks for null first.
     */
    private CommonCouponListFragmentInteractionListener mCommonCouponListFragmentInteractionListener;
    private CommonCouponListFragmentRefreshListener mCommonCouponListFragmentRefreshListener;
    private View mProgressLayout = null;

    /**
     * Unsubscribed in onPause and dropped in onDestroy.
     */
    private Subscription mCouponListSubscription;
    private Subscription mDownloadCommonCouponSubscription;

    /**
     * Packs the category as a Parcelable and the connected flag into the arguments that
     * onCreateView reads when there is no saved state. columnCount is only logged; the grid always
     * has two columns.
     */
    public static CommonCouponListFragment newInstance(
            int columnCount,
            @NonNull CommonCouponCategory commonCouponCategory,
            boolean connected) {
        LogUtil.e("CommonCouponListFragment newInstance:" + columnCount + ":" + commonCouponCategory.getName());
        CommonCouponListFragment fragment = new CommonCouponListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_COMMON_COUPON_CATEGORY, commonCouponCategory);
        args.putBoolean(ARG_COMMON_COUPON_CONNECT, connected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.e("CommonCouponListFragment onCreateView:" + savedInstanceState);
        connected = getArguments().getBoolean(ARG_COMMON_COUPON_CONNECT);
        // On recreation the saved state takes precedence over the arguments, restoring the values
        // written in onSaveInstanceState.
        if (savedInstanceState == null) {
            mCommonCouponCategory = getArguments().getParcelable(ARG_COMMON_COUPON_CATEGORY);
            connected = getArguments().getBoolean(ARG_COMMON_COUPON_CONNECT);
        } else {
            mCommonCouponCategory = savedInstanceState.getParcelable(STATE_COMMON_COUPON_CATEGORY);
            connected = savedInstanceState.getBoolean(STATE_COMMON_COUPON_CONNECT);
        }

        // This list only seeds the adapter. updateListItem at the end of this method fetches the
        // list again and decides what is visible.
        ArrayList<CommonCoupon> mCommonCouponList = CommonCouponRepository.getInstance().getListByCategory(getContext(), mCommonCouponCategory);

        View rootView = inflater.inflate(R.layout.fragment_coupon_card_list, container, false);
        mProgressLayout = rootView.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        mNoCouponLayout = (LinearLayout) rootView.findViewById(R.id.no_coupon);
        mNoCouponLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // Shown at first, but every branch of updateListItem hides it again.
        mNoCouponLayout.setVisibility(View.VISIBLE);
        TextView noItemTips = (TextView) mNoCouponLayout.findViewById(R.id.no_coupon_title);
        noItemTips.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        noItemTips.setText(getLiteralStr("label_common_coupon_list_non_item_tips"));
        TextView noItemDescription = (TextView) mNoCouponLayout.findViewById(R.id.no_coupon_description);
        noItemDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        noItemDescription.setText(getLiteralStr("label_common_coupon_list_non_item_description"));
        // Shown by updateListItem in place of the grid for non-members and for a null or empty
        // list.
        mEyecityNoCouponLayout = (LinearLayout) rootView.findViewById(R.id.eyecity_no_coupon);

        LogUtil.d("CommonCouponListFragment onCreateView called savedInstanceState:" + savedInstanceState);
        if (savedInstanceState != null) {
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_LIST_POSITION);
        }
        // The overlay starts hidden. onResume shows it for members when connected is true.
        hideProgressBar();
        LogUtil.d("CommonCouponListFragment onCreateView mCommonCouponList:" + mCommonCouponList);

        // Set the adapter
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // GridLayoutManager extends LinearLayoutManager, which is what the casts in
        // onSaveInstanceState and onPause rely on.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 2));
        // The click handler does nothing unless the interaction listener is attached. After the
        // download it opens details only for a non-null coupon, so a null result leaves the screen
        // as it is.
        mRecyclerView.setAdapter(new CommonCouponListRecyclerViewAdapter(mCommonCouponList, commonCoupon ->
                    {
                        if (null != mCommonCouponListFragmentInteractionListener) {
                            // ダウンロード処理
                            downloadIfNeeds(commonCoupon, downloadedCoupon ->
                            {
                                // ダウンロード後の説明部分を表示
                                if (downloadedCoupon != null)
                                    mCommonCouponListFragmentInteractionListener.onSeeDetail(downloadedCoupon);
                            });
                        }

                    }
                , (MAActivity) getActivity()
        ));
        // Applies the member and empty-list checks and restores the scroll position before the
        // view is returned.
        updateListItem();
        rootView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        return rootView;
    }

    /**
     * Re-reads the category list from the repository on every call, and returns early when there
     * is no view yet or after onDestroy has cleared mRecyclerView. Non-members get the fallback
     * layout whatever the list holds. For members with at least one coupon, the adapter receives
     * the new list and a full refresh. For members with a null or empty list, the fallback layout
     * is shown. The activities' coupons-updated callbacks also call this method.
     */
    final void updateListItem() {
        LogUtil.e("CommonCouponListFragment updateListItem");
        if (null != mRecyclerView) {
            ArrayList<CommonCoupon> mCommonCouponList = CommonCouponRepository.getInstance().getListByCategory(getContext(), mCommonCouponCategory);
            EyecityDataManager dataManager = EyecityDataManager.getInstance();
            if (MemberStatus.MEMBER != dataManager.getMemberStatus()) {
                mRecyclerView.setVisibility(View.GONE);
                mNoCouponLayout.setVisibility(View.GONE);
                mEyecityNoCouponLayout.setVisibility(View.VISIBLE);
            } else {
                if (null != mCommonCouponList && mCommonCouponList.size() >= 1) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoCouponLayout.setVisibility(View.GONE);
                    mEyecityNoCouponLayout.setVisibility(View.GONE);
                    ((CommonCouponListRecyclerViewAdapter) mRecyclerView.getAdapter()).setCouponList(mCommonCouponList);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoCouponLayout.setVisibility(View.GONE);
                    mEyecityNoCouponLayout.setVisibility(View.VISIBLE);
                }
            }
            // Runs in every branch, including when the grid is hidden.
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("CommonCouponListFragment onSaveInstanceState called:" + connected);
        outState.putParcelable(STATE_COMMON_COUPON_CATEGORY, mCommonCouponCategory);
        outState.putBoolean(STATE_COMMON_COUPON_CONNECT, connected);
        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no
        // item is fully visible, and that value is saved as it is.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            LogUtil.d("CommonCouponListFragment onSaveInstanceState layoutManager not null");
            mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }
        outState.putInt(STATE_LIST_POSITION, mFirstVisibleItemPosition);
    }

    /**
     * Runs after onCreateView returns. On recreation it reapplies the saved position and list
     * state and hides the overlay.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("CommonCouponListFragment onViewCreated called savedInstanceState:" + savedInstanceState);
        if (savedInstanceState != null) {
            LogUtil.d("CommonCouponListFragment onViewCreated savedInstanceState not null");
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_LIST_POSITION);
            updateListItem();
            hideProgressBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("CommonCouponListFragment onResume called");
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }

        EyecityDataManager dataManager = EyecityDataManager.getInstance();
        // For non-members only the list is refreshed and the overlay is left as it was. For
        // members the overlay follows the connected flag and stays visible until the next onPause,
        // onViewCreated with saved state, or onCreateView.
        if (MemberStatus.MEMBER != dataManager.getMemberStatus()) {
            updateListItem();
        } else {
            if (connected) {
                showProgressBar();
            } else {
                hideProgressBar();
            }
            updateListItem();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("CommonCouponListFragment onPause called");
        // Captures the position on the way out so that onResume and updateListItem can scroll back
        // to it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }

        // The overlay is hidden here, and onResume decides again whether to show it.
        if (mCouponListSubscription != null) {
            mCouponListSubscription.unsubscribe();
        }
        hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("CommonCouponListFragment onDestroy called");
        // Drops references to the views, the listener and the category. Because the
        // coupons-updated callback registered in onAttach still holds this fragment,
        // updateListItem relies on mRecyclerView being null to return early after this point.
        if (mCouponListSubscription != null) {
            mCouponListSubscription = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView = null;
        }
        if (mNoCouponLayout != null) {
            mNoCouponLayout = null;
        }
        if (mEyecityNoCouponLayout != null) {
            mEyecityNoCouponLayout = null;
        }
        if (mCommonCouponListFragmentInteractionListener != null) {
            mCommonCouponListFragmentInteractionListener = null;
        }
        if (mProgressLayout != null) {
            mProgressLayout = null;
        }
        if (mCommonCouponCategory != null) {
            mCommonCouponCategory = null;
        }
    }

    /**
     * Throws a RuntimeException unless the context implements both listener interfaces. The
     * interaction check comes first, so a host missing both interfaces fails on that check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CommonCouponListFragmentInteractionListener) {
            mCommonCouponListFragmentInteractionListener = (CommonCouponListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
        if (context instanceof CommonCouponListFragmentRefreshListener) {
            mCommonCouponListFragmentRefreshListener = (CommonCouponListFragmentRefreshListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }

        // Registers a callback that refreshes the list. Only these two activity types are
        // supported, and a new registration is made on every attach.
        if (context instanceof CommonCouponActivity) {
            ((CommonCouponActivity) context).addCouponsUpdatedListener(() ->
                    updateListItem()
            );
        } else if(context instanceof MyCouponActivity){
            ((MyCouponActivity) context).addCouponsUpdatedListener(() ->
                    updateListItem());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the two interface listeners are cleared here; the coupons-updated registration made
        // in onAttach stays in place.
        mCommonCouponListFragmentInteractionListener = null;
        mCommonCouponListFragmentRefreshListener = null;
    }

    /**
     * The null check covers calls made before onCreateView or after onDestroy.
     */
    private void showProgressBar() {
        LogUtil.e("CommonCouponListFragment showProgressBar");
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        LogUtil.e("CommonCouponListFragment hideProgressBar");
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    private String getLiteralStr(String key) {
        return LiteralManager.getInstance().getStr(key);
    }

    /**
     * Delegates to ContentService with the host activity and the caller's handler. The final
     * (dialog, which) lambda is a dialog click callback that asks the host to reload the coupon
     * list while it is still attached.
     */
    private void downloadIfNeeds(CommonCoupon targetEntity, ContentService.DownloadHandler handler) {
        ContentService.getInstance().downloadCommonCoupon(targetEntity, (MAActivity)getActivity(), handler, (dialog, which) -> {
            if (null != mCommonCouponListFragmentRefreshListener) {
                mCommonCouponListFragmentRefreshListener.onRefreshCouponList();
            }
        })
        ;
    }

    /**
     * Implemented by the host activity. onSeeDetail receives the coupon that comes back from
     * downloadIfNeeds.
     */
    public interface CommonCouponListFragmentInteractionListener {
        void onLoaded(ArrayList<CommonCoupon> couponList);

        void onSeeDetail(CommonCoupon coupon);
    }

    /**
     * Called from the download dialog's click callback in downloadIfNeeds.
     */
    public interface CommonCouponListFragmentRefreshListener {
        void onRefreshCouponList();
    }
}
