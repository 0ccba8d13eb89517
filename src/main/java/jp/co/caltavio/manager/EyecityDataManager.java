/*
 * Holds the member session on one shared instance. Credentials, token, card numbers,
 * temporary-member and easy-mail data go through SecureData, and a few flags go through
 * SharedPreferencesUtil. Callers write values with the saveResult overloads once an API call
 * returns, read them through getters, and wipe them with the clear methods. Values are cleared by
 * storing empty strings rather than removing keys, which is how getMemberStatus tells the user is
 * not a member. Top-info fields live only in memory.
 */
package jp.co.caltavio.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.custom.coupon.CommonCouponCategoryUtil;

import jp.co.caltavio.R;
import jp.co.caltavio.api.result.EyecityApiEasyMailRegistrationResult;
import jp.co.caltavio.api.result.EyecityApiGetStoreTypeResult;
import jp.co.caltavio.api.result.EyecityApiGetTopInfoResult;
import jp.co.caltavio.api.result.EyecityApiLoginResult;
import jp.co.caltavio.api.result.EyecityApiRegNetMemberResult;
import jp.co.caltavio.api.result.EyecityApiRegTempResult;
import jp.co.caltavio.api.result.EyecityApiValidateMemberResult;
import jp.co.caltavio.api.result.EyecityApiValidateTempResult;
import jp.co.caltavio.api.result.EyecityApiexecValidateEasyMailResult;
import jp.co.caltavio.common.MemberStatus;
import jp.co.caltavio.common.SecureData;

public class EyecityDataManager {

    private static EyecityDataManager instance = null;

    /**
     * Creates the one instance on the first call; every later caller shares it, along with its
     * in-memory member fields.
     */
    public static EyecityDataManager getInstance() {
        if (instance == null) {
            instance = new EyecityDataManager();
        }
        return instance;
    }

    private EyecityDataManager() {
    }

    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_LOGIN_ID = "key_login_id";
    private static final String KEY_LOGIN_PW = "key_login_pw";
    private static final String KEY_CARD_NUMBER = "key_card_number";
    private static final String KEY_TEMP_CARD_NUMBER = "key_temp_card_number";
    private static final String KEY_SECURITY_KEY = "key_security_key";
    private static final String KEY_VALID_TERM = "key_valid_term";
    private static final String KEY_VALID_LIMIT = "key_valid_limit";
    private static final String KEY_KANA_SEI = "key_kana_sei";
    private static final String KEY_KANA_MEI = "key_kana_mei";
    private static final String KEY_SHOP_KBN = "KEY_SHOP_KBN";
    private static final String KEY_INIT_APP_FLAG = "KEY_INIT_APP_FLAG";
    private static final String KEY_EASY_MAIL_ID = "key_easy_mail_id";
    private static final String KEY_EASY_MAIL_SEC_KEY = "key_easy_mail_sec_key";
    private static final String KEY_EASY_MAIL_KANA_SEI = "key_easy_mail_kana_sei";
    private static final String KEY_EASY_MAIL_KANA_MEI = "key_easy_mail_kana_mei";
    private static final String KEY_IS_SHOW_RESTORE_DIALOG = "key_is_show_restore_dialog";
    /**
     * Process-wide and not persisted: starts false and turns true once the no-argument
     * isShowRestoreDlg has been read, so isShowFirstDialogFlag tells whether that check has
     * already run since launch.
     */
    private static boolean showFirstDialogFlag = false;

    /**
     * Stores the restore-dialog setting; the getter reads it with a default of true, so the dialog
     * is requested until false is saved.
     */
    public void isShowRestoreDlg(boolean flag) {
        SharedPreferencesUtil.setBoolean(KEY_IS_SHOW_RESTORE_DIALOG, flag);
    }

    public boolean isShowRestoreDlg() {
        showFirstDialogFlag = true;
        return SharedPreferencesUtil.getBoolean(KEY_IS_SHOW_RESTORE_DIALOG, true);
    }

    public boolean isShowFirstDialogFlag() {
        return showFirstDialogFlag;
    }

    public String getCardNumber() {
        return SecureData.getString(KEY_CARD_NUMBER);
    }

    public String getLoginId() {
        return SecureData.getString(KEY_LOGIN_ID);
    }

    public String getLoginPw() {
        return SecureData.getString(KEY_LOGIN_PW);
    }

    public String getToken() {
        return SecureData.getString(KEY_TOKEN);
    }

    public String getTempCardNumber() {
        return SecureData.getString(KEY_TEMP_CARD_NUMBER);
    }

    public String getSecurityKey() {
        return SecureData.getString(KEY_SECURITY_KEY);
    }

    public String getKanaSei() {
        return SecureData.getString(KEY_KANA_SEI);
    }

