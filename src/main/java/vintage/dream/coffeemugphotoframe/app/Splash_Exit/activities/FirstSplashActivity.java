/*
 * Runs the first splash screen, which ignores the back key, shows a three-column grid of promoted
 * apps, and has a get-started button that opens SecondSplashActivity and then shows an AdMob
 * interstitial if one is loaded. onCreate builds and preloads the interstitial, runs the one-time
 * token task tracked by the "gm" preference, and asks for storage permissions on API 23 and up.
 * onResume builds the views and registers a connectivity receiver, and onPause unregisters it. App
 * lists arrive from AppLoader through onAppsLoaded or, offline, from the cached "splash_json"
 * string, and are kept in the static AppConfig lists. A RESULT_OK from the second splash closes
 * this screen.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vintage.dream.coffeemugphotoframe.app.R;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.Receiver.NetworkChangeReceiver;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.task.TokenFetcher;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.config.AppConfig;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.adapters.AppListAdapter;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.models.AppItem;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.network.AppLoader;

/**
 * Implements AppListCallback so that fetchApps(this, ...) calls onAppsLoaded with each result.
 */
public class FirstSplashActivity extends AppCompatActivity implements AppLoader.AppListCallback {
    /**
     * These are static, so all instances share them; sendTokenOnce reassigns both on each call.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    private int adLoadState = 0;
    private InterstitialAd interstitialAd;
    private NetworkChangeReceiver networkReceiver;
    private AppListAdapter adapter;
    private AppLoader repository;
    TextView getStartedButton;
    /**
     * Holds the "gm" preference: empty before the first run, "0" once initialised, and "1" after
     * the token task has been started.
     */
    String tokenTaskFlag;

    private RecyclerView appList;

    /**
     * Only creates the ad and its listener. Loading happens in requestInterstitialAd.
     */
    private void setupInterstitialAd(Context context) {
        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // On failure only the error code is logged. isLoaded stays false, so
                // showInterstitialAd skips the ad and navigation still happens.
                Log.e("mira", "onAdFailedToLoad: " + i);
            }

