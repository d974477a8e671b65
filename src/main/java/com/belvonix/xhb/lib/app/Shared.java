/*
 * Holds SharedPreferences in static fields: init, called from AppCurr.onCreate, loads the default
 * preferences, an editor for them and two private files, and getString and getLong read the
 * default preferences. Until init runs these fields are null and those getters throw. The other
 * helpers open their own named files from a given Context on each call and write with commit,
 * which saves synchronously.
 */
package com.belvonix.xhb.lib.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvonix.xhb.lib.util.UtilBuild;

public class Shared {

    public static final String CHARSETNAME = "UTF-8";

    public static SharedPreferences settings;
    public static SharedPreferences.Editor editor;
    public static SharedPreferences shPrf_verDB;
    public static SharedPreferences shPrf_auth;
    private static final String PREF_DBVER_INNER = "DBVER_INNER";
    private static final String PREF_AUTH = "AUTH";

    public static void init() {
        settings = PreferenceManager.getDefaultSharedPreferences(AppCurr.getInstance());
        editor = settings.edit();
        shPrf_verDB = AppCurr.getInstance().getSharedPreferences(PREF_DBVER_INNER, Context.MODE_PRIVATE);
        shPrf_auth = AppCurr.getInstance().getSharedPreferences(PREF_AUTH, Context.MODE_PRIVATE);

        // AppCurr.onCreate calls UtilBuild.init again after this.
        UtilBuild.init();
    }

    public static String getString(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    public static Long getLong(String key, Long defaultValue) {
        // The Long default is unboxed, so a null default throws.
        return settings.getLong(key, defaultValue);
    }

    /**
     * 保存关卡记录
     */
    public static void saveData(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("LEVEL_TEST", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();  //获取编辑器
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * 获取关卡记录
     */
    public static int getData(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LEVEL_TEST",
                Context.MODE_PRIVATE);
        // Unsaved keys read as 1.
        int data = sharedPreferences.getInt(key, 1);
        return data;
    }

    /**
     * 保存用户数据
     */
    public static void saveUserData(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();  //获取编辑器
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * 获取用户数据
     */
    public static String getUserData(Context context, String key) {
        // Multi-process mode reloads the file when another process has changed it; unsaved keys
        // read as "".
        SharedPreferences sharedPreferences = context.getSharedPreferences("LoginUser",
                Context.MODE_MULTI_PROCESS);
        String data = sharedPreferences.getString(key, "");
        return data;
    }

}
