/*
 * Wraps a Context to look up this app's own package info; getVersion is its only query.
 */
package com.midero.hotimage.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetAppVersion {
    Context mContext;

    public GetAppVersion(Context mContext) {
        this.mContext = mContext;
    }

    /** The manifest's version name, or "" when it can't be read. */
    public String getVersion() {
        try {
            // Flags 0: the basic package info is enough for versionName.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
