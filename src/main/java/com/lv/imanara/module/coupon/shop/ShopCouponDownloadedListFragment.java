/*
 * Shows the user's downloaded shop coupons in a RecyclerView, or an empty-state panel when there
 * are none. onCreateView builds the views around mShopList, and onResume reloads that list from
 * User each time. Both paths go through updateListItem, which switches between the list and the
 * empty panel and then scrolls to mFirstVisibleItemPosition. That position is captured in onPause
 * and onSaveInstanceState so it can be restored. Tapping a row passes its Shop to the host
 * activity through the listener stored in onAttach. Creating the view also starts a shop-detail
 * request for the user's favorites, and onDestroy cancels that subscription.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiShopDetailResult;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link CouponListFragmentInteractionListener}
 * interface.
 */
public class ShopCouponDownloadedListFragment extends Fragment {

    // 本画面のコンテキストを保持
    private CouponListFragmentInteractionListener mCouponListFragmentInteractionListener;
    // RecyclerView
    private RecyclerView mRecyclerView;
    // リストの先頭表示位置を保持
    private int mFirstVisibleItemPosition;
    /**
     * Empty-state panel (no_coupon); updateListItem shows it when the list is null or empty and
     * hides it otherwise.
     */
    private LinearLayout mCouponBaseLayout;
    /**
     * Starts as an empty list in onCreateView. onResume replaces it with the list from User, and
     * updateListItem hands that list to the adapter only when it is non-empty.
     */
    private ArrayList<Shop> mShopList;
    /**
     * Holds the favorite shop-detail request started in checkMyCouponInit, so onDestroy can
     * unsubscribe it.
     */
    private Subscription mShopDetailApiSubscription;

    // プログレス用レイアウト
    private View mProgressLayout = null;

    /**
     * 再作成への対応
     */
    private static final String STATE_COUPON_LIST_POSITION = "STATE_COUPON_LIST_POSITION";

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ShopCouponDownloadedListFragment() {
    }

