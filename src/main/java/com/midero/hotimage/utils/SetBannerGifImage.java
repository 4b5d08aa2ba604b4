/*
 * Static setGifImage taking an ImageView and a URL; calling it changes nothing.
 */
package com.midero.hotimage.utils;

import android.widget.ImageView;

public class SetBannerGifImage {
    public static void setGifImage(ImageView mGifImageView, String imageUrl) {
    }
}
