/*
 * Click listener that holds only a Logic instance. It passes each click's dialog and button index
 * to an instance handler on that Logic.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$3 implements DialogInterface.OnClickListener {
    private final Logic arg$1;

    private Logic$$Lambda$3(Logic logic) {
        this.arg$1 = logic;
    }

    private static DialogInterface.OnClickListener get$Lambda(Logic logic) {
        return new Logic$$Lambda$3(logic);
    }

    /**
     * A fresh listener per call, since it must keep the specific Logic whose handler runs.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(Logic logic) {
        return new Logic$$Lambda$3(logic);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        this.arg$1._lambda$addFavoriteInduction$2(dialogInterface, i);
    }
}
