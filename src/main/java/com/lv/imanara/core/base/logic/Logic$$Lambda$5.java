/*
 * Single shared click listener with no state. It hands the dialog and button index of each click
 * to a static Logic handler.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$5 implements DialogInterface.OnClickListener {
    private static final Logic$$Lambda$5 instance = new Logic$$Lambda$5();

    private Logic$$Lambda$5() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        Logic._lambda$showVersionUpDialogCompulsion$4(dialogInterface, i);
    }
}
