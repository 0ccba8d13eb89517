/*
 * Handles dialog cancellation by dismissing the dialog, with no call back into Logic.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$11 implements DialogInterface.OnCancelListener {
    /**
     * Nothing is captured, so every caller of lambdaFactory$ gets this same instance.
     */
    private static final Logic$$Lambda$11 instance = new Logic$$Lambda$11();

    private Logic$$Lambda$11() {
    }

    public static DialogInterface.OnCancelListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
