/*
 * Turns named actions from screens, push notifications and URL schemes into Android navigation,
 * dialogs and browser launches for the MAActivity passed to the constructor. Most public methods
 * take a string map and hand it to initTransIntent, which copies every entry into Intent extras
 * and starts the target Activity. Web destinations go through transWebContents: it decides whether
 * to attach member data and an app token, and calls checkToken, which validates the stored token
 * or logs in again through the login and validation services before CoreUtil opens the browser.
 * gcmCommandTranslate splits an "action:argument" string and, when the direct-launch settings
 * enable that action, routes it to the same navigation methods. Settings come from the
 * ModuleSettingManager singleton and user selections from User.getInstance().
 */
package com.lv.imanara.core.base.logic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.lv.imanara.core.base.device.db.dao.MemberAttributeBrandMasterDao;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.InfoData;
import com.lv.imanara.core.module.data.InternalWebBrowserSetting;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.basic.IntroductionActivity;
import com.lv.imanara.module.basic.LicensesActivity;
import com.lv.imanara.module.basic.Multipurpose1Activity;
import com.lv.imanara.module.basic.Multipurpose2Activity;
import com.lv.imanara.module.basic.Multipurpose3Activity;
import com.lv.imanara.module.basic.Multipurpose4Activity;
import com.lv.imanara.module.basic.Multipurpose5Activity;
import com.lv.imanara.module.basic.NativeIntroductionUtil;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.lv.imanara.module.benefits.BenefitsDetailActivity;
import com.lv.imanara.module.benefits.BenefitsListActivity;
import com.lv.imanara.module.benefits.PickUpBenefitsListActivity;
import com.lv.imanara.module.codereader.CodeReader;
import com.lv.imanara.module.coupon.common.CommonCouponActivity;
import com.lv.imanara.module.coupon.shop.CouponMainActivity;
import com.lv.imanara.module.coupon.shop.FavoriteShopListActivity;
import com.lv.imanara.module.coupon.shop.MyCouponActivity;
import com.lv.imanara.module.coupon.shop.ShopDetailHtmlActivity;
import com.lv.imanara.module.coupon.shop.ShopListActivity;
import com.lv.imanara.module.coupon.shop.ShopMapActivity;
import com.lv.imanara.module.eventlist.CalendarActivity;
import com.lv.imanara.module.eventlist.EventListActivity;
import com.lv.imanara.module.gallery.GalleryListActivity;
import com.lv.imanara.module.member.MemberAttributeEditorActivity;
import com.lv.imanara.module.member.MembershipCardActivity;
import com.lv.imanara.module.news.NewsActivity;
import com.lv.imanara.module.news.NewsDetailActivity;
import com.lv.imanara.module.point.PointCardActivity;
import com.lv.imanara.module.pushbox.PushBoxActivity;
import com.lv.imanara.module.reciptocr.ReceiptOCRReader;
import com.lv.imanara.module.stamp.ExplicitCheckInExecutor;
import com.lv.imanara.module.stamp.StampCardActivity;
import com.lv.imanara.module.stamp.StampRallyActivity;
import com.dortalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.caltavio.activity.EyeCityLenzExchangeTimerActivity;
import jp.co.caltavio.activity.EyecityLoginActivity;
import jp.co.caltavio.activity.EyecityMemberCardActivity;
import jp.co.caltavio.activity.EyecityRegisterActivity;
import jp.co.caltavio.activity.EyecityTopActivity;
import jp.co.caltavio.activity.PickUpCommonCouponActivity;
import jp.co.caltavio.activity.easy.EyecityEasyRegisterConfirmActivity;
import jp.co.caltavio.activity.net.EyecityNetRegisterConfirmActivity;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.common.EyecityApiErrorType;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.manager.EyecityDataManager;
import jp.co.caltavio.service.LoginService;
import jp.co.caltavio.service.ValidateService;
import jp.co.caltavio.view.EyecityAppInitDialog;
import jp.co.caltavio.view.EyecityProgressDialog;

import rx.Subscription;

/**
 * One instance serves one MAActivity, which supplies the context for intents, dialogs, resources
 * and permission requests. The login callbacks build a fresh Logic around the same activity to
 * send the reset notice, so per-instance state such as the notice subscription is not shared
 * between those calls.
 */
public class Logic {

    /**
     * The public PARAM_KEY names work both as keys in the maps callers pass in and as Intent extra
     * names, because initTransIntent copies each map entry under its own key. Changing a value
     * here changes the extra name the receiving screens see.
     */
    public static final String PARAM_KEY_MENU_TITLE = "PARAM_KEY_MENU_TITLE";
    public static final String PARAM_KEY_STAMPCARD_ID = "PARAM_KEY_STAMPCARD_ID";
    public static final String PARAM_KEY_STAMPRALLY_ID = "PARAM_KEY_STAMPRALLY_ID";
    public static final String PARAM_KEY_OUTSIDE_TITLE = "PARAM_KEY_OUTSIDE_TITLE";
    public static final String PARAM_KEY_OUTSIDE_URL = "PARAM_KEY_OUTSIDE_URL";
    public static final String PARAM_KEY_REDIRECT_PARAM = "PARAM_KEY_REDIRECT_PARAM";
    /**
     * These three private keys are read only by startOtherAppli, which copies their values under
     * the ANDROID_* keys before delegating to runOtherApp.
     */
    private static final String PARAM_OTHER_APP_URL = "PARAM_OTHER_APP_URL";
    private static final String PARAM_OTHER_APP_PACKAGE_NAME = "PARAM_OTHER_APP_PACKAGE_NAME";
    private static final String PARAM_OTHER_APP_CLASS_NAME = "PARAM_OTHER_APP_CLASS_NAME";
    /**
     * Unlike its neighbours, this value is lower camel case. transWebContents reads it only after
     * a failed token check on a member-domain URL, and only the exact text "true" forces the login
     * screen.
     */
    public static final String PARAM_KEY_REQUIRED_USER_LOGIN = "requiredUserLogin";
    public static final String PARAM_KEY_SHOW_MAP_TARGET = "PARAM_KEY_SHOW_MAP_TARGET";
    public static final String PARAM_KEY_ID = "PARAM_KEY_ID";
    public static final String PARAM_KEY_MENU_ID = "PARAM_KEY_MENU_ID";
    /**
     * Filled from the argument part of a "lenz_exchange:..." command in gcmCommandTranslate and
     * passed to the exchange timer screen as an extra.
     */
    public static final String PARAM_KEY_LENZ_EXCHANGE_TYPE = "lenz_exchange_type";
    private static final String PARAM_KEY_SHOP_ID = "PARAM_KEY_SHOP_ID";
    private static final String PARAM_KEY_MAIL_ADDRESS = "PARAM_KEY_MAIL_ADDRESS";
    private static final String PARAM_KEY_MAIL_TITLE = "PARAM_KEY_MAIL_TITLE";
    private static final String PARAM_KEY_MAIL_TEXT = "PARAM_KEY_MAIL_TEXT";
    private static final String PARAM_KEY_VERSIONUP_TYPE = "PARAM_KEY_VERSIONUP_TYPE";
    private static final String PARAM_KEY_TEL = "PARAM_KEY_TEL";
    /**
     * runOtherApp reads the target app from these keys. Callers either set them directly or go
     * through startOtherAppli, which fills them from the PARAM_OTHER_APP_* values.
     */
    private static final String ANDROID_PACKAGE_NAME = "ANDROID_PACKAGE_NAME";
    private static final String ANDROID_CLASS_NAME = "ANDROID_CLASS_NAME";
    private static final String ANDROID_DL_SITE = "ANDROID_DL_SITE";
    private static final String PARAM_KEY_NOTICE_MESSAGE = "PARAM_KEY_NOTICE_MESSAGE";
    private static final String PARAM_KEY_NOTICE_TITLE = "PARAM_KEY_NOTICE_TITLE";

    /**
     * startWebBrowser treats only the exact value "int" as a request for the internal browser.
     * "ext", any other value or a missing key all pass false.
     */
    public static final String PARAM_KEY_BROWSE_TYPE = "PARAM_KEY_BROWSE_TYPE";
    /**
     * The four append flags are read through getParamBooleanValue, i.e. Boolean.parseBoolean. Only
     * "true", in any letter case, turns the feature on; a missing key leaves it off.
     */
    public static final String PARAM_KEY_APPEND_CID = "appendCID";
    public static final String PARAM_KEY_APPEND_IMANARA_ID = "appendImanaraID";
    public static final String PARAM_KEY_APPEND_APP_TOKEN = "appendAppToken";
    public static final String PARAM_KEY_APPEND_MEMBERS_NO = "appendMembersNo";

    public static final String PARAM_SHOW_RETURN_BUTTON = "PARAM_SHOW_RETURN_BUTTON";

    /**
     * checkParamToBoolean and the requiredUserLogin test compare against this with a
     * case-sensitive equals. The append flags are parsed case-insensitively, so "TRUE" works for
     * the flags but not for those two checks.
     */
    public static final String VALUE_STRING_TRUE = "true";

    /**
     * When this key holds exactly "true", the screen counts as opened from a tab and the browser's
     * up button is hidden; see isVisibleBackButton.
     */
    public static final String PARAM_TAB_PUSH_FLAG = "PARAM_TAB_PUSH_FLAG";

    /**
     * Every navigation and dialog in this class uses this activity. It is final and set only by
     * the constructor.
     */
    final MAActivity mMAActivity;

