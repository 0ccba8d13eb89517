/*
 * Runnable that holds a Logic$8 and, when run, calls its network-error handler. This lets that
 * handler be posted as a task instead of being called directly.
 */
package com.lv.imanara.core.base.logic;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$8$$Lambda$1 implements Runnable {
    private final Logic$8 arg$1;

    private Logic$8$$Lambda$1(Logic$8 logic$8) {
        this.arg$1 = logic$8;
    }

    private static Runnable get$Lambda(Logic$8 logic$8) {
        return new Logic$8$$Lambda$1(logic$8);
    }

    public static Runnable lambdaFactory$(Logic$8 logic$8) {
        return new Logic$8$$Lambda$1(logic$8);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$onNetworkError$0();
    }
}
