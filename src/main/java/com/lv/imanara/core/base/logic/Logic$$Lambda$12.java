/*
 * Dialog click listener that captures a Logic instance and two strings at creation. On click it
 * passes those strings, followed by the dialog and button index, to a Logic instance handler.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$12 implements DialogInterface.OnClickListener {
    private final Logic arg$1;
    private final String arg$2;
    private final String arg$3;

    private Logic$$Lambda$12(Logic logic, String str, String str2) {
        this.arg$1 = logic;
        this.arg$2 = str;
        this.arg$3 = str2;
    }

    private static DialogInterface.OnClickListener get$Lambda(Logic logic, String str, String str2) {
        return new Logic$$Lambda$12(logic, str, str2);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(Logic logic, String str, String str2) {
        return new Logic$$Lambda$12(logic, str, str2);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // Order matters here: arg$2 goes first and arg$3 second, matching the order in which they
        // were given to lambdaFactory$.
        this.arg$1._lambda$runOtherApp$10(this.arg$2, this.arg$3, dialogInterface, i);
    }
}
