// Stand-in for Glide, the image loader: with(context) starts image requests for a context.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    private Glide() {
    }

    /**
     * A new manager on each call, tied to no lifecycle; Glide reuses one per context.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
