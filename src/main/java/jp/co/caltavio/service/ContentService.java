/*
 * Holds the top-screen network work in one lazily created singleton: banner loading, the common
 * coupon list, coupon exchange and coupon download, plus keeping coupon state in the local
 * CommonCouponDao store in line with the server. Each request method takes the caller's previous
 * Subscription, unsubscribes it and returns the new one, so callers keep the returned value and
 * pass it back on the next call. Results come back through small listener interfaces. Download can
 * chain into checkCouponStatus, which asks the server for one coupon and writes status changes
 * through dlCommonCoupon or updateExchangeCommonCoupon. setCouponStatus and getDisplayCouponList
 * only work on lists already fetched: they derive status codes 0, 1 and 2, and merge server
 * coupons into the database before sorting them for display.
 */
package jp.co.caltavio.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiDownloadCommonCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeCommonCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiGetUserIndividualCouponResult;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.coupon.common.CommonCouponUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.caltavio.R;
import jp.co.caltavio.api.banner.MaBaasBannerApiUtil;
import jp.co.caltavio.api.banner.result.Content;
import jp.co.caltavio.api.banner.result.MaBaasBannerJsonResult;
import jp.co.caltavio.manager.EyecityDataManager;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

public class ContentService {

    /**
     * Single shared instance, created on the first getInstance call; the class has no other
     * fields, so per-request state lives only in the anonymous callbacks.
     */
    private static ContentService instance = null;

    /**
     * Creates the instance on first use and returns that same object on later calls.
     */
    public static ContentService getInstance(){
        if(instance==null){
            instance = new ContentService();
        }
        return instance;
    }

    /**
     * Results of loadTopBanner: onSucceeded receives null rather than an empty list when the
     * server has no banners, and onFailed can be reached from either the observer's onError or the
     * Retrofit error handler.
     */
    public interface TopBannerListener {
        void onSucceeded(List<Content> bannerList);
        void onFailed();
    }

