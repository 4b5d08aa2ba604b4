/*
 * Shares through ShareSDK: every public method calls share with a platform name, an optional
 * title, text, image and page URL, and a code to report. share sets a new listener on the platform
 * each time, which turns success or error into a handler message. A cancel reports nothing.
 */
package com.midero.hotimage.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Shares pictures and packets through ShareSDK. Results go to the handler, when there is one, as
 * arg1: 4 failed, 5 QQ, 6 WeChat, 7 Weibo shared.
 */
public class SharedSdkUtils {
    Context mContext;
    Handler mHandler;

    public SharedSdkUtils(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    public void sharedToQq(String imageUrl, String emojiid) {
        // Shares only the image: the title, text and page URL are null.
        share("QQ", null, null, imageUrl, null, 5);
    }

    public void sharedToWeixin(String imageUrl, String emojiid) {
        share("Wechat", null, null, imageUrl, null, 6);
    }

    public void sharedToWeibo(String imageUrl, String emojiid) {
        share("SinaWeibo", null, null, imageUrl, null, 7);
    }

    public void sharedToQq1(String title, String content, String imageUrl, String pageUrl) {
        share("QQ", title, content, imageUrl, pageUrl, 5);
    }

    public void sharedToWeixin1(String title, String content, String imageUrl, String pageUrl) {
        share("Wechat", title, content, imageUrl, pageUrl, 6);
    }

    public void sharedToWeibo1(String text, String imageUrl) {
        // Weibo takes the text as its body; the title and page URL stay null.
        share("SinaWeibo", null, text, imageUrl, null, 7);
    }

    /** WeChat Moments. */
    public void sharedToFriend1(String title, String imageUrl, String pageUrl) {
        // Reports 6 like WeChat does, so the handler cannot tell a Moments share from a WeChat
        // one.
        share("WechatMoments", title, null, imageUrl, pageUrl, 6);
    }

    private void share(String platformName, String title, String text, String imageUrl, String url, final int shared) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        // Replaces any listener left on this platform by an earlier share or login.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                report(shared);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                report(4);
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.share(sp);
    }

    private void report(int arg1) {
        // Without a handler, results are dropped.
        if (mHandler != null) {
            // obtainMessage targets this handler with what 0; only arg1 varies.
            Message msg = mHandler.obtainMessage();
            msg.arg1 = arg1;
            msg.sendToTarget();
        }
    }
}
