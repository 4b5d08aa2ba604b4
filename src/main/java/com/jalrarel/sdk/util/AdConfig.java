/*
 * Fetches the remote launch configuration for an ad key once the refresh window has passed, and
 * stores the result in LoginService's preferences. getConfig checks isRefresh first. It then
 * downloads JSON from configUrl plus the key on a new thread and picks the key's entry or the
 * "default" entry. It joins that entry's launchProperty array with semicolons and saves it
 * together with configTime. Finally it stamps the fetch time, which isRefresh compares against
 * CONFIG_TIME on later calls, and CommonUtils.openApp reads the saved order.
 */
package com.jalrarel.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    /**
     * 获取对应配置的接口的地址
     */
    public static String configUrl = "http://bdsp.example/app/config?os=android&key=";

    /**
     * 配置文件6个小时更新一次。
     */
    public static final long CONFIG_TIME = 6 * 60 * 60 * 1000;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private AdConfig() {
    }

    /**
     * 获取服务器的配置
     *
     * @param adKey 广告的key值
     */
    public static final void getConfig(final Context ctx, final String adKey) {
        // 依赖类或key为空，或者无需刷新的时候
        if (ctx == null || !isRefresh(ctx) || TextUtils.isEmpty(adKey)) {
            return;
        }
        // The request runs off the calling thread, so getConfig returns at once; results reach
        // only the preferences, and nothing is returned to the caller.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    //请求服务器的配置
                    URL url = new URL(configUrl + adKey);
                    HttpURLConnection conn;
                    conn = (HttpURLConnection) url.openConnection();
                    InputStream input = conn.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(input));
                    StringBuffer sb = new StringBuffer();
                    // Lines are concatenated without separators, which leaves JSON intact because
                    // newlines between tokens are only whitespace.
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        sb.append(line);
                    }
                    in.close();
                    conn.disconnect();
                    JSONObject obj = new JSONObject(sb.toString());
                    Log.d("myTag", "myTag config json : " + obj.toString());
                    // 判断服务器是否存在配置对应key的配置,如果不存在使用default的配置
                    JSONObject json;
                    // A missing key falls back to "default"; if neither entry is an object, the
                    // thread stops before stamping the time, so the next call tries again.
                    if (obj.has(adKey)) {
                        json = obj.optJSONObject(adKey);
                    } else {
                        json = obj.optJSONObject("default");
                    }
                    if (json == null) {
                        return;
                    }
                    // optLong yields 0 when configTime is absent, and that 0 is still stored
                    // below.
                    long configTime = json.optLong("configTime");
                    JSONArray arr = json.optJSONArray("launchProperty");
                    if (arr != null && arr.length() > 0) {
                        StringBuffer str = new StringBuffer();
                        for (int i = 0; i < arr.length(); i++) {
                            // A separator goes only between items; for example, [1, 3, 4] becomes
                            // "1;3;4", the format openApp splits on.
                            if (i != arr.length() - 1) {
                                str.append(arr.getString(i) + ";");
                            } else {
                                str.append(arr.getString(i));
                            }
                        }
                        // An empty or absent array leaves the previously stored launch order
                        // untouched.
                        LoginService.getInstance().putString(ctx, LoginService.LaunchProperty, str.toString());
                    }
                    // The stamp is written only after a successful parse, so failed fetches are
                    // retried on the next call.
                    LoginService.getInstance().setConfigCurrentTime(ctx);
                    LoginService.getInstance().putLong(ctx, LoginService.ConfigTime, configTime);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 判断配置文件是否需要重新更新
     */
    public static boolean isRefresh(Context ctx) {
        // A refresh is due when more than CONFIG_TIME has passed since the stored stamp. With no
        // stamp, getLong returns CONFIG_TIME itself, so the test becomes now − 2 × CONFIG_TIME >
        // 0, which any real clock passes. A stamp from 5 h ago gives a negative difference and
        // false.
        boolean result = false;
        long currentTime = System.currentTimeMillis();
        long cTime = LoginService.getInstance().getLong(ctx, LoginService.CURRENT_CONFIG_TIME);
        if ((currentTime - (cTime + AdConfig.CONFIG_TIME)) > 0) {
            result = true;
        }
        return result;
    }
}