    /**
     * gcmCommandTranslate compares the part before the first colon of a command string against
     * these values. Most of them open only when the matching enable_ flag in the direct-launch
     * setting is true; "lenz_exchange" has no flag.
     */
    public static final String COMMAND_TRANS_CHECKIN = "check_in";
    public static final String COMMAND_TRANS_POINTCARD = "pointcard";
    public static final String COMMAND_TRANS_EVENTLIST = "eventlist";
    public static final String COMMAND_TRANS_PUSHBOX = "pushbox";
    public static final String COMMAND_TRANS_NEWS = "news";
    public static final String COMMAND_TRANS_GALLERY = "gallery";
    public static final String COMMAND_TRANS_MEMBER_ATTRIBUTE = "memberattribute";
    public static final String COMMAND_TRANS_SCRATCH = "scratch";
    public static final String COMMAND_COMMON_COUPON = "common_coupon";
    public static final String COMMAND_COMMON_CHECK_IN_ACTIVE_COUPON = "common_active_coupon";
    public static final String COMMAND_INDIVIDUAL_COUPON = "individual_coupon";
    public static final String COMMAND_INDIVIDUAL_CHECK_IN_ACTIVE_COUPON = "individual_active_coupon";
    public static final String COMMAND_TRANS_WEB = "web";
    public static final String COMMAND_TRANS_SHOP_SEARCH = "shop_search";
    public static final String COMMAND_TRANS_SHOP_LIST = "shop_list";
    public static final String COMMAND_TRANS_SHOP_FAVORITE = "shop_favorite";
    public static final String COMMAND_TRANS_MULTIPURPOSE_1 = "multipurpose1";
    public static final String COMMAND_TRANS_MULTIPURPOSE_2 = "multipurpose2";
    public static final String COMMAND_TRANS_MULTIPURPOSE_3 = "multipurpose3";
    public static final String COMMAND_TRANS_MULTIPURPOSE_4 = "multipurpose4";
    public static final String COMMAND_TRANS_MULTIPURPOSE_5 = "multipurpose5";
    public static final String COMMAND_TRANS_SHOP_DETAIL = "shop_detail";
    public static final String COMMAND_TRANS_STAMP_CARD = "stamp";
    public static final String COMMAND_TRANS_STAMP_RALLY = "stamp_rally";
    public static final String COMMAND_TRANS_MEMBERSHIP_CARD = "membershipcard";
    public static final String COMMAND_TRANS_BENEFIT_INDIVIDUAL = "benefit_individual";
    public static final String COMMAND_TRANS_BENEFIT_APP = "benefit_app";
    public static final String COMMAND_TRANS_BENEFIT_STORE = "benefit_store";
    public static final String COMMAND_TRANS_RECEIPT_OCR = "receipt_ocr";
    public static final String COMMAND_TRANS_CALENDAR = "calendar";
    public static final String COMMAND_TRANS_LENZ_EXCHANGE = "lenz_exchange";

    public Logic(MAActivity activity) {
        this.mMAActivity = activity;
    }

    // open Intent
    private void initTransIntent(HashMap<String, String> param,
            Class<?> cls, boolean stackClear) {
        // stackClear=true sets FLAG_ACTIVITY_CLEAR_TOP, so if the target already runs in this
        // task, the activities above it are closed. stackClear=false sets FLAG_ACTIVITY_NEW_TASK
        // instead. setFlags replaces any earlier flags, so exactly one of the two is set.
        Intent intent = new Intent(mMAActivity, cls);
        if (stackClear) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null map starts the screen with no extras. Each entry becomes a String extra under the
        // same key, and a null value is stored as a null String extra.
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        mMAActivity.startActivity(intent);
        // Passing 0 for both the enter and exit animations turns off the transition animation
        // between the two screens.
        mMAActivity.overridePendingTransition(0, 0);
    }

    /**
     * The map is ignored. The first tab bar item is handed to the tab controller as if the user
     * had tapped it, and the current activity then finishes. The tab item list must hold at least
     * one entry, or get(0) throws.
     */
    public void transTopAndClearStack(HashMap<String, String> param) {
        // condition: clear all stack.
        TabBarController.onTappedBottomNavigationItem(getModuleSettingManager().getTabBarItemDataList().get(0), mMAActivity);
        mMAActivity.finish();
    }

    public void transTop(HashMap<String, String> param) {
        initTransIntent(param, EyecityTopActivity.class, true);
    }

    public void transMap(HashMap<String, String> param) {
        initTransIntent(param, CouponMainActivity.class, true);
    }

    public void transShopDetail(HashMap<String, String> param) {
        // Does nothing when the shop id is missing or empty. Otherwise ShopFetcher loads the shop;
        // when it reports one, the shop is stored as the selected shop first and only then is the
        // detail screen started, without clearing the stack. The listener is set before fetch() so
        // it is in place whenever the fetcher reports.
        String shopID = param.get(PARAM_KEY_SHOP_ID);
        if (TextUtils.isEmpty(shopID)) {
            return;
        }
        ShopFetcher shopFetcher = new ShopFetcher(mMAActivity, shopID);
        shopFetcher.setShopFetchListener((Shop shop) -> {
            User.getInstance().setSelectedShopEntity(mMAActivity, shop);
            initTransIntent(param, ShopDetailHtmlActivity.class, false);
        });
        shopFetcher.fetch();
    }

    public void transNearestShopInfo(HashMap<String, String> param) {
        // Uses the nearest shop that User already holds. When there is none, the method returns
        // without navigating.
        Shop shop = User.getInstance().getNearestShopEntity(mMAActivity);
        if (shop != null) {
            User.getInstance().setSelectedShopEntity(mMAActivity, shop);
            initTransIntent(param, ShopDetailHtmlActivity.class, false);
        }
    }

    public void transMyCoupon(HashMap<String, String> param) {
        initTransIntent(param, MyCouponActivity.class, true);
    }

    public void transSetting(HashMap<String, String> param) {
        initTransIntent(param, SettingActivity.class, true);
    }

    public void transFavorite(HashMap<String, String> param) {
        initTransIntent(param, FavoriteShopListActivity.class, true);
    }

    public void transShopList(HashMap<String, String> param) {
        initTransIntent(param, ShopListActivity.class, true);
    }

    public void transShopListWithSelectedBenefit(HashMap<String, String> param) {
        // 選択店頭情報引き継き
        BenefitData benefit = User.getInstance().getSelectedBenefitData(mMAActivity);
        if (benefit != null) {
            param.put("EXTRA_KEY_BENEFIT_ID", benefit.benefitId);
            param.put("EXTRA_KEY_BENEFIT_TYPE", benefit.benefitType);
        }
        initTransIntent(param, ShopListActivity.class, true);
    }

    public void transCommonCouponList(HashMap<String, String> param) {
        initTransIntent(param, CommonCouponActivity.class, true);
    }

    public void transPickUpCommonCouponList(HashMap<String, String> param) {
        initTransIntent(param, PickUpCommonCouponActivity.class, true);
    }

    public void transMenu(HashMap<String, String> param) {
        initTransIntent(param, GalleryListActivity.class, true);
    }

    public void transNews(HashMap<String, String> param) {
        initTransIntent(param, NewsActivity.class, true);
    }

    public void transNewsDetail(HashMap<String, String> param) {
        initTransIntent(param, NewsDetailActivity.class, false);
    }

    public void transMultipurpose1(HashMap<String, String> param) {
        initTransIntent(param, Multipurpose1Activity.class, true);
    }

    public void transMultipurpose2(HashMap<String, String> param) {
        initTransIntent(param, Multipurpose2Activity.class, true);
    }

    public void transMultipurpose3(HashMap<String, String> param) {
        initTransIntent(param, Multipurpose3Activity.class, true);
    }

    public void transMultipurpose4(HashMap<String, String> param) {
        initTransIntent(param, Multipurpose4Activity.class, true);
    }

    public void transMultipurpose5(HashMap<String, String> param) {
        initTransIntent(param, Multipurpose5Activity.class, true);
    }

