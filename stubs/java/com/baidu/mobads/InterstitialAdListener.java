package com.baidu.mobads;

/** Stand-in for the Baidu interstitial ad listener (see {@link InterstitialAd}). */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
