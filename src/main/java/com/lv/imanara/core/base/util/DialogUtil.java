/*
 * Builds and shows AlertDialogs for error, network, version-up, favorite, coupon-download,
 * HTTP-auth, ID-refresh and settings prompts. Most message and button text comes from
 * LiteralManager keys through getStr, and most helpers end in the ten-argument showAlertDialog,
 * which turns each non-null label into a positive, negative or neutral button. The favorite and
 * coupon flows chain dialogs. A confirm dialog's OK listener changes User singleton state and
 * starts a network call with a Handler. The Handler's callback then shows a completion or error
 * dialog. The class keeps no state of its own; shared state lives in User, PreferencesManager and
 * the manager singletons.
 */
package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.network.api.BaseApi;
import com.lv.imanara.core.base.logic.network.result.ApiGetCouponDlIncResult;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.IfLiteral;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.InternalWebBrowserSetting;
import com.lv.imanara.core.module.data.LVException;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.lv.imanara.module.coupon.shop.ShopCouponHtmlActivity;

/**
 * Only static helpers. Each call creates and shows a fresh dialog, so the Activity or Context
 * passed in must still be able to host one.
 */
public class DialogUtil implements IfLiteral {

    /**
     * Every literal key used below resolves through this lookup, so a key missing from
     * LiteralManager changes the dialog text only here.
     */
    public static String getStr(String key) {
        return LiteralManager.getInstance().getStr(key);
    }

    /**
     * Generic coupon-download failure, shown from connectCouponDlInc's catch block for any
     * Throwable.
     */
    public static void showDLCouponNG(final Activity targetActivity) {
        showAlertDialog(targetActivity, getStr("dlg_dl_coupon_error_common"));
    }

    /**
     * Shown only when the coupon API's error code equals BaseApi.ERROR_VALUE_DL_COUPON_INVALID.
     */
    public static void showDLCouponNGInvalid(final Activity targetActivity) {
        showAlertDialog(targetActivity, getStr("dlg_dl_coupon_error"));
    }

    /**
     * Titled, cancellable, single OK button with no listener; see the two-argument overload near
     * the end for a non-cancellable variant with a caller listener.
     */
    public static void showNoNetworkDialog(final Activity targetActivity) {
        showAlertDialog(targetActivity,
                getStr("dlg_network_error_title"),
                getStr("dlg_network_error"));

    }

    public static void showNoShopAndItemDialog(final Activity targetActivity) {

        showAlertDialog(targetActivity,
                getStr("dlg_no_search_area"));

    }

