/*
 * Holds the ad-control address, the app and ad unit ids used by the app's screens, and a parser
 * for the on/off switch in the ad-control reply.
 */
package com.midero.hotimage.utils;

public class AdConstants {
    public static  String adSwitcherUrl  = "http://ads.example/advertisement/adcontrol.php";

    /** The switch in an adSwitcherUrl reply: its integer, line ends dropped, or 0 (no ad) for any other reply. */
    public static int adSwitch(String reply) {
        try {
            // Surrounding whitespace is trimmed first, so " 7\n" gives 7 and " -1" gives -1, while
            // "on" gives 0.
            return Integer.parseInt(reply.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * App ids first, then one ad unit id per screen, named by screen and by ad network.
     */
    public static final String APPID = "YOUR_APPID";
    public static final String GDTAPPID = "YOUR_GDT_APPID";

    public static final String Picktures_deatail_Banner_baidu = "YOUR_PICTURES_DETAIL_BANNER_BAIDU_ID";
    public static final String Picktures_detail_GDT = "YOUR_PICTURES_DETAIL_GDT_ID";
    public static final String Splash_GDT = "YOUR_SPLASH_GDT_ID";
    public static final String InterView_GDT = "YOUR_INTERVIEW_GDT_ID";
    public static final String SearchBanner_GDT = "YOUR_SEARCH_BANNER_GDT_ID";
    public static final String EmojiPackage_GDT = "YOUR_EMOJI_PACKAGE_GDT_ID";

    public static final String Splash_baidu = "YOUR_SPLASH_BAIDU_ID";
    public static final String InterView_baidu = "YOUR_INTERVIEW_BAIDU_ID";
    public static final String SerachBanner_baidu = "YOUR_SEARCH_BANNER_BAIDU_ID";
    public static final String EmojiPackage_Banner_baidu = "YOUR_EMOJI_PACKAGE_BANNER_BAIDU_ID";
}
