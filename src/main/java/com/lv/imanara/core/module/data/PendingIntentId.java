/*
 * Gives each named case a fixed int, read back with id(); the six values are all distinct.
 */
package com.lv.imanara.core.module.data;

public enum PendingIntentId {

    FCM(1000),//FCM
    LENS_EXCHANGE_ALARM(1200),//交換時期
    LENS_EXCHANGE_DIALOG(1201),//交換時期ダイアログ
    LENS_NEXT_BUY_ALARM(1210),//次回購入時期
    LENS_NEXT_BUY_DIALOG(1211),//次回購入時期ダイアログ
    HOME_WIDGET(1001),//ホーム画面ウィジェット
    ;

    private final int id;

    PendingIntentId(int id) {
        this.id = id;
    }

    public int id(){
        return this.id;
    }
}
