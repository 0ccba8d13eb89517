/*
 * Holds no state, so one instance is reused by every caller. Each click, with its dialog and
 * button index, goes to a static Logic handler.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$7 implements DialogInterface.OnClickListener {
    private static final Logic$$Lambda$7 instance = new Logic$$Lambda$7();

    private Logic$$Lambda$7() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        Logic._lambda$showVersionUpDialog$6(dialogInterface, i);
    }
}
