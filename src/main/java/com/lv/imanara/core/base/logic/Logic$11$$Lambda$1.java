/*
 * Runnable that calls showNoNetworkDialog on the captured Logic$11. It is handed to runOnUiThread
 * so the dialog is built on the UI thread.
 */
package com.lv.imanara.core.base.logic;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$11$$Lambda$1 implements Runnable {
    private final Logic$11 arg$1;

    private Logic$11$$Lambda$1(Logic$11 logic$11) {
        this.arg$1 = logic$11;
    }

    private static Runnable get$Lambda(Logic$11 logic$11) {
        return new Logic$11$$Lambda$1(logic$11);
    }

    public static Runnable lambdaFactory$(Logic$11 logic$11) {
        return new Logic$11$$Lambda$1(logic$11);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1.showNoNetworkDialog();
    }
}
