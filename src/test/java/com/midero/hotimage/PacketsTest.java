/*
 * Covers the packets tab. The banner carousel pauses under a finger, turns by itself with its dots
 * following, and its thread ends when the home screen closes. The hot list pages forward and wraps
 * back, and the full list shows every packet. A second test follows a packet and checks the
 * backend keeps that, shares it through each sheet button, and opens upload and a picture. A third
 * lets the ad switch choose the banner view the packet detail gets.
 */
package com.midero.hotimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.midero.hotimage.activity.DetailActivity;
import com.midero.hotimage.activity.PacketDetailActivity;
import com.midero.hotimage.updowm.TestPicActivity;
import com.midero.hotimage.utils.AdConstants;
import com.qq.e.ads.banner.BannerView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.host.Host;

public class PacketsTest extends AppTest {
    @Test
    public void bannersCarouselHotPagingAndDiscover() throws Exception {
        // Each post creates a packet named by its URL-encoded showtag_name, since the names are
        // not ASCII.
        for (String name : new String[] {"滑稽", "狗头"}) { // two more packets: a second hot page
            HttpURLConnection c = (HttpURLConnection) new URL(backend.base() + "Emoji/upQiniu.php").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("act=upQiniu&user_id=1&emoji_name=images/cat1.png&showtag_name="
                    + URLEncoder.encode(name, "UTF-8")).getBytes());
            assertEquals(200, c.getResponseCode());
        }
        signIn("login_weibo");
        host.tap("tab_packet");
        ViewPager banner = (ViewPager) host.find("packet_banner").get(0);
        for (int turn = 0; turn < 3; turn++) { // two banners: each, and a wrap to the first
            finger(banner, MotionEvent.ACTION_DOWN); // the carousel stops under a finger
            host.settle(); // a turn under way ends
            // The page read while the carousel is held decides which banner's action the tap
            // should trigger.
            int page = banner.getCurrentItem();
            if (turn > 0) { // it has turned by itself, its dot follows
                assertEquals(page == 0 ? "10" : "01", dots());
            }
            host.tap("viewpager_item");
            if (page == 0) { // b1: action 0
                assertEquals("猫咪", text("title"));
                host.back();
            } else { // b2: action 1
                // The second banner's action opens a web page outside the app; it is removed from
                // host.outside so the next round starts from an empty list.
                assertEquals(1, host.outside.size());
                Intent web = host.outside.remove(0);
                assertEquals(Intent.ACTION_VIEW, web.getAction());
                assertEquals("http://hotimage.example/event", web.getDataString());
            }
            // Lifting the finger resumes the carousel, and waitFor gives it about ten seconds to
            // turn by itself; after the last round no further turn is needed.
            finger(banner, MotionEvent.ACTION_UP);
            if (turn < 2) {
                waitFor(() -> banner.getCurrentItem() != page);
            }
        }

        String page0 = "[猫咪, 开心, 加油, 熊猫头]", page1 = "[滑稽, 狗头]";
        assertEquals(page0, names(host, "packet_hot_list"));
        for (String page : new String[] {page1, page0, page1}) { // past the end (300) wraps to 0, then 1
            host.tap("packet_change");
            assertEquals(page, names(host, "packet_hot_list"));
        }
        // Swiping the container up brings packet_list_lookfor into view, and it lists all six
        // packets in its own order.
        host.swipe("home_container", "up");
        assertEquals("[狗头, 滑稽, 加油, 熊猫头, 猫咪, 开心]", names(host, "packet_list_lookfor"));
        List<View> shown = host.find("packet_item_name");
        // With the tap index counting from 1, shown.size() taps the last visible packet, whose
        // detail title must be that packet's name.
        host.tap("packet_item_name", shown.size());
        assertEquals(((TextView) shown.get(shown.size() - 1)).getText(), text("title"));

