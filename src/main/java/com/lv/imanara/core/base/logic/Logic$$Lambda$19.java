/*
 * Ties a dialog click to Logic's app-initialisation flow. It keeps the Logic instance and the
 * InitAppCallback given to lambdaFactory$. On click it hands the callback, the dialog and the
 * button index to a Logic handler.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$19 implements DialogInterface.OnClickListener {
    private final Logic arg$1;
    private final Logic.InitAppCallback arg$2;

    private Logic$$Lambda$19(Logic logic, Logic.InitAppCallback initAppCallback) {
        this.arg$1 = logic;
        this.arg$2 = initAppCallback;
    }

    private static DialogInterface.OnClickListener get$Lambda(Logic logic, Logic.InitAppCallback initAppCallback) {
        return new Logic$$Lambda$19(logic, initAppCallback);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(Logic logic, Logic.InitAppCallback initAppCallback) {
        return new Logic$$Lambda$19(logic, initAppCallback);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // The callback is passed through as is; this listener does no null check, so that is left
        // to the handler.
        this.arg$1._lambda$initEyecityApp$17(this.arg$2, dialogInterface, i);
    }
}
