package com.lv.imanara.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.manager.PreferencesManager;

/**
 * The app's key-value store: the shared preferences named by the app's identify name, opened with
 * the context that PreferencesManager.init keeps. Lists are cached as JSON.
 */
public class SharedPreferencesUtil {

    private SharedPreferencesUtil() {
    }

    private static SharedPreferences prefs() {
        return PreferencesManager.context.getSharedPreferences(PreferencesManager.TAG, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * True while the key has never been written.
     */
    public static boolean getBooleanNonKeyTrue(String key) {
        return getBoolean(key, true);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public static void setFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    /**
     * Doubles are kept as the bits of a long, so no precision is lost.
     */
    public static double getDouble(String key, double defValue) {
        SharedPreferences prefs = prefs();
        return prefs.contains(key) ? Double.longBitsToDouble(prefs.getLong(key, 0)) : defValue;
    }

    public static void setDouble(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static void saveCacheByJson(String key, Object entity) {
        setString(key, new Gson().toJson(entity));
    }

    /**
     * The cached JSON read back as the type of the token, or null when nothing is cached.
     */
    public static Object loadCacheByEntity(String key, TypeToken typeToken) {
        String json = getString(key);
        return json == null ? null : new Gson().fromJson(json, typeToken.getType());
    }
}