    public void transBarcodeReader(HashMap<String, String> param) {
        // The reader starts only after the activity's camera permission check grants access.
        // Denial is silently ignored, and the map is unused.
        mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                CodeReader.readBarcode(mMAActivity);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    public void transQRCodeReader(HashMap<String, String> param) {
        mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                CodeReader.readQRCode(mMAActivity);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    public void transIntroduction(HashMap<String, String> param) {
        // "native" starts the native introduction, "commonResource" opens the HTML introduction
        // screen without clearing the stack, and "none" (no opening setting), null or any other
        // value does nothing. The constant-first equals keeps a null type from throwing.
        if ("native".equals(getIntroductionType())) {
            NativeIntroductionUtil.startNativeIntroduction(mMAActivity);
        } else if ("commonResource".equals(getIntroductionType())) {
            initTransIntent(param, IntroductionActivity.class, false);
        }
    }

    private String getIntroductionType() {
        // Returns "none" when no opening setting exists. Otherwise it returns the raw
        // showIntroduction value, which may be null.
        ModuleSettingData mModuleSettingData = getModuleSettingManager().getOpening();
        if (mModuleSettingData == null) {
            return "none";
        } else {
            return mModuleSettingData.getString("showIntroduction");
        }
    }

    public void brightnessIncrease(HashMap<String, String> param) {
        CoreUtil.brightnessIncrease(mMAActivity);
    }

    public void closeScreen(HashMap<String, String> param) {
        // RESULT_OK is set before finish() so that a screen waiting in onActivityResult sees
        // success. Any exception from either call is logged rather than thrown.
        if (mMAActivity != null) {
            try {

                // result_okで画面を閉じる
                mMAActivity.setResult(Activity.RESULT_OK);
                mMAActivity.finish();

            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
    }

    public void transWebContentsOfSelectedNewsData(HashMap<String, String> param) {
        // Does nothing when no news item is selected. Otherwise the item's link opens with no
        // redirect parameter and no internal-browser setting, and the internal flag is false.
        InfoData newsData = User.getInstance().getSelectedNewsData(mMAActivity);

        if (newsData != null) {
            CoreUtil.startWebBrowser(mMAActivity, newsData.getLink_url(), null, false, null);
        }
    }

    private boolean checkParamToBoolean(HashMap<String, String> param) {
        // Only the exact, case-sensitive "true" yields true, so "TRUE" or "1" count as false.
        // param must be non-null, since get is called on it directly.
        String tabFlag = param.get(PARAM_TAB_PUSH_FLAG);
        if (tabFlag == null) {
            return false;
        } else if (tabFlag.equals(VALUE_STRING_TRUE)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isVisibleBackButton(HashMap<String, String> param) {
        // Inverts the tab flag. The up button is visible unless the caller marked the screen as
        // pushed from a tab, so a map without the flag shows it.
        boolean isTabPush = checkParamToBoolean(param);
        if (isTabPush) {
            return false;
        } else {
            return true;
        }
    }

    public void callTelephone(HashMap<String, String> param) {
        // A null map is ignored. A missing number is still passed on as null to
        // CoreUtil.callTelephone.
        if (param != null) {
            CoreUtil.callTelephone(mMAActivity, param.get(PARAM_KEY_TEL));
        }
    }

    public void callTelephonetoSelectedShop(HashMap<String, String> param) {
        Shop shop = User.getInstance().getSelectedShopEntity(mMAActivity);
        CoreUtil.callTelephone(mMAActivity, shop.getTel());
    }

    public void callTelephoneToSelectedMyCoupon(HashMap<String, String> param) {
        Shop shop = User.getInstance().getSelectedDownloadedCoupon(mMAActivity);
        CoreUtil.callTelephone(mMAActivity, shop.getTel());
    }

    public void showToiawaseDialog(HashMap<String, String> param) {
        DialogUtil.showToiawaseDialog(mMAActivity);
    }

    public void showPushSettingDialog(HashMap<String, String> param) {
        DialogUtil.showGCMSettingDlg(mMAActivity);
    }

    /**
     * A null map does nothing. Without an outside URL the browser opens at once, which is the path
     * for the redirect-key helpers below. A URL on the member domain that contains a hook fragment
     * always goes through the token check. Other member-domain URLs do so only for members.
     * Everything else opens as given. Flags are added to the caller's map, so it must be mutable.
     */
    public void transWebContents(final HashMap<String, String> param) {
        if (param != null) {
            boolean upButtonEnable = isVisibleBackButton(param);
            if (upButtonEnable) {
                String keepUpButtonString = param.get(Logic.PARAM_SHOW_RETURN_BUTTON);
                if (!TextUtils.isEmpty(keepUpButtonString) && keepUpButtonString.equals("false")) {
                }
            }

            // Skipping to startWebBrowser here means that no member number, CID or app token flag
            // is ever added to redirect-only requests.
            if (TextUtils.isEmpty(param.get(PARAM_KEY_OUTSIDE_URL))) {
                startWebBrowser(param);
            } else {
                String url = param.get(PARAM_KEY_OUTSIDE_URL);
                // The lowercase copy serves only the substring tests against the hook fragments.
                // The domain check parses the original URL and lowercases its host on its own.
                String lowerUrl = url.toLowerCase();
                EyecityDataManager eyecityDataManager;
                boolean isHookUrl = lowerUrl.contains(mMAActivity.getString(R.string.eyecity_url_hook_basket)) ||
                        lowerUrl.contains(mMAActivity.getString(R.string.eyecity_url_hook_care)) ||
                        lowerUrl.contains(mMAActivity.getString(R.string.eyecity_url_hook_mypage)) ||
                        lowerUrl.contains(mMAActivity.getString(R.string.eyecity_url_hook_members));
                // Both conditions must hold. A hook fragment on a host outside the member domain
                // falls through to the else branch, where the member-status rule applies instead.
                if (isEyecityDomainUrl(url) && isHookUrl) {
                    // Eyecity
                    if (isHookUrl) {

                        // 会員情報をつける
                        param.put(PARAM_KEY_APPEND_MEMBERS_NO, VALUE_STRING_TRUE);
                        // CIDをつける
                        param.put(PARAM_KEY_APPEND_CID, VALUE_STRING_TRUE);

                        // token check
                        checkToken(new CheckEnableTokenCallback() {
                            // Runs when the stored token validated or auto-login succeeded. Only
                            // then is the app token flag set, so the page receives the token only
                            // after it has been confirmed.
                            @Override
                            public void enableToken() {
                                // set required parameter
                                param.put(PARAM_KEY_APPEND_APP_TOKEN, VALUE_STRING_TRUE);
                                startWebBrowser(param);
                            }

                            // A lock-out error only shows its message, and no page opens. Every
                            // other failure, including errorType null when no stored credentials
                            // exist, opens the login screen with the target URL so the page can be
                            // reached after signing in.
                            @Override
                            public void disabledToken(EyecityApiErrorType tokenErrorType, String errorMessage) {
                                // Open login screen w/ expiration -> login ->open target page
                                if (tokenErrorType != null && tokenErrorType == EyecityApiErrorType.LOCK_OUT_ERROR) {
                                    // Error occur
                                    DialogUtil.showOKDialog(mMAActivity, errorMessage, null, true);
                                } else { // All other error
                                    EyecityLoginActivity.start(mMAActivity, null, param.get(PARAM_KEY_OUTSIDE_URL),
                                            EyecityLoginActivity.LayoutType.REQUIRED_WITH_EXPLANATION,
                                            EyecityLoginActivity.Destination.WEB_FROM_NATIVE);
                                }
                            }
                        });
                    } else {
                        // Open only URL.
                        startWebBrowser(param);
                    }
                } else {// 外部、またはフック対象外
                    // Reached by hosts outside the member domain and by member-domain URLs without
                    // a hook fragment.
                    eyecityDataManager = EyecityDataManager.getInstance();
                    // Member data is attached only when the member status is exactly MEMBER.
                    // Non-members on the member domain, and every external host, get the plain
                    // URL.
                    if (isEyecityDomainUrl(param.get(PARAM_KEY_OUTSIDE_URL)) &&
                            eyecityDataManager.getMemberStatus() == MemberStatus.MEMBER) {
                        // 会員情報をつける
                        param.put(PARAM_KEY_APPEND_MEMBERS_NO, VALUE_STRING_TRUE);
                        // CIDをつける
                        param.put(PARAM_KEY_APPEND_CID, VALUE_STRING_TRUE);

                        // Same token check as for hook URLs, but a failure here does not always
                        // force a login; see disabledToken below.
                        checkToken(new CheckEnableTokenCallback() {
                            @Override
                            public void enableToken() {
                                param.put(PARAM_KEY_APPEND_APP_TOKEN, VALUE_STRING_TRUE); // APPトークンをつける
                                startWebBrowser(param);
                            }

                            @Override
                            public void disabledToken(EyecityApiErrorType tokenErrorType, String errorMessage) {
                                // attach false
                                param.put(PARAM_KEY_APPEND_APP_TOKEN, "false");
                                // Only URLs passed with requiredUserLogin exactly "true" force the
                                // login screen after a failed token check; the my-page, net-order
                                // and prescription helpers below set it. Without it, the page
                                // still opens with the member number and CID but with the app
                                // token flag explicitly false.
                                if (param.containsKey(PARAM_KEY_REQUIRED_USER_LOGIN) &&  // ログインが不要なurlもある。
                                        VALUE_STRING_TRUE.equals(param.get(PARAM_KEY_REQUIRED_USER_LOGIN))) {
                                    // Open login screen w/ expiration -> login ->open target page
                                    if (tokenErrorType != null && tokenErrorType == EyecityApiErrorType.LOCK_OUT_ERROR) {
                                        // Error occur
                                        DialogUtil.showOKDialog(mMAActivity, errorMessage, null, true);
                                    } else {
                                        // All other error
                                        EyecityLoginActivity.start(mMAActivity, null, param.get(PARAM_KEY_OUTSIDE_URL),
                                                EyecityLoginActivity.LayoutType.REQUIRED_WITH_EXPLANATION,
                                                EyecityLoginActivity.Destination.WEB_FROM_NATIVE);
                                    }
                                } else { // open only
                                    startWebBrowser(param);
                                }
                            }
                        });
                    } else {
                        // nop
                        // Open only URL.
                        startWebBrowser(param);
                    }
                }
            }
        }
    }

    /**
     * Compares the URL's host with the configured domain. When the domain resource parses as a URL
     * with a host, that host is used; otherwise the trimmed, lowercased text is used with trailing
     * slashes removed. Example with domain "example.com": "shop.example.com" and "example.com"
     * match, while "badexample.com" does not, because the suffix tested is ".example.com".
     */
    private boolean isEyecityDomainUrl(String url) {
        // Null or empty URLs are never on the domain.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        String domain = mMAActivity.getString(R.string.eyecity_url_domain).trim().toLowerCase();
        String domainHost = Uri.parse(domain).getHost();
        if (!TextUtils.isEmpty(domainHost)) {
            domain = domainHost.toLowerCase();
        }
        // Strips every trailing slash, so a bare entry like "example.com//" becomes "example.com"
        // before comparison.
        while (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        // Uri.parse gives no host for relative or scheme-less text such as "example.com/page", so
        // such input returns false.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        host = host.toLowerCase();
        // A domain already starting with a dot is used as the suffix unchanged. Then
        // ".example.com" matches subdomains but never equals the bare host "example.com".
        return host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain);
    }

    /**
     * param must be non-null, since the back-button check reads from it. The four append flags
     * come from the map's string values, the window id is left null, and the internal-browser
     * choice depends on browse type "int".
     */
    public void startWebBrowser(final HashMap<String, String> param) {
        boolean upButtonEnable = isVisibleBackButton(param);
        // upButtonEnableをセットする
        InternalWebBrowserSetting internalWebBrowserSetting = new InternalWebBrowserSetting.Builder()
                .setTitle(param.get(PARAM_KEY_OUTSIDE_TITLE))
                .setUpButtonEnable(upButtonEnable)
                .setAppendCID(getParamBooleanValue(param.get(PARAM_KEY_APPEND_CID)))
                .setAppendImanaraID(getParamBooleanValue(param.get(PARAM_KEY_APPEND_IMANARA_ID)))
                .setAppendAppToken(getParamBooleanValue(param.get(PARAM_KEY_APPEND_APP_TOKEN)))
                .setAppendMembersNo(getParamBooleanValue(param.get(PARAM_KEY_APPEND_MEMBERS_NO)))
                .setWindowID(null)
                .create();
        // Both the URL and the redirect parameter are handed over. Redirect-only callers supply a
        // null URL and a redirect key.
        CoreUtil.startWebBrowser(
                mMAActivity,
                param.get(PARAM_KEY_OUTSIDE_URL),
                param.get(PARAM_KEY_REDIRECT_PARAM),
                "int".equals(param.get(PARAM_KEY_BROWSE_TYPE)),
                internalWebBrowserSetting);
    }

    //tab1
    public void transWebContents_TabBar1(final HashMap<String, String> param) {
        // The map is ignored. Each tab method reads its own web setting and passes a fixed window
        // id, so the five tab pages are told apart by that id.
        ModuleSettingManager moduleSettingManager = getModuleSettingManager();
        ModuleSettingData moduleSettingData = moduleSettingManager.getTransWebContentsTabBar1();
        transWebContentsFromTabBar(moduleSettingData, "WT01");
    }

    //tab2
    public void transWebContents_TabBar2(final HashMap<String, String> param) {
        ModuleSettingManager moduleSettingManager = getModuleSettingManager();
        ModuleSettingData moduleSettingData = moduleSettingManager.getTransWebContentsTabBar2();
        transWebContentsFromTabBar(moduleSettingData, "WT02");
    }

    //tab3
    public void transWebContents_TabBar3(final HashMap<String, String> param) {
        ModuleSettingManager moduleSettingManager = getModuleSettingManager();
        ModuleSettingData moduleSettingData = moduleSettingManager.getTransWebContentsTabBar3();
        transWebContentsFromTabBar(moduleSettingData, "WT03");
    }

    //tab4
    public void transWebContents_TabBar4(final HashMap<String, String> param) {
        ModuleSettingManager moduleSettingManager = getModuleSettingManager();
        ModuleSettingData moduleSettingData = moduleSettingManager.getTransWebContentsTabBar4();
        transWebContentsFromTabBar(moduleSettingData, "WT04");
    }

    //tab5
    public void transWebContents_TabBar5(final HashMap<String, String> param) {
        ModuleSettingManager moduleSettingManager = getModuleSettingManager();
        ModuleSettingData moduleSettingData = moduleSettingManager.getTransWebContentsTabBar5();
        transWebContentsFromTabBar(moduleSettingData, "WT05");
    }

    /**
     * moduleSettingData must be non-null, since its getters are called directly. The keys here are
     * the settings' snake_case names, not the PARAM_KEY constants.
     */
    private void transWebContentsFromTabBar(ModuleSettingData moduleSettingData, String windowIdName) {
        boolean isInternalBrowser = "int".equals(moduleSettingData.getString("browse_type"));
        String redirectParameter = moduleSettingData.getString("redirect_param");
        String url = moduleSettingData.getString("url");

        // Tab pages never show an up button. Only CID and ID appending come from settings, and the
        // app token and member number flags are left at the builder's defaults.
        InternalWebBrowserSetting internalWebBrowserSetting = new InternalWebBrowserSetting.Builder()
                .setTitle(moduleSettingData.getString("title"))
                .setUpButtonEnable(false)
                .setAppendCID(moduleSettingData.getBoolean("append_cid"))
                .setAppendImanaraID(moduleSettingData.getBoolean("append_imanaraID"))
                .setWindowID(windowIdName)
                .create();

        CoreUtil.startWebBrowser(
                mMAActivity,
                url,
                redirectParameter,
                isInternalBrowser,
                internalWebBrowserSetting);
    }

    /**
     * Boolean.parseBoolean maps null to false, "TRUE" to true and any other text such as "yes" or
     * "1" to false.
     */
    private boolean getParamBooleanValue(String param) {
        return Boolean.parseBoolean(param);
    }

    public void transShopMap(HashMap<String, String> param) {
        // All three map methods open the same map screen. A marker value in the caller's map tells
        // it which selected entity to show, so param must be non-null and mutable.
        param.put(PARAM_KEY_SHOW_MAP_TARGET, "SHOW_MAP_TARGET_SELECTED_SHOP");
        initTransIntent(param, ShopMapActivity.class, true);
    }

    public void transMyCouponMap(HashMap<String, String> param) {
        param.put(PARAM_KEY_SHOW_MAP_TARGET, "SHOW_MAP_TARGET_SELECTED_DOWNLOADED_COUPON");
        initTransIntent(param, ShopMapActivity.class, true);
    }

    public void transCheckPointMap(HashMap<String, String> param) {
        param.put(PARAM_KEY_SHOW_MAP_TARGET, "SHOW_MAP_TARGET_SELECTED_CHECKPOINT");
        initTransIntent(param, ShopMapActivity.class, true);
    }

    public void addFavorite(HashMap<String, String> param) {

        // A missing id and the literal text "null" both stop the action with only a log line. An
        // empty string is not caught here and reaches the dialog.
        String shopID = getParamShopId(param);

        if (shopID == null
                || TextUtils.equals(shopID, "null")) {
            LogUtil.e("店舗IDがありません");
            return;
        }

        // The dialog gets the activity's window id and a listener that only dismisses it.
        DialogUtil.showFavoriteAddDlg(mMAActivity.getWindowId(), mMAActivity, shopID, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    public void addFavoriteInduction(HashMap<String, String> param) {
        String shopID = getParamShopId(param);

        if (shopID == null
                || TextUtils.equals(shopID, "null")) {
            LogUtil.e("店舗IDがありません");
            return;
        }

        // Same checks as addFavorite. After the dialog closes, the activity's floating dialog is
        // shown.
        DialogUtil.showInductionFavoriteAddDlg(mMAActivity.getWindowId(), mMAActivity, shopID, (dialog, which) -> {
            dialog.dismiss();
            mMAActivity.showFloatingDialog();
        });
    }

    public void delFavorite(HashMap<String, String> param) {

        String shopID = getParamShopId(param);

        if (shopID == null
                || TextUtils.equals(shopID, "null")) {
            LogUtil.e("店舗IDがありません");
            return;
        }

        // No click listener is supplied for deletion, so the dialog's own default handling
        // applies.
        DialogUtil.showFavoriteDelDlg(mMAActivity.getWindowId(), mMAActivity, shopID);
    }

    public void getCoupon(HashMap<String, String> param) {
        // The map is ignored, and the dialog is identified by a fixed key.
        DialogUtil.showDlOKDlg("CP_02", mMAActivity);
    }

    public void sendMail(HashMap<String, String> param) {
        // A null map is ignored. Missing address, title or text are passed on as null.
        if (param != null) {
            String mailAddress = param.get(PARAM_KEY_MAIL_ADDRESS);
            String mailTitle = param.get(PARAM_KEY_MAIL_TITLE);
            String mailText = param.get(PARAM_KEY_MAIL_TEXT);
            CoreUtil.sendMail(mMAActivity, mailAddress, mailTitle, mailText);
        }
    }

    public void showVersionUpDialogCompulsion(HashMap<String, String> param) {
        // Both buttons end the process with System.exit(-1). The positive button first sends the
        // user to Google Play, so the store intent is issued just before the app exits.
        DialogUtil.showForceVersionUpDialog(mMAActivity,
                (dialog, which) -> {
                    // Googleplayへ飛ばす
                    CoreUtil.startGooglePlay(mMAActivity);
                    System.exit(-1);
                },
                (dialog, which) -> {
                    // アプリが落ちる
                    System.exit(-1);
                });
    }

    public void showVersionUpDialog(HashMap<String, String> param) {
        if (param != null) {
            // The type picks the dialog: "1" shows the normal dialog, whose second button only
            // dismisses it, and "2" shows the forced dialog, where both buttons end the process.
            // Any other value shows nothing.
            String type = param.get(PARAM_KEY_VERSIONUP_TYPE);

            // One OK handler is shared by both dialog types. It opens Google Play and then exits
            // the process.
            DialogInterface.OnClickListener clickOK = (dialog, which) -> {
                // Googleplayへ飛ばす
                CoreUtil.startGooglePlay(mMAActivity);
                System.exit(-1);
            };

            switch (type) {
                case "1":
                    DialogUtil.showNormalVersionUpDialog(mMAActivity,
                            clickOK,
                            (dialog, whichButton) -> {
                                // 何もなし
                                dialog.dismiss();
                            });
                    break;
                case "2":
                    DialogUtil.showForceVersionUpDialog(mMAActivity,
                            clickOK,
                            (dialog, which) -> {
                                // アプリが落ちる
                                System.exit(-1);
                            });
                    break;
                default:
                    break;
            }
        }
    }

    public void showShareMenuBySelectedShopData(HashMap<String, String> param) {
        // The chooser shares the selected shop's share text as text/plain. When nothing is
        // selected, no chooser appears.
        Shop shop = User.getInstance().getSelectedShopEntity(mMAActivity);

        if (shop != null) {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder
                    .from(mMAActivity);
            builder.setText(shop.toShareString());
            builder.setType("text/plain");

            builder.startChooser();
        }
    }

    public void showShareMenuBySelectedDownloadedCouponData(HashMap<String, String> param) {
        // Same share flow as the shop version, fed by the selected downloaded coupon, which is
        // also a Shop.
        Shop downloadedCoupon = User.getInstance().getSelectedDownloadedCoupon(mMAActivity);

        if (downloadedCoupon != null) {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder
                    .from(mMAActivity);
            builder.setText(downloadedCoupon.toShareString());
            builder.setType("text/plain");

            builder.startChooser();
        }
    }

    public void showShareMenuBySelectedNewsData(HashMap<String, String> param) {
        // Same share flow, fed by the selected news item.
        InfoData infoData = User.getInstance().getSelectedNewsData(mMAActivity);

        if (infoData != null) {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder
                    .from(mMAActivity);
            builder.setText(infoData.toShareString());
            builder.setType("text/plain");

            builder.startChooser();
        }
    }

    public void startOtherAppli(HashMap<String, String> param) {

        // The three values are copied under the ANDROID_* keys, which changes the caller's map, so
        // runOtherApp reads a single key set. param must be non-null.
        String packageName = param.get(PARAM_OTHER_APP_PACKAGE_NAME);
        String className = param.get(PARAM_OTHER_APP_CLASS_NAME);
        String url = param.get(PARAM_OTHER_APP_URL);

        param.put(ANDROID_PACKAGE_NAME, packageName);
        param.put(ANDROID_CLASS_NAME, className);
        param.put(ANDROID_DL_SITE, url);
        runOtherApp(param);
    }

    /**
     * Read by runOtherApp. A missing or empty confirmation message means the app runs or the
     * install starts without asking.
     */
    private static final String RUN_CONFIRMATION_MESSAGE = "RUN_CONFIRMATION_MESSAGE";
    private static final String INSTALL_CONFIRMATION_MESSAGE = "INSTALL_CONFIRMATION_MESSAGE";
    private static final String ANDROID_URL_SCHEME = "ANDROID_URL_SCHEME";
    private static final String ANDROID_APPLICATION_ID = "ANDROID_APPLICATION_ID";

    /**
     * Checks whether the package is installed. If it is, the app starts, after an OK/Cancel
     * confirmation when a run message is given. If NameNotFoundException says it is missing, the
     * install path runs, with an optional confirmation first. Any other exception is only logged.
     */
    public void runOtherApp(HashMap<String, String> param) {

        String runConfirmationMessage = param.get(RUN_CONFIRMATION_MESSAGE);
        String installConfirmationMessage = param.get(INSTALL_CONFIRMATION_MESSAGE);
        String urlScheme = param.get(ANDROID_URL_SCHEME);
        String applicationId = param.get(ANDROID_APPLICATION_ID);
        String packageName = param.get(ANDROID_PACKAGE_NAME);
        String className = param.get(ANDROID_CLASS_NAME);
        String dlSite = param.get(ANDROID_DL_SITE);

        LogUtil.d("yuki: runConfirmationMessage = " + runConfirmationMessage);
        LogUtil.d("yuki: installConfirmationMessage = " + installConfirmationMessage);
        LogUtil.d("yuki: urlScheme = " + urlScheme);
        LogUtil.d("yuki: applicationId = " + applicationId);
        LogUtil.d("yuki: packageName = " + packageName);
        LogUtil.d("yuki: className = " + className);
        LogUtil.d("yuki: dlSite = " + dlSite);

        try {
            // The lookup doubles as the installed check: an installed package returns its info,
            // and a missing one throws NameNotFoundException, which selects the install branch.
            ApplicationInfo appInfo = mMAActivity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            if (appInfo != null) {

                if (TextUtils.isEmpty(runConfirmationMessage)) {
                    runApp(packageName, className, urlScheme);

                } else {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mMAActivity);
                    alertDialog.setMessage(runConfirmationMessage);
                    // Button labels come from LiteralManager. Cancel and back-press only dismiss
                    // the dialog.
                    alertDialog.setPositiveButton(getStr("button_ok"), (dialog, which) -> {
                        runApp(packageName, className, urlScheme);
                    });

                    alertDialog.setNegativeButton(getStr("button_cancel"), (dialog, which) -> dialog.dismiss());
                    alertDialog.setOnCancelListener(dialog -> dialog.dismiss());

                    alertDialog.show();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {

            // With no install message the download path runs at once; otherwise the same
            // confirmation pattern as above applies.
            if (TextUtils.isEmpty(installConfirmationMessage)) {
                navigateToInstallApp(dlSite, applicationId);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mMAActivity);
                alertDialog.setMessage(installConfirmationMessage);
                alertDialog.setPositiveButton(getStr("button_ok"), ((dialog, which) -> {
                    navigateToInstallApp(dlSite, applicationId);
                }));

                alertDialog.setNegativeButton(getStr("button_cancel"), (dialog, which) -> dialog.dismiss());
                alertDialog.setOnCancelListener(dialog -> dialog.dismiss());

                alertDialog.show();
            }

        } catch (Exception e) {
            LogUtil.e("Logic#runOtherApp Exception=" + e.toString());
        }
    }

    // アプリ起動
    private void runApp(@Nullable String packageName, @Nullable String className, @Nullable String urlScheme) {
        // Launch priority: a non-empty URL scheme wins, then an explicit package plus class name,
        // and only then the package's default launch intent. Only the URL-scheme intent gets
        // FLAG_ACTIVITY_NEW_TASK.
        if (!TextUtils.isEmpty(urlScheme)) { // URLスキーマ
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtil.d("yuki: urlScheme起動 urlScheme = " + urlScheme);
            mMAActivity.startActivity(intent);

        } else if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) { // パッケージ＆クラス名
            // setClassName targets one activity of the other package directly, combined with
            // ACTION_VIEW.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(packageName, className);
            LogUtil.d("yuki: packageName.className起動 packageName.className = " + packageName + "." + className);
            mMAActivity.startActivity(intent);

        } else { // パッケージ名のみ

            PackageManager pm = mMAActivity.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            LogUtil.d("yuki: packageName起動 packageName = " + packageName);
            mMAActivity.startActivity(intent);
        }
    }

    // アプリのインストール確認
    private void navigateToInstallApp(@Nullable String dlSite, @Nullable String applicationId) {
        // A given download site always wins. It goes through transWebContents with only the URL
        // set, so the domain and token rules apply and, without a browse type, the internal
        // browser is not used.
        if (!TextUtils.isEmpty(dlSite)) { // ダウンロードサイトが指定されていた場合

            HashMap<String, String> webViewParams = new HashMap<>();
            webViewParams.put(PARAM_KEY_OUTSIDE_URL, dlSite);
            LogUtil.d("yuki: transWebContents = " + dlSite);
            transWebContents(webViewParams);

        } else { // ダウンロードサイトが指定されていない場合

            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId));
            try {
                LogUtil.d("yuki: Google Play Store起動 applicationId = " + applicationId);
                mMAActivity.startActivity(intent);
            } catch (Exception e) {
                // When starting the market intent throws, for example because no app handles it,
                // the same id opens the Google Play web page with browse type "ext".
                HashMap<String, String> webViewParams = new HashMap<>();
                String browserUrl = "https://play.google.com/store/apps/details?id=" + applicationId;
                webViewParams.put(PARAM_KEY_OUTSIDE_URL, browserUrl);
                webViewParams.put(PARAM_KEY_BROWSE_TYPE, "ext");
                LogUtil.d("yuki: transWebContents = " + browserUrl);
                transWebContents(webViewParams);
            }
        }
    }

    // license
    public void showLegalNotices(HashMap<String, String> param) {
        // Opens the licenses screen, clearing the activities above it if it already runs in this
        // task.
        initTransIntent(param, LicensesActivity.class, true);
    }

    public void refreshImanaraID(HashMap<String, String> param) {
        DialogUtil.showRefreshImanaraID(mMAActivity);
    }

    /**
     * Returns null for a null map, so the favorite methods can test only for null and the literal
     * "null".
     */
    private String getParamShopId(HashMap<String, String> param) {
        if (param == null) {
            return null;
        } else {
            return param.get(PARAM_KEY_SHOP_ID);
        }
    }

    /**
     * Looks up display text through the LiteralManager singleton on every call.
     */
    private String getStr(String key) {
        return LiteralManager.getInstance().getStr(key);
    }


    /**
     * Fetches the singleton on each call instead of caching it.
     */
    private ModuleSettingManager getModuleSettingManager() {
        return ModuleSettingManager.getInstance();
    }

    /**
     * checkToken calls at most one of these methods per run. Network and system errors call
     * neither, showing a dialog instead. disabledToken receives (null, null) when no login
     * credentials are stored.
     */
    public interface CheckEnableTokenCallback {
        // トークンが有効の場合
        void enableToken();

        // トークンが無効の場合
        void disabledToken(EyecityApiErrorType tokenErrorType, String errorMessage);
    }

    public interface InitAppCallback {
        // 初期化処理完了時
        void onCompleted();
    }

    public interface LogoutCallback {
        // ログアウト完了時
        void onCompleted();
    }

    private ModuleSettingData getModuleSettingData(String funcName) {
        return getModuleSettingManager().getModuleSetting(funcName);
    }

    /**
     * The brand list is refreshed first, and the rest runs in the listener. If the brand attribute
     * is in use and the local brand table is still empty, an alert is shown and the editor does
     * not open.
     */
    public void transMemberAttributeEditor(HashMap<String, String> param) {
        BrandListUpdater brandListUpdater = new BrandListUpdater(mMAActivity);
        brandListUpdater.setBrandListUpdateListener(() -> {

            if (MemberAttributeManager.getProperty("attribute_brand").isUse()) {
                MemberAttributeBrandMasterDao memberAttributeBrandMasterDao = new MemberAttributeBrandMasterDao(mMAActivity);

                if (memberAttributeBrandMasterDao.selectBrandAll().size() == 0) {
                    DialogUtil.showAlertDialog(
                            mMAActivity,
                            getStr("member_attribute_editor_trans_ng")
                    );
                    return;
                }
            }

            initTransIntent(param, MemberAttributeEditorActivity.class, true);
        });

        brandListUpdater.update();
    }

    public void updateMemberAttribute(HashMap<String, String> param) {
        // Saves the submitted attributes and then asks for all benefits again, passing null as the
        // first argument, so lists reflect the new attributes.
        User.getInstance().updateMemberAttribute(mMAActivity, param);

        BenefitRepositoryImpl.getInstance(mMAActivity).fetchAll(null, mMAActivity);
        // トップ画面に遷移
        if (!isShowRegisterMember()) { // トップへの遷移をしない場合何もしない。
            return;
        }
        if (PreferencesManager.getIsRegisterMemberAlreadyDisplayed()) {
            // すでに表示済み
            PreferencesManager.setIsRegisterMemberAlreadyDisplayed(true);
            transTopAndClearStack(param);
        }
    }

    public void transBenefitsList(HashMap<String, String> param) {
        initTransIntent(param, BenefitsListActivity.class, true);
    }

    public void transPushBox(HashMap<String, String> param) {
        initTransIntent(param, PushBoxActivity.class, true);
    }

    public void transEventList(HashMap<String, String> param) {
        initTransIntent(param, EventListActivity.class, true);
    }

    public void transCalendar(HashMap<String, String> param) {
        initTransIntent(param, CalendarActivity.class, true);
    }

    public void transBenefitsDetail(HashMap<String, String> param) {
        initTransIntent(param, BenefitsDetailActivity.class, true);
    }

    public void transPickUpBenefitsList(HashMap<String, String> param) {
        initTransIntent(param, PickUpBenefitsListActivity.class, true);
    }

    public void transMembershipCard(HashMap<String, String> param) {
        initTransIntent(param, MembershipCardActivity.class, false);
    }

    public void transStampCard(HashMap<String, String> param) {
        // The stored current-card selection is reset to null before opening, so an id chosen on an
        // earlier visit does not carry over through this key.
        SharedPreferencesUtil.setString("STAMP_CARD_CURRENT_SELECTED_ID", null);
        initTransIntent(param, StampCardActivity.class, false);
    }

    public void transStampRally(HashMap<String, String> param) {
        // Same reset as for stamp cards, using the rally's own selection key.
        SharedPreferencesUtil.setString("STAMP_RALLY_CURRENT_SELECTED_ID", null);
        initTransIntent(param, StampRallyActivity.class, false);
    }

    public void checkIn(HashMap<String, String> param) {
        // Both modes are read from string resources and count as on only when the text equals
        // "true" exactly.
        boolean isDSD = "true".equals(mMAActivity.getString(R.string.airstamp_enable_dsd));
        boolean isBLE = "true".equals(mMAActivity.getString(R.string.airstamp_enable_ble));

        // With neither mode on, check-in falls back to scanning a QR code, which needs camera
        // permission.
        if (!isDSD && !isBLE) {
            mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
                @Override
                public void onPermitted() {
                    CodeReader.readQRCodeForCheckIn(mMAActivity);
                }

                @Override
                public void onDenied() {

                }
            });
        }
        // DSD wins over BLE when both are on. DSD first needs record-audio permission, while BLE
        // starts the beacon check-in directly. The executor is stored on the activity, so it
        // outlives this call and replaces any earlier one.
        if (isDSD) {
            mMAActivity.requestRecordAudioPermissionWithCheck(new PermissionsCallback() {
                @Override
                public void onPermitted() {
                    mMAActivity.mExplicitCheckInExecutor = new ExplicitCheckInExecutor(mMAActivity);
                    mMAActivity.mExplicitCheckInExecutor.startCheckInWithBeacon();
                }

                @Override
                public void onDenied() {

                }
            });
        } else if (isBLE) {
            // BLE
            mMAActivity.mExplicitCheckInExecutor = new ExplicitCheckInExecutor(mMAActivity);
            mMAActivity.mExplicitCheckInExecutor.startCheckInWithBeacon();
        }
    }

    public void transPointCard(HashMap<String, String> param) {
        initTransIntent(param, PointCardActivity.class, false);
    }

    public void showContactCode(HashMap<String, String> param) {
        // The fetcher hands back the code. A null activity or an empty code shows nothing. The
        // dialog offers close and copy, and copying also shows a short confirmation snackbar.
        ContactCodeFetcher contactCodeFetcher = new ContactCodeFetcher(mMAActivity, (String contactCode) -> {
            if (mMAActivity == null || TextUtils.isEmpty(contactCode)) return;
            new AlertDialog.Builder(mMAActivity)
                    .setTitle(mMAActivity.getStr("contact_cd_dialog_title"))
                    .setCancelable(true)
                    .setMessage(contactCode)
                    .setNeutralButton(mMAActivity.getStr("button_close"), (dialogInterface, i) -> dialogInterface.dismiss())
                    .setPositiveButton("クリップボードにコピー", (dialog, which) -> {
                        dialog.dismiss();
                        CoreUtil.copyStringToClipBoard(contactCode, mMAActivity);
                        Snackbar.make(mMAActivity.getSnackBarParent(), "コピーしました", Snackbar.LENGTH_SHORT).show();
                    })
                    .create()
                    .show();
        });

        contactCodeFetcher.start();
    }

    public void showNoticeDialog(HashMap<String, String> param) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mMAActivity);
        // The title is set only when it is non-empty, so a missing title gives a dialog without a
        // title bar. The message may be null. param must be non-null.
        String title = param.get( PARAM_KEY_NOTICE_TITLE  );

        if (title != null && title.length() > 0) {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessage( param.get( PARAM_KEY_NOTICE_MESSAGE ) );

        alertDialog.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });

        alertDialog.setOnCancelListener(dialog -> {
            dialog.dismiss();
        });

        alertDialog.show();
    }

    // OCR Trans
    public void transOCR(HashMap<String, String> param) {
        // Receipt scanning starts only after camera permission is granted. Denial does nothing.
        mMAActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                ReceiptOCRReader.readReceipt(mMAActivity);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    // イントロダクション終了イベント
    public void didFinishIntroductionView(HashMap<String, String> param) {
        // Ends the introduction the same way closeScreen does, finishing with RESULT_OK.
        closeScreen(param);
    }

    // JS Ready イベント
    public void informJsReady(HashMap<String, String> param) {
        LogUtil.d("Logic informJsReady called");
        // Only the common-resource HTML screen is notified. From any other activity the call just
        // logs.
        if (mMAActivity instanceof MACommonResourceHtmlActivity) {
            // 通知する
            ((MACommonResourceHtmlActivity) mMAActivity).onJsReady();
        }
    }

    /**
     * 会員情報入力画面表示の判定を返す
     */
    private boolean isShowRegisterMember() {
        // Treated as off when no opening setting exists.
        ModuleSettingData mModuleSettingData = getModuleSettingManager().getOpening();
        return mModuleSettingData != null && mModuleSettingData.getBoolean("regist_member_attribute");
    }

    public void didFinishRegistMemberAttributeView(HashMap<String, String> param) {
        if (!isShowRegisterMember()) { // 非表示の場合何もしない。
            return;
        }
        if (PreferencesManager.getIsRegisterMemberAlreadyDisplayed()) {
            // すでに表示済み
            PreferencesManager.setIsRegisterMemberAlreadyDisplayed(true);
            transTopAndClearStack(param);
        }
    }

    // スクラッチ
    public void transScratch(HashMap<String, String> param) {
        // A null map does nothing. The page is always the fixed landing URL in the internal
        // browser, without CID or ID, and the up button follows the tab flag.
        if (param != null) {
            // upButtonEnableをセットする
            InternalWebBrowserSetting internalWebBrowserSetting = new InternalWebBrowserSetting.Builder()
                    .setTitle(LiteralManager.getInstance().getStr("header_scratch"))
                    .setUpButtonEnable(isVisibleBackButton(param))
                    .setAppendCID(false).setAppendImanaraID(false)
                    .setWindowID(null)
                    .create();
            CoreUtil.startWebBrowser(
                    mMAActivity,
                    mMAActivity.getString(R.string.scratch_landing_page_url),
                    null,
                    true,
                    internalWebBrowserSetting);
        }
    }

    public void gcmCommandTranslate(String param, boolean isPushBox, boolean fromURLScheme) {
        // Passing null for the extra map means a "check" command arrives without a mail token.
        gcmCommandTranslate(param, isPushBox, fromURLScheme, null);
    }

    public void gcmCommandTranslate(String param, boolean isPushBox, boolean fromURLScheme, HashMap<String, String> otherParameter) {
        if (param == null) {
            return;
        }

        // データ順序
        // action:paramのセットで受け取るようにする。

        // 設定で利用規約を表示し、かつ利用規約に同意済みのとき、すべてのアクションを無視する。
        ModuleSettingData mModuleSettingData = getModuleSettingManager().getOpening();
        boolean isShowSettingTerms = mModuleSettingData != null && mModuleSettingData.getBoolean("show_terms");
        if (isShowSettingTerms && PreferencesManager.isAgreedToTerms()) {
            return;
        }

        ArrayList<String> array = new ArrayList<>();
        // The string is split at every colon, and only the first two pieces are kept. "news" gives
        // ["news", null], and "stamp_rally:7:x" gives ["stamp_rally", "7"]. A string made only of
        // colons, such as ":", splits into an empty array and returns here.
        String[] commands = param.split(":");
        if (commands.length >= 1) {
            if (commands.length < 2) {
                array.add(commands[0]);
                array.add(null);
            } else {
                array.add(commands[0]);
                array.add(commands[1]);
            }
        } else {
            return;
        }

        // 直接対応モジュール起動
        ModuleSettingData directLaunch = getModuleSettingManager().getDirectLaunchSetting();


        // トラッキングを送信する
        if (directLaunch.getBoolean("enable_news") && COMMAND_TRANS_NEWS.equals(array.get(0))) {
            // A tap from the push box list logs the argument. A launch from a notification logs
            // the whole raw string.
            if (isPushBox) {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationList,
                        EyecityAnalyticsUtil.Action.BtnClickInfoList,
                        array.get(1));
            } else {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationAppLaunch,
                        EyecityAnalyticsUtil.Action.BtnClickInfoList,
                        param);
            }
            LogUtil.e("[お知らせ一覧]を起動");
            transNews(new HashMap<>());
        }

        if (directLaunch.getBoolean("enable_benefit_app") && COMMAND_TRANS_BENEFIT_APP.equals(array.get(0))) {
            if (isPushBox) {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationList,
                        EyecityAnalyticsUtil.Action.BtnClickInfoList,
                        array.get(1));
            } else {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationAppLaunch,
                        EyecityAnalyticsUtil.Action.BtnClickInfoList,
                        param);
            }

