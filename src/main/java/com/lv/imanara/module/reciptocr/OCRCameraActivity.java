/*
 * Runs a receipt-capture camera screen. The floating button autofocuses and shoots through the
 * shared CameraUtil singleton, and onPictureTaken then asks whether to send or retake.
 * uploadReceipt hands the queued images to a ReceiptUploader, whose listener reports success or
 * failure in a dialog that then finishes the activity. While an upload runs, the tutorial menu
 * item and the shutter and flash buttons are hidden and the progress layout is shown.
 * updateToolbarSubtitle reads that layout's visibility, so it must run after each show or hide. A
 * preference flag makes the tutorial dialog appear on each resume until it has been closed once.
 */
package com.lv.imanara.module.reciptocr;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.dortalor.R;

import java.util.ArrayList;

public class OCRCameraActivity extends MAActivity implements android.hardware.Camera.PictureCallback {

    /**
     * Images queued for the next upload. uploadReceipt appends to it, while retake, the result
     * dialogs and onDestroy replace it with a new list or null, so an uploader already created
     * keeps the list instance it was given.
     */
    ArrayList<MAReceiptImage> mMAReceiptImageList;
    /**
     * Null until the first upload starts; onPause calls cancel on it only if one exists.
     */
    private ReceiptUploader mReceiptUploader;
    private CameraView mCameraView = null;
    private FloatingActionButton mFab;
    private Toolbar mToolbar;
    private ImageButton mImageButton;
    private View mProgressLayout = null;
    /**
     * Holds the last tutorial dialog and is never cleared, so later calls to dismissTutorialDialog
     * still rewrite the shown flag.
     */
    private AlertDialog mTutorialDialog;
    private static final String SCREEN_NAME = "レシート読み取り";

    @Override
    protected void onCreateCalled(Bundle savedInstanceState){
        setContentView(R.layout.activity_ocrcamera);

        addTabBar();

        setToolbarTitleTextColor();

        mMAReceiptImageList = new ArrayList<MAReceiptImage>();

        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbar.setTitle(getStr("header_receipt_ocr"));
        mToolbar.inflateMenu(R.menu.menu_ocr_camera);
        MenuItem tutorialMenuItem = mToolbar.getMenu().findItem(R.id.action_tutorial);
        tutorialMenuItem.setTitle(getStr("receipt_ocr_tutorial_title"));
        // Only the tutorial item is handled here; returning false for any other id leaves it to
        // default menu handling.
        mToolbar.setOnMenuItemClickListener(item -> {
            int menuItemId = item.getItemId();
            switch (menuItemId) {
                case R.id.action_tutorial:
                    // Google Analytics
                    Context context = getApplicationContext();
                    GoogleAnalyticsUtil.send(
                        context, "TAPPED_RECEIPT_OCR_HINT"
                    );
                    showTutorialDialog();
                    return true;
                default:
                    return false;
            }
        });

        mFab = (FloatingActionButton) findViewById(R.id.fab);
        mFab.setOnClickListener(view -> {
            // The autofocus callback does not check its success flag, so a picture is taken after
            // every focus attempt, and this activity's onPictureTaken receives the data.
            CameraUtil.getInstance().requestAutoFous( (success, camera) -> {
                CameraUtil.getInstance().takePicture(this);
            });
        });

        mImageButton = (ImageButton) findViewById(R.id.button_flash);
        mImageButton.setOnClickListener( view -> {
            // The icon follows the camera's actual flash mode rather than a stored flag: any mode
            // other than torch turns the light on, and torch turns it off.
            if(!Parameters.FLASH_MODE_TORCH.equals(CameraUtil.getInstance().getmCamera().getParameters().getFlashMode())) {
                CameraUtil.getInstance().lightOn();
                mImageButton.setImageResource(R.drawable.ic_flash_on_white_24dp);

            } else {
                CameraUtil.getInstance().lightOff();
                mImageButton.setImageResource(R.drawable.ic_flash_off_white_24dp);

            }
        });

        mCameraView = (CameraView) findViewById(R.id.view_camera);
        mCameraView.setOnClickListener(view -> {
            // Tapping the preview only refocuses; the null callback means no picture follows.
            CameraUtil.getInstance().requestAutoFous(null);
        });

        mProgressLayout = findViewById(R.id.progress_layout);

        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        // Starts in the idle state, with the menu and buttons visible and progress hidden, so the
        // subtitle comes out empty.
        showToolbarMenu();
        showFabAndFlash();
        hideProgressBar();
        updateToolbarSubtitle();

        // Keeps the screen awake while the camera preview is in use; the display is given to
        // CameraUtil before onResume starts the preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CameraUtil.getInstance().setDisplay(getWindowManager().getDefaultDisplay());
    }

