/*
 * Signs in, then drives the picture detail screen. The collect count has to survive a reopen, so
 * the backend must keep it; the three share buttons toast; export writes cheer3.png to the public
 * Pictures folder; share_more ends in a chooser intent sent outside the app. Further tests cover a
 * failing backend, which keeps the count and toasts a failed export, and buttons that do nothing
 * before the detail arrives or when it has no tag. The last test checks that the ad switch value
 * decides which log tag grows on a share.
 */
package com.midero.hotimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.hotimage.activity.DetailActivity;
import com.midero.hotimage.activity.HomeActivity;
import com.midero.hotimage.activity.PacketDetailActivity;
import com.midero.hotimage.utils.AdConstants;
import com.midero.hotimage.utils.ConstantSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

public class DetailTest extends AppTest {
    private String text(String id) {
        return ((TextView) host.find(id).get(0)).getText().toString();
    }

    /** Back home, then the detail of the grid's first picture (12, packet 加油) again. */
    private void open() {
        host.back();
        host.tap("home_recycler_item2");
    }

    /** Lets a helper thread finish, then returns the toast it leaves (the last, when several). */
    private String awaitToast(String expected) throws InterruptedException {
        // last keeps the newest non-null toast, so a later null read cannot erase it; after 100
        // rounds of 20 ms, about two seconds, it returns whatever it saw last.
        String last = null;
        for (int i = 0; i < 100 && !expected.equals(last); i++) {
            Thread.sleep(20);
            host.settle();
            String t = host.toast();
            last = t != null ? t : last;
        }
        return last;
    }

    @Test
    public void detailCollectsSharesExportsAndOpensItsPacketAndRelated() throws Exception {
        signIn("login_weibo");
        host.tap("home_recycler_item2");
        assertEquals("12", ConstantSet.getEmojiid());
        // The full picture is 200x180, twice the 100x90 thumbnail that the grid shows for picture
        // 12.
        Bitmap picture = ((BitmapDrawable) ((ImageView) host.find("detail_header_display").get(0)).getDrawable()).getBitmap();
        assertEquals("200x180", picture.getWidth() + "x" + picture.getHeight());
        // In the seed state picture 12 has no collects, and xiangguan_text shows its packet's
        // name.
        assertEquals("0 加油", text("collect_number") + " " + text("xiangguan_text"));
        // Each tap toggles, first 0 to 1 and then back, and open() between the checks proves the
        // backend kept each change rather than just the screen.
        host.tap("collect_tip");
        assertEquals("1", text("collect_number"));
        open();
        assertEquals("1", text("collect_number"));
        host.tap("collect_tip");
        assertEquals("0", text("collect_number"));
        open();
        assertEquals("0", text("collect_number"));
        View collect = host.find("collect_tip").get(0);
        collect.performClick(); // twice before the first answer: collected once
        collect.performClick();
        // settle lets both pending replies arrive before the count is read.
        host.settle();
        assertEquals("1", text("collect_number"));
        open();
        assertEquals("1", text("collect_number"));

        // The share id is the assertion message, so a failure names its button.
        for (String share : new String[] {"send_qq", "send_weixin", "send_weibo"}) {
            host.tap(share);
            assertEquals(share, "分享成功", host.toast());
        }
        // Export runs on a helper thread and toasts when done, which is why awaitToast is needed
        // before the file is checked.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cheer3.png");
        host.tap("send_daochu");
        assertEquals("图片导出成功", awaitToast("图片导出成功"));
        assertTrue(exported.length() > 0);
        host.tap("share_more");
        // share_more downloads on a helper thread and posts the chooser to the main looper, so the
        // loop keeps settling until host.outside records it.
        for (int i = 0; i < 100 && host.outside.isEmpty(); i++) {
            Thread.sleep(20);
            host.settle();
        }
        Intent chooser = host.outside.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT, and that intent's
        // EXTRA_STREAM holds the content URI of the downloaded file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        host.tap("detail_biaoqingbao");
        assertTrue(host.top() instanceof PacketDetailActivity);
        assertEquals("加油", text("title"));
        host.back();
        // Swiping up reaches the related grid, and a related picture opens another detail with a
        // different id.
        host.swipe("detail_recycler", "up");
        host.tap("home_recycler_item");
        assertTrue(host.top() instanceof DetailActivity);
        assertNotEquals("12", ConstantSet.getEmojiid());
        host.back();
        assertTrue("the related detail replaced the first", host.top() instanceof HomeActivity);
    }

