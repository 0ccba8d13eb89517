/*
 * Shows one coupon passed in through the launching Intent and lets the user redeem it, with or
 * without a typed code. start packs the coupon into the Intent, onCreateCalled unpacks it into
 * mCommonCoupon, and initLayout builds every view from that object, draws the card barcode and
 * starts a clock that ticks once a second. Redeeming goes from showExchangeDialog to
 * actionExchange to exchange, and exchange's listener callbacks change the coupon's status and
 * call initLayout again to redraw the screen. onPause restores the screen brightness, and
 * onDestroy stops the timer and the exchange subscription.
 */
package jp.co.caltavio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.module.coupon.common.CommonCouponUtils;
import com.dortalor.databinding.ActivityEyecityCouponDetailBinding;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.caltavio.R;
import jp.co.caltavio.common.BarcodeUtil;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.service.ContentService;

import rx.Subscription;

/**
 * with databinding クーポン詳細画面
 */
public class EyecityCouponDetailActivity extends MAActivity {

    /**
     * 選択されたクーポンオブジェクトをIntentで引き渡す
     */
    private static final String INTENT_KEY_COMMON_COUPON = "key_common_coupon";
    /**
     * Binding to the detail layout. It is set in onCreateCalled, and every layout method reads it,
     * so none of them may run before that.
     */
    ActivityEyecityCouponDetailBinding mBinding;
    /**
     * The coupon on screen. initLayout, the click listeners and the exchange callbacks all read it
     * at the moment they run, so changing its status and then calling initLayout redraws the
     * screen from the new state.
     */
    CommonCoupon mCommonCoupon;
    /**
     * Drives the clock text. setTimer replaces it on each call, and onDestroy cancels it.
     */
    private Timer mTimer;
    /** クーポン交換Subscription */
    Subscription mExchangeCouponSubscription;

