/*
 * Shows one common coupon in a dialog and lets the user download it, exchange it, do both in one
 * step, or check in when the coupon is inactive. The constructor builds everything at once: it
 * fills the header, colours and coupon contents from the given entity, wires the footer buttons,
 * chooses which of them to show from the coupon's state and module settings, then shows itself at
 * full width. Download and exchange each call a server API through RxJava and keep the
 * Subscription in a field so onStop can cancel it. Each records success in the local coupon table
 * through CommonCouponDao, then calls the listener and closes the dialog. Download-then-exchange
 * chains the two calls through a Handler, so the exchange starts only after a successful download
 * has stored the new download id on the entity.
 */
package com.lv.imanara.module.coupon.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiDownloadCommonCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeCommonCouponResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.dortalor.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;

/**
 * Creating an instance is enough to display it, because the constructor calls show() itself after
 * building the views.
 */
public class CommonCouponDetailDialog extends Dialog {

    /**
     * Callback the caller supplies to hear that the coupon's download or exchange state changed.
     * It fires just before the dialog dismisses itself after a successful download or exchange.
     */
    public interface OnCouponConditionUpdateListener {
        void onUpdated();
    }

    /**
     * May be null; every call site checks before calling onUpdated.
     */
    final OnCouponConditionUpdateListener mOnCouponConditionUpdateListener;

    private final MAActivity mMAActivity;

    /**
     * The coupon being shown, which is the same object the caller passed in. downloadCommonCoupon
     * mutates its downloadId and status, so the caller's instance sees those changes too.
     */
    final CommonCoupon targetEntity;

    /**
     * Pending download request, unsubscribed in onStop and in its own onError; stays null until
     * the first download starts.
     */
    Subscription mDownloadCommonCouponSubscription;

    /**
     * Pending exchange request, handled the same way as the download subscription.
     */
    Subscription mExchangeCommonCouponSubscription;



    public CommonCouponDetailDialog(final MAActivity activity, CommonCoupon entity,
                                    OnCouponConditionUpdateListener listener) {
        super(activity);
        mMAActivity = activity;
        targetEntity = entity;
        mOnCouponConditionUpdateListener = listener;
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every progress dialog, alert and toast below uses getOwnerActivity(), so the owner is
        // set before any of them can run.
        setOwnerActivity(activity);
//      Dialogのレイアウトセット
        setContentView(R.layout.common_coupon_detail_dialog);

//            Dialogのタイトルセット
        TextView title = (TextView) findViewById(R.id.common_coupon_detail_dialog_title);
        // Header text comes from the literal table by key, not from a string resource.
        title.setText(getStr("header_common_coupon_detail_dialog"));

//      色のセット
        initColorAndText();

//      クーポン情報セット
        initContents(entity);

//     フッター部分のボタン周りのコントローラを初期化
        initFooterButtonController();

        // All views are filled and the buttons chosen before show(). The window width is widened
        // to MATCH_PARENT after it, so the dialog spans the screen width.
        show();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

    }



