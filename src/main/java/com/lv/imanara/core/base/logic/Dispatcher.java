/*
 * Routes a string coming from the app's screens. A busy flag lets only one dispatch through per
 * 200 ms window, and strings shaped like http, https or ftp URLs are handed back to the caller.
 * Any other string is parsed as a query, its parameters are sent to Google Analytics and
 * EyecityAnalyticsUtil, and CoreUtil.CallFunction is called with the value of the method
 * parameter.
 */
package com.lv.imanara.core.base.logic;

import android.net.Uri;

import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.caltavio.common.EyecityAnalyticsUtil;

public class Dispatcher {

    private static final String REQUEST_PARAM_NAME_METHOD = "method";
    private static final String REQUEST_PARAM_NAME_GA_EVENT = "GA_EVENT";
    private static final String MATCH_URL = "^(https?|ftp)(://[-_.!~*'()a-zA-Z0-9;/?:@&=+$,%#]+)$";

    public final static String REFLECT_PARAM_URL = "logic=Logic&method=finishAnime";

    /**
     * Gives one entry per distinct name; for a repeated name getQueryParameter returns the first
     * value, so "?a=1&a=2" yields a=1.
     */
    private static HashMap<String, String> parseURI(String uriParam) {
        HashMap<String, String> param_table = new HashMap<String, String>();
        Uri uri = Uri.parse(uriParam);
        Set<String> paramName = uri.getQueryParameterNames();
        Iterator<String> ite = paramName.iterator();

        while (ite.hasNext()) {
            String name = ite.next();
            String value = uri.getQueryParameter(name);
            param_table.put(name, value);
        }

        return param_table;
    }

    /**
     * Returns false only when the string is a URL, meaning the caller should open it. It returns
     * true when the string was consumed, including when it was dropped inside the 200 ms window.
     */
    public static boolean dispatch(final MAActivity maActivity, final String uriParam) {
        LogUtil.e("Dispatcher#dispatch uriParam:" + uriParam);

        // Dispatch 済みか判定をする
        if (!forbidDispatch()) {
            // ディスパッチ中のため、このイベントは処理しない
            LogUtil.i("forbidDispatch: It is dispatching. Close this event.");
            return true;
        }

        // URL の場合は遷移させて終了する
        if(uriParam.matches(MATCH_URL)){
            LogUtil.i("パラメーターはURLのため、遷移する");

            return false;
        }

        // リクエストパラメーターを取得
        HashMap<String, String> param_table = parseURI(uriParam);

        // GA パラメーターを取得
        String gaEvent = param_table.get(REQUEST_PARAM_NAME_GA_EVENT);

        // GA パラメーターの送信
        GoogleAnalyticsUtil.send(maActivity.getApplicationContext(), gaEvent);
        // This sender gets the whole parameter map, while Google Analytics above got only the
        // GA_EVENT value, which is null when that parameter is absent.
        EyecityAnalyticsUtil.send(maActivity.getApplicationContext(), param_table);

        // メソッドをコールする
        CoreUtil.CallFunction(param_table.get(REQUEST_PARAM_NAME_METHOD), param_table, maActivity);

        return true;
    }
    
    // 200ms 以内に Dispatch を実行しないための処理
    private static volatile boolean forbidDispatch = false;

    /**
     * Returns true and opens a new 200 ms window when none is open; while one is open it returns
     * false and leaves the window unchanged.
     */
    private static boolean forbidDispatch() {
        boolean isExecutable = forbidDispatch;
        if (isExecutable) {
            // 200ms 以内の場合は実行不可
            return false;
        }

        forbidDispatch = true;

        final Timer timer = new Timer();
        class ForbidTimer extends TimerTask{

            @Override
            public void run() {
                forbidDispatch = false;
                timer.cancel();
            }
        }
        // The task runs on the Timer's own thread, which is why the flag is volatile; it also
        // cancels its Timer so that thread ends. Example: calls at 0 ms and 250 ms go through,
        // while a call at 150 ms is dropped.
        timer.schedule(new ForbidTimer(), 200);

        return true;
    }
}
