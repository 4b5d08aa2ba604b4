package com.bumptech.glide.integration.volley;

import com.android.volley.RequestQueue;

/** Stand-in for Glide's Volley integration (see com.bumptech.glide.Glide): hands Glide a Volley queue. */
public class VolleyUrlLoader {
    public static class Factory {
        public final RequestQueue queue;

        public Factory(RequestQueue queue) {
            this.queue = queue;
        }
    }
}
