// Stand-in for Glide's RequestBuilder (obfuscated com.bumptech.glide.j_2): loads an http address (off the main thread) or a resource into an ImageView, with placeholder and error images and a fade.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class j_2 {

    public final Context context;
    public final String url;
    public final int resourceId;
    public int placeholderId;
    public int errorId;
    public ImageView.ScaleType scaleType;
    public x2.d_2 transition;

    public j_2(Context context, String url, int resourceId) {
        this.context = context;
        this.url = url;
        this.resourceId = resourceId;
    }

    // centerCrop
    public j_2 h() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    // fitCenter
    public j_2 b() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    // transition
    public j_2 F(x2.d_2 transition) {
        this.transition = transition;
        return this;
    }

    // placeholder
    public j_2 l(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    // error
    public j_2 g(int resourceId) {
        errorId = resourceId;
        return this;
    }

    // into
    public void C(ImageView view) {
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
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
        if (transition != null && transition.factory.b) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(transition.factory.a);
        }
    }
}
