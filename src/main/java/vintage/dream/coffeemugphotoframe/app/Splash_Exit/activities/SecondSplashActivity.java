/*
 * Runs the second splash screen, a menu for starting a frame, opening saved creations, more apps,
 * the privacy page, rating and sharing. It also shows a horizontal strip of shuffled promoted apps
 * and a Facebook native ad, with a banner image when the ad fails. onCreate binds the menu views
 * to onClick and sets up the strip; onResume registers a connectivity receiver that onPause
 * unregisters. App lists arrive through AppLoader into onAppsLoaded or, offline, from the cached
 * "splash_json", and go into the static AppConfig lists that FirstSplashActivity also uses. Back
 * opens ExitActivity, and a RESULT_OK from it is passed up so that both splash screens finish.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities.FrameListActivity;
import vintage.dream.coffeemugphotoframe.app.Coffee_MugFrame.Activities.MyCreationActivity;
import vintage.dream.coffeemugphotoframe.app.R;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.Receiver.NetworkChangeReceiver;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.config.AppConfig;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.adapters.SplashAppAdapter;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.models.AppItem;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.network.AppLoader;

/**
 * Implements AppListCallback so that fetchApps(this, ...) reports to onAppsLoaded, and
 * OnClickListener for every menu view.
 */
public class SecondSplashActivity extends AppCompatActivity implements View.OnClickListener, AppLoader.AppListCallback {
    RecyclerView.LayoutManager layoutManager;
    private NativeAd nativeAd;
    private FrameLayout adLayout;
    private ImageView adImage;
    private LinearLayout creationLayout;
    private NetworkChangeReceiver networkReceiver;
    private LinearLayout startLayout;
    private LinearLayout moreLayout;
    private ImageView privacyButton;
    private ImageView rateButton;
    private ImageView shareButton;
    private ImageView bannerImage;
    private Uri shareUri;
    private LinearLayout nativeAdContainer;

    private AppConfig config;
    private AppLoader repository;
    private SplashAppAdapter adapter;
    RecyclerView appList;

    /**
     * Shuffles the list it is given in place, so AppConfig.splashApps changes order each time it
     * is shown here. A new adapter replaces any earlier one.
     */
    private void showShuffledApps(ArrayList<AppItem> apps) {
        Collections.shuffle(apps);
        this.appList.setVisibility(View.VISIBLE);
        this.adapter = new SplashAppAdapter(this, apps);
        this.appList.setAdapter(this.adapter);
    }


    /**
     * Must run before showShuffledApps, because this is where appList is assigned.
     */
    private void setupAppGrid() {
        this.appList = findViewById(R.id.rv_splash_apps);
        this.appList.setHasFixedSize(true);
        // One span, horizontal, not reversed.
        this.layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        this.appList.setLayoutManager(this.layoutManager);
    }

    private void loadSplashAppLink() {
        this.repository.fetchApps(this, "/app_link/vintage_dream_apps_splash", false);
    }

    private void loadExitAppLink() {
        this.repository.fetchApps(this, "/app_link/vintage_dream_apps_exit/", true);
    }

