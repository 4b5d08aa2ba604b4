/*
 * Static accessors for device properties. Most of them cache the first non-empty result in a
 * static field so later calls skip the system query. The cache test is an empty string or a zero
 * density, so a lookup that produced nothing is repeated on the next call. The telephony, settings
 * and density lookups catch exceptions: the identifier methods then return "", and the density
 * methods return whatever is cached, which is 0 if nothing is. BrowserView sizes its whole title
 * bar from getCurrentDensity.
 */
package com.jalrarel.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtil {

    private static int mVersionCode = -1;

    private static String mVersionName;

    /**
     * Zero marks a density that has not been read yet; the two densities are cached independently.
     */
    private static float mRealDensity;

    private static float mCurrentDensity;

    private static String mIMSI;

    private static String mIMEI;

    private static String mAndroid;

    private static String mDeviceBrand;

    private static String mDeviceModel;

    private static String mOsVersion;

    /**
     * 判断程序是否已安装
     *
     * @param context     {@link Context}
     * @param packageName {@link String} 包名
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取本地的IMSI
     */
    public static String getIMSI(Context mContext) {
        // If getSubscriberId returns null, the null is stored, and because TextUtils treats it as
        // empty, the next call queries again. A thrown exception, such as a SecurityException when
        // permission is missing, returns "" and caches nothing.
        try {
            if (TextUtils.isEmpty(mIMSI)) {
                TelephonyManager telephonyManager = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                mIMSI = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            return "";
        }
        return mIMSI;
    }

    /**
     * 获取本地的IMEI(通过tm.getDeviceId()实现的)
     */
    public static String getIMEI(Context mContext) {
        try {
            // Follows the same caching rule as getIMSI: the value is kept only once it is
            // non-empty.
            if (TextUtils.isEmpty(mIMEI)) {
                TelephonyManager telephonyManager = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                mIMEI = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            return "";
        }
        return mIMEI;
    }

    /**
     * 获取Android_ID
     */
    public static String getAndroidId(Context mContext) {
        try {
            if (TextUtils.isEmpty(mAndroid)) {
                // Settings lookup with the same caching rule: a null or empty result is queried
                // again on the next call.
                mAndroid = Settings.Secure.getString(mContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            return "";
        }
        return mAndroid;
    }

    /**
     * 获取当前系统版本
     */
    public static String getOsVersion(Context mContext) {
        if (TextUtils.isEmpty(mOsVersion)) {
            // An empty RELEASE returns "" and leaves the cache unset, so the next call checks
            // again.
            if (Build.VERSION.RELEASE.length() > 0) {
                mOsVersion = Build.VERSION.RELEASE;
            } else
                return "";
        }
        return mOsVersion;
    }

    /**
     * 获取手机的品牌
     */
    public static String getDeviceBrand(Context mContext) {
        if (TextUtils.isEmpty(mDeviceBrand)) {
            // The Build fields do not change while the process runs, so the cache only saves
            // reading the field again.
            mDeviceBrand = Build.BRAND;
        }
        return mDeviceBrand;
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel(Context mContext) {
        if (TextUtils.isEmpty(mDeviceModel)) {
            mDeviceModel = Build.MODEL;
        }
        return mDeviceModel;
    }

    /**
     * 获取设备的实际真实的密度
     */
    public static float getRealDensity(Context mContext) {
        try {
            // A failed lookup leaves 0 in place, so the display is queried again on the next call.
            if (mRealDensity == 0) {
                Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                mRealDensity = displayMetrics.density;
            }
        } catch (Exception e) {
        }
        return mRealDensity;
    }

    /**
     * 获取当前设备的密度
     */
    public static float getCurrentDensity(Context mContext) {
        // A null context throws inside the try and returns 0, which would make every dp size in
        // BrowserView 0 px.
        try {
            if (mCurrentDensity == 0) {

                // Reads the resources' metrics; for example, at density 3.0 BrowserView's 40dp bar
                // becomes 120 px.
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                mCurrentDensity = displayMetrics.density;
            }
        } catch (Exception e) {
        }
        return mCurrentDensity;
    }

}
