/*
 * run() downloads url through SharedCache into the cache's "shared" folder and turns the file into
 * a content URI under the package name plus ".fileprovider". It then posts a share chooser to the
 * main looper, so startActivity is not called on the thread that did the download.
 */
package com.midero.hotimage.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a picture and offers it through the system's share chooser. Tells the handler arg1 3
 * (please wait) first, and 4 when the download fails.
 */
public class SharedUrlImage implements Runnable {
    Context mContext;
    String url;
    Handler mHandler;

    public SharedUrlImage(Context mContext, String url, Handler mHandler) {
        this.mContext = mContext;
        this.url = url;
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        report(3);
        try {
            File file = SharedCache.download(url, new File(mContext.getCacheDir(), "shared"));
            // getUriForFile only works for an authority and folder the app's FileProvider
            // declares; FLAG_GRANT_READ_URI_PERMISSION lets the app picked in the chooser read the
            // file.
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            final Intent chooser = Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mContext.startActivity(chooser);
                }
            });
        } catch (IOException e) {
            report(4);
        }
    }

    /**
     * Only arg1 is set on the pooled message, so the handler can tell the two cases apart by that
     * field alone.
     */
    private void report(int arg1) {
        Message msg = Message.obtain();
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }
}
