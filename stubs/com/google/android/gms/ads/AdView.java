package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner view, an ad service that is not rebuilt here: it keeps its
 * size and unit id and loads no ad, so the banner shows nothing.
 */
public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        // Can be set again here; the library throws once a size is set.
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    // No ad service, no ad
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
