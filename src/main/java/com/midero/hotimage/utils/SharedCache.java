/*
 * A Runnable that downloads a picture over HTTP into the public Pictures folder, asks the media
 * scanner to index it, then posts one message to the handler. Android refuses network access on
 * the main thread, so run belongs on a worker thread.
 */
package com.midero.hotimage.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Exports a picture into the device's pictures, then tells the handler arg1 1 (exported) or 2
 * (failed).
 */
public class SharedCache implements Runnable {
    Context mContext;
    String url;
    Handler mHandler;

    public SharedCache(Context mContext, String url, Handler mHandler) {
        this.mContext = mContext;
        this.url = url;
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        // Only an IOException is mapped to 2; the message goes out after either branch.
        Message msg = Message.obtain();
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = download(url, dir);
            // Without this scan, the file would not show in gallery apps until the next media
            // scan.
            MediaScannerConnection.scanFile(mContext, new String[]{file.getPath()}, null, null);
            msg.arg1 = 1;
        } catch (IOException e) {
            msg.arg1 = 2;
        }
        mHandler.sendMessage(msg);
    }

    /** Saves the picture at url into dir under its own name. */
    static File download(String url, File dir) throws IOException {
        // Example: ".../pics/cat.gif?w=100" gives "cat.gif", the text after the last slash cut at
        // the first question mark.
        String name = url.substring(url.lastIndexOf('/') + 1).split("\\?")[0];
        dir.mkdirs();
        // FileOutputStream overwrites any existing file of the same name.
        File file = new File(dir, name);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Both streams close before the finally block disconnects the connection.
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        return file;
    }
}
