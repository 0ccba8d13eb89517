/*
 * Runs one stamp-prize exchange for a card: it shows a cancellable spinner, calls the exchange API
 * and handles the reply in an RxJava Observer. On an "ok" reply with coupons, the first coupon may
 * be stored locally, and a dialog offers to open the coupon list. Any other reply leads to a
 * failure dialog or to the shared API-failure handling. stop() cancels the subscription and closes
 * the spinner, and runs from the spinner's cancel listener, onCompleted and onError.
 */
package com.lv.imanara.module.stamp;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeStampPrizeResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.maapi.result.entity.PrizeData;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;

public class PrizeExchanger {
	final MAActivity mActivityContext;
	ProgressDialog mProgressDialog;
    private final PrizeData mTargetPrizeData;
    private final String mCardId;
	/**
	 * Kept so that stop() can unsubscribe from a request that is still running.
	 */
	private Subscription mExchangeStampPrizeApiSubscription;	
	
	public PrizeExchanger(MAActivity activityContext,String cardId,PrizeData targetPrizeData) {
		this.mActivityContext = activityContext;
		this.mCardId = cardId;
		this.mTargetPrizeData = targetPrizeData;
	}
	
	final String getStr(
			final String key
	){
		return mActivityContext.getStr(key);
	}	
	
	public void exchange(){
		// If any input is missing, nothing happens: no spinner is shown and no request is sent.
		if (this.mCardId == null || this.mTargetPrizeData == null || this.mActivityContext == null) {
			return;
		}		
		mProgressDialog = new ProgressDialog(mActivityContext);
		mProgressDialog.setMessage(getStr("prize_exchange_progress"));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelling the spinner, for example with the back key, also cancels the request through
		// stop().
		mProgressDialog.setOnCancelListener(dialog -> stop());		
		mProgressDialog.show();		
		mExchangeStampPrizeApiSubscription = MaBaasApiUtil.execExchangeStampPrize(
				mCardId,
				mTargetPrizeData.prizeId,
				mTargetPrizeData.prizeType,
				mActivityContext.getWindowId(),
				mActivityContext.getUserAgent(),
				new Observer<MaBaasApiExchangeStampPrizeResult>() {
					@Override
					public void onCompleted() {
						Log.d(getClass().getPackage().getName(), "onCompleted");
						stop();
					}

					@Override
					public void onError(final Throwable e) {
						Log.d(getClass().getPackage().getName(), "Error : " + e.toString());
						mActivityContext.onReloadContents(); 
						MaBaasApiUtil.checkApiFailure(null, mActivityContext, null); 
						stop();
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
					}

					@Override
					public void onNext(final MaBaasApiExchangeStampPrizeResult maBaasApiExchangeStampPrizeResult) {
						Log.d(getClass().getPackage().getName(), "onNext");
						// The spinner is closed before any result dialog or failure handling, so
						// the two never show together.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}						
						// A null reply or any stat other than "ok" counts as failure: the screen
						// reloads and the reply goes to checkApiFailure.
						if ((maBaasApiExchangeStampPrizeResult == null) || !"ok".equals(maBaasApiExchangeStampPrizeResult.stat)) {
							mActivityContext.onReloadContents();
							MaBaasApiUtil.checkApiFailure(maBaasApiExchangeStampPrizeResult, mActivityContext, null);
							return;
						}
						if ((maBaasApiExchangeStampPrizeResult.commonCouponList != null) && (maBaasApiExchangeStampPrizeResult.commonCouponList.size() > 0)) {
							// Only the first coupon in the list is used; any others are ignored.
							final CommonCoupon wonCoupon = maBaasApiExchangeStampPrizeResult.commonCouponList.get(0);
							// For a nonzero exchangeType, the coupon gets status 1 and is written
							// to the local table. The delete on id, type and exchangeId comes
							// before the insert, so the row is replaced rather than duplicated.
							if (wonCoupon.exchangeType != 0) {
								wonCoupon.status = 1;
								final CommonCouponDao db = new CommonCouponDao(mActivityContext);									
								db.deleteDLCommonCoupon(
										wonCoupon.commonCouponId,
										wonCoupon.couponType,
										wonCoupon.exchangeId);
								db.insertDLCommonCoupon(wonCoupon);
							}
							mActivityContext.onReloadContents();
							GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(), "SUCCEEDED_EXCHANGE", "");
							final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivityContext);
							alertDialogBuilder
							.setMessage(getStr("prize_exchange_completed"))
							.setCancelable(true)
							.setPositiveButton(getStr("prize_exchange_coupon_button"),(dialog, which) -> {
								dialog.dismiss();	
								final Logic l = new Logic(mActivityContext);
								final HashMap<String, String> argument = new HashMap<>();
								if (wonCoupon != null) {
									argument.put("common_coupon_id", wonCoupon.commonCouponId); 
									argument.put("coupon_type", wonCoupon.couponType);
									argument.put("exchangeId", wonCoupon.exchangeId);												
								}
								l.transCommonCouponList(argument);
								mActivityContext.finish();
							})
							.setNeutralButton(getStr("button_close"),(dialog, which) -> dialog.dismiss())
							.setOnCancelListener(dialog -> dialog.dismiss())
							.create()
							.show();
						}else{
							// An "ok" reply with a null or empty coupon list still reloads the
							// screen but shows the failed message.
							mActivityContext.onReloadContents();
							final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivityContext);
							alertDialogBuilder
							.setMessage(getStr("prize_exchange_failed"))
							.setCancelable(true)
							.setNeutralButton(getStr("button_close"),(dialog, which) -> dialog.dismiss())
							.setOnCancelListener(dialog -> dialog.dismiss())
							.create()
							.show();
						}
					}
				},
				// pass retrofit errors through unchanged
				cause -> cause);			
	}	
	/**
	 * The null checks let stop() run even before exchange() has created the subscription or the
	 * spinner.
	 */
	public void stop(){
		if (mExchangeStampPrizeApiSubscription != null) {
			mExchangeStampPrizeApiSubscription.unsubscribe();
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}	
	}
	
}
