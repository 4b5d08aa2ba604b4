package com.wantdund;

import android.content.Context;
import android.util.Log;

/** Stand-in for the wantdund (KDJ) interstitial ad SDK (not served): never has an ad to show. */
public class KDJ {
    private final String appKey;

    private KDJ(String appKey) {
        this.appKey = appKey;
    }

    public static KDJ getInstance(Context context, String appKey) {
        return new KDJ(appKey);
    }

    public void c(boolean a, boolean b, boolean c, boolean d) {
    }

    public void s() {
        Log.i("KDJ", "asked to show " + appKey + ": no ad");
    }
}