        // this$0 is the enclosing object of the pager's change listener, and its td field holds
        // the carousel thread.
        Object page = ReflectionHelpers.getField(ReflectionHelpers.getField(banner, "mOnPageChangeListener"), "this$0");
        Thread carousel = ReflectionHelpers.getField(page, "td");
        host.launch(); // the home screen closes: its carousel ends
        // join waits up to ten seconds for the thread to end on its own.
        carousel.join(10000);
        assertFalse(carousel.isAlive());
    }

    @Test
    public void packetDetailFollowShareUploadAndPictures() {
        signIn("login_weibo");
        open("熊猫头");
        // In the seed state nobody follows this packet, it holds three pictures, and no banner has
        // been added to detailbannerContainer.
        assertEquals("0人已关注", text("packet_detail_attention_text"));
        assertEquals("包括3张表情", text("packet_detail_number"));
        assertEquals(0, ((ViewGroup) host.top().findViewById(R.id.detailbannerContainer)).getChildCount());
        // Each round taps follow, then reopens the packet to read what the backend kept: first
        // followed with one follower, then unfollowed back to zero.
        for (String[] want : new String[][] {{"已关注", "1人已关注"}, {"+关注", "0人已关注"}}) {
            host.tap("packet_detail_attention");
            assertEquals(want[1], text("packet_detail_attention_text"));
            host.back();
            open("熊猫头"); // kept by the backend
            assertEquals(want[0], text("packet_detail_attention"));
            assertEquals(want[1], text("packet_detail_attention_text"));
        }
        View follow = host.find("packet_detail_attention").get(0);
        follow.performClick(); // twice before the first answer: followed once
        follow.performClick();
        host.settle();
        // The loop's update goes back and reopens, so the state is read twice from fresh screens.
        for (int i = 0; i < 2; i++, host.back(), open("熊猫头")) {
            assertEquals("已关注 1人已关注", text("packet_detail_attention") + " " + text("packet_detail_attention_text"));
        }
        // The sheet closes on every button, and only cancel leaves no toast.
        for (String button : new String[] {"weixin", "qq", "weibo", "friend", "cancel"}) {
            host.toast();
            host.tap("shared_packet");
            host.tap(button);
            assertTrue(button, host.find("cancel").isEmpty());
            assertEquals(button, button.equals("cancel"), host.toast() == null);
            assertTrue(host.top() instanceof PacketDetailActivity);
        }
        host.tap("updown");
        assertTrue(host.top() instanceof TestPicActivity);
        assertEquals("#熊猫头#", text("packet_select"));
        host.back();
        open("熊猫头");
        assertEquals(3, host.find("home_recycler_item").size());
        host.tap("home_recycler_item");
        assertTrue(host.top() instanceof DetailActivity);
    }

    @Test
    public void bannerAdSwitchPicksTheNetwork() throws Exception {
        signIn("login_weibo");
        // 102 puts an AdView last in packet_deatail_banner, while 101 puts a BannerView first in
        // detailbannerContainer.
        backend.adSwitch = 102;
        open("猫咪");
        ViewGroup baidu = host.top().findViewById(R.id.packet_deatail_banner);
        assertTrue(baidu.getChildAt(baidu.getChildCount() - 1) instanceof AdView);
        host.back();
        backend.adSwitch = 101;
        open("猫咪");
        ViewGroup gdt = host.top().findViewById(R.id.detailbannerContainer);
        assertTrue(gdt.getChildAt(0) instanceof BannerView);
        host.back();
        // The switch can also come from adSwitcherUrl; a reply that is not a number adds no
        // banner.
        AdConstants.adSwitcherUrl = serve("mypackage", "101\n"); // a line end after the number
        open("猫咪");
        assertTrue(((ViewGroup) host.top().findViewById(R.id.detailbannerContainer)).getChildAt(0) instanceof BannerView);
        host.back();
        AdConstants.adSwitcherUrl = serve("mypackage", "<html>busy</html>");
        open("猫咪");
        assertEquals(0, ((ViewGroup) host.top().findViewById(R.id.detailbannerContainer)).getChildCount());
    }

    /** Taps the packet of that name on the packets page, scrolling down to it when needed. */
    private void open(String name) {
        host.tap("tab_packet");
        // Up to three screens are searched, swiping up after each miss; i + 1 turns the 0-based
        // position into tap's 1-based index.
        for (int tries = 0; tries < 3; tries++, host.swipe("home_container", "up")) {
            List<View> shown = host.find("packet_item_name");
            for (int i = 0; i < shown.size(); i++) {
                if (name.equals(((TextView) shown.get(i)).getText().toString())) {
                    host.tap("packet_item_name", i + 1);
                    assertEquals(name, text("title"));
                    return;
                }
            }
        }
        throw new AssertionError("no packet " + name);
    }

    private String text(String id) {
        return ((TextView) host.find(id).get(0)).getText().toString();
    }

    private String dots() {
        // One digit per point, 1 when enabled, so "10" means the first of two banners is current.
        StringBuilder on = new StringBuilder();
        ViewGroup points = (ViewGroup) host.find("banner_points").get(0);
        for (int i = 0; i < points.getChildCount(); i++) {
            on.append(points.getChildAt(i).isEnabled() ? 1 : 0);
        }
        return on.toString();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 40 rounds of 250 ms, about ten seconds, settling the main looper each round before
        // the final check.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(250);
            host.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A finger put on or lifted from the banner, as the pager's touch listener gets it. */
    private static void finger(ViewPager pager, int action) {
        // The listener is fetched by reflection and called directly, so no real touch dispatch or
        // pager drag happens.
        View.OnTouchListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(pager, "mListenerInfo"), "mOnTouchListener");
        MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
        listener.onTouch(pager, event);
        event.recycle();
    }

    /** The packet names a visible packet grid shows, in order. */
    static String names(Host host, String grid) {
        List<CharSequence> names = new ArrayList<>();
        ViewGroup list = (ViewGroup) host.find(grid).get(0);
        // Children are read in order, so the result follows the grid's visible order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.packet_item_name)).getText());
        }
        return names.toString();
    }
}
