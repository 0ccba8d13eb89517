/*
 * Shows the registered member's card from values held by the EyecityDataManager singleton: a name
 * formatted from two kana parts, a barcode drawn from the easy mail id, and that id printed with
 * spaces. Its button clears the stored data, closes this screen and opens
 * EyecityEasyRegisterSendMailActivity.
 */
package jp.co.caltavio.activity.easy;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.lv.imanara.core.base.logic.MAActivity;
import com.dortalor.databinding.ActivityEyecityEasyRegisterInputBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.common.BarcodeUtil;
import jp.co.caltavio.manager.EyecityDataManager;

public class EyecityEasyRegisterInputActivity extends MAActivity {

    // ====================
    // Life Cycle
    // ====================

    // 遷移用
    public static void start(Activity act) {
        Intent intent = new Intent(act, EyecityEasyRegisterInputActivity.class);
        act.startActivity(intent);
    }

    // 簡単登録データを使ってカードイメージ作成
    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eyecity_easy_register_input);
        setToolbarTitleTextColor();
        // タブバー設定
        addTabBar();

        mBinding.toolBar.setTitle(getString(R.string.eyecity_easy_register_confirm_title));
        setSupportActionBar(mBinding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        EyecityDataManager dataManager = EyecityDataManager.getInstance();

        mBinding.easyRegisterConfirmName.setText(
                getString(R.string.eyecity_member_card_name_format,
                        dataManager.getEasyMailKanaSei(),
                        dataManager.getEasyMailKanaMei()));
        String memberNo = dataManager.getEasyMailId();
        // The barcode is drawn from the raw id before any spaces are added.
        mBinding.eyecityEasyRegisterConfirmBarcode.setImageBitmap(BarcodeUtil.createBarcodeImage(memberNo));
        // Inserting at 8 before 4 keeps the second index unshifted, so "1234567890123" becomes
        // "1234 5678 90123". The id needs at least 8 characters, or insert throws.
        memberNo = new StringBuilder(
                memberNo)
                .insert(8, " ")
                .insert(4, " ")
                .toString();
        mBinding.easyRegisterConfirmNumber.setText(getResources().getString(R.string.yecity_register_confirm_member_format, memberNo));

        mBinding.reregistrationMailBtn.setOnClickListener(view -> {
            // Stored data is cleared before this screen closes and the send-mail screen starts.
            dataManager.clearEasyMailData();
            finish();
            EyecityEasyRegisterSendMailActivity.start(this);
        });
    }

    // ====================
    // Private Variables
    // ====================
    ActivityEyecityEasyRegisterInputBinding mBinding;

}
