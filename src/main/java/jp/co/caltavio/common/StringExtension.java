package jp.co.caltavio.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Spinner;

import jp.co.caltavio.R;

/**
 * 会員APIへ送る入力値の整形.
 */
public class StringExtension {

    private static final String HYPHEN = "-";

    private StringExtension() {
    }

    /** 郵便番号 "123" + "4567" → "123-4567" */
    public static String formZipCode(Context context, String zip1, String zip2) {
        return zip1 + HYPHEN + zip2;
    }

    /** 生年月日 yyyyMMdd → MMddyyyy. Empty gives null. */
    public static String formBirthDate(String birthDate) {
        if (TextUtils.isEmpty(birthDate)) {
            return null;
        }
        return birthDate.substring(4) + birthDate.substring(0, 4);
    }

    /** 性別: the selected row id as text; the placeholder row gives null. */
    public static String formSexText(Context context, Spinner spinner) {
        if (TextUtils.isEmpty(getSpinnerItem(context, spinner))) {
            return null;
        }
        return String.valueOf(spinner.getSelectedItemId());
    }

    /** The selected item; the "select required" placeholder gives "". */
    public static String getSpinnerItem(Context context, Spinner spinner) {
        String select = String.valueOf(spinner.getSelectedItem());
        if (context.getString(R.string.eyecity_register_select_required).equals(select)) {
            return "";
        }
        return select;
    }

    /** 電話番号 → "03-1234-5678" */
    public static String formPhone(Context context, String phone1, String phone2, String phone3) {
        return phone1 + HYPHEN + phone2 + HYPHEN + phone3;
    }

    /** コンタクトレンズ利用経験: number of checked types, "0", "1", or "2" for two or more. */
    public static String formLensExp(boolean hard, boolean soft, boolean disposable) {
        int number = (hard ? 1 : 0) + (soft ? 1 : 0) + (disposable ? 1 : 0);
        return number >= 2 ? "2" : String.valueOf(number);
    }

    /** 使用頻度: spinner index to code; index 0 (placeholder) and unknown indexes give null. */
    public static String formUseDays(int index) {
        switch (index) {
            case 1:
                return "1";
            case 2:
                return "6";
            case 3:
                return "7";
            case 4:
                return "9";
            case 5:
                return "8";
            default:
                return null;
        }
    }

    /** 使用時間帯: "09:00" → "09"; the start/end placeholders give null. */
    public static String getUseHourItem(Context context, Spinner spinner) {
        String select = String.valueOf(spinner.getSelectedItem());
        if (context.getString(R.string.eyecity_register_use_start_hour).equals(select)
                || context.getString(R.string.eyecity_register_use_end_hour).equals(select)) {
            return null;
        }
        return select.substring(0, 2);
    }
}
