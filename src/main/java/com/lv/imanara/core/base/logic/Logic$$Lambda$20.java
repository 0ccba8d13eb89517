/*
 * Shares one instance across callers because it holds no state; each click is passed, with dialog
 * and button index, to a static Logic handler.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$20 implements DialogInterface.OnClickListener {
    private static final Logic$$Lambda$20 instance = new Logic$$Lambda$20();

    private Logic$$Lambda$20() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        Logic._lambda$null$13(dialogInterface, i);
    }
}
