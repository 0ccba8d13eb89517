/*
 * Receives a fetched contact code string and forwards it unchanged to a handler on the captured
 * Logic instance.
 */
package com.lv.imanara.core.base.logic;

import java.lang.invoke.LambdaForm$Hidden;

final class Logic$$Lambda$16 implements ContactCodeFetcher.OnContactCodeFetchedListener {
    private final Logic arg$1;

    private Logic$$Lambda$16(Logic logic) {
        this.arg$1 = logic;
    }

    private static ContactCodeFetcher.OnContactCodeFetchedListener get$Lambda(Logic logic) {
        return new Logic$$Lambda$16(logic);
    }

    /**
     * A new listener is made per call because each one holds its own Logic reference.
     */
    public static ContactCodeFetcher.OnContactCodeFetchedListener lambdaFactory$(Logic logic) {
        return new Logic$$Lambda$16(logic);
    }

    @Override
    @LambdaForm$Hidden
    public void onContactCodeFetched(String str) {
        this.arg$1._lambda$showContactCode$15(str);
    }
}