    /**
     * Cancels any request still in flight, so its observer no longer receives a result once the
     * dialog has stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("CommonCouponDetailDialog onStop");
        if (mDownloadCommonCouponSubscription != null) {
            mDownloadCommonCouponSubscription.unsubscribe();
        }

        if (mExchangeCommonCouponSubscription != null) {
            mExchangeCommonCouponSubscription.unsubscribe();
        }
    }

    /**
     * Asks the server to exchange the coupon identified by commonCouponDownloadId; exchangeCode is
     * null unless the coupon's exchangeType is 2. The request also carries the user's current
     * latitude and longitude, a member attribute, the window id and the user agent. A
     * non-cancelable progress dialog blocks input until onNext or onError dismisses it.
     */
    private void exchange(String commonCouponDownloadId, String exchangeCode) {
        final ProgressDialog progressDialog = new ProgressDialog(getOwnerActivity());
        progressDialog.setMessage("通信中");
        progressDialog.setCancelable(false);
        progressDialog.show();

        mExchangeCommonCouponSubscription = MaBaasApiUtil.execExchangeCommonCoupon(commonCouponDownloadId,
                targetEntity.couponType,exchangeCode, User.getInstance().getCurrentLocation().getLat(),
                User.getInstance().getCurrentLocation().getLon(),
                MemberAttributeManager.getValue("attribute_manage_code"), mMAActivity.getWindowId(), mMAActivity.getUserAgent(),
                new Observer<MaBaasApiExchangeCommonCouponResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        if (mExchangeCommonCouponSubscription != null) {
                            mExchangeCommonCouponSubscription.unsubscribe();
                        }
                        // A transport failure passes a null result to the shared failure handler
                        // and then also shows a short connection-failure toast.
                        MaBaasApiUtil.checkApiFailure(null, getOwnerActivity(), null);
                        Toast.makeText(getOwnerActivity(), getStr("common_coupon_connect_failure"), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(MaBaasApiExchangeCommonCouponResult maBaasApiExchangeCommonCouponResult) {
                        progressDialog.dismiss();
                        // Only a non-null result whose stat is "ok" is examined for a result code;
                        // anything else goes to checkApiFailure with the result as received.
                        if(maBaasApiExchangeCommonCouponResult != null && "ok".equals(maBaasApiExchangeCommonCouponResult.stat)) {
                            // ECC000 is success. The local row is marked exchanged first, then a
                            // non-cancelable OK dialog notifies the listener and closes this
                            // dialog when tapped.
                            if("ECC000".equals(maBaasApiExchangeCommonCouponResult.result)) {
                                exchangeCommonCoupon(targetEntity.commonCouponId, targetEntity.couponType, targetEntity.exchangeId);

                                DialogUtil.showOKDialog(getOwnerActivity(),
                                        getStr("common_coupon_exchange_result_ok"),
                                        (di, i) -> {
                                            if (mOnCouponConditionUpdateListener != null) {
                                                mOnCouponConditionUpdateListener.onUpdated();
                                            }
                                            dismiss();
                                        }, false);
                            } else if("ECC100".equals(maBaasApiExchangeCommonCouponResult.result)) {
                                // ECC100 and ECC102 only show their own message; the local row and
                                // this dialog stay as they are.
                                DialogUtil.showAlertDialog(getOwnerActivity(),getStr("common_coupon_connect_ng_ecc100"));
                            } else if("ECC101".equals(maBaasApiExchangeCommonCouponResult.result)) {
                                // ECC101 is handled like success locally: the row is marked
                                // exchanged and the dialog closes after OK, but with its own
                                // message text.
                                exchangeCommonCoupon(targetEntity.commonCouponId, targetEntity.couponType, targetEntity.exchangeId);
                                DialogUtil.showOKDialog(getOwnerActivity(),
                                        getStr("common_coupon_connect_ng_ecc101"),
                                        (di, i) -> {
                                            if (mOnCouponConditionUpdateListener != null) {
                                                mOnCouponConditionUpdateListener.onUpdated();
                                            }
                                            dismiss();
                                        }, false);
                            } else if("ECC102".equals(maBaasApiExchangeCommonCouponResult.result)) {
                                DialogUtil.showAlertDialog(getOwnerActivity(),getStr("common_coupon_connect_ng_ecc102"));
                            } else if("ECC999".equals(maBaasApiExchangeCommonCouponResult.result)) {
                                // ECC999 and any unrecognised code share the same generic message.
                                DialogUtil.showAlertDialog(getOwnerActivity(),getStr("common_coupon_connect_ng_ecc999"));
                            } else {
                                DialogUtil.showAlertDialog(getOwnerActivity(),getStr("common_coupon_connect_ng_ecc999"));
                            }
                        } else {
                            MaBaasApiUtil.checkApiFailure(maBaasApiExchangeCommonCouponResult, getOwnerActivity(), null);
                        }
                    }
                }, throwable -> throwable);
    }

