/*
 * Shows, in a two-column grid, only those coupons from the user's individual-coupon API response
 * whose common coupon id matches the one in the launching intent, with a no-coupon message when
 * none match. onCreateCalled reads the intent extras and wires the adapter, grid and message view.
 * onResume starts a fetch only for members. loadPickUpCommonCoupon keeps a single subscription
 * that each new load and onStop cancel. A tap on a coupon goes through the adapter callback to
 * onSeeDetail, which downloads the coupon through ContentService and opens the detail screen once
 * that succeeds.
 */
package jp.co.caltavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualCouponResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.module.coupon.common.CommonCouponListFragment;
import com.lv.imanara.module.coupon.common.CommonCouponListRecyclerViewAdapter;

import java.util.ArrayList;

import jp.co.caltavio.R;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.service.ContentService;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

public class PickUpCommonCouponActivity extends MAActivity implements CommonCouponListFragment.CommonCouponListFragmentInteractionListener {

    /**
     * Created once in onCreateCalled over mCommonCouponList; each successful load refreshes it
     * through notifyDataSetChanged.
     */
    CommonCouponListRecyclerViewAdapter mRecyclerViewAdapter;
    RecyclerView mRecyclerView;
    LinearLayout mNoCouponLayout;
    /**
     * Shared with the adapter by reference, so onNext clears and refills this same instance
     * instead of replacing it.
     */
    ArrayList<CommonCoupon> mCommonCouponList;
    /**
     * Read from the "common_coupon_id" extra; onNext keeps only coupons whose commonCouponId
     * equals this value.
     */
    String mCommonCouponId;
    /**
     * True only when the "coupon_type" extra is exactly "2"; stays false when there is no intent
     * or the extra is absent.
     */
    private boolean mIsIndividualCoupon = false;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {

        // The layout must be set before the findViewById calls below can find the grid and the
        // message view.
        setContentView(R.layout.activity_pick_up_common_coupon);

        Intent intent = getIntent();
        if (intent != null) {
            mCommonCouponId = intent.getStringExtra("common_coupon_id");

            final String CouponType = intent.getStringExtra("coupon_type");
            // Calling equals on the literal makes a missing extra give false instead of throwing.
            mIsIndividualCoupon = "2".equals(CouponType);
        }

        // The list must exist before the adapter is built, because the adapter is handed this
        // reference.
        mCommonCouponList = new ArrayList<>();

        // The adapter's detail callback goes to onSeeDetail, the same method the fragment listener
        // interface declares, so both paths open a coupon the same way.
        mRecyclerViewAdapter = new CommonCouponListRecyclerViewAdapter(
                mCommonCouponList,
                new CommonCouponListRecyclerViewAdapter.CouponListRecyclerViewAdapterInteractionListener() {
                    @Override
                    public void onSeeDetailCommonCoupon(CommonCoupon commonCoupon) {
                        PickUpCommonCouponActivity.this.onSeeDetail(commonCoupon);
                    }
                },
                PickUpCommonCouponActivity.this
        );

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 2));
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        // クーポンなしメッセージ
        mNoCouponLayout = (LinearLayout) findViewById(R.id.eyecity_no_coupon);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading in onResume means coming back to the screen fetches again; for non-members no
        // request is made and the grid keeps what it last showed.
        MemberStatus memberStatus = EyecityDataManager.getInstance().getMemberStatus();

        if (MemberStatus.MEMBER == memberStatus) {
            loadPickUpCommonCoupon();
        }
    }

    /**
     * Sends the window id, user agent, attribute manage code and shop kbn, with null for every
     * other parameter; the observer below filters the response and updates the grid.
     */
    private void loadPickUpCommonCoupon() {
        // Kept so that onStop can unsubscribe. Each resume cancels the earlier request and replaces
        // it with the subscription for the new one.
        if (mPickUpCommonCouponSubscription != null) {
            mPickUpCommonCouponSubscription.unsubscribe();
        }
        mPickUpCommonCouponSubscription =
                MaBaasApiUtil.execGetUserIndividualCoupon(
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        getWindowId(),                                        // windowId : ウインドウID
                        getUserAgent(),                                    // userAgent : ユーザーエージェント
                        MemberAttributeManager.getValue("attribute_manage_code"),     // 属性管理コード
                        null,
                        null,
                        EyecityDataManager.getInstance().getShopKbn(),
                        new Observer<MaBaasApiGetUserIndividualCouponResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // getClass() here is the anonymous observer, so the log tag is the
                                // name of its package.
                                Log.d(getClass().getPackage().getName(), "Error : " + e.toString());
                                // Transport errors reach checkApiFailure with a null result, while
                                // onNext passes the failed result itself.
                                MaBaasApiUtil.checkApiFailure(
                                        null,
                                        PickUpCommonCouponActivity.this,
                                        null
                                );
                            }

                            @Override
                            public void onNext(MaBaasApiGetUserIndividualCouponResult result) {
                                // A null result or any stat other than "ok" counts as a failure
                                // and leaves the current list and message unchanged.
                                if (result == null || !"ok".equals(result.stat)) {
                                    MaBaasApiUtil.checkApiFailure(
                                            result,
                                            PickUpCommonCouponActivity.this,
                                            null
                                    );
                                    return;
                                }

                                // Clearing first stops a repeated load from adding the same
                                // coupons a second time.
                                mCommonCouponList.clear();

                                // Duplicates are kept: if the response holds ids A, B, A and the
                                // extra is A, the grid shows two coupons.
                                for (CommonCoupon coupon : result.commonCouponList) {
                                    if (mCommonCouponId.equals(coupon.commonCouponId)) {
                                        mCommonCouponList.add(coupon);
                                    }
                                }

                                // ContentService gets the full response list, not only the coupons
                                // that matched.
                                ContentService.getInstance().setCouponStatus(result.commonCouponList);

                                ((CommonCouponListRecyclerViewAdapter) (mRecyclerView.getAdapter())).setCouponList(mCommonCouponList);
                                // setCouponList above receives the same list instance, so this
                                // call is what makes the grid redraw with the new contents.
                                mRecyclerViewAdapter.notifyDataSetChanged();

                                //クーポンがある時はクーポンなしメッセージを非表示にする
                                final boolean hasCoupon = mCommonCouponList.size() != 0;
                                // The message is hidden when coupons match and shown again when
                                // a later load finds none.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // hasCoupon is fixed before posting, so the Runnable shows
                                        // exactly the result of this load.
                                        mNoCouponLayout.setVisibility(hasCoupon ? View.GONE : View.VISIBLE);
                                    }
                                });
                            }
                        }, new ErrorHandler() {
                            @Override
                            public Throwable handleError(RetrofitError cause) {
                                return null;
                            }
                        }
                );
    }

    /**
     * Shared by loadPickUpCommonCoupon and onStop; it is null until the first load.
     */
    Subscription mPickUpCommonCouponSubscription;

    @Override
    protected void onStop() {
        super.onStop();

        // Dropping a pending response here stops onNext from updating the views after the screen
        // has stopped; onResume starts a fresh load.
        if (mPickUpCommonCouponSubscription != null) {
            mPickUpCommonCouponSubscription.unsubscribe();
        }
    }

    @Override
    public void onLoaded(ArrayList<CommonCoupon> commonCouponList) {

    }

    @Override
    public void onSeeDetail(final CommonCoupon commonCoupon) {
        LogUtil.d("PickUpCommonCouponActivity", "クーポン詳細表示");
        ContentService service = ContentService.getInstance();
        service.downloadCommonCoupon(
                commonCoupon,
                PickUpCommonCouponActivity.this,
                new ContentService.DownloadHandler() {
                    @Override
                    public void onResult(CommonCoupon downloadedCommonCoupon) {
                        if (downloadedCommonCoupon != null) {
                            EyecityCouponDetailActivity.start(PickUpCommonCouponActivity.this, commonCoupon);
                        }
                    }
                },
                null
        );
    }
}
