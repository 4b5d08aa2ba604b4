/*
 * Loads go through Volley instead of Glide's engine. An older load into the same view is not
 * cancelled, as Glide would do; its result is simply dropped.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Glide 3's request builder (see {@link Glide}): shows the placeholder, then the
 * picture decoded by Volley, or the error image when the load fails. A newer load into the same
 * view wins over an older one still on its way.
 */
public class DrawableRequestBuilder {
    private static final Map<ImageView, ImageRequest> latest = new WeakHashMap<ImageView, ImageRequest>();
    private final Glide glide;
    private final String url;
    private int placeholderId;
    private int errorId;
    private boolean cache = true;

    DrawableRequestBuilder(Glide glide, String url) {
        this.glide = glide;
        this.url = url;
    }

    public DrawableRequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public DrawableRequestBuilder error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public DrawableRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        cache = strategy != DiskCacheStrategy.NONE;
        return this;
    }

    /**
     * Ignored here, whereas Glide skips its memory cache when the argument is true.
     */
    public DrawableRequestBuilder skipMemoryCache(boolean skip) {
        return this;
    }

    public DrawableRequestBuilder fitCenter() {
        return this;
    }

    public DrawableRequestBuilder dontAnimate() {
        return this;
    }

    public void into(final ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        final ImageRequest[] self = new ImageRequest[1];
        self[0] = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (latest.get(view) == self[0]) {
                    view.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (latest.get(view) == self[0] && errorId != 0) {
                    view.setImageResource(errorId);
                }
            }
        });
        self[0].setShouldCache(cache);
        latest.put(view, self[0]);
        glide.queue.add(self[0]);
    }
}
