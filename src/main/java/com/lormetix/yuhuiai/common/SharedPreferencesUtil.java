/*
 * Stores and reads strings, booleans, ints and longs in one private preference file, reopening it
 * through the given Context on every call. Writes go through commit(), which writes to disk on the
 * calling thread before returning.
 */
package com.lormetix.yuhuiai.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * Every method uses this single file, so all keys share one namespace; reading a key with a
     * getter of a different type than the one it was stored with throws ClassCastException.
     */
    private static final String NAME = "save_simple_data";

    /**
     * 存入指定key对应的值
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // commit() finishes the disk write before putString returns, so calling it on the main
        // thread blocks that thread for the write.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * 获取指定key对应的值
     *
     * @param context  上下文
     * @param key      键
     * @param delValue 默认值
     */
    public static String getString(Context context, String key, String delValue) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, delValue);
    }

    /**
     * 存入指定key对应的值
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * delValue is unboxed when passed to getBoolean, so a null default throws NullPointerException
     * even when the key exists.
     */
    public static boolean getBoolean(Context context, String key, Boolean delValue) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, delValue);
    }


    public static void putInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * value is unboxed for putLong, so passing null throws NullPointerException.
     */
    public static void putLong(Context context, String key, Long value) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        preferences.edit().putLong(key, value).commit();
    }

    public static int getInt(Context context, String key, int delValue) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, delValue);
    }

    /**
     * The default is unboxed and the stored primitive is boxed again on return, so a null delValue
     * throws NullPointerException.
     */
    public static Long getLong(Context context, String key, Long delValue) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, delValue);
    }
}