    /**
     * Starts the screen for a result with request code 0. The coupon must implement Serializable,
     * or the cast throws ClassCastException before the Activity is started.
     */
    public static void start(Activity owner, CommonCoupon coupon) {
        Intent intent = new Intent(owner, EyecityCouponDetailActivity.class);
        intent.putExtra(INTENT_KEY_COMMON_COUPON, (java.io.Serializable) coupon);
        owner.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        // レイアウトのセット
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_coupon_detail);
        setToolbarTitleTextColor();
        addTabBar();
        // toolbarのセット
        mBinding.toolBar.setTitle(getString(R.string.eyecity_coupon_detail_title));
        // getSupportActionBar on the next line returns the toolbar that this call installs, so the
        // two calls must stay in this order.
        setSupportActionBar(mBinding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Extraの取得
        mCommonCoupon = (CommonCoupon) getIntent().getSerializableExtra(INTENT_KEY_COMMON_COUPON);
        // Analtyics用スクリーン情報送信
        EyecityAnalyticsUtil.sendScreen(this, EyecityAnalyticsUtil.Screen.CouponDetail.getValue() + mCommonCoupon.commonCouponId + "_" + mCommonCoupon.commonCouponTitle);
        // Layoutの設定
        initLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // ブライトネスの変更を画面を離れる時にユーザ設定の値に戻す
        CoreUtil.backToUserSetBrightness();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing on destroy keeps exchange callbacks from opening dialogs on a screen that
        // no longer exists.
        if (mExchangeCouponSubscription != null) {
            mExchangeCouponSubscription.unsubscribe();
        }
        // Cancelling stops the TimerTask from posting more clock updates to the binding after the
        // screen is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 画面のセット
     */
    final void initLayout() {

        //クーポンボタンレイアウト設定
        setLayoutType();

        //交換済みの場合はスクロール無効
        mBinding.eyecityCouponDetailScrollView.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes the touch, so the scroll view never sees it. The check runs
            // on every touch, so it follows the coupon's current state, not its state when the
            // listener was set.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 交換済ならタッチを消費してスクロールさせない
                return mCommonCoupon.isExchanged();
            }
        });
        // コンテンツ画像
        if (mCommonCoupon.isExchanged()) {
            // 交換済みならクーポン交換済み画像を表示
            // 交換ボタンの非表示
            mBinding.eyecityCouponDetailExchangeAfterImageView.setVisibility(View.VISIBLE);
            // Exchanged coupons hide the exchange button. The else branch leaves the button's
            // visibility as it is.
            mBinding.eyecityCouponDetailButtonExchange.setVisibility(View.GONE);
        } else {
            // クーポン交換済み画像を非表示
            mBinding.eyecityCouponDetailExchangeAfterImageView.setVisibility(View.INVISIBLE);
        }
        ImageView couponImage = mBinding.eyecityCouponDetailImage;
        couponImage.setTag(mCommonCoupon.commonCouponImageUrl);

        // サムネイル画像のセット
        CommonCouponUtils.initCommonCouponImage(this, couponImage, mBinding.eyecityCouponDetailContentsCoverFrame, mBinding.eyecityCouponDetailImageLoadProgress, mCommonCoupon);
        ImageView inactiveImage = mBinding.eyecityCouponDetailInactiveImage;
        // Active coupons show the normal image. Inactive ones show a fallback instead: the bundled
        // inactive_image, or the coupon's inactiveImage URL with the bundled image used if loading
        // fails.
        if (mCommonCoupon.isActiveAsBoolean()) {
            couponImage.setVisibility(View.VISIBLE);
            inactiveImage.setVisibility(View.GONE);
        } else {
            couponImage.setVisibility(View.GONE);
            inactiveImage.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mCommonCoupon.inactiveImage)) {
                // デフォルト画像
                Picasso.with(this).load(R.drawable.inactive_image).into(inactiveImage);
            } else {
                // inactiveImage表示
                Picasso.with(this).load(mCommonCoupon.inactiveImage).error(R.drawable.inactive_image).into(inactiveImage);
            }
        }
        // 個別アイコン
        ImageView eyecityCouponDetailIndividualIcon = mBinding.eyecityCouponDetailIndividualIcon;
        CommonCouponUtils.initCommonCouponIndividualIcon(eyecityCouponDetailIndividualIcon, mCommonCoupon);
        // タイトル
        TextView couponDetailTitle = mBinding.eyecityCouponDetailTitle;
        CommonCouponUtils.initCommonCouponTitle(1, couponDetailTitle, mCommonCoupon);
        // 有効期限
        TextView couponDetailCloseDate = mBinding.eyecityCouponDetailCloseDate;
        CommonCouponUtils.initCommonCouponDetailCloseDate(couponDetailCloseDate, mCommonCoupon);
        // テキスト
        if (mCommonCoupon.isActiveAsBoolean()) {
            // Active coupons show commonCouponText and inactive ones show inactiveText. Either
            // view is hidden when its text is empty.
            insertTextViewContents(mBinding.eyecityCouponDetailText, mCommonCoupon.commonCouponText);
        } else {
            insertTextViewContents(mBinding.eyecityCouponDetailText, mCommonCoupon.inactiveText);
        }

        // 注意事項タイトル
        TextView textViewNoticeTitle = mBinding.eyecityCouponDetailNoticsTitle;
        // The notice title shows only when noticeText is non-empty and the coupon is active. The
        // inactive check below overrides this branch.
        if (TextUtils.isEmpty(mCommonCoupon.noticeText)) {
            textViewNoticeTitle.setVisibility(View.GONE);
        } else {
            textViewNoticeTitle.setVisibility(View.VISIBLE);
        }
        // 無効期限の場合は非表示にしておく
        if (!mCommonCoupon.isActiveAsBoolean()) {
            textViewNoticeTitle.setVisibility(View.GONE);
        }

        // 注意事項
        TextView notics = insertTextViewContents(mBinding.eyecityCouponDetailNotics, mCommonCoupon.noticeText);
        // 無効期限の場合は非表示にしておく
        if (!mCommonCoupon.isActiveAsBoolean()) {
            notics.setVisibility(View.GONE);
        }

        // URL
        TextView couponDetailUrl = mBinding.eyecityCouponDetailUrl;
        if (!TextUtils.isEmpty(mCommonCoupon.url)) {
            couponDetailUrl.setVisibility(View.VISIBLE);
            // Every click records an analytics event, but the web contents screen opens only for a
            // coupon that is not exchanged. The link stays visible in both cases.
            couponDetailUrl.setOnClickListener(v -> {
                EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.CouponDetail,
                        EyecityAnalyticsUtil.Action.BtnClickWebCouponDetail, mCommonCoupon.commonCouponId);
                if (!mCommonCoupon.isExchanged()) {
                    GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(), "TAPPED_C_COUPON_DETAIL_LINK", mCommonCoupon.couponType + "_" + mCommonCoupon.commonCouponId);
                    Logic l = new Logic(this);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("PARAM_KEY_OUTSIDE_URL", mCommonCoupon.url);
                    // 「Webcontents」にて表示されるタイトルは無し(空文字)で送信
                    map.put("PARAM_KEY_OUTSIDE_TITLE", "");
                    l.transWebContents(map);
                }
            });
        } else {
            couponDetailUrl.setVisibility(View.GONE);
        }
        // Inactive coupons hide the link even when a URL exists, overriding the branch above.
        if (!mCommonCoupon.isActiveAsBoolean()) {
            couponDetailUrl.setVisibility(View.GONE);
        }
        // バーコード関連初期化
        setBarcode();
        // タイマーセット
        setTimer();
    }

    /**
     * クーポンボタンレイアウト設定
     */
    private void setLayoutType() {

        // Any exchangeType other than 1 or 2 falls through default into case 0 and hides the
        // exchange area. Type 1 redeems without input, and type 2 asks for a code in the dialog.
        switch(mCommonCoupon.exchangeType) {
            default:
            case 0:
                // 交換表示無し
                mBinding.eyecityCouponDetailExchangeLayout.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                // 交換表示有り
                mBinding.eyecityCouponDetailExchangeLayout.setVisibility(View.VISIBLE);
                // Setting the listener replaces the previous one, so running initLayout again does
                // not stack click handlers.
                mBinding.eyecityCouponDetailButtonExchange.setOnClickListener(v -> {
                    EyecityAnalyticsUtil.send(this, EyecityAnalyticsUtil.Category.CouponDetail,
                            EyecityAnalyticsUtil.Action.BtnClickUseCoupon, mCommonCoupon.commonCouponId);
                    GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(), "TAPPED_C_COUPON_EXCHANGED_BUTTON", mCommonCoupon.couponType + "_" + mCommonCoupon.commonCouponId);
                    // ダイアログの表示
                    showExchangeDialog(mBinding.eyecityCouponDetailButtonExchange);
                });
                break;
        }

    }

    /** バーコード表示などの初期化 */
    private void setBarcode() {
        EyecityDataManager dm = EyecityDataManager.getInstance();
        String cardNumber = dm.getCardNumber();
                /* 4桁ごとに区切ったカード番号をセット */
        String formatCardNumber = new StringBuilder(cardNumber).insert(8, " ").insert(4, " ").toString();
        // Spaces are inserted at index 8 first and then at index 4, so the first insert does not
        // shift the second position. For example, "1234567890123456" becomes "1234 5678 90123456".
        // A number shorter than 8 characters makes insert throw StringIndexOutOfBoundsException,
        // and a null number makes the StringBuilder constructor throw.
        mBinding.eyecityCouponDetailBarcodeNumber.setText(formatCardNumber);
        // バーコード
        ImageView imageBarcode = mBinding.eyecityCouponDetailBarcodeImage;
        // The barcode encodes the raw card number, without the display spaces.
        imageBarcode.setImageBitmap(BarcodeUtil.createBarcodeImage(cardNumber));
        //クーポン未交換時はブライトネス調節実施
        imageBarcode.setOnClickListener(view -> {
            // Brightness is raised only while the coupon is not exchanged. onPause puts back the
            // user's own brightness setting.
            if (!mCommonCoupon.isExchanged()) {
                CoreUtil.brightnessIncrease(this);
            }
        });
    }

    /** タイマーのセット */
    private void setTimer() {

        // 再設定時は前のタイマーを止める
        if (mTimer != null) {
            // initLayout, and therefore setTimer, runs again after each exchange result. Without
            // this cancel, two timers would both update the clock.
            mTimer.cancel();
        }
        // タイマーオブジェクトの生成
        mTimer = new Timer();
        // タイマークラスの生成
        TimerTask timerTask = new TimerTask() {
            // The task runs on the Timer's background thread, so the text update is posted through
            // runOnUiThread. It runs once right away and then every 1000 ms.
            @Override
            public void run() {
                // JSTの現在時刻を表示
                runOnUiThread(() -> mBinding.eyecityCouponDetailTimer.setText(MADateTimeUtil.nowJSTTimeFormat()));
            }
        };
        // タイマーで繰り返し処理を実行する
        mTimer.scheduleAtFixedRate(timerTask, 0, 1000);

    }

    /**
     * 内容があればTextViewにセットし、なければ非表示にする
     * @param v 対象のTextView
     * @param contents 表示するテキスト
     * @return 対象のTextView
     */
    private TextView insertTextViewContents(TextView v, String contents) {
        // This only ever hides the view and never sets it back to VISIBLE. A view hidden once
        // stays hidden on later initLayout calls, and old text stays when new content is empty.
        if(!TextUtils.isEmpty(contents)) {
            v.setText(contents);
        } else {
            v.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * コモンクーポン交換
     * @param commonCouponDownloadId クーポンのダウンロードID
     * @param exchangeCode 利用番号(入力不要の場合はnull)
     */
    private void exchange(String commonCouponDownloadId, String exchangeCode) {
        // The progress dialog cannot be cancelled by the user. It stays up until onFailed or
        // onSucceeded dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("通信中");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Any earlier exchange request is unsubscribed before a new one starts, so this screen
        // holds at most one exchange subscription.
        if (mExchangeCouponSubscription != null) {
            mExchangeCouponSubscription.unsubscribe();
        }
        mExchangeCouponSubscription = ContentService.getInstance().exchangeCommonCoupon(this,
                mExchangeCouponSubscription, commonCouponDownloadId, exchangeCode, mCommonCoupon, new ContentService.ExchangeCouponListener() {

                    @Override
                    public void onFailed(String errorCode) {
                        progressDialog.dismiss();
                        // A null or empty error code, or any code other than the four listed, only
                        // closes the progress dialog and shows no message.
                        if (!TextUtils.isEmpty(errorCode)) {
                            switch (errorCode) {
                                case "ECC100":
                                    DialogUtil.showAlertDialog(EyecityCouponDetailActivity.this, getStr("common_coupon_connect_ng_ecc100"));
                                    break;
                                case "ECC101":
                                    // After OK, ECC101 sets status to 2 and redraws, the same as a
                                    // success. The other error codes leave the coupon unchanged.
                                    DialogUtil.showOKDialog(EyecityCouponDetailActivity.this, getStr("common_coupon_connect_ng_ecc101"), (dialog, which) -> {
                                        // ステータスを更新
                                        mCommonCoupon.status = 2;
                                        // 画面のリフレッシュ
                                        initLayout();
                                    }, false);
                                    break;
                                case "ECC102":
                                    DialogUtil.showAlertDialog(EyecityCouponDetailActivity.this, getStr("common_coupon_connect_ng_ecc102"));
                                    break;
                                case "ECC999":
                                    DialogUtil.showAlertDialog(EyecityCouponDetailActivity.this, getStr("common_coupon_connect_ng_ecc999"));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onSucceeded() {
                        progressDialog.dismiss();
                        // The status is set before initLayout because initLayout rereads
                        // mCommonCoupon. It then rebinds every view and restarts the clock timer.
                        DialogUtil.showOKDialog(EyecityCouponDetailActivity.this, getStr("common_coupon_exchange_result_ok"), (dialog, which) -> {
                            // 状態を交換済に変更
                            mCommonCoupon.status = 2;
                            // 画面のリフレッシュ
                            initLayout();
                        }, false);
                    }
                });
    }

    /**
     * 利用ボタン押下時にダイアログを表示
     * Handlerを用いて、処理3秒間利用ボタンを押下できなくする
     */
    private void showExchangeDialog(ImageButton exchangeButton) {
        // edittextの作成
        EditText edit = new EditText(this);
        // The EditText is built on every call, but it is attached to the dialog only for
        // exchangeType 2, which is the only case where actionExchange reads it.
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        edit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Builderの作成
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // edittextを結びつける
        if (mCommonCoupon.exchangeType == 2) {
            builder.setView(edit);
        }

        // ダイアログの表示テキスト設定
        builder.setTitle(getString(R.string.eyecity_coupon_detail_exchange_dlg_title));
        builder.setMessage(getString(R.string.eyecity_coupon_detail_exchange_dlg_message));
        // いいえ
        builder.setNegativeButton("いいえ", null);

        // はいのときの処理
        builder.setPositiveButton("はい", (dialog, which) -> {

            // ３秒間ボタンを押下できなくする
            if (exchangeButton != null) {
                // btnを無効に
                exchangeButton.setEnabled(false);
                // Handler
                Handler handler = new Handler();
                // Runnableを作成
                Runnable r = () -> {
                    // ボタンを再度有効化
                    exchangeButton.setEnabled(true);
                };
                // 3秒後に実行させる
                handler.postDelayed(r, 3 * 1000);
            }
            // exchange処理
            actionExchange(edit);
        });

        // The positive button disables the exchange button for 3000 ms through a Handler created
        // on the main thread during the click, so repeated taps are blocked. The exchange itself
        // starts right away, not after the delay.
        AlertDialog alert = builder.create();
        // The soft input mode is set before show, so the keyboard opens together with the dialog
        // when the code field is attached.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alert.show();
    }

    /**
     * 利用ボタンを押下した時の処理
     *
     * @param editText 利用番号入力EditText
     */
    private void actionExchange(EditText editText) {

        // For exchangeType 1, exchangeCode stays null, and exchange receives that null to mean no
        // code was needed.
        String exchangeCode = null;
        // 入力が要る場合のみチェック
        if (mCommonCoupon.exchangeType == 2) {
            // クーポンコードの取得
            exchangeCode = editText.getText().toString();
            LogUtil.e("exchange_code:" + editText.getText());
            // クーポンコードが入力されているかチェック
            if (TextUtils.isEmpty(exchangeCode)) {
                // 入力されていない場合はalert表示
                DialogUtil.showAlertDialog(this, "利用番号が入力されていません");
                // Empty input shows an alert and returns without calling exchange. The 3-second
                // button lock started by the dialog still applies.
                return;
            }
        }

        // 交換処理開始
        exchange(mCommonCoupon.downloadId, exchangeCode);
    }
}
