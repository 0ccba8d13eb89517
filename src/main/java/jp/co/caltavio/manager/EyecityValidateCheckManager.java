/*
 * Validates form input for the login, member confirmation, member and easy registration, mail and
 * password screens. Each String method checks fields in a fixed order and returns the localized
 * message for the first failure, or null when every check passes, so the order decides which error
 * the user sees. Length limits come from integer resources read through the activity. checkZip
 * gives the zip rule as a boolean.
 */
package jp.co.caltavio.manager;

import android.app.Activity;
import android.text.TextUtils;

import jp.co.caltavio.R;

public class EyecityValidateCheckManager {

    /**
     * The card number must have exactly the resource length; password is read with isEmpty, so it
     * must be non-null.
     */
    public static String loginCheck(Activity context, String cardNumber, String password) {
        if (cardNumber == null || cardNumber.length() != context.getResources().getInteger(R.integer.eyecity_login_card_number)) {
            return context.getString(R.string.eyecity_invalid_message_card_number);
        }
        if (password.isEmpty()) {
            return context.getString(R.string.eyecity_invalid_message_password);
        }
        return null;
    }

    /**
     * Birth must match its resource length exactly, and the three phone parts are checked first
     * for presence, then only by their combined length.
     */
    public static String checkMemberInfo(Activity context, String cardNumber, String birth, String tel1, String tel2, String tel3, String kanasei, String kanamei) {
        if (cardNumber == null || cardNumber.length() != context.getResources().getInteger(R.integer.eyecity_card_confirm_card_number)) {
            return context.getString(R.string.eyecity_invalid_message_card_number);
        }

        if (TextUtils.isEmpty(birth) || birth.length() != context.getResources().getInteger(R.integer.eyecity_card_confirm_birth)) {
            return context.getString(R.string.eyecity_invalid_message_birth);
        }

        if (TextUtils.isEmpty(tel1) || TextUtils.isEmpty(tel2) || TextUtils.isEmpty(tel3)) {
            return context.getString(R.string.eyecity_invalid_message_phone_empty);
        }

        // Only the total counts: with a limit of 11, parts of 3, 4 and 4 characters pass while 3,
        // 4 and 5 fail, however the digits are split.
        int phoneNum = tel1.length() + tel2.length() + tel3.length();
        if (phoneNum > context.getResources().getInteger(R.integer.eyecity_card_confirm_phone_max_length)) {
            return context.getString(R.string.eyecity_invalid_message_phone_count);
        }

        if (TextUtils.isEmpty(kanasei) || TextUtils.isEmpty(kanamei)) {
            return context.getString(R.string.eyecity_invalid_message_name_kana);
        }
        return null;
    }

