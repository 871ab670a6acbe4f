// Stand-in for Glide's DrawableTransitionOptions: how a loaded image appears.
package com.bumptech.glide.load.resource.drawable;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class DrawableTransitionOptions {

    public final DrawableCrossFadeFactory factory;

    public DrawableTransitionOptions(DrawableCrossFadeFactory factory) {
        this.factory = factory;
    }

    public static DrawableTransitionOptions withCrossFade(DrawableCrossFadeFactory factory) {
        return new DrawableTransitionOptions(factory);
    }
}
