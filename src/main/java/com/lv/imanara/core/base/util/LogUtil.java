/*
 * Wraps android.util.Log so that every call passes through one switch, isOutputFlag, and is
 * dropped when that returns false. Two-argument methods take a caller's tag, and one-argument
 * methods use the fixed TAG. log writes at verbose level, the same as v.
 */
package com.lv.imanara.core.base.util;

import android.util.Log;

/**
 * Logを出すときに利用するユーティリティです。
 * 使い方はLogクラスと同じです。
 */
public class LogUtil {

    private final static String TAG = "yori";

    public static void e(String Tag,String msg){
        if(isOutputFlag()){
            Log.e(Tag,msg);
        }
    }
    public static void w(String Tag,String msg){
        if(isOutputFlag()){
            Log.w(Tag,msg);
        }
    }
    public static void d(String Tag,String msg){
        if(isOutputFlag()){
            Log.d(Tag,msg);
        }
    }
    public static void i(String Tag,String msg){
        if(isOutputFlag()){
            Log.i(Tag,msg);
        }
    }
    public static void v(String Tag,String msg){
        if(isOutputFlag()){
            Log.v(Tag,msg);
        }
    }

    public static void e(String msg){
        if(isOutputFlag()){
            Log.e(TAG,msg);
        }
    }
    public static void w(String msg){
        if(isOutputFlag()){
            Log.w(TAG,msg);
        }
    }
    public static void d(String msg){
        if(isOutputFlag()){
            Log.d(TAG,msg);
        }
    }
    public static void i(String msg){
        if(isOutputFlag()){
            Log.i(TAG,msg);
        }
    }
    public static void v(String msg){
        if(isOutputFlag()){
            Log.v(TAG,msg);
        }
    }
    public static void log(String msg){
        if(isOutputFlag()){
            Log.v(TAG,msg);
        }
    }

    public static void logStack(String TAG, Exception e) {
        // The flag is checked once, so either the whole trace prints or none of it does.
        if (isOutputFlag()) {
            Log.e(TAG, e.toString());
            for (StackTraceElement ste : e.getStackTrace()) {
                // Each frame goes out as its own error line, such as at pkg.Cls.run(Cls.java:42).
                // getFileName can return null, which prints as null.
                Log.e(TAG, "at " + ste.getClassName() + "." + ste.getMethodName() + "(" + ste.getFileName() + ":" + ste.getLineNumber() + ")");
            }
        }
    }

    // ログ出力は常に無効です。
    public static boolean isOutputFlag(){
        // This single return value enables or disables every method of the class at once.
        return false;
    }
}
