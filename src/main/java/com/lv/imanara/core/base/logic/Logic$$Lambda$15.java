/*
 * Bridges a finished brand list update back into Logic. It holds a Logic and a HashMap from
 * creation, and onUpdateFinished passes that map to a Logic handler.
 */
package com.lv.imanara.core.base.logic;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.HashMap;

final class Logic$$Lambda$15 implements BrandListUpdater.BrandListUpdateListener {
    private final Logic arg$1;
    private final HashMap arg$2;

    private Logic$$Lambda$15(Logic logic, HashMap hashMap) {
        this.arg$1 = logic;
        this.arg$2 = hashMap;
    }

    private static BrandListUpdater.BrandListUpdateListener get$Lambda(Logic logic, HashMap hashMap) {
        return new Logic$$Lambda$15(logic, hashMap);
    }

    public static BrandListUpdater.BrandListUpdateListener lambdaFactory$(Logic logic, HashMap hashMap) {
        return new Logic$$Lambda$15(logic, hashMap);
    }

    @Override
    @LambdaForm$Hidden
    public void onUpdateFinished() {
        // The update reports no data of its own, so the captured map is the only context the
        // handler receives.
        this.arg$1._lambda$transMemberAttributeEditor$12(this.arg$2);
    }
}
