package com.bumptech.glide.load.model;

/** Stand-in for Glide 3's URL model (see com.bumptech.glide.Glide); the app only names the class. */
public class GlideUrl {
}
