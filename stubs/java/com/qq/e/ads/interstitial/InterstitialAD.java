package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the GDT interstitial ad SDK (not served): never has an ad; its listener hears so. */
public class InterstitialAD {
    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        Log.i("InterstitialAD", "asked to show " + posId + ": no ad");
        listener.onNoAD(5004);
    }

    public void show() {
    }
}
