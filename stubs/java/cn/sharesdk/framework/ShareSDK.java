package cn.sharesdk.framework;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the ShareSDK sign-in and share service (not served): only the members this app
 * calls. Sign-in answers the profile held in profile.properties beside this file; a share tells
 * its listener that it completed.
 */
public class ShareSDK {
    static String appKey;
    static final Properties profiles = new Properties();

    public static void initSDK(Context context, String key) {
        appKey = key;
        try (InputStream in = ShareSDK.class.getResourceAsStream("profile.properties")) {
            profiles.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** name: "QQ", "Wechat", "SinaWeibo" or "WechatMoments". */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
