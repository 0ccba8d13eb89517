/*
 * Shows a dialog with the user's spaced card number, a send button that calls sendEyecityInfoMail
 * and a close button. Both buttons dismiss the dialog and then pass the do-not-show-again checkbox
 * state to the optional handler. Opening the dialog and each button press are also logged to
 * analytics.
 */
package jp.co.caltavio.view;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;

import jp.co.caltavio.R;
import jp.co.caltavio.common.EyecityAnalyticsUtil;
import jp.co.caltavio.manager.EyecityDataManager;

/**
 * 会員番号お問い合わせメール送信ダイアログ
 */
public class SendMailDialog {

    /**
     * 会員番号お問い合わせメール送信ダイアログ表示
     */
    public static void showRestoreDlg(MAActivity activity, RestoreDialogHandler handler){
        // Inflated with no parent because the AlertDialog hosts the view through setView.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.eyecity_dialog_send_message_info, null);
        EyecityAnalyticsUtil.sendScreen(activity, EyecityAnalyticsUtil.Screen.DlgSendMemberId.getValue());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(rootView);
        // Created before the buttons are wired so both lambdas can capture d. The card number
        // below gets spaces after its 4th and 8th characters, so "1234567890123456" becomes
        // "12345678 90123456" and then "1234 5678 90123456". Inserting at 8 first keeps index 4
        // unshifted, and a number shorter than 8 characters makes insert throw
        // StringIndexOutOfBoundsException.
        AlertDialog d = builder.create();

        // カード番号を書式に合わせて表示
        String cardNumber = new StringBuilder(EyecityDataManager.getInstance().getCardNumber())
                .insert(8, " ")
                .insert(4, " ")
                .toString();
        ((TextView)rootView.findViewById(R.id.eyecity_top_dialog_card_number)).setText(cardNumber);

        rootView.findViewById(R.id.eyecity_top_dialog_send_button).setOnClickListener(view -> {
            EyecityAnalyticsUtil.send(activity, EyecityAnalyticsUtil.Category.DlgSendMemberId, EyecityAnalyticsUtil.Action.BtnClickSend, null);
            Logic logic = new Logic(activity);
            logic.sendEyecityInfoMail(null);
            // Dismissal happens before the handler runs, so the handler sees the dialog already
            // closing.
            d.dismiss();
            if (handler != null) {
                CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.check_is_show_after_this);
                handler.onClose(checkBox.isChecked());
            }

        });

        rootView.findViewById(R.id.eyecity_top_dialog_close_button).setOnClickListener(view -> {
            d.dismiss();
            // isShow stays false when there is no handler, so analytics then logs the box as
            // unchecked whatever its real state.
            boolean isShow = false;
            if (handler != null) {
                CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.check_is_show_after_this);
                handler.onClose(checkBox.isChecked());
                isShow = checkBox.isChecked();
            }
            EyecityAnalyticsUtil.send(activity, EyecityAnalyticsUtil.Category.DlgSendMemberId, EyecityAnalyticsUtil.Action.BtnClickClose, null, isShow, true, true, false, false);
        });
        d.show();
    }

    public interface RestoreDialogHandler {
        void onClose(boolean isNotShowAfterChecked);
    }
}