    // =================================
    // フラグメントオブジェクトの生成
    // =================================
    public static ShopCouponDownloadedListFragment newInstance() {
        // The arguments Bundle stays empty; nothing in this class reads it.
        ShopCouponDownloadedListFragment fragment = new ShopCouponDownloadedListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Viewを生成する
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // ==================================
        // Viewオブジェクトの生成
        // ==================================
        View view = inflater.inflate(R.layout.fragment_coupon_card_list, container, false);

        // Visible from the start so the empty state shows until updateListItem decides whether the
        // list has rows.
        mCouponBaseLayout = (LinearLayout) view.findViewById(R.id.no_coupon);
        mCouponBaseLayout.setBackgroundColor(CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mCouponBaseLayout.setVisibility(View.VISIBLE);

        TextView noCouponTitle = (TextView) view.findViewById(R.id.no_coupon_title);
        // The empty-state title and description come from LiteralManager keys, with colors from
        // the module color settings.
        noCouponTitle.setText(LiteralManager.getInstance().getStr("label_my_coupon_non_item_tips"));
        noCouponTitle.setTextColor(CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        TextView noCouponTitleDescription = (TextView) view.findViewById(R.id.no_coupon_description);
        noCouponTitleDescription.setText(LiteralManager.getInstance().getStr("label_my_coupon_non_item_description"));
        noCouponTitleDescription.setTextColor(CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        // プログレス用Layoutを設定
        mProgressLayout = view.findViewById(R.id.progress_layout);
        // The progress overlay gets its background here. hideProgressBar below keeps it hidden on
        // creation.
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onCreateView called savedInstanceState:"
                + savedInstanceState);

        // プログレス画面を閉じる
        hideProgressBar();

        // ===========================================================
        // データの再作成
        // ===========================================================
        if (savedInstanceState != null) {
            // Restores the saved scroll position after recreation. Bundle.getInt returns 0 if the
            // key is absent.
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_COUPON_LIST_POSITION);
        }

        // リストデータが未設定の場合は空リストを設定
        if(mShopList == null) mShopList = new ArrayList<Shop>();

        // ======================================
        // RecyclerViewの設定
        // ======================================
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(
                ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        Context context = mRecyclerView.getContext();
        // RecyclerViewのレイアウトの設定
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // 区切り線の設定
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(
                        context,
                        (new LinearLayoutManager(getActivity()).getOrientation()));
        // Replaces the default divider drawable with list_divider. The adapter set below uses list
        // type 1. Its click callback reads the listener field at tap time, so it calls whatever
        // onAttach stored.
        dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(getActivity(), R.drawable.list_divider));//区切り線を変更
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // アダプタの設定
        mRecyclerView.setAdapter(
                new ShopCouponListRecyclerViewAdapter(
                        mShopList,                              // リストデータ
                        shop -> mCouponListFragmentInteractionListener.onSeeDetail(shop),            // コールバック
                        (MAActivity) getActivity(),
                        1  // リストタイプ
                ));

        // On a first creation mShopList is still empty, so this shows the empty panel until
        // onResume loads the real list.
        updateListItem();
        view.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        /**
         * MyCouponの確認
         */
        checkMyCouponInit();

        return view;
    }

    /**
     * リストの更新を行う
     */
    private void updateListItem() {
        // Does nothing until onCreateView has assigned mRecyclerView, so onResume can call it
        // safely.
        if (mRecyclerView != null) {
            // A null or zero-size list is treated as "no coupons".
            if (mShopList == null || mShopList.size() < 1) {
                // Listなしを表示
                mRecyclerView.setVisibility(View.GONE);
                mCouponBaseLayout.setVisibility(View.VISIBLE);

                ImageView noCouponImage = (ImageView) mCouponBaseLayout.findViewById(R.id.no_coupon_image);
                // Sets the empty-state image each time the empty branch runs.
                noCouponImage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.no_item_limit_coupon));

            } else {
                // リストを表示
                mRecyclerView.setVisibility(View.VISIBLE);
                mCouponBaseLayout.setVisibility(View.GONE);
                ((ShopCouponListRecyclerViewAdapter) mRecyclerView.getAdapter()).setCouponList(mShopList);
                // Rebinds all rows after setCouponList replaces the adapter's data.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
            // 直前表示項目に戻す
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    /**
     * リスト再作成への対応メソッド
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        super.onSaveInstanceState(outState);
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onSaveInstanceState called");
        // Runs only after onCreateView, because it dereferences mRecyclerView directly.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            LogUtil.d("ShopCouponDownloadedListFragment(Shop) onSaveInstanceState layoutManager not null");
            // Takes the first fully visible row. LinearLayoutManager returns NO_POSITION (-1) when
            // no row is fully visible, for example when the list is empty.
            mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }
        outState.putInt(STATE_COUPON_LIST_POSITION, mFirstVisibleItemPosition);
    }

    /**
     * リスト再作成への対応メソッド
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onViewCreated called savedInstanceState:"
                + savedInstanceState);
        // Runs only on recreation. It re-reads the saved position and reapplies the list state and
        // scroll to the new view.
        if (savedInstanceState != null) {
            LogUtil.d("ShopCouponDownloadedListFragment(Shop) onViewCreated savedInstanceState not null");
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_COUPON_LIST_POSITION);
            updateListItem();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onDestroy called");
        // Reloads the downloaded shops every time the fragment resumes, so changes made on other
        // screens appear on return. The list returned by User must be an ArrayList, or this cast
        // throws ClassCastException.
        mShopList = (ArrayList<Shop>) User.getInstance().getDlShopList(getActivity().getApplicationContext());

        /*
         * MyCoupon取得処理
         */
        User.getInstance().checkMyCoupon(getActivity().getApplicationContext());
        // Refreshes the view with the reloaded list and restores the last scroll position.
        updateListItem();

        // 直前表示項目に戻す
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    /**
     * Called once per view creation. It asks User to check MyCoupon. If favorites are registered,
     * it requests details for the favorite shops. Completion and errors are ignored, and only a
     * successful onNext updates User.
     */
    private void checkMyCouponInit() {
        /*
         * MyCoupon取得処理
         */
        User.getInstance().checkMyCoupon(getActivity().getApplicationContext());

        if (User.getInstance().isRegisteringFavorites(getActivity().getApplicationContext())) {

            // The subscription is kept so the request can be cancelled when the fragment is
            // destroyed.
            mShopDetailApiSubscription = MaBaasApiUtil.execShopDetail(
                    User.getInstance().getFavoriteList(getActivity()),
                    ((MAActivity) getActivity()).getWindowId(),
                    ((MAActivity) getActivity()).getUserAgent(),
                    new Observer<MaBaasApiShopDetailResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(MaBaasApiShopDetailResult maBaasApiShopDetailResult) {
                            // A null result, or a stat other than "ok", leaves the count stored in
                            // User unchanged.
                            if (maBaasApiShopDetailResult == null ||
                                    !"ok".equals(maBaasApiShopDetailResult.stat)) {
                                return;
                            }
                            List<Shop> result = maBaasApiShopDetailResult.getShopList();
                            if (result != null) {
                                // The value computed from the returned shops is stored in User as
                                // the favorite shop coupon number. This is skipped when the shop
                                // list is null.
                                int count = CoreUtil.getShopListHasCouponValue(result);
                                User.getInstance().setFavoriteShopCouponNum(count);
                            }
                        }

                    }, e -> e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onPause called");
        // Captures the position while pausing so onResume can scroll back to it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }

        hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("ShopCouponDownloadedListFragment(Shop) onDestroy called");
        // Stops the pending favorite request so its callbacks do not run after the fragment is
        // destroyed.
        if (mShopDetailApiSubscription != null) {
            mShopDetailApiSubscription.unsubscribe();
        }
        // Dropping the adapter recycles its rows, which stops their coupon timers.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
    }

    /**
     * Interface
     *
     * @param context Context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Otherwise attaching fails at once with a
        // RuntimeException instead of failing later on the first tap.
        if (context instanceof CouponListFragmentInteractionListener) {
            mCouponListFragmentInteractionListener = (CouponListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once the fragment is detached.
        mCouponListFragmentInteractionListener = null;
    }

    private void showProgressBar() {
        // The null check covers calls made before onCreateView has found the progress layout.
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
     * Implemented by the host activity; onSeeDetail receives the Shop of the tapped row.
     */
    public interface CouponListFragmentInteractionListener {
        void onSeeDetail(Shop shop);
    }
}
