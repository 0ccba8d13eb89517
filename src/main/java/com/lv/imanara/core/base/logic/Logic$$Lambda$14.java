/*
 * Cancel listener with no captured state; it only dismisses the cancelled dialog, and one instance
 * serves every caller of lambdaFactory$.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$14 implements DialogInterface.OnCancelListener {
    private static final Logic$$Lambda$14 instance = new Logic$$Lambda$14();

    private Logic$$Lambda$14() {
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
