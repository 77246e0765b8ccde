/*
 * Keeps app-wide static settings, the two shared app lists and helpers for connectivity and one
 * preferences file. All state is static, so every screen reads and changes the same lists and
 * links; the object from getInstance holds none of it.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import vintage.dream.coffeemugphotoframe.app.Splash_Exit.models.AppItem;

/**
 * Settings and lists shared by the launch, home and exit screens. The lists are fetched from
 * apiBaseUrl + type + "/" + apiSuffix; saved values live in the app's SharedPreferences.
 */
public class AppConfig {
    public static String appId = "vintage.dream.coffeemugphotoframe.app";
    public static String apiBaseUrl = "http://apps.example/service";
    /**
     * Copies appId once, when the class loads; reassigning appId later leaves this unchanged.
     */
    public static String apiSuffix = appId;
    public static String privacyLink;
    public static String accountLink;
    /**
     * Callers change these lists in place, and every other reader sees the change.
     */
    public static ArrayList<AppItem> splashApps = new ArrayList<>();
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    private static AppConfig instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the context is
     * not used.
     */
    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        // No active network gives null, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static SharedPreferences prefs(Context context) {
        // Mode 0 is private, and every helper opens this same file named after the package.
        return context.getSharedPreferences(context.getPackageName(), 0);
    }

    public static void putPreference(Context context, String key, boolean value) {
        // commit writes before returning, so a read straight after sees the value.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void saveJson(Context context, String key, String json) {
        prefs(context).edit().putString(key, json).commit();
    }

    public static String getSavedString(Context context, String key) {
        // A key never saved gives an empty string, never null.
        return prefs(context).getString(key, "");
    }
}
