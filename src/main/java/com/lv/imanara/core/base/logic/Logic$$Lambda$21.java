/*
 * Click listener that captures a Logic instance and one string. Each click calls a Logic handler
 * with that string first, then the dialog and button index.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$21 implements DialogInterface.OnClickListener {
    private final Logic arg$1;
    private final String arg$2;

    private Logic$$Lambda$21(Logic logic, String str) {
        this.arg$1 = logic;
        this.arg$2 = str;
    }

    private static DialogInterface.OnClickListener get$Lambda(Logic logic, String str) {
        return new Logic$$Lambda$21(logic, str);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(Logic logic, String str) {
        return new Logic$$Lambda$21(logic, str);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // The string is fixed when the listener is built, so every click on this dialog sees the
        // same value.
        this.arg$1._lambda$null$14(this.arg$2, dialogInterface, i);
    }
}