            public void onAdOpened() {
                super.onAdOpened();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdClosed() {
                super.onAdClosed();
                // A closed ad requests a fresh interstitial so one can be ready for a later
                // showInterstitialAd call.
                FirstSplashActivity.this.requestInterstitialAd();
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Starts TokenFetcher at most once, tracked by "gm". For example, an empty flag becomes "0",
     * and with network "0" starts the task and becomes "1". Without network the flag stays "0", so
     * a later launch tries again.
     */
    private void sendTokenOnce(String appName) {
        this.prefs = getSharedPreferences(getPackageName(), 0);
        // "gm" records whether the one-time launch task has already been started
        this.tokenTaskFlag = this.prefs.getString("gm", "");
        // On the first run an empty flag is stored as "0" and read back, so the network branch
        // below sees "0".
        if (this.adLoadState == 0 && this.tokenTaskFlag.equals("")) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("gm", "0");
            // commit writes synchronously, so the value read back on the next line is the one just
            // stored.
            editor.commit();
            this.tokenTaskFlag = this.prefs.getString("gm", "");
        }
        if (AppConfig.isNetworkAvailable(this)) {
            try {
                // Only "0" starts the task; "1" means it was already started.
                if (this.tokenTaskFlag.equals("0")) {
                    new TokenFetcher(getApplicationContext()).execute(new String[]{appName});
                    this.prefsEditor = this.prefs.edit();
                    this.prefsEditor.putString("gm", "1");
                    this.prefsEditor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each call builds a new adapter, so the latest list replaces whatever the grid showed before.
     */
    private void showAppList(ArrayList<AppItem> appItems) {
        this.appList.setVisibility(View.VISIBLE);
        this.adapter = new AppListAdapter(this, appItems);
        this.appList.setAdapter(this.adapter);
    }

    /**
     * Returns true when nothing needs requesting: below API 23, or already granted. Otherwise
     * the permission is added to the list and the rationale flag is returned, so false can mean a
     * first request.
     */
    private boolean addPermissionIfNeeded(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissions.add(permission);
        return shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Collects the storage permissions not yet granted and requests them in one dialog with code
     * 111, which onRequestPermissionsResult matches. For example, if read is granted and write is
     * not, only WRITE_EXTERNAL_STORAGE is requested; if both are granted, no request is made.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList();
            List<String> permissionsList = new ArrayList();
            if (!addPermissionIfNeeded(permissionsList, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Read Storage");
            }
            if (!addPermissionIfNeeded(permissionsList, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Write Storage");
            }
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 111);
            }
        }
    }

    /**
     * Runs on every onResume, so the views are looked up and the click listener is set again each
     * time the screen returns.
     */
    private void initViews() {
        this.appList = findViewById(R.id.rvApplist);
        this.getStartedButton = findViewById(R.id.getstarted);
        this.getStartedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // onActivityResult finishes this screen when request 1020 returns RESULT_OK. The
                // interstitial is shown after the new activity is started.
                FirstSplashActivity.this.startActivityForResult(new Intent(FirstSplashActivity.this, SecondSplashActivity.class), 1020);
                FirstSplashActivity.this.showInterstitialAd();
            }
        });
        setupAppGrid();
    }

    /**
     * Does nothing until setupInterstitialAd has created the ad.
     */
    private void requestInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the ad only if it has finished loading; otherwise the click just navigates.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    private void setupAppGrid() {
        this.appList.setHasFixedSize(true);
        // 3 spans, vertical, not reversed.
        this.appList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
    }

    /**
     * The result reaches onAppsLoaded with isFromExitDialogOnly false, so the grid is filled.
     */
    private void loadSplashAppLink() {
        this.repository.fetchApps(this, "/app_link/vintage_dream_apps_splash", false);
    }

    /**
     * true sends the result into AppConfig.exitApps instead of the grid.
     */
    private void loadExitAppLink() {
        this.repository.fetchApps(this, "/app_link/vintage_dream_apps_exit/", true);
    }

    /**
     * Offline fallback that reads the cached "splash_json". Links and apps are applied only when
     * "status" is true, and a non-empty "data" array is parsed and shown. A missing key or
     * malformed JSON throws JSONException, which is printed and leaves the grid unchanged.
     */
    private void loadAppListFromJson() {
        String splashJson = AppConfig.getSavedString(this, "splash_json");
        if (!TextUtils.isEmpty(splashJson)) {
            try {
                JSONObject jsonObject = new JSONObject(splashJson);
                if (jsonObject.getBoolean("status")) {
                    // optString returns "" for a missing key, so only a non-empty value replaces
                    // the stored link.
                    if (!(jsonObject.optString("ac_link") == null || TextUtils.isEmpty(jsonObject.optString("ac_link")))) {
                        AppConfig.accountLink = jsonObject.optString("ac_link");
                    }
                    if (!(jsonObject.optString("privacy_link") == null || TextUtils.isEmpty(jsonObject.optString("privacy_link")))) {
                        AppConfig.privacyLink = jsonObject.optString("privacy_link");
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        showAppList( repository.parseApps(jsonArray));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An exit result only fills AppConfig.exitApps. A splash result replaces AppConfig.splashApps
     * and is shown. A null or empty list is stored as a new empty list, so later size() calls in
     * loadAds get a list.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean isFromExitDialogOnly) {
        if (isFromExitDialogOnly) {
            if (apps == null || apps.size() <= 0) {
                apps = new ArrayList();
            }
            AppConfig.exitApps = apps;
            return;
        }
        if (apps == null || apps.size() <= 0) {
            AppConfig.splashApps = new ArrayList();
            apps = AppConfig.splashApps;
        } else {
            AppConfig.splashApps = apps;
        }
        showAppList(apps);
    }

    /**
     * With network, this requests the splash list and requests the exit list only if none is
     * cached. It shows any cached splash apps at once; if that cache is empty, loadSplashAppLink
     * is called a second time. Without network it falls back to the cached JSON.
     */
    public void loadAds() {
        if (AppConfig.isNetworkAvailable(this)) {
            loadSplashAppLink();
            if (AppConfig.exitApps.size() <= 0) {
                loadExitAppLink();
            }
            if (AppConfig.splashApps.size() > 0) {
                showAppList(AppConfig.splashApps);
                return;
            } else {
                loadSplashAppLink();
                return;
            }
        }
        loadAppListFromJson();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only on RESULT_OK for request 1020 or 1023. Any other request or result
        // keeps this screen.
        if (requestCode != 1020 || resultCode != RESULT_OK) {
            if (requestCode != 1023 || resultCode != RESULT_OK) {
                return;
            }
        }
        finish();
    }

    /**
     * Left empty, so the back key does nothing here and the only way on is the get-started button.
     */
    public void onBackPressed() {
    }

    /**
     * The ad, token and permission steps run once per creation, while the views are built in
     * onResume.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_splash);
        setupInterstitialAd(this);
        // Preloading gives the ad time to be ready before get-started is tapped.
        requestInterstitialAd();
        this.repository = new AppLoader();
        sendTokenOnce(getResources().getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= 23) {
            requestStoragePermissions();
        }
    }

    /**
     * Unregisters the receiver that onResume registered; a new one is created on each resume.
     */
    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.networkReceiver);
    }

    /**
     * Both storage permissions start at 0 (PERMISSION_GRANTED) and are overwritten with the actual
     * results. Any nonzero value shows a toast and finishes the screen. For example, read granted
     * and write denied (-1) finishes it. A permission that was not asked for because it was
     * already granted keeps 0.
     */
    @TargetApi(23)
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        if (permsRequestCode != 111) {
            super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
            return;
        }
        Map<String, Integer> perms = new HashMap();
        perms.put("android.permission.WRITE_EXTERNAL_STORAGE", 0);
        perms.put("android.permission.READ_EXTERNAL_STORAGE", 0);
        for (int i = 0; i < permissions.length; i++) {
            perms.put(permissions[i], grantResults[i]);
        }
        if (perms.get("android.permission.READ_EXTERNAL_STORAGE") != 0 || perms.get("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    protected void onResume() {
        super.onResume();
        initViews();
        this.networkReceiver = new NetworkChangeReceiver(this);
        // The receiver gets connectivity broadcasts only between this registration and onPause.
        registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
