package com.bumptech.glide.load.model.stream;

import android.content.Context;

/** Stand-in for Glide 3's base URL loader (see com.bumptech.glide.Glide): a model to a sized URL. */
public abstract class BaseGlideUrlLoader<T> {
    public BaseGlideUrlLoader(Context context) {
    }

    protected abstract String getUrl(T model, int width, int height);
}
