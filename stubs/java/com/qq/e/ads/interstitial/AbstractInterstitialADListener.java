package com.qq.e.ads.interstitial;

/** Stand-in for the GDT interstitial ad listener (see {@link InterstitialAD}). */
public abstract class AbstractInterstitialADListener {
    public abstract void onNoAD(int errorCode);

    public abstract void onADReceive();
}
