/*
 * Tests of the personal tab and its screens, each signing in through AppTest's host and then
 * tapping views by id name. The tests check texts, text colours and which activity is on top. The
 * first test carries one state across screens: a picture collected inside a packet must then raise
 * the collection count and appear in the collection list. The other tests check the profile page
 * for two accounts and two screens opened directly by activity name.
 */
package com.midero.hotimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.midero.hotimage.activity.DetailActivity;
import com.midero.hotimage.activity.HomeActivity;
import com.midero.hotimage.activity.PacketDetailActivity;
import com.midero.hotimage.activity.PersonalChildActivity;

import org.junit.Test;

public class PersonalTest extends AppTest {
    TextView view(String id) {
        return (TextView) host.find(id).get(0);
    }

    String text(String id) {
        return view(id).getText().toString();
    }

    @Test
    public void showsTheUserCollectionAndFollowedPackets() {
        signIn("login_weibo");
        host.tap("tab_personal");
        assertEquals("小明", text("nick"));
        assertEquals("表情币    0", text("biaoqing_bi"));
        assertEquals("我的收藏(3)", text("my_collection"));
        assertEquals("关注的表情包(2)", text("my_updown"));
        // The collection tab is selected at first, so the list holds one item per collected
        // picture, matching the (3) in its label.
        assertEquals(3, host.find("personal_recycler_item").size());
        assertEquals(Color.parseColor("#FFCC74"), view("my_collection").getCurrentTextColor());

        host.tap("my_updown");
        // Switching tabs moves the highlight colour to the followed-packets label and swaps the
        // picture list for the packet list.
        assertEquals(Color.WHITE, view("my_collection").getCurrentTextColor());
        assertEquals(Color.parseColor("#FFCC74"), view("my_updown").getCurrentTextColor());
        assertTrue(host.find("personal_fragment_recycler").isEmpty());
        assertEquals("猫咪", ((TextView) host.find("packet_item_name").get(1)).getText().toString());
        // tap counts from 1 while find counts from 0, so item 2 here is the same 猫咪 read from
        // index 1 just above.
        host.tap("packet_item_name", 2);
        assertTrue(host.top() instanceof PacketDetailActivity);
        assertEquals("猫咪", text("title"));
        host.tap("home_recycler_item"); // picture 6, collected by nobody
        host.tap("collect_tip");
        // Nobody had collected this picture before, so the count goes from 0 to 1.
        assertEquals("1", text("collect_number"));
        host.back(); // the packet closed when the picture opened

        host.tap("my_collection");
        assertEquals("我的收藏(4)", text("my_collection"));
        assertTrue(host.find("attation_list").isEmpty());
        assertEquals(4, host.find("personal_recycler_item").size());
        // The backend lists a user's collects newest first, so item 1 is the picture just
        // collected, still showing its count of 1.
        host.tap("personal_recycler_item", 1);
        assertTrue(host.top() instanceof DetailActivity);
        assertEquals("1", text("collect_number"));
    }

    @Test
    public void theAvatarOpensTheProfile() {
        signIn("login_weibo");
        host.tap("tab_personal");
        host.tap("personal_head_portrait");
        assertTrue(host.top() instanceof PersonalChildActivity);
        assertEquals("Version1.0", text("version"));
        assertEquals("昵称       小明", text("nick"));
        assertEquals("性别       男", text("sex"));
        host.tap("personal_child_back");
        assertTrue(host.top() instanceof HomeActivity);
        // After a relaunch, signing in with the other account must show that user's own gender
        // rather than the first one's.
        host.launch();
        host.tap("login_qq");
        host.tap("tab_personal");
        host.tap("personal_head_portrait");
        assertEquals("性别       女", text("sex"));
    }

    @Test
    public void followedPacketsAndCollectFolderScreens() throws Exception {
        signIn("login_weibo");
        host.open("PacketChildActivity");
        assertEquals(2, host.find("packet_item_name").size());
        host.tap("packet_child_back");
        assertTrue(host.top() instanceof HomeActivity);
        host.open("CollectFilerActivity");
        RecyclerView grid = (RecyclerView) host.find("collect_filer_recycler").get(0);
        assertEquals(10, grid.getAdapter().getItemCount());
        host.tap("collect_back");
        assertTrue(host.top() instanceof HomeActivity);
    }
}
