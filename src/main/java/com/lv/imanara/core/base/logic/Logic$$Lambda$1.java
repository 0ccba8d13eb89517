/*
 * Adapts a shop-fetch callback into a call on Logic. It captures a Logic instance and a HashMap
 * when created, and when a Shop arrives it hands both the map and that shop to a Logic instance
 * handler, map first.
 */
package com.lv.imanara.core.base.logic;

import com.lv.imanara.core.maapi.result.entity.Shop;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.HashMap;

final class Logic$$Lambda$1 implements ShopFetcher.ShopFetchListener {
    private final Logic arg$1;
    private final HashMap arg$2;

    private Logic$$Lambda$1(Logic logic, HashMap hashMap) {
        this.arg$1 = logic;
        this.arg$2 = hashMap;
    }

    private static ShopFetcher.ShopFetchListener get$Lambda(Logic logic, HashMap hashMap) {
        return new Logic$$Lambda$1(logic, hashMap);
    }

    /**
     * Each call builds a new listener, so every fetch carries its own map.
     */
    public static ShopFetcher.ShopFetchListener lambdaFactory$(Logic logic, HashMap hashMap) {
        return new Logic$$Lambda$1(logic, hashMap);
    }

    @Override
    @LambdaForm$Hidden
    public void onFetched(Shop shop) {
        this.arg$1._lambda$transShopDetail$0(this.arg$2, shop);
    }
}
