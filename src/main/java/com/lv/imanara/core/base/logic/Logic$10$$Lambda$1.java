/*
 * Runnable that makes the Logic$10 it captured show the no-network dialog. It is passed to
 * runOnUiThread so the dialog is shown on the UI thread.
 */
package com.lv.imanara.core.base.logic;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$10$$Lambda$1 implements Runnable {
    private final Logic$10 arg$1;

    private Logic$10$$Lambda$1(Logic$10 logic$10) {
        this.arg$1 = logic$10;
    }

    private static Runnable get$Lambda(Logic$10 logic$10) {
        return new Logic$10$$Lambda$1(logic$10);
    }

    public static Runnable lambdaFactory$(Logic$10 logic$10) {
        return new Logic$10$$Lambda$1(logic$10);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1.showNoNetworkDialog();
    }
}
