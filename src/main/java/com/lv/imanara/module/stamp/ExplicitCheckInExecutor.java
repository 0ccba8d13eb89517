/*
 * Runs one explicit check-in at a time for the activity it was built with. It shows a spinner and
 * starts a 30-second timeout, then waits for an auth result. That result comes from the stamp
 * manager's listener, or it is built from a scanned QR code, with the stored location when the
 * resource flag asks for it. The result goes to the check-in API, and a dialog then lists the
 * successful coupon, stamp card and stamp rally results, each of which navigates or reloads when
 * tapped. mIsActiveState is shared: the timer sets it, and both a completed auth and stop() clear
 * it, so the timeout only acts while a check-in is still waiting.
 */
package com.lv.imanara.module.stamp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiCheckInResult;
import com.lv.imanara.core.maapi.result.entity.CheckInResult;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LocationManager;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.module.coupon.common.CommonCouponActivity;
import com.dortalor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 明示的なチェックインを行うチェックインエグゼキュータ
 *
 */
public class ExplicitCheckInExecutor {
	/**
	 * 30 * 1000 ms, so startTimer's delayed callback runs 30 seconds after it is posted.
	 */
	private final static long TIMEOUT = 30 * 1000L;
	private final FusedAirStampManager mFusedAirStampManager;
	/**
	 * Package-visible so the listener and handler lambdas below can reach the activity.
	 */
	final MAActivity mActivityContext;
	// チェックイン結果ダイアログ
	private AlertDialog mDialog;
	// チェックイン処理中インジケーター
	private ProgressDialog mProgressDialog;
	// チェックイン実行中か否か
	private boolean mIsActiveState;
	/**
	 * The filtered result list in the order the adapter shows it; the item click handler indexes
	 * it by the clicked position, so both must use this same list.
	 */
	private List<CheckInResult> mCheckInResultList;
	/**
	 * Kept so stop() can unsubscribe an API call that is still in flight.
	 */
	private Subscription mCheckInApiSubscription;
	/**
	 * Only set on the QR path with GPS; the spinner's cancel listener stops it if it exists.
	 */
	LocationManager mLocationManager;

	/**
	 * コンストラクタ
	 * 
	 * @param activityContext
	 */
	public ExplicitCheckInExecutor(MAActivity activityContext) {
		LogUtil.d("ExplicitCheckInExecutor Construct");
		this.mActivityContext = activityContext;
		// Fetched once here; later uses still null-check it before calling into it.
		this.mFusedAirStampManager = FusedAirStampManager.getInstance(mActivityContext);
	}

	/**
	 * チェックイン完了ダイアログの表示
	 * 
	 * @param activityContext
	 * @param checkInResultList チェックイン結果を保持するリスト
	 */
	private void showCheckedInDialog(Context activityContext, final List<CheckInResult> checkInResultList) {
		LogUtil.d("ExplicitCheckInExecutor showCheckedInDialog");
		GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(), "SUCCEEDED_CHECKIN", "");
		List<CheckInResult> checkInCouponResultList;
		List<CheckInResult> checkInStampCardList;
		List<CheckInResult> checkInStampRallyList;
		CheckInResultListAdapter checkInReslutListAdapter;

		// A null result list is treated as empty, so the filters run on nothing and the dialog
		// shows the got-nothing message.
		List<CheckInResult> currentCheckInResultList = null;
		if (checkInResultList == null) {
			currentCheckInResultList = new ArrayList<CheckInResult>();
		} else {
			currentCheckInResultList = checkInResultList;
		}

		// A coupon is kept only if actionResult is "SUCCESS", actionType is 1 and couponStatus is
		// 1; a successful coupon with couponStatus 0 is dropped.
		checkInCouponResultList = Observable.from(currentCheckInResultList)
				.filter(c -> "SUCCESS".equals(c.actionResult) && c.actionType == 1 && c.couponStatus == 1).toList()
				.toBlocking().single();

		checkInStampCardList = Observable.from(currentCheckInResultList)
				.filter(c -> "SUCCESS".equals(c.actionResult) && c.actionType == 2).toList().toBlocking().single();

		checkInStampRallyList = Observable.from(currentCheckInResultList)
				.filter(c -> "SUCCESS".equals(c.actionResult) && c.actionType == 3).toList().toBlocking().single();

