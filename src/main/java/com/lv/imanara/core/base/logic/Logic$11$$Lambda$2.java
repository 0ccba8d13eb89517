/*
 * Runnable holding a Logic$11 and an error message. When run, it makes that object show the
 * system-error dialog with the message.
 */
package com.lv.imanara.core.base.logic;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$11$$Lambda$2 implements Runnable {
    private final Logic$11 arg$1;
    private final String arg$2;

    private Logic$11$$Lambda$2(Logic$11 logic$11, String str) {
        this.arg$1 = logic$11;
        this.arg$2 = str;
    }

    private static Runnable get$Lambda(Logic$11 logic$11, String str) {
        return new Logic$11$$Lambda$2(logic$11, str);
    }

    public static Runnable lambdaFactory$(Logic$11 logic$11, String str) {
        return new Logic$11$$Lambda$2(logic$11, str);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The message is the one given to lambdaFactory$, so each posted task shows the text of
        // the error that created it.
        this.arg$1.showSystemErrorDialog(this.arg$2);
    }
}
