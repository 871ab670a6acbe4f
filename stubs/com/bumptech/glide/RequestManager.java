// Stand-in for Glide's RequestManager: starts image requests for a context.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {

    public final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context, null, resourceId);
    }

    /**
     * A null address becomes a resource request for id 0, which clears the view; Glide shows its
     * fallback, error or placeholder instead.
     */
    public RequestBuilder load(String url) {
        return new RequestBuilder(context, url, 0);
    }
}