    private void onCloseTutorialDialog() {
        SharedPreferencesUtil.setBoolean("key_ocr_tutorial_has_shown", true);
    }

    /**
     * Shows the sending subtitle only while the progress layout is visible and clears it
     * otherwise, so callers must change visibility first.
     */
    final void updateToolbarSubtitle() {
        if(mToolbar != null) {
            if(mProgressLayout != null && mProgressLayout.getVisibility()==View.VISIBLE){
                mToolbar.setSubtitle("レシートを送信しています");
            }
            else{
                mToolbar.setSubtitle("");
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        updateToolbarSubtitle();
    }

    @Override
    protected void onStart(){
        super.onStart();

        // Google Analytics
        Context context = getApplicationContext();
        GoogleAnalyticsUtil.sendScreen(context, SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateToolbarSubtitle();
        // The preview is restarted on every resume, including after a pause during an upload or a
        // dialog.
        CameraUtil.getInstance().startPreview();

        // The flag is false until onCloseTutorialDialog runs, so the tutorial reappears on each
        // resume until it is closed, cancelled or dismissed.
        if (shouldShowTutorialDialog()) {
            showTutorialDialog();
        }
    }

    private boolean shouldShowTutorialDialog() {
        boolean hasShown = SharedPreferencesUtil.getBoolean("key_ocr_tutorial_has_shown", false);
        return !hasShown;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mReceiptUploader != null){
            mReceiptUploader.cancel();
        }

        // Dismissing here also marks the tutorial as shown, because dismissTutorialDialog calls
        // onCloseTutorialDialog.
        dismissTutorialDialog();
        hideProgressBar();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mCameraView = null;
        mMAReceiptImageList = null;
    }

    /**
     * Asks whether to send the captured image or retake it; nothing is queued until the positive
     * button is pressed.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        AlertDialog.Builder continueDialogBuilder = new AlertDialog.Builder(this);
        continueDialogBuilder.setMessage(LiteralManager.getInstance().getStr("receipt_ocr_continue"))
            .setPositiveButton(LiteralManager.getInstance().getStr("receipt_ocr_ok"), (dialog, which) -> {
                // The torch is switched off before uploading, but the flash icon is not reset
                // here.
                CameraUtil.getInstance().lightOff();
                uploadReceipt(data);
                dialog.dismiss();
            })
            .setNegativeButton(LiteralManager.getInstance().getStr("receipt_ocr_redo"), (dialog, which) -> {
                // A retake discards the queued images and restarts the preview, which the Android
                // camera stops after taking a picture.
                mMAReceiptImageList = new ArrayList<>();
                updateToolbarSubtitle();
                CameraUtil.getInstance().startPreview();
                dialog.dismiss();
            })
            .setCancelable(true)
            .setOnCancelListener(dialog -> {
                updateToolbarSubtitle();
                CameraUtil.getInstance().startPreview();
                dialog.dismiss();
            });
        AlertDialog continueDialog = continueDialogBuilder.create();
        continueDialog.show();
    }

    private void uploadReceipt(byte[] data) {
        // The progress layout is shown before the subtitle update so that the sending subtitle is
        // picked up.
        hideToolbarMenu();
        hideFabAndFlash();
        showProgressBar();
        updateToolbarSubtitle();
        mMAReceiptImageList.add(new MAReceiptImage(data));

        // The uploader receives this activity and the current list; both listener outcomes show a
        // dialog whose button or cancel resets the list and UI, then finishes the activity.
        mReceiptUploader = new ReceiptUploader(this, mMAReceiptImageList, new ReceiptUploader.ReceiptUploadFinishListener() {
            @Override
            public void onReceiptUploadFinished() {
                LogUtil.d("ReceiptUploadFinishListener onReceiptUploadFinished");

                AlertDialog.Builder finishdialog = new AlertDialog.Builder(OCRCameraActivity.this);
                finishdialog.setMessage(LiteralManager.getInstance().getStr("receipt_ocr_send_succeeded"))
                    .setNeutralButton("OK", (dialog,which) -> {
                        dialog.dismiss();
                        mMAReceiptImageList = new ArrayList<MAReceiptImage>();
                        showToolbarMenu();
                        showFabAndFlash();
                        hideProgressBar();
                        updateToolbarSubtitle();
                        finish();
                    })
                    .setCancelable(true)
                    .setOnCancelListener( dialog -> {
                        dialog.dismiss();
                        mMAReceiptImageList = new ArrayList<MAReceiptImage>();
                        showToolbarMenu();
                        showFabAndFlash();
                        hideProgressBar();
                        updateToolbarSubtitle();
                        finish();
                    });
                AlertDialog finish = finishdialog.create();
                finish.show();
            }

            @Override
            public void onReceiptUploadFailed(String message, String errorCode) {
                LogUtil.d("ReceiptUploadFinishListener onReceiptUploadFailed: message: " + message + " errorCode: " + errorCode);
                StringBuilder messageBuilder = new StringBuilder();
                // For error codes 306 and 307 the server message is shown on its own. Any other
                // code gets the generic failure text, followed by the message in parentheses, or
                // nothing when the message is null. For example, code 500 with the message
                // "timeout" shows the failure text followed by " (timeout)".
                if ("306".equals(errorCode) || "307".equals(errorCode)){
                    messageBuilder.append(message);
                }
                else {
                    messageBuilder.append(LiteralManager.getInstance().getStr("receipt_ocr_send_failed"));
                    if (message == null) {
                        messageBuilder.append("");
                    } else {
                        messageBuilder.append(" (" + message + ")");
                    }
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OCRCameraActivity.this);
                alertDialogBuilder.setMessage(messageBuilder.toString())
                    .setNeutralButton("OK", (dialog,which) -> {
                        dialog.dismiss();
                        mMAReceiptImageList = new ArrayList<MAReceiptImage>();
                        showToolbarMenu();
                        showFabAndFlash();
                        hideProgressBar();
                        updateToolbarSubtitle();
                        finish();
                    })
                    .setCancelable(true)
                    .setOnCancelListener( dialog -> {
                        dialog.dismiss();
                        mMAReceiptImageList = new ArrayList<MAReceiptImage>();
                        showToolbarMenu();
                        showFabAndFlash();
                        hideProgressBar();
                        updateToolbarSubtitle();
                        finish();
                    });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        // The upload is started only after the listener is wired, so no result can arrive before
        // the callbacks exist.
        mReceiptUploader.start();

    }

    /**
     * The tutorial item is shown again only once the idle state is restored, so the tutorial
     * cannot be opened during an upload.
     */
    final void showToolbarMenu() {
        if(mToolbar != null) {
            MenuItem tutorialMenuItem = mToolbar.getMenu().findItem(R.id.action_tutorial);
            tutorialMenuItem.setVisible(true);
        }
    }

    private void hideToolbarMenu() {
        if(mToolbar != null) {
            MenuItem tutorialMenuItem = mToolbar.getMenu().findItem(R.id.action_tutorial);
            tutorialMenuItem.setVisible(false);
        }
    }

    /**
     * INVISIBLE keeps the buttons' layout space, so the preview area does not shift while
     * uploading.
     */
    private void hideFabAndFlash() {
        if(mFab != null) {
            mFab.setVisibility(View.INVISIBLE);
        }

        if(mImageButton != null) {
            mImageButton.setVisibility(View.INVISIBLE);
        }
    }

    final void showFabAndFlash() {
        if(mFab != null) {
            mFab.setVisibility(View.VISIBLE);
        }

        if(mImageButton != null) {
            mImageButton.setVisibility(View.VISIBLE);
        }
    }

    private void showProgressBar() {
        if(mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE removes the layout entirely, which makes updateToolbarSubtitle clear the subtitle.
     */
    final void hideProgressBar() {
        if(mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    private void showTutorialDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.tutorial_dialog,null);
        // Tapping anywhere on the tutorial content also dismisses it and marks it as shown.
        view.setOnClickListener(v -> dismissTutorialDialog());

        mTutorialDialog = new AlertDialog.Builder(this)
            .setTitle(getStr("receipt_ocr_tutorial_title"))
            .setIcon(R.drawable.ic_photo_camera_black_24dp)
            .setView(view)
            .setNeutralButton(getStr("button_close"), (dialog, which) -> {
                onCloseTutorialDialog();
                dialog.dismiss();
            }).setCancelable(true)
            .setOnCancelListener(dialog -> {
                onCloseTutorialDialog();
                dialog.dismiss();
            }).create();
        mTutorialDialog.show();
    }

    /**
     * Does nothing before the first tutorial has been created; after that, it sets the flag each
     * time it is called, even if the dialog is already closed.
     */
    private void dismissTutorialDialog() {
        if (mTutorialDialog != null) {
            onCloseTutorialDialog();
            mTutorialDialog.dismiss();
        }
    }
}