    /**
     * Checks run in this order: names, kana, birth, zip, prefecture, address lines, phone,
     * password pair, then the lens flag; the first failure is reported.
     */
    public static String checkMemberRegister(Activity context, String password, String passwordConfirm,
                                             String kanjiSei, String kanjiMei, String kanaSei, String kanaMei,
                                             String birth, String zip1, String zip2, String pref, String address1,
                                             String address2, String tel1, String tel2, String tel3, boolean checkLensExpInfo) {

        if (TextUtils.isEmpty(kanjiSei) || TextUtils.isEmpty(kanjiMei)) {
            return context.getString(R.string.eyecity_invalid_message_name);
        }

        if (TextUtils.isEmpty(kanaSei) || TextUtils.isEmpty(kanaMei)) {
            return context.getString(R.string.eyecity_invalid_message_name_kana);
        }

        if (TextUtils.isEmpty(birth) || birth.length() != context.getResources().getInteger(R.integer.eyecity_register_birth_max_length)) {
            return context.getString(R.string.eyecity_invalid_message_birth);
        }

        if (TextUtils.isEmpty(zip1) || TextUtils.isEmpty(zip2)) {
            return context.getString(R.string.eyecity_invalid_message_zip_code_empty);
        }
        // The zip parts are joined before measuring, so only the total length is checked, not how
        // it is split between them.
        if ((zip1 + zip2).length() != context.getResources().getInteger(R.integer.eyecity_register_zip_max_length)) {
            return context.getString(R.string.eyecity_invalid_message_zip_code_count);
        }

        // The prefecture fails only when it equals the placeholder text shown before a selection;
        // a null value passes this check.
        if (context.getString(R.string.eyecity_register_select_required).equals(pref)) {
            return context.getString(R.string.eyecity_invalid_message_prefecture);
        }

        if (TextUtils.isEmpty(address1)) {
            return context.getString(R.string.eyecity_invalid_message_city);
        }

        if (TextUtils.isEmpty(address2)) {
            return context.getString(R.string.eyecity_invalid_message_address);
        }

        if (TextUtils.isEmpty(tel1) || TextUtils.isEmpty(tel2) || TextUtils.isEmpty(tel3)) {
            return context.getString(R.string.eyecity_invalid_message_phone_empty);
        }
        if ((tel1 + tel2 + tel3).length() > context.getResources().getInteger(R.integer.eyecity_register_phone_max_length)) {
            return context.getString(R.string.eyecity_invalid_message_phone_count);
        }

        if (TextUtils.isEmpty(password)) {
            return context.getString(R.string.eyecity_invalid_message_password);
        }

        if (TextUtils.isEmpty(passwordConfirm)) {
            return context.getString(R.string.eyecity_invalid_message_password_confirm);
        }

        if (!password.equals(passwordConfirm)) {
            return context.getString(R.string.eyecity_invalid_message_password_match);
        }

        // checkLensExpInfo must be true; this error is reported only once every text field is
        // valid.
        if (!checkLensExpInfo) {
            return context.getString(R.string.eyecity_invalid_message_lens_exp);
        }

        return null;
    }

    /**
     * Applies the same zip rules as checkMemberRegister but returns true when they pass instead of
     * a message.
     */
    public static boolean checkZip(Activity context, String zip1, String zip2) {
        return !TextUtils.isEmpty(zip1) && !TextUtils.isEmpty(zip2) && (zip1 + zip2).length() == context.getResources().getInteger(R.integer.eyecity_register_zip_max_length);
    }

    public static String checkMailRegister(Activity context, String mailAddress, String mailConfirm) {
        if (TextUtils.isEmpty(mailAddress)) {
            return context.getString(R.string.eyecity_invalid_message_mail_address);
        }

        if (TextUtils.isEmpty(mailConfirm)) {
            return context.getString(R.string.eyecity_invalid_message_mail_address_confirm);
        }

        // The comparison is exact and case-sensitive, so a difference in letter case counts as a
        // mismatch.
        if (!mailAddress.equals(mailConfirm)) {
            return context.getString(R.string.eyecity_invalid_message_mail_address_match);
        }
        return null;
    }

    /**
     * Null or empty fields fail before equals is called, so the comparison never sees null.
     */
    public static String checkPasswordRegister(Activity context, String password, String confirm) {
        if (TextUtils.isEmpty(password)) {
            return context.getString(R.string.eyecity_invalid_message_password);
        }
        if (TextUtils.isEmpty(confirm)) {
            return context.getString(R.string.eyecity_invalid_message_password_confirm);
        }
        if (!password.equals(confirm)) {
            return context.getString(R.string.eyecity_invalid_message_password_match);
        }
        return null;
    }

    /**
     * Same order as the password checks of checkMemberRegister, but a kana failure uses the
     * easy-registration message.
     */
    public static String checkEasyRegisterRegister(Activity context, String kanaSei, String kanaMei, String password, String passwordConfirm) {
        if (TextUtils.isEmpty(kanaSei) || TextUtils.isEmpty(kanaMei)) {
            return context.getString(R.string.eyecity_easy_invalid_message_name_kana);
        }
        if (TextUtils.isEmpty(password)) {
            return context.getString(R.string.eyecity_invalid_message_password);
        }
        if (TextUtils.isEmpty(passwordConfirm)) {
            return context.getString(R.string.eyecity_invalid_message_password_confirm);
        }
        if (!password.equals(passwordConfirm)) {
            return context.getString(R.string.eyecity_invalid_message_password_match);
        }
        return null;
    }

}
