/*
 * Forwards dialog button clicks to a static Logic handler, passing the dialog and button index
 * unchanged.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$10 implements DialogInterface.OnClickListener {
    /**
     * One shared instance is enough because the listener captures no state.
     */
    private static final Logic$$Lambda$10 instance = new Logic$$Lambda$10();

    private Logic$$Lambda$10() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        Logic._lambda$runOtherApp$9(dialogInterface, i);
    }
}
