// Stand-in for Glide's RequestBuilder: loads an http address (off the main thread) or a resource into an ImageView, with placeholder and error images and a fade.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder {

    public final Context context;
    public final String url;
    public final int resourceId;
    public int placeholderId;
    public int errorId;
    public ImageView.ScaleType scaleType;
    public DrawableTransitionOptions transition;

    public RequestBuilder(Context context, String url, int resourceId) {
        this.context = context;
        this.url = url;
        this.resourceId = resourceId;
    }

    /**
     * Only sets the view's scale type; Glide crops the decoded image itself.
     */
    public RequestBuilder centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    // An obfuscated transform of BaseRequestOptions that its use doesn't name; here it fits the image in the centre
    public RequestBuilder b() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    public RequestBuilder transition(DrawableTransitionOptions transition) {
        this.transition = transition;
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public void into(ImageView view) {
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        // A resource is shown at once on the calling thread, with no placeholder; Glide decodes it
        // off the main thread.
        if (url == null) {
            view.setImageResource(resourceId);
            fadeIn(view);
            return;
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        view.setTag(url);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = download(url);
            main.post(() -> {
                if (!url.equals(view.getTag())) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    fadeIn(view);
                } else if (errorId != 0) {
                    view.setImageResource(errorId);
                }
            });
        }).start();
    }

    /**
     * Fetched in full every time, with no cache and no downsampling to the view's size, unlike
     * Glide.
     */
    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void fadeIn(ImageView view) {
        if (transition != null && transition.factory.isCrossFadeEnabled) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(transition.factory.duration);
        }
    }
}
