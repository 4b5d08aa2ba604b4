package com.baidu.mobads;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

/** Stand-in for the Baidu banner ad SDK (not served): an empty view; its listener hears that no ad came. */
public class AdView extends RelativeLayout {
    public AdView(Context context, String placeId) {
        super(context);
        Log.i("AdView", "asked to show " + placeId + ": no ad");
    }

    public void destroy() {
    }

    public void setListener(AdViewListener listener) {
        listener.onAdFailed("no ad");
    }
}