    /**
     * Registers the coupon for this user on the server. On DCC000 or DCC100 the result is stored
     * locally and then sent as Message.obj to resultHandler, either at once or, when showOKDialog
     * is true, only after the user taps OK. Every other outcome shows a message and never messages
     * the handler, so anything chained on it does not run.
     */
    private void download(Handler resultHandler, boolean showOKDialog) {

        final ProgressDialog progressDialog = new ProgressDialog(getOwnerActivity());
        progressDialog.setMessage("通信中");
        progressDialog.setCancelable(false);
        progressDialog.show();

        mDownloadCommonCouponSubscription = MaBaasApiUtil.execDownloadCommonCoupon(
                targetEntity.commonCouponId,
                targetEntity.couponType,
                targetEntity.exchangeId,
                User.getInstance().getCurrentLocation().getLat(),
                User.getInstance().getCurrentLocation().getLon(),
                MemberAttributeManager.getValue("attribute_manage_code"),
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent(),
                new Observer<MaBaasApiDownloadCommonCouponResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        if (mDownloadCommonCouponSubscription != null) {
                            mDownloadCommonCouponSubscription.unsubscribe();
                        }
                        MaBaasApiUtil.checkApiFailure(null, getOwnerActivity(), null);
                        Toast.makeText(getOwnerActivity(), getStr("common_coupon_connect_failure"), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(MaBaasApiDownloadCommonCouponResult maBaasApiDownloadCommonCouponResult) {
                        progressDialog.dismiss();
                        // A null result here shows the generic DCC999 message rather than going to
                        // checkApiFailure.
                        if(maBaasApiDownloadCommonCouponResult == null) {
                            DialogUtil.showAlertDialog(getOwnerActivity(),getStr("common_coupon_connect_ng_dcc999"));
                        } else if(maBaasApiDownloadCommonCouponResult != null && "ok".equals(maBaasApiDownloadCommonCouponResult.stat)) {
                            if ("DCC000".equals(maBaasApiDownloadCommonCouponResult.result)) {
                                // Writes the coupon as downloaded with the server's download id
                                // before the handler runs, so a chained exchange reads the new
                                // targetEntity.downloadId.
                                downloadCommonCoupon(targetEntity, maBaasApiDownloadCommonCouponResult.commonCouponDownloadId);
                                if(showOKDialog) {
                                    DialogUtil.showOKDialog(getOwnerActivity(), getStr("common_coupon_download_result_ok"), (di, i) -> {
                                                Message message = Message.obtain();
                                                message.obj = maBaasApiDownloadCommonCouponResult;
                                                resultHandler.sendMessage(message);
                                            }, false);
                                }else{
                                    Message message = Message.obtain();
                                    message.obj = maBaasApiDownloadCommonCouponResult;
                                    resultHandler.sendMessage(message);
                                }
                            } else if ("DCC100".equals(maBaasApiDownloadCommonCouponResult.result)) {
                                // DCC100 takes the same path as DCC000, storing the coupon and
                                // messaging the handler, with a different OK text.
                                downloadCommonCoupon(targetEntity, maBaasApiDownloadCommonCouponResult.commonCouponDownloadId);
                                if(showOKDialog) {
                                    DialogUtil.showOKDialog(getOwnerActivity(),
                                            getStr("common_coupon_connect_ng_dcc100"),
                                            (di, i) -> {
                                                Message message = Message.obtain();
                                                message.obj = maBaasApiDownloadCommonCouponResult;
                                                resultHandler.sendMessage(message);
                                            }, false);
                                } else{
                                    Message message = Message.obtain();
                                    message.obj = maBaasApiDownloadCommonCouponResult;
                                    resultHandler.sendMessage(message);
                                }
                            } else if ("DCC101".equals(maBaasApiDownloadCommonCouponResult.result)) {
                                // DCC101 and DCC102 show a message only; nothing is stored and the
                                // handler is not called.
                                DialogUtil.showAlertDialog(getOwnerActivity(),
                                        getStr("common_coupon_connect_ng_dcc101"));
                            } else if ("DCC102".equals(maBaasApiDownloadCommonCouponResult.result)) {
                                DialogUtil.showAlertDialog(getOwnerActivity(),
                                        getStr("common_coupon_connect_ng_dcc102"));
                            } else if("DCC999".equals(maBaasApiDownloadCommonCouponResult.result)) {
                                DialogUtil.showAlertDialog(getOwnerActivity(),getStr("common_coupon_connect_ng_dcc999"));
                            } else {
                                DialogUtil.showAlertDialog(getOwnerActivity(),getStr("common_coupon_connect_ng_dcc999"));
                            }
                        } else {
                            MaBaasApiUtil.checkApiFailure(maBaasApiDownloadCommonCouponResult, getOwnerActivity(), null);
                        }
                    }
                }, throwable -> throwable);
    }

