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

    /** Loads: reports no fill at once. */
    public void i() {
        listener.onError(this, new AdError(1001, "No fill"));
    }

    /** Has a call to action: no ad, so no. */
    public boolean k() {
        return false;
    }

    /** The ad's title, body, call to action, social context and sponsored label: no ad, no text. */
    public String m() {
        return null;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    public String p() {
        return null;
    }

    public String q() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
