/*
 * Loads images into ImageViews with Glide, each through the application context. Each call caches
 * the source data on disk but skips the memory cache.
 */
package com.midero.hotimage.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.midero.hotimage.R;

public class SetGifImage {
    /**
     * Loads imageUrl as given, showing the pro drawable while loading and the icon drawable on
     * error.
     */
    public static void setAdImage(ImageView mGifImageView, String imageUrl, Context c) {
        Glide.with(c.getApplicationContext()).load(imageUrl).placeholder(R.drawable.pro)
                .error(R.drawable.icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(mGifImageView);
    }

    /**
     * imageUrl is a relative path joined to imageThumbAdress. A null or empty value leaves the
     * view unchanged.
     */
    public static void setGifImage(ImageView mGifImageView, String imageUrl, Context c) {
        if (imageUrl != null && !imageUrl.equals("")) {
            Glide.with(c.getApplicationContext()).load(ConstantSet.imageThumbAdress + imageUrl).fitCenter().dontAnimate()
                    .placeholder(R.drawable.pro).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(mGifImageView);
        }
    }

    /**
     * Takes a full URL, with no placeholder or error image.
     */
    public static void setBannerGifImage(ImageView mGifImageView, String imageUrl, Context c) {
        if (imageUrl != null && !imageUrl.equals("")) {
            Glide.with(c.getApplicationContext()).load(imageUrl).fitCenter().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(mGifImageView);
        }
    }
}