    /**
     * Unlike the first splash, this does not check "status": links and apps are applied whenever
     * present. If "data" is missing, getJSONArray throws after the links were already updated, and
     * the exception is only printed.
     */
    private void loadAppsFromJson() {
        String splashJson = AppConfig.getSavedString(this, "splash_json");
        if (!TextUtils.isEmpty(splashJson)) {
            try {
                JSONObject jsonObject = new JSONObject(splashJson);
                if (!(jsonObject.optString("ac_link") == null || TextUtils.isEmpty(jsonObject.optString("ac_link")))) {
                    AppConfig.accountLink = jsonObject.optString("ac_link");
                }
                if (!(jsonObject.optString("privacy_link") == null || TextUtils.isEmpty(jsonObject.optString("privacy_link")))) {
                    AppConfig.privacyLink = jsonObject.optString("privacy_link");
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    showShuffledApps( repository.parseApps(jsonArray));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a VIEW intent only when accountLink is non-empty. If no app can handle it, a toast is
     * shown instead of a crash.
     */
    private void openMoreApps() {
        try {
            if (!(AppConfig.accountLink == null || AppConfig.accountLink.equals(""))) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.accountLink)));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the banner mipmap as PNG at quality 100 to image.png in the external cache, then
     * shares it with the store link through a chooser. On API 23 and up the file is exposed
     * through the FileProvider at authority package + ".provider"; earlier versions use a file
     * URI. A failed write is rethrown as a RuntimeException.
     */
    private void shareApp() {

        Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        File file = new File(getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
        if (Build.VERSION.SDK_INT >= 23) {
            this.shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            this.shareUri = Uri.fromFile(file);
        }
        intent.putExtra("android.intent.extra.STREAM", this.shareUri);
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    /**
     * Loads a native ad from the native_fb string. On error the banner image is shown; on load the
     * banner is hidden and the container gets the ad view. The listener callbacks run after loadAd
     * completes.
     */
    public void loadNativeAd(final Context context, final LinearLayout container) {
        this.nativeAd = new NativeAd(context, getString(R.string.native_fb));
        this.nativeAd.setAdListener(new NativeAdListener() {
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                SecondSplashActivity.this.bannerImage.setVisibility(View.VISIBLE);
            }

            // On load the banner is hidden and the container is filled from the ad.
            public void onAdLoaded(Ad ad) {
                SecondSplashActivity.this.bannerImage.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                inflateAd(SecondSplashActivity.this.nativeAd, container, context);
            }

            // Inflates ad_unit without attaching it, then clears the container first so repeated
            // loads do not stack ad views.
            private void inflateAd(NativeAd nativeAd, LinearLayout container, Context context) {
                LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ad_unit, container, false);
                if (container != null) {
                    container.removeAllViews();
                }
                container.addView(adView);
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // The button is shown only when the ad has a call to action; INVISIBLE keeps its layout space.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                ((LinearLayout) adView.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(context, nativeAd, true));
                List<View> clickableViews = new ArrayList();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Binds the ad to the view, its media and its icon, and makes only the title and
                // the call-to-action button clickable.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }
        });
        // The listener is attached before loadAd is called, so no callback is missed.
        this.nativeAd.loadAd();
    }

    /**
     * Unlike FirstSplashActivity, only null is replaced by an empty list, and an empty list is
     * stored as it is. Splash results are always shuffled when shown.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean isFromExitDialogOnly) {
        if (isFromExitDialogOnly) {
            if (apps == null) {
                apps = new ArrayList();
            }
            AppConfig.exitApps = apps;
            return;
        }
        if (apps == null) {
            apps = new ArrayList();
        }
        AppConfig.splashApps = apps;
        showShuffledApps( AppConfig.splashApps);
    }

    /**
     * The banner and container are looked up first because the native ad listener uses them. With
     * network, this requests the splash list, the native ad and, if none is cached, the exit list.
     * It shows cached splash apps or else requests the splash list again. Offline, only the cached
     * JSON is used.
     */
    public void loadAds() {
        this.bannerImage = findViewById(R.id.banner);
        this.nativeAdContainer = findViewById(R.id.native_ad_container);
        if (AppConfig.isNetworkAvailable(this)) {
            loadSplashAppLink();
            loadNativeAd(this, this.nativeAdContainer);
            if (AppConfig.exitApps.size() <= 0) {
                loadExitAppLink();
            }
            if (AppConfig.splashApps.size() > 0) {
                showShuffledApps(AppConfig.splashApps);
                return;
            } else {
                loadSplashAppLink();
                return;
            }
        }
        loadAppsFromJson();
    }

    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from ExitActivity (request 3) propagates. This activity returns
        // RESULT_OK and finishes, which in turn makes FirstSplashActivity finish for request 1020.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Does not call super, so back never closes this screen directly. ExitActivity is opened for
     * result with code 3, which onActivityResult checks.
     */
    public void onBackPressed() {

        startActivityForResult(new Intent(this, ExitActivity.class), 3);
    }

    /**
     * The outer switch handles the icon buttons and the inner switch handles the menu layouts. A
     * click on ll_ad returns without doing anything.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_privacy:
                // Needs network and a non-null privacyLink; otherwise a toast is shown and nothing
                // opens.
                if (!AppConfig.isNetworkAvailable(this) || AppConfig.privacyLink == null) {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    startActivity(new Intent(this, WebActivity.class));
                    return;
                }
            case R.id.iv_rate:
                rateApp();
                return;
            case R.id.iv_share:
                shareApp();
                return;
            default:
                switch (view.getId()) {
                    case R.id.ll_Creation:
                        startActivity(new Intent(this, MyCreationActivity.class));
                        return;
                    case R.id.ll_More:
                        // "More apps" needs network; offline it only shows a toast.
                        if (AppConfig.isNetworkAvailable(this)) {
                            openMoreApps();
                            return;
                        } else {
                            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    case R.id.ll_Start:
                        startActivity(new Intent(this, FrameListActivity.class));
                        return;
                    case R.id.ll_ad:
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Binds every menu view to this activity's onClick and sets up the app strip last. Loading
     * lists and ads happens in loadAds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second_splash);

        this.repository = new AppLoader();
        this.config = AppConfig.getInstance(this);

        this.adLayout = findViewById(R.id.ll_ad);
        this.adImage = findViewById(R.id.iv_ad);
        this.adLayout.setOnClickListener(this);

        this.privacyButton = findViewById(R.id.iv_privacy);
        this.privacyButton.setOnClickListener(this);
        this.rateButton = findViewById(R.id.iv_rate);
        this.rateButton.setOnClickListener(this);
        this.shareButton = findViewById(R.id.iv_share);
        this.shareButton.setOnClickListener(this);
        this.startLayout = findViewById(R.id.ll_Start);
        this.startLayout.setOnClickListener(this);
        this.creationLayout = findViewById(R.id.ll_Creation);
        this.creationLayout.setOnClickListener(this);
        this.moreLayout = findViewById(R.id.ll_More);
        this.moreLayout.setOnClickListener(this);

        setupAppGrid();
    }

    /**
     * Unregisters the receiver that the latest onResume registered.
     */
    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.networkReceiver);
    }

    protected void onResume() {
        super.onResume();

        // A new receiver is created and registered on each resume, which matches the unregister in
        // onPause.
        this.networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
