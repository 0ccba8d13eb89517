/*
 * Stateless click listener, shared as a single instance, that sends each click's dialog and button
 * index straight to a static Logic handler.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$13 implements DialogInterface.OnClickListener {
    private static final Logic$$Lambda$13 instance = new Logic$$Lambda$13();

    private Logic$$Lambda$13() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        Logic._lambda$runOtherApp$11(dialogInterface, i);
    }
}