    public String getKanaMei() {
        return SecureData.getString(KEY_KANA_MEI);
    }

    /**
     * Kept only in memory: null until setMemberInfoOnMemory first runs, empty strings after it is
     * given null, and lost when the process ends.
     */
    private String memberNameSei;
    private String memberNameMei;
    private String shohoYukoKigen;
    private String shohoMultiFlag;

    /**
     * A null result blanks all four fields, which is how clearLoginData and clearData reset them;
     * otherwise each field copies the matching getter of the result.
     */
    public void setMemberInfoOnMemory(EyecityApiGetTopInfoResult result) {
        if (result == null) {
            this.memberNameSei = "";
            this.memberNameMei = "";
            this.shohoYukoKigen = "";
            this.shohoMultiFlag = "";
        } else {
            this.memberNameSei = result.getKanjiSei();
            this.memberNameMei = result.getKanjiMei();
            this.shohoYukoKigen = result.getShohoYukoKigen();
            this.shohoMultiFlag = result.getShohoMultiFlag();
        }
    }

    public String getMemberNameSeiOnMemory() {
        return this.memberNameSei;
    }

    public String getMemberNameMeiOnMemory() {
        return this.memberNameMei;
    }

    public String getShohoYukoKigenOnMemory() {
        return this.shohoYukoKigen;
    }

    public String getShohoMultiFlagOnMemory() {
        return this.shohoMultiFlag;
    }

    /**
     * The card number wins over the temporary one: a user with both is MEMBER, one with only a
     * temporary number is TMP_MEMBER, and NOT_MEMBER needs both empty. isEmpty is called directly,
     * so both lookups must yield non-null strings; the empty strings written by the clear methods
     * read as not set here.
     */
    public MemberStatus getMemberStatus() {
        return !getCardNumber().isEmpty() ? MemberStatus.MEMBER : !getTempCardNumber().isEmpty() ? MemberStatus.TMP_MEMBER : MemberStatus.NOT_MEMBER;
    }

    public String getEasyMailId() {
        return SecureData.getString(KEY_EASY_MAIL_ID);
    }

    public String getEasyMailSecKey() {
        return SecureData.getString(KEY_EASY_MAIL_SEC_KEY);
    }

    public String getEasyMailKanaSei() {
        return SecureData.getString(KEY_EASY_MAIL_KANA_SEI);
    }

    public String getEasyMailKanaMei() {
        return SecureData.getString(KEY_EASY_MAIL_KANA_MEI);
    }

    /**
     * Always starts with the default common coupon category id and appends a stored value after a
     * comma: a default id of 10 with stored value 3 gives 10,3, and with nothing stored just 10.
     */
    public String getShopKbn() {
        String shopKBN = SecureData.getString(KEY_SHOP_KBN);
        if (TextUtils.isEmpty(shopKBN)) {
            return CommonCouponCategoryUtil.getDefaultCategoryCommonCoupon().categoryId;
        } else {
            return CommonCouponCategoryUtil.getDefaultCategoryCommonCoupon().categoryId + "," + shopKBN;
        }
    }

    /**
     * Defaults to false when never written; every login and registration save below also resets it
     * to false.
     */
    public boolean getInitAppFlag() {
        return SharedPreferencesUtil.getBoolean(KEY_INIT_APP_FLAG, false);
    }

