/*
 * Singleton wrapper around one private SharedPreferences file named by PRE_CONTROL, used here to
 * persist the config that AdConfig fetches. Each setter writes a single key and calls apply, so
 * disk writes happen in the background while later getters see the new value at once. Getters
 * supply fixed defaults: "" for strings, false for booleans and CONFIG_TIME for longs, and
 * isRefresh relies on the long default.
 */
package com.jalrarel.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class LoginService {

    /**
     * Key for the ';'-joined launch order that CommonUtils.openApp reads.
     */
    public static final String LaunchProperty = "launchProperty";

    /**
     * Key for the configTime value from the server; the time of the last fetch is kept under
     * CURRENT_CONFIG_TIME instead.
     */
    public static final String ConfigTime = "configTime";

    public static final String PRE_CONTROL = "pre_control";

    public static final String CURRENT_CONFIG_TIME = "current_config_time";


    private LoginService() {
    }

    /**
     * The holder class is initialised on first access, under the JVM's class-initialisation lock,
     * so concurrent first calls all get the same single instance.
     */
    public static final LoginService getInstance() {
        return Lazyload.loginService;
    }

    private static final class Lazyload {
        private static final LoginService loginService = new LoginService();
    }

    public void putLong(Context ctx, String key, long value) {
        SharedPreferences spfPreferences = ctx.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spfPreferences.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public void putInt(Context ctx, String key, int value) {
        SharedPreferences spfPreferences = ctx.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spfPreferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences spfPreferences = ctx.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spfPreferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }


    public void putString(Context ctx, String key, String value) {
        SharedPreferences spfPreferences = ctx.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spfPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }
    public void putSetValue(Context ctx, String key, Set<String> set) {
        SharedPreferences spfPreferences = ctx.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spfPreferences.edit();
        edit.putStringSet(key, set);
        edit.apply();
    }

    public String getString(Context ctx, String key) {
        String value = "";
        SharedPreferences spfPreferences = ctx.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
        value = spfPreferences.getString(key, "");
        return value;
    }

    public boolean getBoolean(Context ctx, String key) {
        boolean value = false;
        SharedPreferences spfPreferences = ctx.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
        value = spfPreferences.getBoolean(key, false);
        return value;
    }

    public long getLong(Context ctx, String key) {
        // The default is CONFIG_TIME, not 0, for every key. A missing CURRENT_CONFIG_TIME
        // therefore reads as 21,600,000 ms after the epoch, long in the past, so isRefresh returns
        // true.
        long value = ctx.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE).getLong(key, AdConfig.CONFIG_TIME);
        return value;
    }

    /**
     * 设置配置文件的更新时间
     */
    public void setConfigCurrentTime(Context ctx) {
        // Records the wall-clock time of a successful fetch; AdConfig calls this after saving the
        // launch order.
        SharedPreferences sdfPreferences = ctx.getSharedPreferences(PRE_CONTROL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sdfPreferences.edit();
        editor.putLong(CURRENT_CONFIG_TIME, System.currentTimeMillis());
        editor.apply();
    }
}
