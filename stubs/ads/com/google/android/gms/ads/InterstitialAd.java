// Stands in for the ad SDK, which is not served here: it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here, whereas the real InterstitialAd.loadAd throws if no id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports no fill (error code 3) at once. */
    public void loadAd(AdRequest request) {
        listener.onAdFailedToLoad(3);
    }

    /** Never: no ad is loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** There is no loaded ad to show. */
    public void show() {
    }
}
