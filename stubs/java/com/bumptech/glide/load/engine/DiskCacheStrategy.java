package com.bumptech.glide.load.engine;

/** Stand-in for Glide 3's disk cache choice (see com.bumptech.glide.Glide); NONE turns Volley's cache off. */
public enum DiskCacheStrategy {
    ALL, NONE, SOURCE, RESULT
}