    /**
     * Decides which footer buttons appear. If the module settings are missing, it returns before
     * touching any button, leaving the layout's own visibility. Otherwise it hides every action
     * button and shows Back, then each action button that qualifies hides Back again, so Back
     * shows only when no action is offered. Example: an active coupon with exchangeType 2, not
     * downloaded, sold or expired, show_download_button true and
     * show_exchange_befor_download_button false shows the download button alone.
     */
    private void initButtonVisibility(View downloadButton, View exchangeButton, View downloadAndExchangeButton, View backButton, View checkInButton) {
        ModuleSettingData data = ModuleSettingManager.getInstance().getCommonCouponList();
        if(data == null){
            return;
        }
        boolean downloadAndExchangeButtonEnable = data.getBoolean("show_exchange_befor_download_button");
        boolean downloadButtonEnable = data.getBoolean("show_download_button");
        //全て作成時に見えない様に表示してから、入力条件で表示非表示を切り替える
        checkInButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        exchangeButton.setVisibility(View.GONE);
        downloadAndExchangeButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);

        LogUtil.d("sato: exchange type: " + targetEntity.exchangeType);
        LogUtil.d("sato: isDownloaded: " + targetEntity.isDownloaded());
        LogUtil.d("sato: isExchanged: " + targetEntity.isExchanged());
        LogUtil.d("sato: isExpired: " + targetEntity.isExpired());
        LogUtil.d("sato: isSoldOut: " + targetEntity.isSold());
        LogUtil.d("sato: downloadButtonEnable: " + downloadButtonEnable);
        LogUtil.d("sato: downloadAndExchangeButtonEnable: " + downloadAndExchangeButtonEnable);

