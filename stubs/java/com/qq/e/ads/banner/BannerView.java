package com.qq.e.ads.banner;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/** Stand-in for the GDT banner ad SDK (not served): an empty view; its listener hears that no ad came. */
public class BannerView extends FrameLayout {
    private final String posId;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void destroy() {
    }

    public void loadAD() {
        Log.i("BannerView", "asked to show " + posId + ": no ad");
        listener.onNoAD(5004);
    }
}
