// Stands in for the ad SDK, which is not served here: it never fills an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports no fill at once. */
    public void loadAd() {
        // Throws NullPointerException if setAdListener was not called first. The real SDK needs no
        // listener and reports its result asynchronously.
        listener.onError(this, new AdError(1001, "No fill"));
    }

    /** No ad, so no call to action. */
    public boolean hasCallToAction() {
        return false;
    }

    /** No ad, so no text. */
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
