/*
 * Tests of the search page: hot suggestions, live suggestions while typing, the search history,
 * creating a new topic, and which ad network's banner the ad switch picks. openSearch empties the
 * in-memory history and then signs in, so a history entry that is still listed afterwards has been
 * kept beyond memory. Typing goes through host.type, and settle lets answers that arrive later
 * reach the screen.
 */
package com.midero.hotimage;

import static com.midero.hotimage.PacketsTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.midero.hotimage.activity.PacketDetailActivity;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.updowm.TestPicActivity;
import com.midero.hotimage.utils.AdConstants;
import com.qq.e.ads.banner.BannerView;

import org.junit.Test;

import java.util.ArrayList;

public class SearchTest extends AppTest {
    @Test
    public void hotSuggestionsKeptHistoryAndNewTopic() {
        openSearch();
        // Four names, because the backend's hotsearch ranks packets by follower count and keeps
        // only the first four.
        assertEquals("[猫咪, 开心, 加油, 熊猫头]", names(host, "hot_list"));
        assertTrue(host.find("history_clear").isEmpty());
        EditText field = (EditText) host.find("search_fragment_search").get(0);
        field.setText("猫咪"); // changed again before the answer: the latest text's results alone
        host.type("search_fragment_search", "猫");
        // The backend returns packets whose names contain the text, ordered by packet id; none is
        // named 猫 exactly, so the create-topic entry stays.
        assertEquals("[猫咪, 熊猫头]", names(host, "recommend_list"));
        assertEquals(1, host.find("establish").size());
        host.type("search_fragment_search", "猫咪");
        assertEquals("[猫咪]", names(host, "recommend_list"));
        assertTrue(host.find("establish").isEmpty()); // an exact match: no new topic
        field.getText().delete(0, 1); // 咪 is left: still searched
        host.settle();
        assertEquals("[猫咪]", names(host, "recommend_list"));
        // Opening the same packet twice must still leave a single history entry, as the check
        // after the field is cleared shows.
        for (int i = 0; i < 2; i++) {
            host.tap("packet_item_name");
            assertTrue(host.top() instanceof PacketDetailActivity);
            assertEquals("猫咪", ((TextView) host.find("title").get(0)).getText().toString());
            host.back();
        }
        host.tap("search_fragment_delete"); // the idle page again, with the history once
        assertTrue(host.find("recommend_list").isEmpty() && host.find("search_fragment_delete").isEmpty());
        assertEquals(1, host.find("search_text").size());
        assertEquals("[猫咪]", names(host, "history_list"));
        assertEquals("[猫咪, 开心, 加油, 熊猫头]", names(host, "hot_list"));
        openSearch();
        assertEquals("[猫咪]", names(host, "history_list"));
        host.tap("history_clear");
        assertTrue(host.find("history_list").isEmpty());
        openSearch();
        assertTrue(host.find("history_list").isEmpty());

        host.type("search_fragment_search", "新话题");
        assertEquals("#新话题#", ((TextView) host.find("establish_text").get(0)).getText().toString());
        host.tap("establish");
        assertTrue(host.top() instanceof TestPicActivity);
        assertEquals("#新话题#", ((TextView) host.find("packet_select").get(0)).getText().toString());
    }

    @Test
    public void bannerAdSwitchPicksTheNetwork() throws Exception {
        // The expected banner depends on the switch value: 102 should put the com.baidu.mobads
        // AdView last in search_banner, and 101 should put the com.qq.e BannerView first in
        // bannerContainer.
        backend.adSwitch = 102;
        openSearch();
        ViewGroup baidu = host.top().findViewById(R.id.search_banner);
        assertTrue(baidu.getChildAt(baidu.getChildCount() - 1) instanceof AdView);
        backend.adSwitch = 101;
        openSearch();
        assertTrue(((ViewGroup) host.top().findViewById(R.id.bannerContainer)).getChildAt(0) instanceof BannerView);
        AdConstants.adSwitcherUrl = serve("mypackage", "101\n"); // a line end after the number
        openSearch();
        assertTrue(((ViewGroup) host.top().findViewById(R.id.bannerContainer)).getChildAt(0) instanceof BannerView);
    }

    /** A fresh start (the in-memory history gone, as after the process ended), signed in, on the search page. */
    private void openSearch() {
        MyApplication.setHistoryLists(new ArrayList<>());
        signIn("login_weibo");
        host.tap("tab_search");
    }
}
