// Stand-in for Glide's entry point (obfuscated com.bumptech.glide.b_2, Glide.with): starts image requests for a context.
package com.bumptech.glide;

import android.content.Context;

public class b_2 {

    public final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    // with
    public static b_2 e(Context context) {
        return new b_2(context);
    }

    // load a resource id
    public j_2 m(int resourceId) {
        return new j_2(context, null, resourceId);
    }

    // load an address
    public j_2 n(String url) {
        return new j_2(context, url, 0);
    }
}
