/*
 * Persists the current authorization (access token, expiry value, open id, open key and uid) as
 * strings in one private SharedPreferences file, with one save/get pair per field. Each save
 * writes a single key and commits synchronously, returning commit's success flag. Each get returns
 * an empty string when the key was never written. clearAuth writes empty strings instead of
 * removing the keys, so after clearing, every get returns what it returns on a fresh install. Each
 * field is stored by its own commit, so a failure partway through a sequence of saves leaves some
 * fields updated and others not.
 */
package com.dalretra.mdm.weibo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AuthPreferences {
    /**
     * Every method here opens this file by name, so changing it strands the values already saved
     * under the old name.
     */
    private static final String PREF_NAME = "AuthoSharePreference";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_OPEN_KEY = "open_key";
    private static final String KEY_UID = "uid";

    /**
     * 保存当前授权到手机
     * 
     * @param ctx
     *            Context
     * @param token
     *            String
     * @return boolean
     */
    public static boolean saveToken(Context ctx, String token) {
        // commit writes to disk on the calling thread, and a false result means the value was not
        // persisted.
        SharedPreferences uniqueUserPreferences = ctx
                .getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = uniqueUserPreferences.edit();
        editor.putString(KEY_TOKEN, token);
        return editor.commit();
    }

    /**
     * 根据手机信息获取当前accessToken
     * 
     * @param context
     *            Context
     * @return String
     */
    public static String getToken(Context context) {
        SharedPreferences uniqueUserPreferences = context
                .getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        // The default is an empty string, so a caller cannot tell a cleared token from one that
        // was never saved.
        return uniqueUserPreferences.getString(KEY_TOKEN, "");
    }
    
    /**
     * 保存当前accesToken有效期
     * 
     * @param ctx
     * @param valideTime
     * @return
     */
    public static boolean saveExpiresIn(Context ctx, String valideTime) {
        // The expiry is stored exactly as given, without parsing, so its unit and format are
        // whatever the caller passes in.
        SharedPreferences uniqueUserPreferences = ctx
                .getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = uniqueUserPreferences.edit();
        editor.putString(KEY_EXPIRES_IN, valideTime);
        return editor.commit();
    }

    /**
     * 根据手机信息获取当前accessToken有效期
     * 
     * @param context
     *            Context
     * @return String
     */
    public static String getExpiresIn(Context context) {
        SharedPreferences uniqueUserPreferences = context
                .getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        return uniqueUserPreferences.getString(KEY_EXPIRES_IN, "");
    }
    /**
     * Saves the uid under its own key and returns commit's result, like the other save methods.
     */
    public static boolean saveUid(Context ctx, String uid) {
        SharedPreferences uniqueUserPreferences = ctx
                .getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = uniqueUserPreferences.edit();
        editor.putString(KEY_UID, uid);
        return editor.commit();
    }

    /**
     * 根据手机信息获取当前uid
     * 
     * @param context
     *            Context
     * @return String
     */
    public static String getUid(Context context) {
        SharedPreferences uniqueUserPreferences = context
                .getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        return uniqueUserPreferences.getString(KEY_UID, "");
    }
    /**
     * 保存当前open id到手机
     * 
     * @param ctx
     *            Context
     * @param openId
     *            String
     * @return boolean
     */
    public static boolean saveOpenId(Context ctx, String openId) {
        SharedPreferences uniqueUserPreferences = ctx
                .getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = uniqueUserPreferences.edit();
        editor.putString(KEY_OPEN_ID, openId);
        return editor.commit();
    }

    /**
     * 根据手机信息获取当前open id
     * 
     * @param context
     *            Context
     * @return String
     */
    public static String getOpenId(Context context) {
        SharedPreferences uniqueUserPreferences = context
                .getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        return uniqueUserPreferences.getString(KEY_OPEN_ID, "");
    }

    /**
     * 保存当前open key到手机
     * 
     * @param ctx
     *            Context
     * @param openKey
     *            String
     * @return boolean
     */
    public static boolean saveOpenKey(Context ctx, String openKey) {
        SharedPreferences uniqueUserPreferences = ctx
                .getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = uniqueUserPreferences.edit();
        editor.putString(KEY_OPEN_KEY, openKey);
        return editor.commit();
    }

    /**
     * 根据手机信息获取当前open key
     * 
     * @param context
     *            Context
     * @return String
     */
    public static String getOpenKey(Context context) {
        SharedPreferences uniqueUserPreferences = context
                .getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        return uniqueUserPreferences.getString(KEY_OPEN_KEY, "");
    }

    /**
     * Runs five separate commits in order; each save's result is ignored and every later save
     * still runs.
     */
    public static void clearAuth(Context ctx) {
        saveToken(ctx, "");
        saveExpiresIn(ctx, "");
        saveOpenId(ctx, "");
        saveOpenKey(ctx, "");
        saveUid(ctx, "");
    }
}
