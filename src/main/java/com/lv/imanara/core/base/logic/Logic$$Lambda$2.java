/*
 * Stateless, single-instance click listener that forwards the dialog and button index of each
 * click to a static Logic handler.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$2 implements DialogInterface.OnClickListener {
    private static final Logic$$Lambda$2 instance = new Logic$$Lambda$2();

    private Logic$$Lambda$2() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        Logic._lambda$addFavorite$1(dialogInterface, i);
    }
}