    @Test
    public void failedCollectKeepsTheCountAndFailedExportSaysSo() throws Exception {
        signIn("login_weibo");
        host.tap("home_recycler_item2");
        // Both addresses now lead to a path the backend does not serve, so the collect request and
        // the export download fail after the detail is already up.
        ConstantSet.homeAddress = ConstantSet.imageAdress = backend.base() + "missing/";
        host.tap("collect_tip");
        assertEquals("0", text("collect_number"));
        host.tap("send_daochu");
        assertEquals("图片导出失败", awaitToast("图片导出失败"));
    }

    @Test
    public void sharesBeforeTheDetailAndADetailWithoutTagDoNothing() throws Exception {
        signIn("login_weibo");
        ConstantSet.homeAddress = backend.base() + "missing/"; // the detail never comes
        host.tap("home_recycler_item2");
        // Without detail data, none of these buttons may open a screen or leave the detail.
        for (String button : new String[] {"send_qq", "send_weixin", "send_weibo", "send_daochu", "share_more", "detail_biaoqingbao"}) {
            host.tap(button);
            assertTrue(button, host.top() instanceof DetailActivity);
        }
        host.back();
        // A detail with an empty showtag_name list and a blank collectid shows a count of 2 and no
        // packet name, so the packet button has nowhere to go.
        ConstantSet.homeAddress = serve("GifContent", "{\"code\":\"200\",\"list\":[{\"emoji_name\":\"images/cheer3.png\","
                + "\"emoji_collectnum\":\"2\",\"emoji_height\":\"180\",\"emoji_width\":\"200\",\"showtag_name\":[],\"collectid\":\"\"}]}");
        host.tap("home_recycler_item2");
        assertEquals("2 ", text("collect_number") + " " + text("xiangguan_text"));
        host.tap("detail_biaoqingbao");
        assertTrue(host.top() instanceof DetailActivity);
    }

    @Test
    public void adSwitchPicksTheInterstitialShownOnShare() throws Exception {
        signIn("login_weibo");
        String[] tags = {"InterstitialAD", "InterstitialAd", "KDJ"};
        // Values 101 to 103 each pick a tag by their offset from 101, and 0 asks no network for an
        // interstitial.
        for (int adSwitch : new int[] {101, 102, 103, 0}) {
            backend.adSwitch = adSwitch;
            assertEquals(adSwitch == 0 ? "" : tags[adSwitch - 101], askedOnShare(tags));
        }
        AdConstants.adSwitcherUrl = serve("mypackage", "101\n"); // a line end after the number
        assertEquals("InterstitialAD", askedOnShare(tags));
        // A reply that is not a number asks no network, just like 0.
        AdConstants.adSwitcherUrl = serve("mypackage", "<html>busy</html>");
        assertEquals("", askedOnShare(tags));
    }

    /** Opens the detail, shares it and goes back: the ad networks of tags asked to show an interstitial. */
    private String askedOnShare(String[] tags) {
        host.tap("home_recycler_item2");
        // Each tag's log count is taken before the share, so only a log this share adds counts;
        // matching tags are joined in order.
        int[] before = new int[3];
        for (int i = 0; i < 3; i++) before[i] = ShadowLog.getLogsForTag(tags[i]).size();
        host.tap("send_qq");
        String asked = "";
        for (int i = 0; i < 3; i++) {
            if (ShadowLog.getLogsForTag(tags[i]).size() > before[i]) asked += tags[i];
        }
        host.back();
        return asked;
    }
}
