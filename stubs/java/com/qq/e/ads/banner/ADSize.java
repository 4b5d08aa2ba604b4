package com.qq.e.ads.banner;

/** Stand-in for the GDT ad SDK's banner size (see {@link BannerView}). */
public enum ADSize {
    BANNER
}
