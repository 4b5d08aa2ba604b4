package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for the Baidu interstitial ad SDK (not served): never has an ad; its listener hears so. */
public class InterstitialAd {
    private final String placeId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("InterstitialAd", "asked to load " + placeId + ": no ad");
        listener.onAdFailed("no ad");
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
        Log.i("InterstitialAd", "asked to show " + placeId + ": no ad");
    }
}
