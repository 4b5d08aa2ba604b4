/*
 * Checks the home screen after sign-in. The bottom tabs each swap in their own page, and the grid
 * shows the newest pictures as half-size thumbnails. The grid keeps its first answer across a
 * relaunch and changes only on a pull-down refresh. A failed refresh keeps the grid, and a refresh
 * after a failed first load fills it.
 */
package com.midero.hotimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.hotimage.activity.DetailActivity;
import com.midero.hotimage.utils.ConstantSet;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HomeTest extends AppTest {
    /** The n-th grid picture's decoded size, or "placeholder". */
    private String cell(int n) {
        ImageView v = (ImageView) host.find("home_recycler_item2").get(n);
        // A cell whose image is not decoded yet still holds a drawable that is not a bitmap.
        if (!(v.getDrawable() instanceof BitmapDrawable)) return "placeholder";
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getWidth() + "x" + b.getHeight();
    }

    private boolean refreshing() {
        // isRefreshing turns false once a refresh ends, whether it succeeded or failed.
        return ((SwipeRefreshLayout) host.find("progress_bar").get(0)).isRefreshing();
    }

    @Test
    public void tabsShowTheirPages() {
        signIn("login_weibo");
        host.tap("tab_packet");
        assertFalse(host.find("packet_change").isEmpty());
        assertTrue(host.find("home_fragment_recycler").isEmpty());
        host.tap("tab_search");
        assertFalse(host.find("search_text").isEmpty());
        host.tap("tab_personal");
        assertEquals("小明", ((TextView) host.find("nick").get(0)).getText().toString());
        host.tap("tab_home");
        assertFalse(host.find("home_recycler_item2").isEmpty());
        assertTrue(host.find("nick").isEmpty());
    }

    @Test
    public void gridLoadsIsCachedRefreshesAndOpensDetail() throws Exception {
        signIn("login_weibo");
        // newest first, thumbnails at half size: picture 12 (200x180), then 11 (280x240)
        assertEquals("100x90 140x120", cell(0) + " " + cell(1));
        // Posts an upload of cat1.png straight to the backend, outside the app, so there is a
        // newer picture the cached grid has not seen.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.base() + "Emoji/upQiniu.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("act=upQiniu&emoji_name=images/cat1.png&showtag_name=x&user_id=1".getBytes());
        }
        assertEquals(200, c.getResponseCode());
        host.launch();
        host.tap("login_weibo");
        assertEquals("cached, not asked again", "100x90", cell(0));
        // The refresh asks again: the new picture, a 120x120 thumbnail, now leads, and picture 12
        // moves to second.
        host.swipe("home_fragment_recycler", "down");
        assertFalse(refreshing());
        assertEquals("120x120 100x90", cell(0) + " " + cell(1));
        // The tap index counts from 1, so 2 is the second cell, which is picture 12.
        host.tap("home_recycler_item2", 2);
        assertTrue(host.top() instanceof DetailActivity);
        assertEquals("12", ConstantSet.getEmojiid());
    }

    @Test
    public void failedRefreshKeepsTheGridAndStopsTheSpinner() {
        signIn("login_weibo");
        // The refresh now goes to a path the backend does not serve.
        ConstantSet.homeAddress = backend.base() + "missing";
        host.swipe("home_fragment_recycler", "down");
        assertEquals("网络请求错误", host.toast());
        assertFalse(refreshing());
        assertEquals("100x90", cell(0));
    }

    @Test
    public void refreshAfterAFailedFirstLoadShowsAOnePictureList() throws Exception {
        // The first load fails during sign-in, so home opens with an empty grid; the served
        // HomeList reply then holds a single picture.
        ConstantSet.homeAddress = backend.base() + "missing";
        signIn("login_weibo");
        ConstantSet.homeAddress = serve("HomeList", "{\"code\":\"200\",\"list\":[{\"emojiid\":\"12\",\"emoji_thumname\":"
                + "\"images/cheer3.png?imageMogr2/thumbnail/!50p\",\"emoji_thumwidth\":\"100\",\"emoji_thumheight\":\"90\",\"xxl_number\":\"0\"}]}");
        host.swipe("home_fragment_recycler", "down");
        assertFalse(refreshing());
        assertEquals(1, host.find("home_recycler_item2").size());
        assertEquals("100x90", cell(0));
    }
}
