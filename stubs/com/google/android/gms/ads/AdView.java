package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner view, an ad service that is not rebuilt here: it keeps its
 * size and unit id and loads no ad, so the banner shows nothing.
 */
public class AdView extends View {

    private f6.f_2 adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(f6.f_2 size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    // loadAd: no ad service, no ad
    public void b(f6.e request) {
    }

    // pause
    public void c() {
    }

    // resume
    public void d() {
    }

    // destroy
    public void a() {
    }
}