            LogUtil.e("be:全店共通を起動:" + array.get(1));
            // The list always holds two elements, so whether the argument is empty decides the
            // route. "benefit_app:42" opens the pick-up list with benefitID "42", benefitType "1"
            // and isShopBenefit "false". "benefit_app" alone opens the full benefits list.
            if (array.size() >= 2 && !TextUtils.isEmpty(array.get(1))) {
                HashMap<String, String> transParams = new HashMap<>();
                transParams.put("benefitID", array.get(1));
                transParams.put("benefitType", "1");
                transParams.put("isShopBenefit", "false");
                transPickUpBenefitsList(transParams);
            } else {
                transBenefitsList(new HashMap<>());
            }
        }

        if (directLaunch.getBoolean("enable_benefit_store") && COMMAND_TRANS_BENEFIT_STORE.equals(array.get(0))) {

            if (isPushBox) {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationList,
                        EyecityAnalyticsUtil.Action.BtnClickInfoList,
                        array.get(1));
            } else {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationAppLaunch,
                        EyecityAnalyticsUtil.Action.BtnClickInfoList,
                        param);
            }

            LogUtil.e("be:店舗別を起動:" + array.get(1));
            // Same as benefit_app, but isShopBenefit is "true".
            if (array.size() >= 2 && !TextUtils.isEmpty(array.get(1))) {
                HashMap<String, String> transParams = new HashMap<>();
                transParams.put("benefitID", array.get(1));
                transParams.put("benefitType", "1");
                transParams.put("isShopBenefit", "true");
                transPickUpBenefitsList(transParams);
            } else {
                transBenefitsList(new HashMap<>());
            }
        }

        // Gated by the same enable_benefit_app flag as benefit_app, but sent with benefitType "2".
        if (directLaunch.getBoolean("enable_benefit_app") && COMMAND_TRANS_BENEFIT_INDIVIDUAL.equals(array.get(0))) {
            if (isPushBox) {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationList,
                        EyecityAnalyticsUtil.Action.BtnClickInfoList,
                        array.get(1));
            } else {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationAppLaunch,
                        EyecityAnalyticsUtil.Action.BtnClickInfoList,
                        param);
            }

            LogUtil.e("be:全店共通を起動:" + array.get(1));
            if (array.size() >= 2 && !TextUtils.isEmpty(array.get(1))) {
                HashMap<String, String> transParams = new HashMap<>();
                transParams.put("benefitID", array.get(1));
                transParams.put("benefitType", "2");
                transParams.put("isShopBenefit", "false");
                transPickUpBenefitsList(transParams);
            } else {
                transBenefitsList(new HashMap<>());
            }
        }

        if (directLaunch.getBoolean("enable_common_coupon") && COMMAND_COMMON_COUPON.equals(array.get(0))) {

            // Unlike the benefit blocks, the coupon blocks log the argument in both cases.
            if (isPushBox) {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationList,
                        EyecityAnalyticsUtil.Action.BtnClickCouponList,
                        array.get(1));
            } else {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationAppLaunch,
                        EyecityAnalyticsUtil.Action.BtnClickCouponList,
                        array.get(1));
            }

            LogUtil.e("be:全店共通クーポンを起動:" + array.get(1));
            HashMap<String, String> transParams = new HashMap<>();
            // The four coupon actions share one screen and differ only in coupon_type:
            // common_coupon "1", individual_coupon "2", common_active_coupon "3",
            // individual_active_coupon "4". A command without a colon passes a null coupon id.
            transParams.put("common_coupon_id", array.get(1));
            transParams.put("coupon_type", "1");
            transPickUpCommonCouponList(transParams);
        }

        if (directLaunch.getBoolean("enable_common_coupon") && COMMAND_INDIVIDUAL_COUPON.equals(array.get(0))) {

            if (isPushBox) {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationList,
                        EyecityAnalyticsUtil.Action.BtnClickCouponList,
                        array.get(1));
            } else {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationAppLaunch,
                        EyecityAnalyticsUtil.Action.BtnClickCouponList,
                        array.get(1));
            }

            LogUtil.e("be:全店共通クーポンを起動:" + array.get(1));
            HashMap<String, String> transParams = new HashMap<>();
            transParams.put("common_coupon_id", array.get(1));
            transParams.put("coupon_type", "2");
            transPickUpCommonCouponList(transParams);
        }

        if (directLaunch.getBoolean("enable_common_coupon") && COMMAND_COMMON_CHECK_IN_ACTIVE_COUPON.equals(array.get(0))) {

            if (isPushBox) {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationList,
                        EyecityAnalyticsUtil.Action.BtnClickCouponList,
                        array.get(1));
            } else {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationAppLaunch,
                        EyecityAnalyticsUtil.Action.BtnClickCouponList,
                        array.get(1));
            }

            LogUtil.e("be:全店共通クーポンを起動:" + array.get(1));
            HashMap<String, String> transParams = new HashMap<>();
            transParams.put("common_coupon_id", array.get(1));
            transParams.put("coupon_type", "3");
            transPickUpCommonCouponList(transParams);
        }

        if (directLaunch.getBoolean("enable_common_coupon") && COMMAND_INDIVIDUAL_CHECK_IN_ACTIVE_COUPON.equals(array.get(0))) {

            if (isPushBox) {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationList,
                        EyecityAnalyticsUtil.Action.BtnClickCouponList,
                        array.get(1));
            } else {
                EyecityAnalyticsUtil.send(mMAActivity,
                        EyecityAnalyticsUtil.Category.PushNotificationAppLaunch,
                        EyecityAnalyticsUtil.Action.BtnClickCouponList,
                        array.get(1));
            }

            LogUtil.e("be:全店共通クーポンを起動:" + array.get(1));
            HashMap<String, String> transParams = new HashMap<>();
            transParams.put("common_coupon_id", array.get(1));
            transParams.put("coupon_type", "4");
            transPickUpCommonCouponList(transParams);
        }

        if (directLaunch.getBoolean("enable_scratch") && COMMAND_TRANS_SCRATCH.equals(array.get(0))) {

            LogUtil.e("be:スクラッチを起動:");
            HashMap<String, String> transParams = new HashMap<>();
            // The map is non-null, so transScratch opens the fixed landing page.
            transScratch(transParams);
        }

        if (directLaunch.getBoolean("enable_pushbox") && COMMAND_TRANS_PUSHBOX.equals(array.get(0))) {

            // プッシュボックスから開いた場合は起動しない
            if (!isPushBox) {
                LogUtil.e("be:プッシュボックスを起動:");
                HashMap<String, String> transParams = new HashMap<>();
                transPushBox(transParams);
            }

        }

        if (directLaunch.getBoolean("enable_eventlist") && COMMAND_TRANS_EVENTLIST.equals(array.get(0))) {
            LogUtil.e("be:イベントリストを起動:");
            HashMap<String, String> transParams = new HashMap<>();
            transEventList(transParams);
        }

        if (directLaunch.getBoolean("enable_calendar") && COMMAND_TRANS_CALENDAR.equals(array.get(0))) {
            LogUtil.e("be:ゴミカレンダーを起動:");
            HashMap<String, String> transParams = new HashMap<>();
            transCalendar(transParams);
        }

        if (directLaunch.getBoolean("enable_shop_search") && COMMAND_TRANS_SHOP_SEARCH.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transMap(transParams);
        }

        if (directLaunch.getBoolean("enable_shop_list") && COMMAND_TRANS_SHOP_LIST.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transShopList(transParams);
        }

        if (directLaunch.getBoolean("enable_shop_favorite") && COMMAND_TRANS_SHOP_FAVORITE.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transFavorite(transParams);
        }

        if (directLaunch.getBoolean("enable_gallery") && COMMAND_TRANS_GALLERY.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transMenu(transParams);
        }

        if (directLaunch.getBoolean("enable_member_attribute") && COMMAND_TRANS_MEMBER_ATTRIBUTE.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transMemberAttributeEditor(transParams);
        }

        if (directLaunch.getBoolean("enable_membership_card") && COMMAND_TRANS_MEMBERSHIP_CARD.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transMembershipCard(transParams);
        }

        if (directLaunch.getBoolean("enable_multipurpose1") && COMMAND_TRANS_MULTIPURPOSE_1.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transMultipurpose1(transParams);
        }

        if (directLaunch.getBoolean("enable_multipurpose2") && COMMAND_TRANS_MULTIPURPOSE_2.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transMultipurpose2(transParams);
        }

        if (directLaunch.getBoolean("enable_multipurpose3") && COMMAND_TRANS_MULTIPURPOSE_3.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transMultipurpose3(transParams);
        }

        if (directLaunch.getBoolean("enable_multipurpose4") && COMMAND_TRANS_MULTIPURPOSE_4.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transMultipurpose4(transParams);
        }

        if (directLaunch.getBoolean("enable_multipurpose5") && COMMAND_TRANS_MULTIPURPOSE_5.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transMultipurpose5(transParams);
        }

        if (directLaunch.getBoolean("enable_shop_detail") && COMMAND_TRANS_SHOP_DETAIL.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            // A missing id makes transShopDetail return without navigating.
            transParams.put(PARAM_KEY_SHOP_ID, array.get(1));
            transShopDetail(transParams);
        }

        if (directLaunch.getBoolean("enable_stampcard") && COMMAND_TRANS_STAMP_CARD.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transStampCard(transParams);
        }

        if (directLaunch.getBoolean("enable_stamprally") && COMMAND_TRANS_STAMP_RALLY.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transStampRally(transParams);
        }

        if (directLaunch.getBoolean("enable_checkin") && COMMAND_TRANS_CHECKIN.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            checkIn(transParams);
        }

        if (directLaunch.getBoolean("enable_pointcard") && COMMAND_TRANS_POINTCARD.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transPointCard(transParams);
        }

        if (directLaunch.getBoolean("enable_recipt_ocr") && COMMAND_TRANS_RECEIPT_OCR.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            transOCR(transParams);
        }

        // No direct-launch flag gates this action. Since the list always has two elements, the
        // type extra is always set, possibly to null when there is no argument.
        if (COMMAND_TRANS_LENZ_EXCHANGE.equals(array.get(0))) {
            HashMap<String, String> transParams = new HashMap<>();
            if (array.size() > 1) {
                transParams.put(PARAM_KEY_LENZ_EXCHANGE_TYPE, array.get(1));
            }
            transEyeCityLenzExchange(transParams);
        }

        // The argument picks the confirmation screen: "easy", "net" or "temp". Each gets the
        // mail_token from the extra map, or null without one. Any other argument, or none, does
        // nothing.
        if ("check".equals(array.get(0))) {
            String checkTo = null;
            if (array.size() > 1) {
                checkTo = array.get(1);
            }
            String mailToken = null;
            if (otherParameter != null) {
                mailToken = otherParameter.get("mail_token");
            }
            if ("easy".equals(checkTo)) {
                EyecityEasyRegisterConfirmActivity.start(mMAActivity, mailToken);
            }
            if ("net".equals(checkTo)) {
                EyecityNetRegisterConfirmActivity.start(mMAActivity, mailToken);
            }
            if ("temp".equals(checkTo)) {
                EyecityRegisterActivity.start(mMAActivity, mailToken);
            }
        }

        //
        //　Web遷移
        //
        if (fromURLScheme) {
            // For URL-scheme launches, the argument goes to the internal browser as a redirect
            // parameter, not as a URL.
            if (COMMAND_TRANS_WEB.equals(array.get(0))) {
                if (isPushBox) {
                    EyecityAnalyticsUtil.send(mMAActivity,
                            EyecityAnalyticsUtil.Category.PushNotificationList,
                            EyecityAnalyticsUtil.Action.BtnClickBrowser,
                            param);
                } else {
                    EyecityAnalyticsUtil.send(mMAActivity,
                            EyecityAnalyticsUtil.Category.PushNotificationAppLaunch,
                            EyecityAnalyticsUtil.Action.BtnClickBrowser,
                            param);
                }
                transWebFromURLScheme(array.get(1));
            }
        }


        // プッシュ通知しか想定されない動作
        if (!fromURLScheme) {
            transWebFromGcmCommand(param, isPushBox);
        }
    }

    // URLSchemeから起動するWebブラウザについて
    private void transWebFromURLScheme(String urlSchemeParam) {
        // Fixed setting: empty title, up button shown, no CID or ID appended.
        InternalWebBrowserSetting internalWebBrowserSetting = new InternalWebBrowserSetting.Builder()
                .setTitle("")
                .setUpButtonEnable(true)
                .setAppendCID(false)
                .setAppendImanaraID(false)
                .setWindowID(null)
                .create();
        CoreUtil.startWebBrowser(
                mMAActivity,
                null,
                urlSchemeParam,
                true,
                internalWebBrowserSetting
        );
    }

    // プッシュ通知のコマンドから起動するWebブラウザ
    private void transWebFromGcmCommand(String commandString, boolean isPushBox) {
        final String regex = "^http";
        final Pattern p = Pattern.compile(regex);
        final Matcher m = p.matcher(commandString);
        if (!m.find()) {
            return;
        }

        // The raw command string is logged under the push-box or app-launch category before the
        // page opens.
        if (isPushBox) {
            EyecityAnalyticsUtil.send(mMAActivity,
                    EyecityAnalyticsUtil.Category.PushNotificationList,
                    EyecityAnalyticsUtil.Action.BtnClickBrowser,
                    commandString);
        } else {
            EyecityAnalyticsUtil.send(mMAActivity,
                    EyecityAnalyticsUtil.Category.PushNotificationAppLaunch,
                    EyecityAnalyticsUtil.Action.BtnClickBrowser,
                    commandString);
        }

        // The external path: no redirect parameter and no internal-browser setting.
        CoreUtil.startWebBrowser(
                mMAActivity,
                commandString,
                null,
                false,
                null
        );
    }


    // Eyecity動作
    public void transEyecityMemberCard(HashMap<String, String> param) {
        // Opens the member card screen, clearing the activities above it if it already runs in
        // this task.
        initTransIntent(param, EyecityMemberCardActivity.class, true);
    }

    public void transEyecityMyPage() {
        // My page, net order and prescription list all use the internal browser with required
        // login. A failed token check on these URLs opens the login screen instead of the page,
        // unless the error is a lock-out.
        HashMap<String, String> params = new HashMap<>();
        params.put(Logic.PARAM_KEY_BROWSE_TYPE, "int");
        params.put(Logic.PARAM_KEY_OUTSIDE_URL, mMAActivity.getString(R.string.eyecity_url_my_page));
        params.put(Logic.PARAM_KEY_REQUIRED_USER_LOGIN, Logic.VALUE_STRING_TRUE);
        transWebContents(params);
    }

    public void transEyecityNetOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Logic.PARAM_KEY_BROWSE_TYPE, "int");
        params.put(Logic.PARAM_KEY_OUTSIDE_URL, mMAActivity.getString(R.string.eyecity_url_net_order));
        params.put(Logic.PARAM_KEY_REQUIRED_USER_LOGIN, Logic.VALUE_STRING_TRUE);
        transWebContents(params);
    }

    public void transEyecityValidPrescriptionList() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Logic.PARAM_KEY_BROWSE_TYPE, "int");
        params.put(Logic.PARAM_KEY_OUTSIDE_URL, mMAActivity.getString(R.string.eyecity_url_prescription_list));
        params.put(Logic.PARAM_KEY_REQUIRED_USER_LOGIN, Logic.VALUE_STRING_TRUE);
        transWebContents(params);
    }

    /**
     * Redirect key only, in the external browser. With no URL, transWebContents skips the token
     * check.
     */
    public void transEyecitySearchShop() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Logic.PARAM_KEY_BROWSE_TYPE, "ext");
        params.put(Logic.PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_store_search_eyecity));
        transWebContents(params);
    }

    public void transEyeCityLenzExchange(HashMap<String, String> param) {
        // Opens the exchange timer screen; any lenz_exchange_type in the map arrives as an extra.
        initTransIntent(param, EyeCityLenzExchangeTimerActivity.class, true);
    }

    public void sendEyecityInfoMail(HashMap<String, String> params) {
        // The card number is formatted into the mail text resource, and the recipient is left
        // empty. The map is ignored.
        String title = mMAActivity.getString(R.string.eyecity_mail_title);
        String text = mMAActivity.getString(R.string.eyecity_mail_text,
                EyecityDataManager.getInstance().getCardNumber());
        CoreUtil.sendMail(mMAActivity, "", title, text);
    }

    // ログアウト処理
    public void logoutEyecityMember(LogoutCallback callback) {
        // Progressをだす
        ProgressDialog progressDialog = EyecityProgressDialog.createProgress(mMAActivity);
        // The progress dialog is shown before the logout request and dismissed in every listener
        // outcome. Error dialogs are posted through runOnUiThread rather than shown directly.
        progressDialog.show();

        LoginService.getInstance().execLogout(
                mMAActivity,
                null,
                new LoginService.LogoutListener() {
                    @Override
                    public void onNetworkError() {
                        progressDialog.dismiss();
                        mMAActivity.runOnUiThread(() -> DialogUtil.showNoNetworkDialog(mMAActivity));
                    }

                    @Override
                    public void onFailed(String msg) {
                        progressDialog.dismiss();
                        mMAActivity.runOnUiThread(() -> DialogUtil.showOKDialog(mMAActivity, msg, null));
                    }

                    @Override
                    public void onSucceeded() {
                        progressDialog.dismiss();
                        // On success, a separate Logic instance starts the reset notice with the
                        // same progress dialog. The callback fires right after that call returns,
                        // not when the notice itself completes.
                        new Logic(mMAActivity).appResettingNotice(progressDialog);

                        // 完了イベントを出す
                        if (callback != null) {
                            callback.onCompleted();
                        }
                    }
                });
    }

    // eyecity アプリの初期化
    public void initEyecityApp(InitAppCallback callback) {
        // ダイアログを表示
        EyecityAppInitDialog.showAppInitDialog(mMAActivity, EyecityDataManager.getInstance().getMemberStatus(), (dialog, which) -> {
            // Nothing runs until the user presses the init dialog's button. That button's handler
            // shows the progress dialog and starts initialisation.
            ProgressDialog progressDialog = EyecityProgressDialog.createProgress(mMAActivity);
            progressDialog.show();
            // 初期化実行
            LoginService.getInstance().execInitApp(
                    mMAActivity,
                    null,
                    new LoginService.InitAppListener() {
                        @Override
                        public void onCompleted() {
                            // The init flag is set to true here, and a successful reset notice
                            // sets it back to false. So the flag stays true only if the notice
                            // fails or never succeeds.
                            EyecityDataManager.getInstance().setInitAppFlag(true);
                            new Logic(mMAActivity).appResettingNotice(progressDialog);
                            if (callback != null) {
                                callback.onCompleted();
                            }
                        }
                    });
        });
    }

    // すべての文章
    public void transEyecityRule() {
        // Every helper in this group opens a redirect key in the external browser with no URL.
        // transWebContents therefore goes straight to startWebBrowser, without the token check or
        // any member data.
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_rule_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityPrivacyPolicy() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_privacy_policy_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityWebsiteMembershipRule() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_website_membership_rule_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityInquiry() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_customer_support_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityMailRegist() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_mail_regist));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityStaffRecruitment() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_staff_recruitment_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityResetLoginPw() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_reset_loginpw_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityConfirmLoginId() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_confirm_loginid_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityConfirmZipcode() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_confirm_zipcode_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityHowto() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_howto_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityFaq() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_faq_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    public void transEyecityMemberRegister() {
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_KEY_REDIRECT_PARAM, mMAActivity.getString(R.string.redirect_key_member_register_eyecity));
        params.put(PARAM_KEY_BROWSE_TYPE, "ext");
        transWebContents(params);
    }

    /*
     * トークンチェック
     * 会員のトークンは有効時間があるので、有効であるかチェックする
     */
    public void checkToken(CheckEnableTokenCallback callback) {
        // Without a stored token, auto-login is tried when both login id and password exist;
        // otherwise disabledToken(null, null) is called. With a token, the server validates it,
        // and a failed validation tries auto-login too. Each network call shows a progress dialog
        // that every outcome dismisses.
        EyecityDataManager eyecityDataModel = EyecityDataManager.getInstance();

        String token = eyecityDataModel.getToken();

        if (TextUtils.isEmpty(token)) {// token is null -> relogin
            String loginPw = eyecityDataModel.getLoginPw();
            String loginId = eyecityDataModel.getLoginId();

            if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginPw)) {
                // Progressをだす
                ProgressDialog progressDialog = EyecityProgressDialog.createProgress(mMAActivity);
                progressDialog.show();
                LoginService.getInstance().execAutoLogin(
                        mMAActivity,
                        null,
                        new LoginService.AutoLoginListener() {
                            @Override
                            public void onNetworkError() {
                                progressDialog.dismiss();
                                // Network and system errors show a dialog and never reach the
                                // callback, so the caller's page neither opens nor redirects to
                                // login.
                                mMAActivity.runOnUiThread(() -> DialogUtil.showNoNetworkDialog(mMAActivity));
                            }

                            @Override
                            public void onSystemError(String msg) {
                                progressDialog.dismiss();
                                mMAActivity.runOnUiThread(() -> DialogUtil.showOKDialog(mMAActivity, msg, null));
                            }

                            @Override
                            public void onSucceeded() {
                                // 自動ログイン成功
                                progressDialog.dismiss();
                                // イベントを出す
                                if (callback != null) {
                                    callback.enableToken();
                                }
                            }

                            @Override
                            public void onFailed(EyecityApiErrorType errorType, String msg) {
                                // Failed to login
                                progressDialog.dismiss();
                                if (callback != null) {
                                    callback.disabledToken(errorType, msg);
                                }
                            }
                        });
            } else { // without login info -> without autologin
                // Without stored credentials, no network call is made and no progress dialog
                // appears. The null error type sends transWebContents callers to the login screen.
                if (callback != null) {
                    callback.disabledToken(null, null);
                }
            }
        } else { // have token -> token validate
            ProgressDialog progressDialog = EyecityProgressDialog.createProgress(mMAActivity);
            // This dialog belongs to the validation listener, which dismisses it in every outcome.
            progressDialog.show();

            // signed in && Validate token
            ValidateService.getInstance().execValidateToken(mMAActivity, null, token, createValidateTokenListener(progressDialog, callback));
        }
    }

    /**
     * Builds the listener that handles the validation result. Success means the token is usable.
     * Failure falls back to a fresh auto-login with a new progress dialog, and only when that is
     * impossible or fails is disabledToken called.
     */
    private ValidateService.ValidateTokenListener createValidateTokenListener(ProgressDialog progressDialog, CheckEnableTokenCallback callback) {
        return new ValidateService.ValidateTokenListener() {
            @Override
            public void onNetworkError() {
                progressDialog.dismiss();
                mMAActivity.runOnUiThread(() -> DialogUtil.showNoNetworkDialog(mMAActivity));
            }

            @Override
            public void onSystemError(String msg) {
                progressDialog.dismiss();
                mMAActivity.runOnUiThread(() -> DialogUtil.showOKDialog(mMAActivity, msg, null));
            }

            @Override
            public void onSucceeded() {
                progressDialog.dismiss();

                // API認証成功
                if (callback != null) {
                    callback.enableToken();
                }
            }

            @Override
            public void onFailed(EyecityApiErrorType errorType, String msg) {
                // The first dialog is dismissed before the retry shows its own dialog.
                progressDialog.dismiss();

                // try auto login(ログインしなおし)
                String loginPw = EyecityDataManager.getInstance().getLoginPw();
                String loginId = EyecityDataManager.getInstance().getLoginId();
                // ID PWの双方がある場合
                if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginPw)) {
                    // Progressをだす
                    ProgressDialog progressDialog = EyecityProgressDialog.createProgress(mMAActivity);
                    progressDialog.show();
                    LoginService.getInstance().execAutoLogin(mMAActivity, null, new LoginService.AutoLoginListener() {
                        @Override
                        public void onNetworkError() {
                            progressDialog.dismiss();
                            mMAActivity.runOnUiThread(() -> DialogUtil.showNoNetworkDialog(mMAActivity));
                        }

                        @Override
                        public void onSystemError(String msg) {
                            progressDialog.dismiss();
                            mMAActivity.runOnUiThread(() -> DialogUtil.showOKDialog(mMAActivity, msg, null));
                        }

                        @Override
                        public void onSucceeded() {
                            // 自動ログイン成功
                            progressDialog.dismiss();
                            // イベントを出す
                            if (callback != null) {
                                callback.enableToken();
                            }
                        }

                        @Override
                        public void onFailed(EyecityApiErrorType errorType, String msg) {
                            // Failed to login
                            progressDialog.dismiss();
                            if (callback != null) {
                                callback.disabledToken(errorType, msg);
                            }
                        }
                    });
                } else { // だめならfalse

                    // 送り返
                    if (callback != null) {
                        // With no stored credentials, the caller receives the validation failure's
                        // own error type and message, not the result of a login attempt.
                        callback.disabledToken(errorType, msg);
                    }
                }
            }
        };
    }

    /**
     * Holds the latest notice subscription of this instance only. The login callbacks create new
     * instances, so calls made through them never see each other's subscription.
     */
    private Subscription mAppResettingNotice;

    /**
     * Notice to reset the app
     *
     */
    public void appResettingNotice(ProgressDialog progress) {
        // An earlier notice started through this instance is unsubscribed before the next one
        // starts. The old subscription is also handed to execAppInitNotice.
        if (mAppResettingNotice != null) {
            mAppResettingNotice.unsubscribe();
        }

        final ProgressDialog dialog;
        // A caller's dialog is reused as is. Without one, a new progress dialog is created and
        // shown. Every listener outcome dismisses whichever dialog is in use.
        if (progress != null) {
            dialog = progress;
        } else {
            dialog = new ProgressDialog(mMAActivity);
            dialog.show();
        }

        mAppResettingNotice = LoginService.getInstance().execAppInitNotice(
                mMAActivity,
                mAppResettingNotice,
                new LoginService.AppInitNoticeListener() {
                    @Override
                    public void onNetworkError() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSucceeded() {
                        dialog.dismiss();
                        // Only a successful notice clears the init flag. Network errors and
                        // failures leave it as it was.
                        EyecityDataManager.getInstance().setInitAppFlag(false);
                    }
                });
    }

}
