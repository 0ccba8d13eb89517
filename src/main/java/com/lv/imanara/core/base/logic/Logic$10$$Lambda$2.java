/*
 * Runnable that carries a Logic$10 and an error message. When run, it asks that object to show the
 * system-error dialog with the message.
 */
package com.lv.imanara.core.base.logic;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$10$$Lambda$2 implements Runnable {
    private final Logic$10 arg$1;
    private final String arg$2;

    private Logic$10$$Lambda$2(Logic$10 logic$10, String str) {
        this.arg$1 = logic$10;
        this.arg$2 = str;
    }

    private static Runnable get$Lambda(Logic$10 logic$10, String str) {
        return new Logic$10$$Lambda$2(logic$10, str);
    }

    public static Runnable lambdaFactory$(Logic$10 logic$10, String str) {
        return new Logic$10$$Lambda$2(logic$10, str);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The message is captured at creation, so the posted task shows the text from the error
        // callback that created it.
        this.arg$1.showSystemErrorDialog(this.arg$2);
    }
}
