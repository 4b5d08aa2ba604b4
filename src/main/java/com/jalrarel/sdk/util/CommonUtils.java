/*
 * Helpers that open an ad link through the first route that works, plus install checks, asset
 * image loading and URL encoding. openApp reads the semicolon-separated launch order that AdConfig
 * stored through LoginService, and falls back to 1, 2, 3, 4 when that value is empty or malformed.
 * It tries each code in turn until one route is taken. Code 1 sends the link through the IWXAPI
 * handle, 2 opens JDAdBrowser in mode 2 with "&se=1" appended, 3 fires a VIEW intent, and 4 or any
 * unknown code opens JDAdBrowser in mode 4.
 */
package com.jalrarel.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrarel.sdk.JDAdBrowser;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonUtils {

    /**
     * Package names that openApp checks with isInstalled before taking routes 1 and 2.
     */
    public static final String jd = "com.jingdong.app.mall";
    public static final String weixin = "com.tencent.mm";
    public static final String default_url = "openapp.jdmobile://virtual?params=";
    public static final String default_params = "{\"category\":\"jump\",\"des\":\"getCoupon\",\"action\":\"to\",\"url\":\"";


    /**
     * 按配置的启动顺序依次尝试打开链接，成功一种即停止
     */
    public static void openApp(Context ctx, IWXAPI api, String url) {
        if (ctx == null || api == null || TextUtils.isEmpty(url)) {
            return;
        }
        String property = LoginService.getInstance().getString(ctx, LoginService.LaunchProperty);
        int[] launchP;
        // LoginService.getString returns "" for a missing key, so before any config has been
        // fetched the default order is used.
        if (TextUtils.isEmpty(property)) {
            launchP = new int[]{1, 2, 3, 4};
        } else {
            String[] str = property.split(";");
            // split drops trailing empty strings, so a value made only of separators, such as ";",
            // gives length 0 and takes the else branch.
            if (str.length > 0) {
                launchP = new int[str.length];
                // One bad entry discards the whole list; for example, "1;x;4" or "1;;4" both fall
                // back to 1, 2, 3, 4.
                try {
                    for (int i = 0; i < str.length; i++) {
                        launchP[i] = Integer.parseInt(str[i].trim());
                    }
                } catch (NumberFormatException e) {
                    launchP = new int[]{1, 2, 3, 4};
                }
            } else {
                launchP = new int[]{1, 2, 3, 4};
            }
        }
        boolean tag = false;
        // Codes 1 and 2 set tag only when their package is installed, so otherwise the loop moves
        // on to the next code; codes 3, 4 and any other value always end the loop.
        for (int m = 0; m < launchP.length; m++) {
            switch (launchP[m]) {
                case 1:
                    if (isInstalled(ctx, weixin)) {
                        openWeixin(api, url);
                        tag = true;
                    }
                    break;
                case 2:
					/* 判断jd app 是否安装 */
                    if (isInstalled(ctx, jd)) {
                        // The suffix is appended only on this branch, which always ends the loop,
                        // so no other route sees the modified url.
                        url += "&se=1";
                        JDAdBrowser.startDefault(ctx, url,
                                2);
                        tag = true;
                    }
                    break;
                case 3:
                    openChromeApp(ctx, url);
                    tag = true;
                    break;
                case 4:
                    JDAdBrowser.startDefault(ctx, url,
                            4);
                    tag = true;
                    break;
                // Unknown codes, for example 7, take the same route as code 4.
                default:
                    JDAdBrowser.startDefault(ctx, url,
                            4);
                    tag = true;
                    break;
            }
            if (tag) {
                break;
            }
        }
    }

    /**
     * Sends the link as an OpenWebview request and ignores what sendReq returns, so openApp treats
     * route 1 as taken once the package is installed.
     */
    private static void openWeixin(IWXAPI api, String url) {
        if (api == null || TextUtils.isEmpty(url)) {
            return;
        }
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = url;
        api.sendReq(req);
    }

    public static void openJdApp(Context ctx, String jdURl) {
        Uri uri = Uri.parse(jdURl);
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is set only in that case.
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(uri);
        ctx.startActivity(intent);
    }

    public static void openChromeApp(Context ctx, String url) {
        Intent intent = new Intent();
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A VIEW intent lets the system choose a handler for the URL; startActivity throws
        // ActivityNotFoundException if nothing can handle it.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        ctx.startActivity(intent);
    }

    /**
     * 判断程序是否已安装
     *
     * @param context     {@link Context}
     * @param packageName {@link String} 包名
     */
    public static boolean isInstalled(Context context, String packageName) {
        // Presence is tested by asking PackageManager for the package info; NameNotFoundException
        // means the package is not installed, and an empty name also yields false.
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
     * 获取对应assets目录下面的文件
     */
    public static BitmapDrawable getBitmapDrawable(Context ctx, String fileName) {
        BitmapDrawable bitmapDrawable = null;
        if (ctx != null && !TextUtils.isEmpty(fileName)) {
            // The file is loaded through the class loader path "/assets/<fileName>", not through
            // AssetManager, so it must be reachable from ctx's runtime class.
            InputStream is = ctx.getClass().getResourceAsStream(
                    "/assets/" + fileName);
            // The drawable decodes the stream in its constructor, which is why the stream can be
            // closed immediately afterwards.
            bitmapDrawable = new BitmapDrawable(is);
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return bitmapDrawable;
    }

    /**
     * url进行编码
     */
    public static String encodeUrl(String url) {
        // Applies UTF-8 form encoding; for example, "a b&c" becomes "a+b%26c", while null or empty
        // input is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