    /**
     * トップ画面: バナー
     */
    public Subscription loadTopBanner(MAActivity context, Subscription curSubScript, MaBaasBannerApiUtil.BannerType bannerType, TopBannerListener l) {
        // Cancels the previous banner request first, so a slow earlier response cannot reach the
        // listener after a newer load has started.
        if(curSubScript != null) {
            curSubScript.unsubscribe();
        }
        // The returned Subscription is what the caller should hand back as curSubScript on the
        // next load, so that it can be cancelled.
        return MaBaasBannerApiUtil.execBannerJson(
            bannerType,
            context.getString(R.string.ma_baas_banner_url),
            new rx.Observer<MaBaasBannerJsonResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (l != null) {
                    l.onFailed();
                }
            }

            @Override
            public void onNext(MaBaasBannerJsonResult maBaasBannerJsonResult) {
                // A null result object is treated as a failure, not as an empty banner set.
                if (maBaasBannerJsonResult == null) {
                    if (l != null) {
                        l.onFailed();
                    }
                    return;
                }

                List<Content> bannerList = maBaasBannerJsonResult.getContents();
                // A missing or empty contents list counts as success but is passed on as null, so
                // listeners must null-check before iterating.
                if (bannerList == null || bannerList.size() == 0) {
                    if (l != null) {
                        l.onSucceeded(null);
                    }
                    return;
                }
                if (l != null) {
                    l.onSucceeded(bannerList);
                }
                return;
            }
        }, new ErrorHandler() {
            // Transport errors also end in onFailed; the handler returns null instead of a wrapped
            // Throwable.
            @Override
            public Throwable handleError(RetrofitError cause) {
                if (l != null) {
                    l.onFailed();
                }
                return null;
            }
        });
    }


    /**
     * Results of loadCommonCoupon; the list passed to onSucceeded is the server list as received
     * and may be null.
     */
    public interface TopCouponListener {
        void onSucceeded(List<CommonCoupon> couponList);
        void onFailed();
    }

    /**
     * Callback pair for benefit lists, with the same success and failure shape as the other
     * top-screen listeners.
     */
    public interface TopBenefitListener {
        void onSucceeded(List<BenefitData> benefitList);
        void onFailed();
    }

    /**
     * トップ画面: 共通クーポン
     */
    public Subscription loadCommonCoupon(MAActivity context, Subscription curSubScript, TopCouponListener l) {
        // Drops the earlier coupon request, so only the newest list request can report to the
        // listener.
        if(curSubScript != null) {
            curSubScript.unsubscribe();
        }
        // Passes null for every per-type coupon id slot and for the coupon type, so no single
        // coupon is targeted; only member code, window id, user agent and shop kbn narrow the
        // list. checkCouponStatus uses the same call with exactly one slot filled.
        return MaBaasApiUtil.execGetUserIndividualCoupon(
            null,
            null,
            null,
            null,
            null,
            null,
            context.getWindowId(),
            context.getUserAgent(),
            MemberAttributeManager.getValue("attribute_manage_code"),
            null,
            null,
            EyecityDataManager.getInstance().getShopKbn(),
            new rx.Observer<MaBaasApiGetUserIndividualCouponResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (l != null) {
                        l.onFailed();
                    }
                }

                @Override
                public void onNext(MaBaasApiGetUserIndividualCouponResult result) {
                    // Only a stat of exactly "ok" counts as success; TextUtils.equals also handles
                    // a null stat, which falls into the failure branch.
                    if (result == null || !TextUtils.equals("ok", result.stat)) {
                        if (l != null) {
                            l.onFailed();
                        }
                        return;
                    }
                    // Unlike loadTopBanner, there is no empty check here: an empty or null
                    // commonCouponList goes straight to onSucceeded.
                    List<CommonCoupon> couponList = result.commonCouponList;
                    if (l != null) {
                        l.onSucceeded(couponList);
                    }
                }
            },
            new ErrorHandler() {
                @Override
                public Throwable handleError(RetrofitError cause) {
                    if (l != null) {
                        l.onFailed();
                    }
                    return null;
                }
            });
    }

    /**
     * Results of exchangeCommonCoupon: onFailed gets null for transport errors or a non-ok stat,
     * and one of ECC100, ECC101, ECC102 or ECC999 when the server rejects the exchange.
     */
    public interface ExchangeCouponListener {
        void onSucceeded();
        void onFailed(String errorCode);
    }

    /**
     * トップ画面: 共通クーポン交換
     */
    public Subscription exchangeCommonCoupon(MAActivity context, Subscription curSubScript, String commonCouponDownloadId, String exchangeCode, CommonCoupon targetEntity, ExchangeCouponListener l) {
        // Cancels any exchange still in flight before starting a new one.
        if (curSubScript != null) {
            curSubScript.unsubscribe();
        }
        // targetEntity must be non-null because its couponType is read, and User's current
        // location must be available because its latitude and longitude are read before the call
        // is made.
        return MaBaasApiUtil.execExchangeCommonCoupon(
                commonCouponDownloadId // 共通クーポンダウンロードID
                , targetEntity.couponType // タイプ
                , exchangeCode // 交換コード
                , User.getInstance().getCurrentLocation().getLat() // 緯度
                , User.getInstance().getCurrentLocation().getLon() // 経度
                , MemberAttributeManager.getValue("attribute_manage_code") // 管理コード
                , context.getWindowId()
                , context.getUserAgent()
                , new Observer<MaBaasApiExchangeCommonCouponResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a stream error the shared failure check runs with no result, a short
                        // toast shows the connection-failure literal, and the listener is told
                        // with a null code.
                        MaBaasApiUtil.checkApiFailure(null, context, null);
                        Toast.makeText(context, context.getStr("common_coupon_connect_failure"), Toast.LENGTH_SHORT).show();
                        if (l != null) {
                            l.onFailed(null);
                        }
                    }

                    @Override
                    public void onNext(MaBaasApiExchangeCommonCouponResult result) {

                        // With stat "ok", the result code decides the outcome: ECC000 is success,
                        // and ECC100 to ECC102 and ECC999 are passed through as they are. Any
                        // other code is folded into ECC999; for example "ECC103" reaches
                        // onFailed("ECC999").
                        if (result != null && TextUtils.equals("ok", result.stat)) {
                            if (TextUtils.equals("ECC000", result.result)) {
                                if (l != null) {
                                    l.onSucceeded();
                                }
                            } else if (TextUtils.equals("ECC100", result.result)) {
                                if (l != null) {
                                    l.onFailed("ECC100");
                                }
                            } else if (TextUtils.equals("ECC101", result.result)) {
                                if (l != null) {
                                    l.onFailed("ECC101");
                                }
                            } else if (TextUtils.equals("ECC102", result.result)) {
                                if (l != null) {
                                    l.onFailed("ECC102");
                                }
                            } else if (TextUtils.equals("ECC999", result.result)) {
                                if (l != null) {
                                    l.onFailed("ECC999");
                                }
                            } else {
                                if (l != null) {
                                    l.onFailed("ECC999");
                                }
                            }
                        } else {
                            // A null result or a non-ok stat goes to checkApiFailure with the
                            // result. The listener receives a null code, which lets callers tell
                            // this apart from a server rejection code.
                            MaBaasApiUtil.checkApiFailure(result, context, null);
                            if (l != null) {
                                l.onFailed(null);
                            }
                        }
                    }
                },
                new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // Returns the RetrofitError unchanged and does not notify the listener,
                        // unlike the handlers in the two load methods.
                        return cause;
                    }
                }
        );
    }


    /**
     * Internal callback from checkCouponStatus; it receives the coupon marked as exchanged, the
     * unchanged local row, or null on failure.
     */
    private interface CheckCouponHandler {
        void onResult(CommonCoupon local);
    }

    /**
     * Result of downloadCommonCoupon: the stored or synced coupon, or null when nothing was
     * downloaded or the request failed.
     */
    public interface DownloadHandler {
        void onResult(CommonCoupon local);
    }

    /**
     * トップ画面: ダウンロード
     */
    public Subscription downloadCommonCoupon(final CommonCoupon targetEntity, final MAActivity context, final DownloadHandler handler, final DialogInterface.OnClickListener dialogOkListener) {
        // Looks up the local row by commonCouponId, couponType and exchangeId; its state decides
        // below whether to download, only sync, or stop.
        final CommonCouponDao db = new CommonCouponDao(context);
        final CommonCoupon local = db.selectDLCommonCoupon(targetEntity.commonCouponId, targetEntity.couponType, targetEntity.exchangeId);

        // A modal, non-cancelable progress dialog is shown before branching; the callbacks below
        // dismiss it before reporting their results.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("通信中");
        dialog.setCancelable(false);
        dialog.show();

        // 未ダウンロードかつ配布可能ならダウンロード
        if (local != null
                && !local.isDownloaded()
                && (local.maxSheet != 0 || local.exchangeType != 0)
                && !local.isSold()) {

            // Reached only when the local row exists, is not yet downloaded, has a nonzero
            // maxSheet or exchangeType, and is not sold out. The ids are taken from targetEntity,
            // not from the local row.
            Subscription subscription = MaBaasApiUtil.execDownloadCommonCoupon(
                    targetEntity.commonCouponId // 共通クーポンID
                    , targetEntity.couponType // タイプ
                    , targetEntity.exchangeId // 電子チケットID
                    , User.getInstance().getCurrentLocation().getLat() // 緯度
                    , User.getInstance().getCurrentLocation().getLon() // 経度
                    , MemberAttributeManager.getValue("attribute_manage_code") // 管理コード
                    , context.getWindowId()
                    , context.getUserAgent()
                    , new Observer<MaBaasApiDownloadCommonCouponResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Dismisses the progress dialog before the failure check and toast, so
                            // the toast is not shown under the modal spinner.
                            dialog.dismiss();
                            MaBaasApiUtil.checkApiFailure(null, context, null);
                            Toast.makeText(context, LiteralManager.getInstance().getStr("common_coupon_connect_failure"), Toast.LENGTH_SHORT).show();
                            if (handler != null) {
                                handler.onResult(null);
                            }
                        }

                        @Override
                        public void onNext(MaBaasApiDownloadCommonCouponResult result) {
                            // A null result is shown with the DCC999 alert text and reported as
                            // null.
                            if (result == null) {
                                dialog.dismiss();
                                DialogUtil.showAlertDialog(context, LiteralManager.getInstance().getStr("common_coupon_connect_ng_dcc999"));
                                if (handler != null) {
                                    handler.onResult(null);
                                }
                            } else {
                                if (TextUtils.equals("ok", result.stat)) {
                                    // DCC000 stores the download through dlCommonCoupon, which
                                    // sets status 1 with the returned download id, and hands that
                                    // stored entity to the handler.
                                    if (TextUtils.equals("DCC000", result.result)) {
                                        CommonCoupon commonCoupon = dlCommonCoupon(targetEntity, result.commonCouponDownloadId, context);
                                        dialog.dismiss();
                                        if (handler != null) {
                                            handler.onResult(commonCoupon);
                                        }
                                    } else {
                                        // DCC100 also stores the download with the returned id,
                                        // then re-reads the coupon from the server through
                                        // checkCouponStatus. The dialog is dismissed only in that
                                        // sync callback.
                                        if (TextUtils.equals("DCC100", result.result)) {
                                            final CommonCoupon dlEntity = dlCommonCoupon(targetEntity, result.commonCouponDownloadId, context);
                                            // サーバーと状態の同期を取る
                                            checkCouponStatus(context, dlEntity, local, new CheckCouponHandler() {
                                                @Override
                                                public void onResult(CommonCoupon local) {
                                                    dialog.dismiss();
                                                    if (handler != null) {
                                                        handler.onResult(local);
                                                    }
                                                }
                                            }, dialogOkListener);
                                        } else if (TextUtils.equals("DCC101", result.result)) {
                                            // DCC101, DCC102 and DCC999 each show their own
                                            // literal in an OK dialog wired to dialogOkListener.
                                            dialog.dismiss();
                                            DialogUtil.showOKDialog(context, LiteralManager.getInstance().getStr("common_coupon_connect_ng_dcc101"), dialogOkListener);
                                        } else if (TextUtils.equals("DCC102", result.result)) {
                                            dialog.dismiss();
                                            DialogUtil.showOKDialog(context, LiteralManager.getInstance().getStr("common_coupon_connect_ng_dcc102"), dialogOkListener);
                                        } else if (TextUtils.equals("DCC999", result.result)) {
                                            dialog.dismiss();
                                            DialogUtil.showOKDialog(context, LiteralManager.getInstance().getStr("common_coupon_connect_ng_dcc999"), dialogOkListener);
                                        } else {
                                            // Any unrecognised result code reuses the DCC999
                                            // message.
                                            dialog.dismiss();
                                            DialogUtil.showOKDialog(context, LiteralManager.getInstance().getStr("common_coupon_connect_ng_dcc999"), dialogOkListener);
                                        }

                                        // Reported for every result code other than DCC000.
                                        if (handler != null) {
                                            handler.onResult(null);
                                        }
                                    }
                                } else {
                                    // A non-ok stat closes the dialog and goes to the shared
                                    // failure check with the result.
                                    dialog.dismiss();
                                    MaBaasApiUtil.checkApiFailure(result, context, null);
                                    if (handler != null) {
                                        handler.onResult(null);
                                    }
                                }
                            }
                        }
                    },
                    new ErrorHandler() {
                        @Override
                        public Throwable handleError(RetrofitError cause) {
                            // The error handler reports null to the download handler and passes
                            // the RetrofitError on unchanged.
                            handler.onResult(null);
                            return cause;
                        }
                    }
            );

            // Download path: the caller keeps this Subscription to cancel the request.
            return subscription;
        }

        // With no local row there is nothing to download or sync, so the dialog closes, the
        // handler gets null and the method returns a null Subscription, which callers must accept.
        if (local == null) {
            dialog.dismiss();
            if (handler != null) {
                handler.onResult(null);
            }
            return null;
        }

        // ダウンロード済み（かつ未交換）、交換済み、配布可能でないのは状態を同期
        Subscription subscription = checkCouponStatus(context, targetEntity, local, new CheckCouponHandler() {
            @Override
            public void onResult(CommonCoupon local) {
                dialog.dismiss();
                if (handler != null) {
                    handler.onResult(local);
                }
            }
        }, dialogOkListener);

        return subscription;
    }

    /**
     * サーバーとのクーポンの状態を同期
     */
    private Subscription checkCouponStatus(final MAActivity context, final CommonCoupon targetEntity, final CommonCoupon local, final CheckCouponHandler handler, final DialogInterface.OnClickListener dialogOkListener) {
        // local.couponType chooses which of the seven id slots carries commonCouponId; for example
        // couponType "3" fills only the third slot and leaves the others null. A type outside "1"
        // to "7" sends no id at all. local and its couponType must be non-null, because equals is
        // called on couponType.
        Subscription subscription = MaBaasApiUtil.execGetUserIndividualCoupon(
                local.couponType.equals("1") ? local.commonCouponId : null,
                local.couponType.equals("2") ? local.commonCouponId : null,
                local.couponType.equals("3") ? local.commonCouponId : null,
                local.couponType.equals("4") ? local.commonCouponId : null,
                local.couponType.equals("5") ? local.commonCouponId : null,
                local.couponType,
                context.getWindowId(),
                context.getUserAgent(),
                MemberAttributeManager.getValue("attribute_manage_code"),
                local.couponType.equals("6") ? local.commonCouponId : null,
                local.couponType.equals("7") ? local.commonCouponId : null,
                EyecityDataManager.getInstance().getShopKbn(),
                new Observer<MaBaasApiGetUserIndividualCouponResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error gives a failure toast and a null result, with no dialog.
                        MaBaasApiUtil.checkApiFailure(null, context, null);
                        Toast.makeText(context, LiteralManager.getInstance().getStr("common_coupon_connect_failure"), Toast.LENGTH_SHORT).show();
                        if (handler != null) {
                            handler.onResult(null);
                        }
                    }

                    @Override
                    public void onNext(MaBaasApiGetUserIndividualCouponResult result) {
                        // A null result shows the DCC999 alert and reports null.
                        if (result == null) {
                            DialogUtil.showAlertDialog(context, LiteralManager.getInstance().getStr("common_coupon_connect_ng_dcc999"));
                            if (handler != null) {
                                handler.onResult(null);
                            }
                        } else {
                            if (TextUtils.equals("ok", result.stat)) {
                                List<CommonCoupon> commonCouponList = result.commonCouponList;
                                // Searches the returned list for the first entry with the same
                                // commonCouponId that carries an exchange id. A match is saved as
                                // exchanged, with status 2, through updateExchangeCommonCoupon and
                                // reported at once.
                                if (commonCouponList != null && commonCouponList.size() != 0) {
                                    Iterator<CommonCoupon> iter = commonCouponList.iterator();
                                    while (iter.hasNext()) {
                                        CommonCoupon resultEntity = iter.next();
                                        if (targetEntity.commonCouponId.equals(resultEntity.commonCouponId) && resultEntity.commonCouponExchangeId != null) {
                                            final CommonCoupon exchangeEntity = updateExchangeCommonCoupon(targetEntity, resultEntity.commonCouponExchangeId, context);
                                            if (handler != null) {
                                                handler.onResult(exchangeEntity);
                                            }
                                            return;
                                        }
                                    }
                                    // The coupon is in the list but none of its entries shows an
                                    // exchange id, so the local row is returned unchanged and
                                    // nothing is written.
                                    if (handler != null) {
                                        handler.onResult(local);
                                    }
                                    return;
                                }
                                // An empty or missing list reports null first, then shows the
                                // DCC101 message in an OK dialog.
                                if (handler != null) {
                                    handler.onResult(null);
                                }
                                DialogUtil.showOKDialog(context, LiteralManager.getInstance().getStr("common_coupon_connect_ng_dcc101"), dialogOkListener);
                            } else {
                                MaBaasApiUtil.checkApiFailure(result, context, null);
                                if (handler != null) {
                                    handler.onResult(null);
                                }
                            }
                        }
                    }
                },
                new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // The error handler reports null and passes the RetrofitError on
                        // unchanged.
                        handler.onResult(null);
                        return cause;
                    }
                }
        );

        return subscription;
    }

    /**
     * トップ画面: ダウンロード成功後
     */
    private CommonCoupon dlCommonCoupon(CommonCoupon entity, String downloadId, MAActivity context) {
        // A null or empty id is stored as "", so the row always has a non-null downloadId;
        // setCouponStatus would therefore read it as downloaded (status 1).
        if (TextUtils.isEmpty(downloadId)) {
            downloadId = "";
        }
        final CommonCouponDao db = new CommonCouponDao(context);
        // Changes the caller's entity in place rather than a copy, so the object passed in now
        // carries the new downloadId and status 1.
        final CommonCoupon local = entity;
        local.downloadId = downloadId;
        local.status = 1;
        // Deleting before inserting replaces any row with the same id, type and exchangeId triple
        // instead of adding a duplicate.
        db.deleteDLCommonCoupon(local.commonCouponId, local.couponType, local.exchangeId);
        db.insertDLCommonCoupon(local);
        return local;
    }

    /**
     * トップ画面: 電子チケット交換成功後
     */
    private CommonCoupon updateExchangeCommonCoupon(CommonCoupon entity, String exchangeId, MAActivity context) {
        // The same normalisation as in dlCommonCoupon: a missing exchange id becomes "", so the
        // saved row still counts as exchanged.
        if (TextUtils.isEmpty(exchangeId)) {
            exchangeId = "";
        }
        final CommonCoupon local = entity;
        local.commonCouponExchangeId = exchangeId;
        // Status 2 marks the coupon as exchanged; the entity passed in is changed in place and
        // then saved with the same delete-then-insert replacement.
        local.status = 2;

        final CommonCouponDao db = new CommonCouponDao(context);
        db.deleteDLCommonCoupon(local.commonCouponId, local.couponType, local.exchangeId);
        db.insertDLCommonCoupon(local);

        return local;
    }

    /**
     * サーバーから取得したリストにステータス情報を埋める
     * @param couponList サーバーから取得したクーポンリスト
     */
    public void setCouponStatus(List<CommonCoupon> couponList) {
        // Status is derived by precedence, exchange id first, then download id, otherwise 0. A
        // coupon carrying both ids gets 2. A null list throws NullPointerException when the loop
        // starts.
        for (CommonCoupon val : couponList) {
            if (val.commonCouponExchangeId != null) {
                val.status = 2;
            } else if (val.downloadId != null) {
                val.status = 1;
            } else {
                val.status = 0;
            }
        }
    }

    /**
     * 画面に表示する共通クーポンのリスト
     * @param serverCoupon サーバーから取得したクーポンリスト
     * @return 画面表示用の共通クーポンリスト
     */
    public ArrayList<CommonCoupon> getDisplayCouponList(Context ctx, List<CommonCoupon> serverCoupon) {
        // Collects the server coupons to show on screen; each one added is also written to the
        // database.
        List<CommonCoupon> resultCoupons = new ArrayList<>();
        //      DBから有効なクーポン取得
        List<CommonCoupon> activeCouponsInDB = CommonCouponUtils.getActiveCouponsFromDB(ctx);

        //      サーバーと取得したクーポン一覧から
        //      　→期限外以外のクーポンをIN
        //      　　→DBに同じものが登録されているかチェック
        //      　　　→登録があれば更新、無ければ登録
        CommonCouponDao dao = new CommonCouponDao(ctx);
        // Expired server coupons are skipped entirely: they are neither shown nor written.
        for (CommonCoupon oneOfCouponsOfTarget : serverCoupon) {
            if (oneOfCouponsOfTarget.isExpired()) {
                continue;
            }
            boolean existsSameCouponInDB = false;
            for (CommonCoupon oneOfCouponsOfDB : activeCouponsInDB) {
                // A match needs the same commonCouponId and couponType, and exchangeIds that are
                // both null or equal. The server coupon's id and type must be non-null, since
                // equals is called on them.
                if (oneOfCouponsOfTarget.commonCouponId.equals(oneOfCouponsOfDB.commonCouponId)
                        && oneOfCouponsOfTarget.couponType.equals(oneOfCouponsOfDB.couponType)
                        && ((oneOfCouponsOfTarget.exchangeId==null && oneOfCouponsOfDB.exchangeId==null) || (oneOfCouponsOfTarget.exchangeId != null && oneOfCouponsOfTarget.exchangeId.equals(oneOfCouponsOfDB.exchangeId)))) {

                    // 同じ共通クーポンが DB に存在する状態
                    existsSameCouponInDB = true;

                    // When the matching DB row is not expired, the server copy is shown and
                    // replaces the DB row. When the DB row is expired, the server coupon is not
                    // shown, because the existsSameCouponInDB flag is already set.
                    if (!oneOfCouponsOfDB.isExpired()) {
                        resultCoupons.add(oneOfCouponsOfTarget);

                        // 対象の共通クーポンが結果として DB, サーバー双方にあるのでDBを更新
                        dao.deleteDLCommonCoupon(oneOfCouponsOfTarget.commonCouponId,
                            oneOfCouponsOfTarget.couponType,
                            oneOfCouponsOfTarget.exchangeId);
                        dao.insertDLCommonCoupon(oneOfCouponsOfTarget);
                    }
                }
            }
            // With no matching DB row, the server coupon is both shown and inserted as a new row.
            if (!existsSameCouponInDB && !oneOfCouponsOfTarget.isExpired()) {
                resultCoupons.add(oneOfCouponsOfTarget);
                // 対象の共通クーポンが DB に無いので追加
                dao.insertDLCommonCoupon(oneOfCouponsOfTarget);
            }
        }

        for (CommonCoupon oneOfCouponsOfDB : activeCouponsInDB) {
            if (oneOfCouponsOfDB.isExpired()) {
                continue;
            }
            for (CommonCoupon oneOfCouponsOfTarget : serverCoupon) {
                if (oneOfCouponsOfDB.commonCouponId.equals(oneOfCouponsOfTarget.commonCouponId)
                        && oneOfCouponsOfDB.couponType.equals(oneOfCouponsOfTarget.couponType)
                        && ((oneOfCouponsOfTarget.exchangeId==null && oneOfCouponsOfDB.exchangeId==null) || (oneOfCouponsOfTarget.exchangeId != null && oneOfCouponsOfTarget.exchangeId.equals(oneOfCouponsOfDB.exchangeId)))) {
                }
            }
        }

        // The coupons are ordered by CommonCouponUtils.sortCouponList and copied into a new
        // ArrayList to fit the declared return type.
        return new ArrayList<>(CommonCouponUtils.sortCouponList(resultCoupons));
    }
}
