/*
 * Shows the user's downloaded common coupons that are still active in the local database as a
 * two-column card grid, or a "no coupons" panel when there are none. The host activity must
 * implement the nested listener, which receives detail taps; when the host is a
 * CommonCouponActivity or MyCouponActivity, the fragment also registers for their coupon-update
 * callbacks. Each refresh goes through updateListItem, which reloads and sorts coupons from the
 * database, hands them to the adapter and scrolls back to a remembered position. That position is
 * captured in onPause and onSaveInstanceState, and read back from the saved Bundle in onCreateView
 * and onViewCreated.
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
import java.util.List;

public class CommonCouponDownloadedListFragment extends Fragment {
    /**
     * Bundle key for the remembered scroll position; the same key is written in
     * onSaveInstanceState and read in onCreateView and onViewCreated.
     */
    private static final String STATE_LIST_POSITION = "STATE_LIST_POSITION";
    private RecyclerView mRecyclerView;

    /**
     * Set in onAttach from the host context and cleared in onDetach; detail taps from the adapter
     * are forwarded through it.
     */
    private DownloadedCommonCouponListFragmentInteractionListener mDownloadedCommonCouponListFragmentInteractionListener;

    /**
     * Stays null until updateListItem first finds active coupons, so on first creation the adapter
     * is built with a null list.
     */
    private ArrayList<CommonCoupon> mDownloadedCommonCouponList;
    private int mFirstVisibleItemPosition = 0;  //mRecyclerView一番上に見えている項目のID
    private View mProgressLayout = null;
    private LinearLayout mNoCouponLayout;

    /**
     * Arguments are an empty Bundle; no values are passed in.
     */
    public static CommonCouponDownloadedListFragment newInstance() {
        CommonCouponDownloadedListFragment fragment = new CommonCouponDownloadedListFragment();
        /** Fragmentに値を渡すときはこうする */
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflate.inflate(R.layout.fragment_coupon_card_list, container, false);
        mProgressLayout = view.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        mNoCouponLayout = (LinearLayout) view.findViewById(R.id.no_coupon);
        mNoCouponLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // The empty-state panel starts visible and is hidden only when updateListItem finds active
        // coupons in the database.
        mNoCouponLayout.setVisibility(View.VISIBLE);
        TextView noItemTips = (TextView) mNoCouponLayout.findViewById(R.id.no_coupon_title);
        noItemTips.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        noItemTips.setText(LiteralManager.getInstance().getStr("label_my_common_coupon_list_non_item_tips"));
        TextView noItemDescription = (TextView) mNoCouponLayout.findViewById(R.id.no_coupon_description);
        noItemDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        noItemDescription.setText(LiteralManager.getInstance().getStr("label_my_common_coupon_list_non_item_description"));

        LogUtil.d("DownloadedListFragment onCreateView called savedInstanceState:" + savedInstanceState);

        hideProgressBar();

        // Restores the position saved in onSaveInstanceState; onViewCreated reads the same key
        // again and then refreshes the list.
        if (savedInstanceState != null) {
            //Restore the fragment's state here
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_LIST_POSITION);
        }
		LogUtil.d("DownloadedListFragment onCreateView mDownloadedCommonCouponList:" + mDownloadedCommonCouponList);

		mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        // GridLayoutManager extends LinearLayoutManager, so the LinearLayoutManager casts in
        // onPause and onSaveInstanceState succeed with this two-column layout.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 2));
		// The adapter is created once per view; later data arrives through setCouponList in
		// updateListItem instead of a new adapter.
		mRecyclerView.setAdapter(new CommonCouponListRecyclerViewAdapter(
                mDownloadedCommonCouponList,  // 前回保持しておいた値
                new CommonCouponListRecyclerViewAdapter.CouponListRecyclerViewAdapterInteractionListener() {
                    @Override
                    public void onSeeDetailCommonCoupon(CommonCoupon coupon) {
                        // Relies on the listener assigned in onAttach.
                        mDownloadedCommonCouponListFragmentInteractionListener.onSeeDetail(coupon);
                    }
                },
                (MAActivity) getActivity()));
        view.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
		return view;
	}

    /**
     * Called from onResume, from onViewCreated on restore, and from the host activity's update
     * callbacks; it returns at once if the view has not been created yet. It picks the grid or the
     * empty panel from a database check, and only in the grid case reloads the list and notifies
     * the adapter. The scroll to the stored position runs in both branches.
     */
    final void updateListItem() {
        if (mRecyclerView == null) return;
        if (CommonCouponUtils.existsActiveCouponsInDB(getContext())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoCouponLayout.setVisibility(View.GONE);
            // The list is replaced with a fresh copy rather than changed in place, and the adapter
            // is pointed at the new list.
            mDownloadedCommonCouponList = getCouponsForView();
            ((CommonCouponListRecyclerViewAdapter) mRecyclerView.getAdapter()).setCouponList(mDownloadedCommonCouponList);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoCouponLayout.setVisibility(View.VISIBLE);
        }
        // Example: if onPause recorded 4, returning to the screen reloads the coupons and scrolls
        // back to item 4.
        mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
    }

    /**
     * Copies the database result into a new list before sorting, then wraps whatever
     * sortCouponList returns in a new ArrayList to match the field type.
     */
    private ArrayList<CommonCoupon> getCouponsForView() {
        List<CommonCoupon> activeCouponsInDB = CommonCouponUtils.getActiveCouponsFromDB(getContext());
        List<CommonCoupon> resultCoupons = new ArrayList<>(activeCouponsInDB);
        return new ArrayList<>(CommonCouponUtils.sortCouponList(resultCoupons));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("DownloadedListFragment onSaveInstanceState called");
        // Records the first fully visible item so the position survives recreation; without it a
        // restored fragment would start at whatever was captured in onPause.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            LogUtil.d("DownloadedListFragment onSaveInstanceState layoutManager not null");
            mFirstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        }
        outState.putInt(STATE_LIST_POSITION, mFirstVisibleItemPosition);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("DownloadedListFragment onViewCreated called savedInstanceState:" + savedInstanceState);
        if (savedInstanceState != null) {
            //Restore the fragment's state here
            LogUtil.d("DownloadedListFragment onViewCreated savedInstanceState not null");
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_LIST_POSITION);
            // On a restore, the list is filled here, and onResume refreshes it again afterwards.
            updateListItem();
            hideProgressBar();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        LogUtil.d("DownloadedListFragment onDestroy called");
        // Reloads on every resume, so coupons added or expired while the screen was hidden show
        // up.
        updateListItem();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("DownloadedListFragment onPause called");
        // Captures the position before leaving so onResume can scroll back to it.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            mFirstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        }
        hideProgressBar();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
        LogUtil.d("DownloadedListFragment onDestroy called");
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a host that does not implement the listener fails immediately with a
		// RuntimeException.
		if (context instanceof DownloadedCommonCouponListFragmentInteractionListener) {
			mDownloadedCommonCouponListFragmentInteractionListener = (DownloadedCommonCouponListFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
		}
        // Each attach adds a new update listener to the activity; its callback goes through
        // updateListItem, which does nothing while the view is absent.
        if (context instanceof CommonCouponActivity) {
            ((CommonCouponActivity) context).addCouponsUpdatedListener(new CommonCouponActivity.CouponsUpdatedListener() {
                @Override
                public void onUpdated() {
                    updateListItem();
                }
            });
        } else if (context instanceof MyCouponActivity) {
                ((MyCouponActivity) context).addCouponsUpdatedListener(new MyCouponActivity.CommonCouponsUpdatedListener() {
                    public void onUpdated() {
                        updateListItem();
                    }
                });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference lets the host be released after detach.
        mDownloadedCommonCouponListFragmentInteractionListener = null;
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
     * Implemented by the host activity to open a coupon's details; the argument is the coupon
     * tapped in the grid.
     */
    public interface DownloadedCommonCouponListFragmentInteractionListener {
		void onSeeDetail(CommonCoupon item);
	}

}