    /**
     * Mail button opens an ACTION_SENDTO mailto intent with empty subject and body. The neutral
     * Q&A button opens the internal browser on the page described by the module's Q&A settings.
     */
    public static void showToiawaseDialog(final Context mActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getStr("dlg_toiawase_title"));
        builder.setPositiveButton(getStr("button_toiawase_mail"),(dialog, which) -> {

                String to = ModuleSettingManager.INQUIRY_MAIL_ADDRESS;
                String title = "";
                String body = "";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                // The address is taken from ModuleSettingManager.INQUIRY_MAIL_ADDRESS.
                intent.setData(Uri.parse("mailto:"+to));
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, body);
                mActivity.startActivity(intent);
                dialog.dismiss();
                });
        builder.setNeutralButton(getStr("button_toiawase_q_a"),(dialog, which) -> {
                // The "title" and "redirect_param" entries of this ModuleSettingData supply the
                // browser title and the URL passed to CoreUtil.startWebBrowser.
                ModuleSettingData data = ModuleSettingManager.getInstance().
                getQ_and_A();

                // Up navigation is enabled and both AppendCID and AppendImanaraID are false, with
                // no window ID.
                InternalWebBrowserSetting setting = new InternalWebBrowserSetting.Builder().
                        setTitle(data.getString("title")).
                        setUpButtonEnable(true).
                        setAppendCID(false).
                        setAppendImanaraID(false).
                        setWindowID(null).create();

                CoreUtil.startWebBrowser(mActivity, null, data.getString("redirect_param"), true, setting);
                dialog.dismiss();
            }).setCancelable(true)
                .setOnCancelListener(dialog -> dialog.dismiss())
                .create().show();
    }

    /**
     * Negative button and cancel only dismiss; the positive button opens this app's own details
     * screen in system settings, built from a "package:" URI.
     */
    public static void showGCMSettingDlg(final Context mActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("通知設定の変更はお使いの端末の設定アプリより行ってください。").setNegativeButton(getStr("button_close"), (dialog, which) -> dialog.dismiss()).
                setCancelable(true).setOnCancelListener(dialog ->dialog.dismiss()).
                setPositiveButton("設定アプリを開く",(dialog, which) -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        mActivity.startActivity(intent);
                        dialog.dismiss();

                    });
        builder.create().show();
    }

    /**
     * No title and not cancellable, so the user must press one of the two buttons and the caller's
     * ok or ng listener decides what follows.
     */
    public static void showNormalVersionUpDialog(final MAActivity activity,
                                                 final DialogInterface.OnClickListener ok,
                                                 final DialogInterface.OnClickListener ng) {
        showAlertDialog(activity, null,
                getStr("dlg_new_version"),
                getStr("button_new_version"), ok,
                getStr("button_cancel"), ng, null, null, false);
    }

    /**
     * Same shape as the normal version-up dialog, but the negative button uses the exit label.
     */
    public static void showForceVersionUpDialog(final MAActivity activity, final DialogInterface.OnClickListener ok,
                                                final DialogInterface.OnClickListener ng) {
        showAlertDialog(activity, null,
                getStr("dlg_new_version_exit"),
                getStr("button_new_version"), ok,
                getStr("button_exit"), ng, null, null, false);
    }

    /**
     * OK deletes the shop from local favorites first, then sends the whole current favorite list.
     * Whatever message the Handler receives, the completion dialog is shown. Its OK finishes the
     * target activity.
     */
    public static void showFavoriteDelDlg(final String windowId, final Activity targetActivity, String shopId) {

        DialogInterface.OnClickListener okListener = (dialog, which) -> {
            User.getInstance().deleteFavorite(targetActivity.getApplicationContext(), shopId);
            // The Handler is created inside a click listener, which runs on the UI thread, so its
            // callback and the dialog it shows run on that thread's looper. The message contents
            // are not read.
            User.getInstance().sendCurrentFavoriteShops(windowId, targetActivity.getApplicationContext(), new Handler(msg -> {

                    DialogInterface.OnClickListener completionOkListener = (okDialog, okWhich) -> {
                        okDialog.dismiss();
                        targetActivity.finish();
                    };
                    showOKDialog(targetActivity, getStr("dlg_favorite_del_ok"), completionOkListener);
                    // Returning true marks the message handled.
                    return true;
                }), CoreUtil.getUserAgent(targetActivity));
        };

        DialogInterface.OnClickListener cancelListener = (dialog, which) -> dialog.dismiss();
        showOKCancelAndMessageDialog(targetActivity, getStr("dlg_favorite_del"), okListener, cancelListener);
    }

    /**
     * An already-favorite shop gets only an info dialog. Otherwise OK adds the shop locally, sends
     * the favorite list, refetches benefits and then shows the completion dialog with closeEvent
     * as its OK listener.
     */
    public static void showFavoriteAddDlg(final String windowId, final Activity targetActivity, String shopId,
                                          final DialogInterface.OnClickListener closeEvent) {
        if (User.getInstance().isFavoriteIn(targetActivity.getApplicationContext(), shopId)) {
            showAlertDialog(targetActivity, getStr("dlg_favorite_reg_exist"));
        } else {

            DialogInterface.OnClickListener okClick = (dialog, which) -> {
                LogUtil.e("追加する店舗ID:" + shopId);
                User.getInstance().addFavorite(targetActivity.getApplicationContext(), shopId);
                User.getInstance().sendCurrentFavoriteShops(windowId, targetActivity.getApplicationContext(),
                        new Handler(msg -> {
                            // The casts require targetActivity to be an MAActivity, or the
                            // callback throws when the send completes.
                            BenefitRepositoryImpl.getInstance((MAActivity) targetActivity)
                                    .fetchAll(succeeded -> {
                                // The succeeded flag is ignored. The last benefits update date is
                                // cleared and the completion dialog appears whether or not the
                                // fetch worked.
                                PreferencesManager.setLastAppBenefitsUpdateDate(null);

                                showOKDialog(targetActivity, getStr("dlg_favorite_reg_ok"), closeEvent);
                            }, (MAActivity) targetActivity);

                                return true;
                            }),

                        CoreUtil.getUserAgent(targetActivity));
            };

            DialogInterface.OnClickListener cancelClick = (dialog, which) -> dialog.dismiss();

            showOKCancelAndMessageDialog(targetActivity,getStr("dlg_favorite_reg"), okClick, cancelClick);

        }
    }

    /**
     * Same flow, literal keys and callbacks as showFavoriteAddDlg.
     */
    public static void showInductionFavoriteAddDlg(final String windowId, final Activity targetActivity, String shopId,
                                                   final DialogInterface.OnClickListener closeEvent) {
        if (User.getInstance().isFavoriteIn(targetActivity.getApplicationContext(), shopId)) {
            showAlertDialog(targetActivity, getStr("dlg_favorite_reg_exist"));
        } else {

            DialogInterface.OnClickListener okClick = (dialog, which) -> {
                LogUtil.e("追加する店舗ID:" + shopId);
                User.getInstance().addFavorite(targetActivity.getApplicationContext(), shopId);
                User.getInstance().sendCurrentFavoriteShops(windowId, targetActivity.getApplicationContext(),
                        new Handler(msg -> {
                            BenefitRepositoryImpl.getInstance((MAActivity) targetActivity)
                                    .fetchAll(succeeded -> {
                                PreferencesManager.setLastAppBenefitsUpdateDate(null);

                                showOKDialog(targetActivity, getStr("dlg_favorite_reg_ok"), closeEvent);
                            }, (MAActivity) targetActivity);

                                return true;
                            }),

                        CoreUtil.getUserAgent(targetActivity));
            };

            DialogInterface.OnClickListener cancelClick = (dialog, which) -> dialog.dismiss();

            showOKCancelAndMessageDialog(targetActivity, getStr("dlg_favorite_reg"), okClick, cancelClick);
        }
    }

    /**
     * Requests a coupon download for the currently selected shop's coupon and handles the reply in
     * the Handler.
     */
    private static void connectCouponDlInc(final String windowId, final Activity targetActivity) {

        Handler handle = new Handler(msg -> {
            try {
                // A msg.obj of another type throws ClassCastException, which the catch below turns
                // into the generic failure dialog.
                ApiGetCouponDlIncResult result = (ApiGetCouponDlIncResult) msg.obj;

                // A null result shows nothing at all.
                if (result != null) {
                    // The shop is read again at reply time, so it reflects the selection then, not
                    // when the request was sent.
                    Shop shop = User.getInstance().getSelectedShopEntity(targetActivity.getApplicationContext());


                    LogUtil.d("DialogUtil : connectCouponDlInc : shop = " + shop);

                    // Result "1" is success. Any other result falls to the error-code branch.
                    if ("1".equals(result.getResult())) {

                        LogUtil.d("DialogUtil : connectCouponDlInc : getUser() = " + User.getInstance());

                        // The cipher code is passed separately here. It is stored on the shop only
                        // afterwards, before the shop is saved as the selected downloaded coupon.
                        User.getInstance().addDlCoupon(targetActivity.getApplicationContext(),
                                shop,
                                shop.getDiscountWord(),
                                result.getCipherCode());

                        shop.setCipherCode(result.getCipherCode());
                        // The last-update stamp is the current JST time, formatted by
                        // MADateTimeUtil's Japanese yyyyMMddHHmm converter.
                        shop.setLastUpd(MADateTimeUtil.convertToJSTYyyyMMddHHmm4Japanese(MADateTimeUtil.nowJSTDateTime()));

                        User.getInstance().setSelectedDownloadedCoupon(targetActivity.getApplicationContext(), shop);

                        User.getInstance().checkMyCoupon(targetActivity.getApplicationContext());

                        // On OK, opens the coupon screen for result and finishes the current
                        // activity, so the user returns past it.
                        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                                // クーポン画面で表示
                                Intent intent = new Intent(targetActivity, ShopCouponHtmlActivity.class);
                                intent.putExtra("RESPONSE", 2);
                                targetActivity.startActivityForResult(intent, 0);
                                dialog.dismiss();
                                targetActivity.finish();
                            };

                        showOKDialog(targetActivity, getStr("dlg_get_coupon"), onClickListener);

                    } else {
                        if (BaseApi.ERROR_VALUE_DL_COUPON_INVALID.equals(result.getError_code())) {
                            showDLCouponNGInvalid(targetActivity);
                        } else {
                            // Unknown error codes are thrown so the catch below shows the generic
                            // failure dialog.
                            throw new LVException();
                        }
                    }

                }

            } catch (Throwable e) {
                showDLCouponNG(targetActivity);
            }

                return true;
            });

        // Throws NullPointerException if no shop is selected, before any request is sent.
        Shop shop = User.getInstance().getSelectedShopEntity(targetActivity.getApplicationContext());

        ApiConnectManager.getInstance().incGetCoupon(windowId, targetActivity, shop.getCouponId(), handle);
    }

    /**
     * Chooses between two confirm texts from the selected shop's coupon start time, then downloads
     * on OK.
     */
    public static void showDlOKDlg(final String windowId, final Activity targetActivity) {

        String targetCouponTime = User.getInstance().getSelectedShopEntity(targetActivity
                .getApplicationContext()).getCouponFrom();

        String dlgMessage;
        // A start time in the past gives dlg_dl_coupon_type1. One an hour ahead makes
        // isFutureDateTime true and gives dlg_dl_coupon_type2.
        if (!MADateTimeUtil.isFutureDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmm(targetCouponTime))) {
            dlgMessage = getStr("dlg_dl_coupon_type1");
        } else {
            dlgMessage = getStr("dlg_dl_coupon_type2");
        }

        // The download starts only from this OK listener. Cancel just dismisses.
        DialogInterface.OnClickListener okButtonListener = (dialog, which) -> connectCouponDlInc(windowId, targetActivity);

        DialogInterface.OnClickListener ngButtonListener = (dialog, which) -> dialog.dismiss();

        showOKCancelAndMessageDialog(targetActivity, dlgMessage, okButtonListener, ngButtonListener);

    }

    /**
     * Message only, cancellable, OK button without a listener.
     */
    public static void showWidgetAlertDlg(final Activity targetActivity, String message) {

        showAlertDialog(targetActivity, message, true);
    }

    /**
     * With three String arguments, overload resolution picks this title-plus-message form, not the
     * message-plus-boolean form.
     */
    public static void showAlertDialog(final Activity targetActivity,
                                       final String title,
                                       final String message) {

        showAlertDialog(targetActivity, title, message, getStr("button_ok"), null, null, null, null, null, true);
    }

    public static void showAlertDialog(final Activity targetActivity,
                                       final String message,
                                       final boolean cancelFlag) {

        showAlertDialog(targetActivity, null, message, getStr("button_ok"), null, null, null, null, null, cancelFlag);
    }

    public static void showAlertDialog(final Activity targetActivity,
                                       final String message) {
        showAlertDialog(targetActivity, null, message, getStr("button_ok"), null, null, null, null, null, true);
    }

    public static void showOKDialog(final Activity targetActivity, final String message,
                                    final DialogInterface.OnClickListener okListener) {
        showAlertDialog(targetActivity, null, message, getStr("button_ok"), okListener, null, null, null, null, true);
    }

    public static void showOKDialog(final Activity targetActivity, final String message,
                                    final DialogInterface.OnClickListener okListener, final boolean isCancel) {
        // The title is "" rather than null, so setTitle("") is still called in the core overload.
        showAlertDialog(targetActivity, "", message, getStr("button_ok"), okListener, null, null, null, null, isCancel);
    }

    public static void showOKCancelAndMessageDialog(final Activity targetActivity, final String message,
                                                    final DialogInterface.OnClickListener okButtonListener,
                                                    final DialogInterface.OnClickListener cancelButtonListener) {
        // Title "" as above. OK is positive and cancel is negative, each with its own listener,
        // and the dialog is cancellable.
        showAlertDialog(targetActivity, "", message, getStr("button_ok"), okButtonListener, getStr("button_cancel"), cancelButtonListener, null, null, true);
    }

    /**
     * A label of null omits that button. A non-null label with a null listener still shows a
     * button that only closes the dialog. ButtonOk maps to positive, ButtonNo to negative and
     * ButtonCancel to neutral.
     */
    public static void showAlertDialog(final Activity targetActivity,
                                       final String title,
                                       final String message,
                                       final String ButtonOk,
                                       final DialogInterface.OnClickListener okButtonListener,
                                       final String ButtonNo,
                                       final DialogInterface.OnClickListener ngButtonListener,
                                       final String ButtonCancel,
                                       final DialogInterface.OnClickListener cancelButtonListener,
                                       final boolean cancelEnable) {

        AlertDialog.Builder widgetDialog = new AlertDialog.Builder(targetActivity);
        if (title != null) {
            widgetDialog.setTitle(title);
        }

        if (message != null) {
            widgetDialog.setMessage(message);
        }

        if (ButtonOk != null) {
            widgetDialog.setPositiveButton(ButtonOk, okButtonListener);
        }

        if (ButtonNo != null) {
            widgetDialog.setNegativeButton(ButtonNo, ngButtonListener);
        }

        if (ButtonCancel != null) {
            widgetDialog.setNeutralButton(ButtonCancel, cancelButtonListener);
        }

        // When false, the back key cannot dismiss the dialog, so one of the buttons must be
        // pressed.
        widgetDialog.setCancelable(cancelEnable);

        widgetDialog.create().show();
    }

    /**
     * The username and password fields are built in code as a vertical layout. OK stores the pair
     * in the WebView for this host and realm and then proceeds; Cancel cancels the auth request.
     */
    public static void showHttpAuthDialog(final Activity targetActivity, final WebView webView,
                                          final HttpAuthHandler handler, final String host, final String realm,
                                          String title, String name, String password) {

        LinearLayout linearLayout = new LinearLayout(targetActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextView userNameLabel = new TextView(targetActivity);
        userNameLabel.setText("username");
        final EditText userNameEditView = new EditText(targetActivity);

        final TextView passwordLabel = new TextView(targetActivity);
        passwordLabel.setText("password");
        final EditText passwordEditView = new EditText(targetActivity);

        linearLayout.addView(userNameLabel);
        linearLayout.addView(userNameEditView);
        linearLayout.addView(passwordLabel);
        linearLayout.addView(passwordEditView);

        DialogInterface.OnClickListener dialogOkOnclickListener = (dialog, whichButton) -> {
            String userName = userNameEditView.getText().toString();
            String userPass = passwordEditView.getText().toString();
            // Stored before proceed, so the WebView keeps the entered pair for this host and
            // realm.
            webView.setHttpAuthUsernamePassword(host, realm, userName, userPass);
            handler.proceed(userName, userPass);
        };

        DialogInterface.OnClickListener dialogCancelOnclickListener = (dialog, whichButton) -> handler.cancel();

        AlertDialog.Builder mHttpAuthDialog = new AlertDialog.Builder(targetActivity);
        mHttpAuthDialog.setTitle("Basic Authentication");
        mHttpAuthDialog.setView(linearLayout);
        // Not cancellable, so the back key cannot close it without a call to either proceed or
        // cancel on the handler.
        mHttpAuthDialog.setCancelable(false);
        mHttpAuthDialog.setPositiveButton("OK", dialogOkOnclickListener);
        mHttpAuthDialog.setNegativeButton("Cancel", dialogCancelOnclickListener);
        mHttpAuthDialog.create().show();
    }

    /**
     * On confirm, refreshes the ID through User and then shows a completion dialog that only
     * dismisses.
     */
    public static void showRefreshImanaraID(Activity targetActivity) {
        DialogInterface.OnClickListener okListener = (dialog, which) -> {
            User.getInstance().refreshImanaraID();

            DialogInterface.OnClickListener completionOkListener = (okDialog, okWhich) -> okDialog.dismiss();
            showOKDialog(targetActivity, getStr("label_refresh_imanara_id_complete"), completionOkListener);
        };
        DialogInterface.OnClickListener cancelListener = (dialog, which) -> dialog.dismiss();

        showOKCancelAndMessageDialog(targetActivity, getStr("label_refresh_imanara_id_confirm"), okListener, cancelListener);
    }

    /**
     * Positive opens this app's details screen in system settings, built with Uri.fromParts. The
     * negative listener is empty, so that button only closes the dialog, which stays cancellable
     * by default.
     */
    public static void showLocationPermissionDeniedDialog(Context activity) {
        new AlertDialog.Builder(activity)
                .setMessage("現在位置情報が利用できません。現在位置情報を利用するには、設定画面より権限を許可してください。")
                .setPositiveButton("設定画面を開く", (dialog, which) -> {

                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                })
                .setNegativeButton("今はしない", (dialog, which) -> {

                })
                .show();
    }

    /**
     * Single positive button and never cancellable, so the caller's listener runs on the only way
     * out unless ButtonOk is null.
     */
    public static void showAlertDialog(final Activity targetActivity,
                                       final String title,
                                       final String message,
                                       final String ButtonOk,
                                       final DialogInterface.OnClickListener okButtonListener) {

        AlertDialog.Builder widgetDialog = new AlertDialog.Builder(targetActivity);
        if (title != null) {
            widgetDialog.setTitle(title);
        }

        if (message != null) {
            widgetDialog.setMessage(message);
        }

        if (ButtonOk != null) {
            widgetDialog.setPositiveButton(ButtonOk, okButtonListener);
        }

        widgetDialog.setCancelable(false);

        widgetDialog.create().show();
    }

    /**
     * Unlike the one-argument form, this one is not cancellable, so the network error can be
     * closed only through the caller's OK listener.
     */
    public static void showNoNetworkDialog(final Activity targetActivity, final DialogInterface.OnClickListener okButtonListener) {

        showAlertDialog(targetActivity,
                getStr("dlg_network_error_title"),
                getStr("dlg_network_error"),
                getStr("button_ok"), okButtonListener, null, null, null, null, false);

    }
}
