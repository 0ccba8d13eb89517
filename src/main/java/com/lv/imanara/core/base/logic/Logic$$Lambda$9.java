/*
 * Click listener that captures a Logic instance and three strings. On click it calls a Logic
 * handler with the strings in capture order, then the dialog and button index.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$9 implements DialogInterface.OnClickListener {
    private final Logic arg$1;
    private final String arg$2;
    private final String arg$3;
    private final String arg$4;

    private Logic$$Lambda$9(Logic logic, String str, String str2, String str3) {
        this.arg$1 = logic;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = str3;
    }

    private static DialogInterface.OnClickListener get$Lambda(Logic logic, String str, String str2, String str3) {
        return new Logic$$Lambda$9(logic, str, str2, str3);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(Logic logic, String str, String str2, String str3) {
        return new Logic$$Lambda$9(logic, str, str2, str3);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // The handler receives arg$2, arg$3 and arg$4 in that order. Swapping the order of the
        // strings passed to lambdaFactory$ would hand the handler different values, and the
        // compiler would not object since all three are String.
        this.arg$1._lambda$runOtherApp$8(this.arg$2, this.arg$3, this.arg$4, dialogInterface, i);
    }
}
