package com.bumptech.glide;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.bumptech.glide.integration.volley.VolleyUrlLoader;

/**
 * Stand-in for the Glide 3 image library (not served): only the members this app calls. Loads go
 * to the Volley queue registered through {@link VolleyUrlLoader.Factory}.
 */
public class Glide {
    private static Glide glide;
    RequestQueue queue;

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide();
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(get(context));
    }

    /** Keeps the factory's queue: every later load goes through it. */
    public void register(Class<?> modelClass, Class<?> resourceClass, VolleyUrlLoader.Factory factory) {
        queue = factory.queue;
    }
}
