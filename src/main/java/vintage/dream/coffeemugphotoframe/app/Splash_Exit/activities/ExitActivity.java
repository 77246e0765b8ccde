/*
 * Shows the exit screen: a grid of promoted apps, an exit panel with Yes, No and more-apps
 * buttons, and a full-screen thank-you dialog that carries a native ad. onCreate does not load the
 * app list; a NetworkChangeReceiver registered in onResume calls refresh(). refresh() either
 * fetches through AppLoader, with results arriving in onAppsLoaded, or when offline parses the
 * cached "exit_json" text. Both paths store the list in AppConfig.exitApps and pass it to
 * showApps, and the grid's click handler reads links from that same shared list by position. Only
 * the thank-you button finishes with RESULT_OK.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vintage.dream.coffeemugphotoframe.app.R;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.Receiver.NetworkChangeReceiver;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.adapters.ExitAppAdapter;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.config.AppConfig;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.network.AppLoader;
import vintage.dream.coffeemugphotoframe.app.Splash_Exit.models.AppItem;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppLoader.AppListCallback {
    /**
     * A new instance is made in every onResume and unregistered in onPause, so at most one is
     * registered while the screen is in front.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Kept in a field so the onAdLoaded callback can read the loaded ad's texts and register its
     * views.
     */
    private NativeAd nativeAd;
    private AppLoader appLoader;
    private GridView appGrid;
    private ExitAppAdapter appAdapter;
    private TextView moreAppsText;
    private LinearLayout exitDialog,yesButton;
    private LinearLayout noButton;
    /**
     * Built once in onCreate and shown only by the Yes button; its ad starts loading when the
     * dialog is built, before it is first shown.
     */
    private Dialog thanksDialog;
    private LinearLayout adLayout,adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // No list is requested here; loading starts only when the receiver calls refresh().
        appLoader = new AppLoader();

        initViews();
        setupThanksDialog();

    }

    /**
     * Builds a new grid adapter on every call instead of updating the old one, so a fetched list
     * simply replaces a cached one. An empty list also slides the exit panel in: a cached response
     * whose data array is [] reaches here with zero items and shows the panel at once.
     */
    private void showApps(ArrayList<AppItem> appList) {
        appGrid.setVisibility(View.VISIBLE);

        if (appList.size() <= 0) {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }

        appAdapter = new ExitAppAdapter(this, appList, false, true);
        appGrid.setAdapter(appAdapter);

    }

    // Requests the exit-screen list when exit is true, the splash list otherwise
    private void loadApps(boolean exit) {
        if (exit) {
            appLoader.fetchApps(this, "/app_link/apps_exit/", exit);
        } else {
            appLoader.fetchApps(this, "/app_link/apps_splash", exit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering for CONNECTIVITY_ACTION delivers the current connectivity state as a sticky
        // broadcast, so refresh() runs soon after every resume, not only after a later network
        // change.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the field holds the instance registered there.
        unregisterReceiver(networkReceiver);
    }

    private void initViews() {
        appGrid = findViewById(R.id.rvAppList);

        exitDialog = findViewById(R.id.exit_dialog);
        exitDialog.setSelected(true);

        yesButton = findViewById(R.id.txtYes);
        yesButton.setOnClickListener(this);
        moreAppsText = findViewById(R.id.txtMoreApps);
        moreAppsText.setOnClickListener(this);
        noButton = findViewById(R.id.txtNo);
        noButton.setOnClickListener(this);
        // The position indexes AppConfig.exitApps, which matches the grid only because showApps is
        // always passed that same list.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.exitApps.get(position).getLink())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    // Reached when no installed app can handle ACTION_VIEW for the link, whatever
                    // the link's scheme.
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // Offline fallback: builds the app list from the cached "exit_json" response
    private void loadAppsFromJson() {
        // An empty or missing cache skips parsing and goes straight to the exit panel in the else
        // branch.
        String appJson = AppConfig.getSavedString(this, "exit_json");
        if (!TextUtils.isEmpty(appJson)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(appJson);
                // getBoolean throws if status is absent or not a boolean, which lands in the
                // catch; a false status leaves the grid and the panel unchanged.
                if (jsonObject.getBoolean("status")) {
                    // optString returns an empty string for a missing key, so an absent or empty
                    // link keeps the earlier AppConfig value.
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppConfig.accountLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppConfig.privacyLink = jsonObject.optString("privacy_link");
                    }
                    // getJSONArray throws when data is missing; the exception is only printed and
                    // nothing is shown.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        AppConfig.exitApps = appLoader.parseApps(jsonArray);
                        showApps(AppConfig.exitApps);
                    } else {
                        AppConfig.exitApps = new ArrayList<>();
                        showApps(AppConfig.exitApps);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }
    }

    private void setupThanksDialog() {
        // The translucent full-screen theme, together with the layout set to the display's pixel
        // size below, makes the dialog cover the whole screen.
        thanksDialog = new Dialog(ExitActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        thanksDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // Cancelable is true, but the key listener below consumes back and outside touches are
        // off, so only the thank-you button closes the dialog.
        thanksDialog.setCancelable(true);
        thanksDialog.setCanceledOnTouchOutside(false);
        thanksDialog.getWindow().setLayout(width, height);
        thanksDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        thanksDialog.setContentView(R.layout.layout_thanks);


        TextView thanksButton = thanksDialog.findViewById(R.id.thankyou_btn);
        thanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thanksDialog.dismiss();
                // A caller that started this screen for a result gets RESULT_OK only through this
                // button.
                setResult(RESULT_OK);
                finish();
            }
        });


        adLayout = thanksDialog.findViewById(R.id.view1);
        adContainer = thanksDialog.findViewById(R.id.native_ad_container);


        // The ad starts loading while the dialog is still hidden, so it may already be in place
        // when Yes is tapped.
        loadNativeAd(this, adContainer);


        // Consume the back key so the dialog can only be left through its button
        thanksDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Requests one native ad for the placement id in R.string.native_fb and fills
     * nativeAdContainer when it arrives. The callbacks use adLayout, a view inside thanksDialog,
     * so this must run after that field is assigned.
     */
    public void loadNativeAd(Context  context, LinearLayout nativeAdContainer) {
        nativeAd = new NativeAd( context, getString(R.string.native_fb));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // On failure the whole ad area inside the dialog is hidden, and only the thank-you
                // content remains.
                adLayout.setVisibility(View.GONE);

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("rrr", "onAdLoaded: " + ad);
                adLayout.setVisibility(View.VISIBLE);
                nativeAdContainer.setVisibility(View.VISIBLE);
                // Inflate Native Ad into Container
                LinearLayout adView = (LinearLayout) LayoutInflater.from( context).inflate(R.layout.ad_unit, nativeAdContainer, false);
                if (nativeAdContainer != null) {
                    // Clearing first keeps a single ad view in the container if the ad loads
                    // again.
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adView);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView( context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);

                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSponsoredLabel = adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space, so the ad layout does not
                // shift when there is no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are made clickable; the media and
                // icon views are passed so the ad can render into them.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, Arrays.<View>asList(nativeAdTitle, nativeAdCallToAction));

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }


        });
        nativeAd.loadAd();
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean exit) {
        // Results for the splash list (exit false) are ignored here.
        if (exit) {
            // A null result becomes an empty list, and showApps answers an empty list by sliding
            // in the exit panel.
            AppConfig.exitApps = apps == null ? new ArrayList<>() : apps;
            showApps(AppConfig.exitApps);
        }
    }

    /**
     * Called only by NetworkChangeReceiver. When online, any list already held is shown at once
     * and a fresh fetch starts: with 4 apps from an earlier load, the grid shows those 4 until
     * onAppsLoaded replaces them. When offline, the cached JSON is used.
     */
    public void refresh() {
        if (AppConfig.isNetworkAvailable(this)) {
            if (AppConfig.exitApps.size() > 0) {
                showApps(AppConfig.exitApps);
            }
            loadApps(true);
        } else {
            loadAppsFromJson();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never finishes the activity. It reveals the exit panel
        // while the panel is hidden, and does nothing once the panel is showing.
        if (exitDialog.getVisibility() == View.GONE) {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtMoreApps:
                // Opens this app's own store page with the market scheme, using getPackageName as
                // the id.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.txtNo:
                // Leaves without setResult, so a caller gets the default canceled result.
                finish();
                break;
            case R.id.txtYes:
                // Yes reaches the RESULT_OK finish only through the dialog's button.
                thanksDialog.show();
                break;
        }
    }
}