    public void setInitAppFlag(boolean flag) {
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, flag);
    }

    public void save(String loginId, String password) {
        SecureData.setString(KEY_LOGIN_ID, loginId);
        SecureData.setString(KEY_LOGIN_PW, password);
    }

    /**
     * Writes no card number and updates only the shop category and token, then resets the init
     * flag.
     */
    public void saveResult(EyecityApiLoginResult result) {
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn);
        SecureData.setString(KEY_TOKEN, result.getToken());
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false);
    }

    /**
     * Stores the card number, shop category and token together, so getMemberStatus reports MEMBER
     * afterwards when cardNumber is non-empty.
     */
    public void saveResult(String cardNumber, EyecityApiLoginResult result) {
        SecureData.setString(KEY_CARD_NUMBER, cardNumber);
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn);
        SecureData.setString(KEY_TOKEN, result.getToken());
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false);
    }

    public void saveResult(String cardNumber, EyecityApiRegNetMemberResult result) {
        SecureData.setString(KEY_CARD_NUMBER, cardNumber);
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn);
        SecureData.setString(KEY_TOKEN, result.getToken());
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false);
    }

    /**
     * Takes the member number from the result itself and leaves the token, the temporary data and
     * the init flag untouched; the temporary data stays stored, but getMemberStatus reports MEMBER
     * as soon as this number is non-empty.
     */
    public void saveResult(EyecityApiValidateTempResult result) {
        SecureData.setString(KEY_CARD_NUMBER, result.getMembersNo());
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn);
    }

    public void saveResult(EyecityApiexecValidateEasyMailResult result) {

        SecureData.setString(KEY_CARD_NUMBER, result.getMembersNo());
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn);

    }

    public void saveResult(String cardNumber, EyecityApiValidateMemberResult result) {
        SecureData.setString(KEY_CARD_NUMBER, cardNumber);
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn);
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false);
    }

    public void saveResult(EyecityApiGetStoreTypeResult result) {
        SecureData.setString(KEY_SHOP_KBN, result.edlpKbn);
    }

    /**
     * Records a temporary membership: with a non-empty temporary number and no card number,
     * getMemberStatus returns TMP_MEMBER. The kana names come from the caller, not from the
     * result.
     */
    public void saveResult(String kanasei, String kanamei, EyecityApiRegTempResult result) {
        SecureData.setString(KEY_TEMP_CARD_NUMBER, result.getTempMembersNo());
        SecureData.setString(KEY_SECURITY_KEY, result.secKey);
        SecureData.setString(KEY_VALID_TERM, result.validTerm);
        SecureData.setString(KEY_VALID_LIMIT, result.validLimit);
        SecureData.setString(KEY_KANA_SEI, kanasei);
        SecureData.setString(KEY_KANA_MEI, kanamei);
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false);
    }

    /**
     * Easy-mail data has its own keys, so saving it touches neither card numbers nor the token and
     * does not change getMemberStatus.
     */
    public void saveResult(String kanasei, String kanamei, EyecityApiEasyMailRegistrationResult result) {
        SecureData.setString(KEY_EASY_MAIL_ID, result.getOtegaruId());
        SecureData.setString(KEY_EASY_MAIL_SEC_KEY, result.secKey);
        SecureData.setString(KEY_EASY_MAIL_KANA_SEI, kanasei);
        SecureData.setString(KEY_EASY_MAIL_KANA_MEI, kanamei);
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false);
    }


    public void clearToken() {
        SecureData.setString(KEY_TOKEN, "");
    }

    public void clearTempMemberData() {
        SecureData.setString(KEY_TEMP_CARD_NUMBER, "");
        SecureData.setString(KEY_SECURITY_KEY, "");
        SecureData.setString(KEY_VALID_TERM, "");
        SecureData.setString(KEY_VALID_LIMIT, "");
        SecureData.setString(KEY_KANA_SEI, "");
        SecureData.setString(KEY_KANA_MEI, "");
    }

    /**
     * Leaves the login ID and card number stored; only the password, token and in-memory member
     * info are cleared.
     */
    public void clearLoginData() {
        SecureData.setString(KEY_LOGIN_PW, "");
        SecureData.setString(KEY_TOKEN, "");
        setMemberInfoOnMemory(null);
    }

    /**
     * Full reset in this order: temporary data, login data, in-memory info, easy-mail data, card
     * number, shop category, init flag, then cookies. Afterwards getMemberStatus returns
     * NOT_MEMBER, while the login ID stays stored.
     */
    public void clearData(MAActivity activity) {
        clearTempMemberData();
        clearLoginData();
        setMemberInfoOnMemory(null);
        clearEasyMailData();
        SecureData.setString(KEY_CARD_NUMBER, "");
        SecureData.setString(KEY_SHOP_KBN, "");
        SharedPreferencesUtil.setBoolean(KEY_INIT_APP_FLAG, false);
        removeCookie(activity);
    }

    public void clearEasyMailData() {
        SecureData.setString(KEY_EASY_MAIL_ID, "");
        SecureData.setString(KEY_EASY_MAIL_SEC_KEY, "");
        SecureData.setString(KEY_EASY_MAIL_KANA_SEI, "");
        SecureData.setString(KEY_EASY_MAIL_KANA_MEI, "");
    }

    /**
     * Overwrites each of the four named cookies for the configured domain with an empty value
     * instead of deleting it, then logs whatever cookie string the domain still holds.
     */
    public void removeCookie(Activity activity) {
        String domain = activity.getString(R.string.eyecity_url_domain);
        String[] postKeys = new String[]{
                activity.getString(R.string.eyecity_web_view_post_aspNet_sessionId_name),
                activity.getString(R.string.eyecity_web_view_post_aspxauth_name),
                activity.getString(R.string.eyecity_web_view_post_cid_name),
                activity.getString(R.string.eyecity_web_view_post_token_name),
        };
        CookieManager cookieManager = CookieManager.getInstance();
        for (String key : postKeys){
            cookieManager.setCookie(domain, key + "=;");
        }
        LogUtil.i("eyecityDataManager", "cookieRemoved: " + cookieManager.getCookie(domain));
    }
}