		// Built as coupons, then stamp cards, then rallies, whatever the API order was; for
		// example an input of [rally, coupon] becomes [coupon, rally].
		mCheckInResultList = new ArrayList<CheckInResult>();
		mCheckInResultList.addAll(checkInCouponResultList);
		mCheckInResultList.addAll(checkInStampCardList);
		mCheckInResultList.addAll(checkInStampRallyList);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setTitle(getStr("checkin_completed"));

		// ×ボタン
		alertDialogBuilder.setNeutralButton(getStr("button_close"), (dialog, i) -> dialog.dismiss());

		// バック
		alertDialogBuilder.setOnCancelListener(dialog -> dialog.dismiss());

		// 獲得結果がある場合は一覧表示
		if (mCheckInResultList != null && mCheckInResultList.size() > 0) {
			// The adapter and the click lookup share mCheckInResultList, so the position "which"
			// maps straight to a result.
			checkInReslutListAdapter = new CheckInResultListAdapter(mActivityContext, mCheckInResultList);
			alertDialogBuilder.setAdapter(checkInReslutListAdapter, (dialog, which) -> {
				CheckInResult checkInResult = mCheckInResultList.get(which);
				if (1 == checkInResult.actionType) {
					GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(),
							"TAPPED_CHECKIN_COMPLETED_TO_COUPON", "");
					// When the coupon screen is already open it is reloaded rather than opened
					// again.
					if (activityContext instanceof CommonCouponActivity) {
						mActivityContext.onReloadContents();
					} else {
						Logic logic = new Logic((MAActivity) activityContext);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("common_coupon_id", checkInResult.targetId);
						params.put("coupon_type", Integer.toString(checkInResult.couponType));
						logic.transCommonCouponList(params);
					}
					// mDialog is the dialog being shown, so it is dismissed here as well as
					// through the callback's own dialog reference.
					if (mDialog != null)
						mDialog.dismiss();
				} else if (2 == checkInResult.actionType) {
					GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(),
							"TAPPED_CHECKIN_COMPLETED_TO_STAMPCARD", "");
					if (activityContext instanceof StampCardActivity) {
						((StampCardActivity) activityContext).setSelectedStampCardId(checkInResult.targetId);
						((StampCardActivity) activityContext).onReloadContents();
					} else {
						Logic logic = new Logic((MAActivity) activityContext);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("PARAM_KEY_STAMPCARD_ID", checkInResult.targetId);
						logic.transStampCard(params);
					}
					if (mDialog != null)
						mDialog.dismiss();
				} else if (3 == checkInResult.actionType) {
					GoogleAnalyticsUtil.send(mActivityContext.getApplicationContext(),
							"TAPPED_CHECKIN_COMPLETED_TO_STAMPRALLY", "");
					if (activityContext instanceof StampRallyActivity) {
						((StampRallyActivity) activityContext).setSelectedStampRallyId(checkInResult.targetId);
						((StampRallyActivity) activityContext).onReloadContents();
					} else {
						Logic logic = new Logic((MAActivity) activityContext);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("PARAM_KEY_STAMPRALLY_ID", checkInResult.targetId);
						logic.transStampRally(params);
					}
					if (mDialog != null)
						mDialog.dismiss();
				}
				dialog.dismiss();

			});
		} else {
			alertDialogBuilder.setMessage(getStr("checkin_completed_got_nothing_button"));
		}
		// Replaces any earlier dialog reference, so only the newest dialog is dismissed by the
		// click handler.
		mDialog = alertDialogBuilder.create();
		mDialog.show();
		((MAActivity) activityContext).onReloadContents();
	}

	/**
	 * チェックインAPI実行
	 * 
	 * @param authResult チェックイン認証情報
	 */
	private void execCheckInApi(AirStampAuthResult authResult) {
		LogUtil.d("ExplicitCheckInExecutor execCheckInApi");
		// Stays empty when there is no exception or when UTF-8 encoding throws, which is swallowed
		// below.
		String exception = "";
		try {
			if (authResult.exception != null)
				exception = URLEncoder.encode(authResult.exception.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		// Both API outcomes end by removing the spinner: onNext or onError dismisses it directly,
		// and onCompleted calls stop(), which also dismisses it.
		mCheckInApiSubscription = MaBaasApiUtil.execCheckIn(authResult.aid, authResult.sessionId, authResult.contentId,
				authResult.code1, authResult.code2, authResult.code3, authResult.code4, authResult.code5,
				authResult.address, authResult.floor, authResult.latitude, authResult.longitude, authResult.altitude,
				exception, mActivityContext.getWindowId(), mActivityContext.getUserAgent(),
				new Observer<MaBaasApiCheckInResult>() {

					@Override
					public void onCompleted() {
						Log.d(getClass().getPackage().getName(), "onCompleted");
						stop();
					}

					@Override
					public void onError(Throwable e) {
						Log.d(getClass().getPackage().getName(), "Error : " + e.toString());
						// A transport error reports failure with a null result, unlike the stat
						// check in onNext.
						MaBaasApiUtil.checkApiFailure(null, mActivityContext, null);
						stop();
						// チェックインインジケーター削除
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
					}

					@Override
					public void onNext(MaBaasApiCheckInResult maBaasApiCheckInResult) {
						Log.d(getClass().getPackage().getName(), "onNext");
						// A null result or a stat other than "ok" shows the failure handling; only
						// a result with stat "ok" reaches the result dialog.
						if (maBaasApiCheckInResult == null || !"ok".equals(maBaasApiCheckInResult.stat)) {
							// チェックインAPIエラーの場合、エラーダイアログ表示
							MaBaasApiUtil.checkApiFailure(maBaasApiCheckInResult, mActivityContext, null);
						} else {
							// チェックインAPIの結果ダイアログ表示
							showCheckedInDialog(mActivityContext, maBaasApiCheckInResult.checkInResultList);
						}
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
					}
				} , t -> {
					// This last argument hands its input back unchanged.
					return t;
				});
	}

	/**
	 * チェックイン実行
	 */
	public void startCheckInWithBeacon() {
		LogUtil.d("ExplicitCheckInExecutor start");

		// チェックインインジケータ表示
		mProgressDialog = new ProgressDialog(mActivityContext);
		mProgressDialog.setMessage(getStr("checkin_progress"));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setOnCancelListener(dialog -> stop());
		mProgressDialog.show();

		// Started before the listener is set, so a manager that never reports an auth result is
		// stopped after 30 seconds with a timeout toast.
		startTimer();

		if (mFusedAirStampManager != null) {
			mFusedAirStampManager.setListener(new FusedAirStampManager.MAAirStampManagerListener() {
				@Override
				public void onInitializeResult(boolean result, Exception exception) {
					LogUtil.d("MAAirStampManagerListener onInitializeResult");
					// The manager starts only after a successful initialize; on failure nothing
					// happens here, and the timeout ends the attempt.
					if (result) {
						mFusedAirStampManager.start();
					}
				}

				@Override
				public void onDetect() {
					LogUtil.d("MAAirStampManagerListener onDetect");
				}

				/*
				 * 認証完了時にチェックインAPIを実行する
				 */
				@Override
				public void onEndAuth(AirStampAuthResult airStampAuthResult) {
					LogUtil.d("MAAirStampManagerListener onEndAuth");
					// Cleared before the API call, so the pending timeout will not call stop() and
					// unsubscribe the request.
					mIsActiveState = false;
					execCheckInApi(airStampAuthResult);

					if (mFusedAirStampManager != null) {
						// Stopped once an auth result is received, since one result is enough for
						// one check-in.
						mFusedAirStampManager.stop();
					}

				}

				@Override
				public void onError(String message, Exception e) {
					if (TextUtils.isEmpty(message)) {
						// An empty or null message falls back to the generic check-in failure
						// text.
						message = mActivityContext.getStr("checkin_failed");
					}
					if (e != null) {
						LogUtil.d("ExplicitCheckInExecutor onError exception:" + e.toString());
					}
					MAToast.makeText(mActivityContext, message, 1).show();
					stop();
				}

			});
		}
	}

	/**
	 * チェックイン停止
	 */
	public void stop() {
		LogUtil.d("ExplicitCheckInExecutor cancel");
		// With the flag cleared, any pending timeout callback does nothing.
		mIsActiveState = false;
		if (mFusedAirStampManager != null) {
			mFusedAirStampManager.stop();
		}
		if (mCheckInApiSubscription != null) {
			mCheckInApiSubscription.unsubscribe();
		}
		if (mProgressDialog != null) {
			// Any Throwable from dismiss is logged and swallowed, so stop() never throws back into
			// its callers: the timer, the listeners and the cancel handlers.
			try {
				mProgressDialog.dismiss();
			} catch (Throwable e) {
				LogUtil.d("ExplicitCheckInExecutor cancel:" + e);
			}
		}
	}

	private void startTimer() {
		mIsActiveState = true;
		// The runnable posted here is never removed, so whether it acts depends only on
		// mIsActiveState when it runs.
		Handler mTimeoutHandler = new Handler();
		// タイマースタート
		mTimeoutHandler.postDelayed(() -> {
			if (mIsActiveState) {
				LogUtil.d("ExplicitCheckInExecutor TimeOut");
				MAToast.makeText(mActivityContext, getStr("checkin_timeout"), 2).show();
				stop();
			}
		}, ExplicitCheckInExecutor.TIMEOUT);
	}

	public void startCheckInWithQRCode(String code) {
		LogUtil.d("ExplicitCheckInExecutor startCheckInWithQRCode code:" + code);
		// The timer starts before the code is checked; an invalid code calls stop() at once, which
		// clears the flag again.
		startTimer();
		if (code == null) {
			MAToast.makeText(mActivityContext, "読み取り失敗", 1).show();
			stop();
		} else if (!code.matches("^[0-9a-zA-Z]+$")) {
			MAToast.makeText(mActivityContext, getStr("qr_checkin_error_illegal_code"), 1).show();
			stop();
		} else {
			mProgressDialog = new ProgressDialog(mActivityContext);
			mProgressDialog.setMessage(getStr("checkin_progress"));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setOnCancelListener(dialog -> {
				if (mLocationManager != null) {
					mLocationManager.stop();
				}
				stop();
			});
			mProgressDialog.show();

			// GPS is used only when the resource string is exactly "true".
			boolean checkInWithGPS = "true".equals(mActivityContext.getString(R.string.qr_checkin_with_gps));
			if (!checkInWithGPS) {
				// GPS情報なし
				execCheckInApiForQRCheckIn(code);
			} else {
				// GPS情報あり
				if (!mActivityContext.mLocationPermissionDenied) {
					mActivityContext.requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
						// 位置情報許可 .
						@Override
						public void onPermitted() {
							Handler currentLocationHandler = new Handler(msg -> {
								// A message with what == -1 is ignored, which leaves the timeout
								// to end the attempt; otherwise the API is called even when the
								// Location is null, using whatever location was stored before.
								if (msg.what != -1) {
									Location location = (Location) msg.obj;
									if (location != null) {
										User.getInstance().setCurrentLocation(new LVLocation(location.getLatitude(), location.getLongitude()));
									}
									execCheckInApiForQRCheckIn(code);
								}
								return false;
							});
							// Stored in the field so the spinner's cancel listener can stop it.
							mLocationManager = new LocationManager(mActivityContext, currentLocationHandler);
							mLocationManager.startOnce(mActivityContext);
						}

						// 位置情報拒否.
						@Override
						public void onDenied() {
							// 何かしたい場合はここに追加.
						}
					});
				}
			}
		}
	}

	void execCheckInApiForQRCheckIn(String code) {
		// Clears the active flag so the timeout no longer aborts this request.
		mIsActiveState = false;
		boolean checkInWithGPS = "true".equals(mActivityContext.getString(R.string.qr_checkin_with_gps));
		// The QR code is the first constructor argument; latitude and longitude come from the
		// stored current location only when GPS is enabled, and are null otherwise.
		AirStampAuthResult authResult = new com.lv.imanara.module.stamp.AirStampAuthResult(
																	code, null, null, null, null, null, null, null, null, null,
																	checkInWithGPS ? User.getInstance().getCurrentLocation().getLat() : null,
																	checkInWithGPS ? User.getInstance().getCurrentLocation().getLon() : null,
																	null, null);
		execCheckInApi(authResult);
	}
	
	private String getStr(String value) {
		return mActivityContext.getStr(value);
	}

}
