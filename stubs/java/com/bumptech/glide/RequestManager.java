package com.bumptech.glide;

/** Stand-in for Glide 3's RequestManager (see {@link Glide}). */
public class RequestManager {
    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    public DrawableRequestBuilder load(Object model) {
        return new DrawableRequestBuilder(glide, String.valueOf(model));
    }
}