        // An inactive coupon offers only the check-in button, with Back hidden.
        if(!targetEntity.isActiveAsBoolean()) {
            checkInButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            checkInButton.setVisibility(View.GONE);
            // Only exchangeType 1 or 2 can show action buttons; any other type leaves just Back.
            if(targetEntity.exchangeType == 1 ||
                    targetEntity.exchangeType == 2 ) {
                // Download needs a coupon not yet downloaded, not sold out, not expired, and the
                // show_download_button setting on.
                if(!targetEntity.isDownloaded() &&
                        //残数0確認
                        !targetEntity.isSold() &&
                        !targetEntity.isExpired() &&
                        downloadButtonEnable
                        ) {
                    downloadButton.setVisibility(View.VISIBLE);
                    LogUtil.d("sato show DL Button");
                    backButton.setVisibility(View.GONE);
                }

                // Exchange needs a prior download that is not yet exchanged or expired; it checks
                // neither the sold-out state nor any setting flag.
                if (targetEntity.isDownloaded() &&
                        !targetEntity.isExchanged() &&
                        !targetEntity.isExpired()){
                    exchangeButton.setVisibility(View.VISIBLE);
                    LogUtil.d("sato show Exchange Button");
                    backButton.setVisibility(View.GONE);
                }

                // The combined button is for a coupon not yet downloaded. With both setting flags
                // on, it and the download button can show together.
                if(!targetEntity.isDownloaded() &&
                        !targetEntity.isExchanged() &&
                        //残数0確認
                        !targetEntity.isSold() &&
                        !targetEntity.isExpired() &&
                        downloadAndExchangeButtonEnable){
                    downloadAndExchangeButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Wires the close, download, exchange, combined, back and check-in buttons, sets their texts
     * and colour, then applies visibility last.
     */
    private void initFooterButtonController() {
        ImageButton closeButton = (ImageButton) findViewById(R.id.dialog_common_coupon_close_button);
        closeButton.setOnClickListener(v -> dismiss());

        final Button downloadButton = (Button) findViewById(R.id.button_download);
        final Button exchangeButton = (Button) findViewById(R.id.button_exchange);
        final Button downloadAndExchangeButton = (Button) findViewById(R.id.button_download_and_exchange);
        final Button backButton = (Button) findViewById(R.id.button_back);
        final Button checkInButton = (Button) findViewById(R.id.button_check_in);

        downloadButton.setText(getStr("common_coupon_dialog_download_button"));
        exchangeButton.setText(getStr("common_coupon_dialog_exchange_button"));
        downloadAndExchangeButton.setText(getStr("common_coupon_dialog_now_use_button"));
        backButton.setText(getStr("button_close"));
        checkInButton.setText(getStr("checkin_button"));

        // All five footer buttons share the accent colour from module settings.
        int buttonColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT);
        downloadButton.setTextColor(buttonColor);
        exchangeButton.setTextColor(buttonColor);
        downloadAndExchangeButton.setTextColor(buttonColor);
        backButton.setTextColor(buttonColor);
        checkInButton.setTextColor(buttonColor);

        downloadButton.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_DL_BUTTON",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            // Disabled for 3000 ms to absorb repeated taps. The Handler is created on the click's
            // thread, so the re-enable runs on that thread's looper.
            downloadButton.setEnabled(false);
            new Handler().postDelayed(() -> {
                downloadButton.setEnabled(true);
            }, 3000);


            // Runs only when download messages it after a successful download. It notifies the
            // listener and closes the dialog; returning true marks the message handled.
            Handler resultDownload = new Handler(message -> {
                if(mOnCouponConditionUpdateListener != null) {
                    mOnCouponConditionUpdateListener.onUpdated();
                }
                dismiss();
                return true;
            });
            // Passing true makes the user confirm the success message before the dialog closes.
            download(resultDownload, true);
        });

        exchangeButton.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_EXCHANGED_BUTTON",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            // Exchange always goes through a confirmation dialog first.
            showExchangeDialog(exchangeButton);

        });

        downloadAndExchangeButton.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_EXCHANGED_BUTTON",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            // Uses the same confirmation as the exchange button. This button shows only for a
            // coupon not yet downloaded, so the confirmation downloads first.
            showExchangeDialog(exchangeButton);
        });

        backButton.setOnClickListener(v -> dismiss());

        checkInButton.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_CHECKIN",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            //チェックイン実行
            Logic logic = new Logic(mMAActivity);
            // Check-in runs with an empty parameter map, and the dialog closes without waiting for
            // any result.
            logic.checkIn(new HashMap<>());
            dismiss();
        });

        // Runs after texts, colours and listeners are set, so visibility is the only thing it
        // changes.
        initButtonVisibility(downloadButton, exchangeButton, downloadAndExchangeButton, backButton, checkInButton);
    }

    /**
     * Asks for confirmation before exchanging. For exchangeType 2 the EditText is added to collect
     * the exchange code; for other types it is created but never shown, and its text is ignored.
     * Yes disables the given button for 3000 ms, then either exchanges directly or, for a coupon
     * not yet downloaded, first downloads without a success dialog and exchanges from the Handler
     * callback.
     */
    private void showExchangeDialog(Button exchangeButton) {
        final EditText editText = new EditText(this.getContext());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        AlertDialog.Builder builder = new AlertDialog.Builder(getOwnerActivity());

        //exchange code type
        if (targetEntity.exchangeType == 2) {
            builder.setView(editText);
        }
        builder.setMessage(getStr("common_coupon_exchange_confirmation_text"));
        builder.setNegativeButton("いいえ", null);

        builder.setPositiveButton("はい", (dialog, which) -> {
            if(exchangeButton != null) {
                exchangeButton.setEnabled(false);
                new Handler().postDelayed(() -> {
                    exchangeButton.setEnabled(true);
                }, 3000);
            }
            if (!targetEntity.isDownloaded()) {
                // This callback runs only if download reaches DCC000 or DCC100. By then
                // downloadCommonCoupon has set targetEntity.downloadId, which actionExchange
                // sends.
                Handler handlerDownload = new Handler(msg -> {
                    actionExchange(editText);
                    return false;
                });
                download(handlerDownload, false);
            } else {
                actionExchange(editText);
            }
        });

        AlertDialog alertDialog = builder.create();
        // Keeps the soft keyboard open so the code can be typed at once; the window is available
        // after create() and before show().
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.show();
    }

    /**
     * Reads the code only for exchangeType 2. An empty code shows an alert and sends nothing; any
     * download that ran first stays recorded locally. Other types send a null code.
     */
    private void actionExchange(EditText exchangeCodeEdit) {
        String exchangeCode = null;
        if (targetEntity.exchangeType == 2) {
            exchangeCode = exchangeCodeEdit.getText().toString();

            LogUtil.e("exchange_code:" + exchangeCode);
            if (TextUtils.isEmpty(exchangeCode)) {
                DialogUtil.showAlertDialog(getOwnerActivity(), "利用番号が入力されていません");
                return;
            }
        }
        exchange(targetEntity.downloadId, exchangeCode);
    }

    /**
     * Marks the local row with these keys as exchanged. It is called before the success dialog, so
     * the listener's refresh sees the new state.
     */
    final void exchangeCommonCoupon(String commonCouponId, String commonCouponType, String exchangeId) {
        CommonCouponDao dao = new CommonCouponDao(getContext());
        dao.updateExchangeCommonCoupon(commonCouponId, commonCouponType, exchangeId);
    }

    /**
     * A null or empty id is stored as an empty string. The entity itself is updated first, with
     * downloadId and status 1. It is then written by deleting with the same coupon id, type and
     * exchange id before inserting.
     */
    final void downloadCommonCoupon(CommonCoupon commonCoupon, String downloadId) {
        String _downloadId = TextUtils.isEmpty(downloadId) ? "" : downloadId;
        CommonCouponDao mCommonCouponDao = new CommonCouponDao(getContext());
        commonCoupon.downloadId = _downloadId;
        commonCoupon.status = 1;
        mCommonCouponDao.deleteDLCommonCoupon(commonCoupon.commonCouponId, commonCoupon.couponType,commonCoupon.exchangeId);
        mCommonCouponDao.insertDLCommonCoupon(commonCoupon);
    }

    /**
     * Looks up display text by key in the shared literal table; used for every label and message
     * except the few fixed strings below.
     */
    final String getStr(String key) {
        return LiteralManager.getInstance().getStr(key);
    }

    /**
     * Applies module-setting colours to the header, title, body, footer border and footer.
     */
    private void initColorAndText() {

        int totalImageColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND);

        LinearLayout header = (LinearLayout) findViewById(R.id.dialog_header_common_coupon);
        header.setBackgroundColor(totalImageColor);

        TextView title = (TextView) findViewById(R.id.common_coupon_detail_dialog_title);
        title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));

        LinearLayout contents = (LinearLayout) findViewById(R.id.dialog_base_linearlayout);
        contents.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        View footerBorder = findViewById(R.id.dialog_footer_border);
        footerBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_FRAME));



        LinearLayout footer = (LinearLayout) findViewById(R.id.dialog_footer_common_coupon);
        footer.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

    }

    /**
     * Fills the dialog body from the coupon. An inactive coupon swaps the coupon image for the
     * inactive image and hides the notice block, URL and barcode. The body text switches to the
     * inactive text.
     */
    private void initContents(CommonCoupon targetEntity) {
        // The stamp stays INVISIBLE rather than GONE when not exchanged, so it keeps its place in
        // the layout.
        if(targetEntity.isExchanged()) {
            findViewById(R.id.exchange_after_imageView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.exchange_after_imageView).setVisibility(View.INVISIBLE);
        }
        ImageView image = (ImageView) findViewById(R.id.dialog_common_coupon_image);
        // The image URL is stored as the view's tag before the shared loader runs.
        image.setTag(targetEntity.commonCouponImageUrl);
        CommonCouponUtils.initCommonCouponImage(getContext(), image,
                (FrameLayout) findViewById(R.id.dialog_item_cover_frame),
                (ProgressBar) findViewById(R.id.dialog_image_load_progress), targetEntity);

        //非アクティブの場合は不活性化画像を表示
        ImageView inactiveImage = (ImageView) findViewById(R.id.dialog_inactive_image);
        // Exactly one of the coupon image and the inactive image is visible.
        if(targetEntity.isActiveAsBoolean()) {
            image.setVisibility(View.VISIBLE);
            inactiveImage.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.GONE);
            inactiveImage.setVisibility(View.VISIBLE);
            // With no inactive image URL the bundled drawable is loaded directly; otherwise the
            // URL is loaded with that drawable as the error fallback.
            if(TextUtils.isEmpty(targetEntity.inactiveImage)) {
                //強制エラー画像表示
                Picasso.with(getOwnerActivity())
                        .load(R.drawable.inactive_image)
                        .into(inactiveImage);
            } else {
                //エラー時はエラー画像表示
                Picasso.with(getOwnerActivity())
                        .load(targetEntity.inactiveImage)
                        .error(R.drawable.inactive_image)
                        .into(inactiveImage);
            }
        }

        ImageView individualIconImageView = (ImageView) findViewById(R.id.common_coupon_individual_icon);
        CommonCouponUtils.initCommonCouponIndividualIcon(individualIconImageView,targetEntity);

        TextView title = (TextView) findViewById(R.id.dialog_common_coupon_title);
        CommonCouponUtils.initCommonCouponTitle(1, title, targetEntity);

        TextView downloadCount = (TextView) findViewById(R.id.dialog_common_coupon_download_count);
        CommonCouponUtils.initCommonCouponDownloadCount(downloadCount, targetEntity);
        // An INVISIBLE count is turned into GONE so it takes no space.
        if(downloadCount.getVisibility() == View.INVISIBLE ) {
            downloadCount.setVisibility(View.GONE);
        }

        TextView closeDate = (TextView) findViewById(R.id.dialog_common_coupon_close_date);
        CommonCouponUtils.initCommonCouponCloseDate(closeDate, targetEntity);

        TextView couponText;
        if(targetEntity.isActiveAsBoolean()) {
            // An active coupon shows its normal text and an inactive one shows its inactive text;
            // an empty text hides the view.
            couponText = insertTextViewContents(R.id.dialog_common_coupon_text, targetEntity.commonCouponText);
        } else {
            couponText = insertTextViewContents(R.id.dialog_common_coupon_text, targetEntity.inactiveText);
        }

        // A fixed label, so insertTextViewContents always sets its text here; its visibility is
        // then decided from the notice text.
        TextView noticeTitle = insertTextViewContents(R.id.dialog_common_coupon_notics_title, "ご利用条件");

        View innerBorder = findViewById(R.id.common_coupon_detaild_dialog_inner_border);
        if (innerBorder != null){
            innerBorder.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        }
        // The notice title hides when there is no notice text.
        if (TextUtils.isEmpty(targetEntity.noticeText) ){
            noticeTitle.setVisibility(View.GONE);
        } else {
            noticeTitle.setVisibility(View.VISIBLE);
        }
        // An inactive coupon hides the border and notice title whatever the notice text.
        if(!targetEntity.isActiveAsBoolean()) {
            innerBorder.setVisibility(View.GONE);
            noticeTitle.setVisibility(View.GONE);
        }

        TextView notice = insertTextViewContents(R.id.dialog_common_coupon_notics, targetEntity.noticeText);
        if(!targetEntity.isActiveAsBoolean()) {
            notice.setVisibility(View.GONE);
        }

        TextView couponOutline = (TextView)findViewById(R.id.dialog_common_coupon_outline);
        // The outline is always hidden, though its colour is still set below.
        couponOutline.setVisibility(View.GONE);

        TextView couponUrl = insertTextViewContents(R.id.common_coupon_url, targetEntity.url);

        // Underlines the whole URL, from index 0 to its length, so it reads as a link.
        if(!TextUtils.isEmpty(targetEntity.url)) {
            String url = targetEntity.url;
            Spannable t = Spannable.Factory.getInstance().newSpannable(url);

            UnderlineSpan us = new UnderlineSpan();
            t.setSpan(us, 0, url.length(), t.getSpanFlags(us));

            couponUrl.setText(t, TextView.BufferType.SPANNABLE);
        }
        // Tapping opens the URL as web contents with an empty title and sends an analytics event
        // first. The listener is set even when the URL is empty, but then the view is already
        // GONE.
        couponUrl.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_DETAIL_LINK",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);

            Logic logic = new Logic(mMAActivity);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("PARAM_KEY_OUTSIDE_URL", targetEntity.url);
            param.put("PARAM_KEY_OUTSIDE_TITLE", "");
            logic.transWebContents(param);

        });
        if(!targetEntity.isActiveAsBoolean()) {
            couponUrl.setVisibility(View.GONE);
        }

        int textColor = CommonCouponUtils.getDialogContentsTextColor(targetEntity);
        couponText.setTextColor(textColor);
        couponOutline.setTextColor(textColor);

        // An exchanged coupon's URL uses the accent colour; otherwise it matches the content text
        // colour.
        if(targetEntity.isExchanged()) {
            couponUrl.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
        } else {
            couponUrl.setTextColor(textColor);
        }

        if(noticeTitle != null){
            // The notice uses the content colour only when the coupon is both exchanged and sold
            // out; otherwise it uses the sub text colour.
            if (targetEntity.isExchanged() && targetEntity.isSold()) {
                noticeTitle.setTextColor(textColor);
                notice.setTextColor(textColor);
            } else {
                int noticeTextColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB);
                noticeTitle.setTextColor(noticeTextColor);
                notice.setTextColor(noticeTextColor);
            }
        }

        // barcode
        ImageView imageBarcode = (ImageView) findViewById(R.id.common_coupon_barcode_image);
        // The barcode URL is stored as the tag before the shared barcode loader runs.
        imageBarcode.setTag(targetEntity.barcodeImageUrl);
        CommonCouponUtils.initCommonCouponBarcode(getContext(), imageBarcode, targetEntity);

        if(!targetEntity.isActiveAsBoolean()) {
            imageBarcode.setVisibility(View.GONE);
        }

        // The category name also takes the content text colour and hides when empty.
        TextView categoryName = insertTextViewContents(R.id.dialog_common_coupon_category_name, targetEntity.categoryName);
        categoryName.setTextColor(textColor);
    }

    /**
     * Sets the text when it is non-empty; otherwise it hides the view with GONE and leaves the old
     * text in place. It returns the view either way so callers can adjust visibility and colour.
     * It never makes a view visible, so a view hidden here stays hidden unless a caller shows it.
     */
    private TextView insertTextViewContents(int viewId, String insertText) {
        TextView text = (TextView) findViewById(viewId);
        if (!TextUtils.isEmpty(insertText)) {
            text.setText(insertText);
        } else {
            text.setVisibility(View.GONE);
        }
        return text;
    }

}
