package com.midero.hotimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.midero.hotimage.activity.PacketDetailActivity;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.updowm.TestPicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.host.GalleryProvider;

public class UploadTest extends AppTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    List<String> texts(String id) {
        List<String> out = new ArrayList<>();
        for (View v : host.find(id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    String text(String id) {
        return texts(id).get(0);
    }

    @Test
    public void picksPicturesByAlbumAndATagThenUploadsIntoThatPacket() {
        signIn("login_weibo");
        host.tap("tab_search");
        host.type("search_fragment_search", "猫");
        host.tap("packet_item_name"); // 猫咪: into the history, opens its packet
        host.tap("updown");
        assertTrue(host.top() instanceof TestPicActivity);
        assertEquals("#猫咪#", text("packet_select"));
        assertEquals(5, host.find("grid_item_image").size());
        host.tap("photo_selector");
        List<String> names = texts("album_name"), counts = texts("album_count");
        Set<String> albums = new HashSet<>();
        for (int i = 0; i < names.size(); i++) {
            albums.add(names.get(i) + counts.get(i));
        }
        assertEquals("所有图片", names.get(0));
        assertEquals(Set.of("所有图片5", "Camera3", "Screenshots2"), albums);
        host.tap("album_name", names.indexOf("Camera") + 1);
        assertEquals("Camera", text("photo_selector_text"));
        assertEquals(3, host.find("grid_item_image").size());
        host.tap("grid_item_image", 1);
        assertEquals("(1/9)", text("bt"));
        host.tap("grid_item_image", 1);
        assertEquals("(0/9)", text("bt"));
        host.tap("grid_item_image", 1);
        host.tap("grid_item_image", 2);
        assertEquals("(2/9)", text("bt"));

        host.tap("packet_select"); // history first, then the hot list
        assertEquals(List.of("猫咪", "猫咪", "开心"), texts("packet_item_name").subList(0, 3));
        host.tap("packet_item_name", 3);
        assertEquals("#开心#", text("packet_select"));
        host.tap("packet_select");
        host.tap("packet_item_name", 1);
        assertEquals("#猫咪#", text("packet_select"));
        host.tap("packet_select");
        host.type("search_fragment_search", "熊");
        assertEquals(List.of("熊猫头"), texts("packet_item_name"));
        host.tap("packet_item_name");
        assertEquals("#熊猫头#", text("packet_select"));

        host.tap("updown_bt");
        assertTrue(host.top() instanceof PacketDetailActivity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("熊猫头", text("title"));
        assertEquals("包括5张表情", text("packet_detail_number"));

        host.tap("updown"); // a new tag makes a new packet
        host.tap("grid_item_image", 1);
        host.tap("packet_select");
        host.type("search_fragment_search", "新表情");
        host.tap("establish");
        assertEquals("#新表情#", text("packet_select"));
        host.tap("updown_bt");
        assertEquals("新表情", text("title"));
        assertEquals("包括1张表情", text("packet_detail_number"));
    }

    @Test
    public void refusesATenthPictureAndAnUploadWithoutTag() throws Exception {
        File album = temp.newFolder("Camera");
        for (int i = 0; i < 10; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(album, i + ".png"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        GalleryProvider.install(temp.getRoot());
        signIn("login_weibo");
        host.tap("tab_packet");
        host.tap("packet_item_name");
        host.tap("updown");
        for (int i = 1; i <= 9; i++) {
            host.tap("grid_item_image", i);
        }
        assertEquals("(9/9)", text("bt"));
        host.swipe("gridview", "up");
        host.toast();
        host.tap("grid_item_image", host.find("grid_item_image").size());
        assertEquals("", host.toast());
        assertEquals("(9/9)", text("bt"));

        MyApplication.setAppString("");
        host.tap("updown_bt");
        assertEquals("", host.toast());
        assertTrue(host.top() instanceof TestPicActivity);
    }
}
