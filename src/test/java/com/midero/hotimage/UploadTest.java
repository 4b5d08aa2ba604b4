/*
 * Tests of the picture picker and upload screen: choosing pictures by album, the nine-picture
 * limit, picking or creating a tag, and uploading into the packet named by that tag. Pictures come
 * either from the default gallery or from PNG files written to a temporary folder and installed
 * with GalleryProvider. thumbnails() queries the backend directly for packet 2's pictures, so a
 * test can see what an upload stored. The last test polls that query to wait for a background
 * upload that partly fails.
 */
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
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.host.GalleryProvider;

public class UploadTest extends AppTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Texts of every view with this id, in the order find returns them; text() takes the first.
     */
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
        // With no gallery installed, the default gallery's five pictures are all shown before an
        // album is chosen.
        assertEquals(5, host.find("grid_item_image").size());
        host.tap("photo_selector");
        List<String> names = texts("album_name"), counts = texts("album_count");
        Set<String> albums = new HashSet<>();
        for (int i = 0; i < names.size(); i++) {
            albums.add(names.get(i) + counts.get(i));
        }
        assertEquals("所有图片", names.get(0));
        // Only the all-pictures entry has a fixed first place, so the albums are compared as a set
        // of name plus count, pairing the two lists by index.
        assertEquals(Set.of("所有图片5", "Camera3", "Screenshots2"), albums);
        // tap counts from 1, hence the +1 on the 0-based indexOf.
        host.tap("album_name", names.indexOf("Camera") + 1);
        assertEquals("Camera", text("photo_selector_text"));
        assertEquals(3, host.find("grid_item_image").size());
        host.tap("grid_item_image", 1);
        assertEquals("(1/9)", text("bt"));
        // A second tap on the same picture deselects it, so the count drops back to 0.
        host.tap("grid_item_image", 1);
        assertEquals("(0/9)", text("bt"));
        host.tap("grid_item_image", 1);
        host.tap("grid_item_image", 2);
        assertEquals("(2/9)", text("bt"));

        host.tap("packet_select"); // history first, then the hot list
        // The history holds 猫咪 from the search above, and the hot list then starts with 猫咪 and 开心.
        // So item 3 is 开心 and item 1 is the history's 猫咪.
        assertEquals(List.of("猫咪", "猫咪", "开心"), texts("packet_item_name").subList(0, 3));
        host.tap("packet_item_name", 3);
        assertEquals("#开心#", text("packet_select"));
        host.tap("packet_select");
        host.tap("packet_item_name", 1);
        assertEquals("#猫咪#", text("packet_select"));
        host.tap("packet_select");
        host.type("search_fragment_search", "熊");
        host.type("search_fragment_search", "熊猫"); // the latest text's suggestions alone
        assertEquals(List.of("熊猫头"), texts("packet_item_name"));
        host.tap("packet_item_name");
        assertEquals("#熊猫头#", text("packet_select"));

        host.tap("updown_bt");
        assertTrue(host.top() instanceof PacketDetailActivity);
        // The upload dialog must be closed by the time the packet page is on top.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("熊猫头", text("title"));
        // The backend counts all pictures of the packet, so this number includes the two just
        // uploaded.
        assertEquals("包括5张表情", text("packet_detail_number"));

        host.tap("updown"); // a new tag makes a new packet
        host.tap("grid_item_image", 1);
        host.tap("packet_select");
        host.type("search_fragment_search", "新表情");
        host.tap("establish");
        assertEquals("#新表情#", text("packet_select"));
        // No packet has this tag yet, so the backend's upQiniu creates one, and its detail counts
        // only the single new picture.
        host.tap("updown_bt");
        assertEquals("新表情", text("title"));
        assertEquals("包括1张表情", text("packet_detail_number"));
    }

    @Test
    public void refusesATenthPictureAndAnUploadWithoutTag() throws Exception {
        // Ten 8×8 PNGs give one picture more than the nine that may be selected.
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
        // The swipe scrolls the grid so that the last picture can be tapped; that tenth tap must
        // leave the count at 9.
        host.swipe("gridview", "up");
        host.toast();
        host.tap("grid_item_image", host.find("grid_item_image").size());
        assertEquals("", host.toast());
        assertEquals("(9/9)", text("bt"));

        // With the app string emptied through setAppString, the upload button must keep the picker
        // on top.
        MyApplication.setAppString("");
        host.tap("updown_bt");
        assertEquals("", host.toast());
        assertTrue(host.top() instanceof TestPicActivity);
    }

    @Test
    public void theTagPickerTakesANullHistoryAsEmpty() {
        signIn("login_weibo");
        host.tap("tab_packet");
        host.tap("packet_item_name");
        host.tap("updown");
        // The history is set to null after the picker screen opens. The tag picker must still open
        // and clear, leaving an empty list rather than null.
        MyApplication.setHistoryLists(null);
        host.tap("packet_select");
        host.tap("history_clear");
        assertTrue(host.find("history_clear").isEmpty());
        assertTrue(MyApplication.getHistoryLists().isEmpty());
        host.type("search_fragment_search", "熊");
        host.tap("search_fragment_delete");
        assertEquals("搜索表情包", text("search_text"));
    }

    @Test
    public void aRetryAfterAFailedUploadCompletesAndThumbnailsFollowTheFileSize() throws Exception {
        File album = temp.newFolder("Camera"), big = new File(album, "big.png"), broken = new File(album, "broken.png");
        // 300×300 random opaque pixels barely compress, so the PNG stays large; Random(1) makes
        // the same file on every run.
        int[] noise = new int[300 * 300];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xFF000000 | random.nextInt();
        }
        try (FileOutputStream out = new FileOutputStream(big)) { // 100 KB to 512 KB: thumbnails at 30%
            Bitmap.createBitmap(noise, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Text saved under a .png name, which no image decoder can read, so the test expects its
        // upload to fail.
        Files.writeString(broken.toPath(), "no picture");
        // Fixed modification times give the two files a known order in the gallery, with big the
        // newer one.
        broken.setLastModified(1000000);
        big.setLastModified(2000000);
        GalleryProvider.install(temp.getRoot());
        signIn("login_weibo");
        host.tap("tab_packet");
        host.tap("packet_item_name"); // 猫咪
        host.tap("updown");
        host.tap("grid_item_image", 1);
        host.tap("grid_item_image", 2);
        // The first attempt finishes in the background. The loop polls the backend for up to 100 ×
        // 50 ms = 5 s until the big picture's record appears, settling the UI each round.
        int before = thumbnails().size();
        host.tap("updown_bt"); // the broken one fails, the big one goes in
        for (int i = 0; i < 100 && thumbnails().size() == before; i++) {
            Thread.sleep(50);
            host.settle();
        }
        host.settle();
        // Because one file failed, the picker must still be open after the first attempt.
        assertTrue(host.top() instanceof TestPicActivity);
        host.tap("grid_item_image", 2);
        host.tap("updown_bt"); // again, without the broken one
        assertTrue(host.top() instanceof PacketDetailActivity);
        // The two newest pictures of the packet are the two uploads of the big file, each stored
        // with a 30% thumbnail instead of the backend's default !50p.
        assertEquals(List.of("!30p", "!30p"), thumbnails().subList(0, 2));
    }

    /** The thumbnail scales of the pictures of packet 猫咪 (id 2), newest first. */
    List<String> thumbnails() throws IOException {
        // Posts act=packageemoji for showtagid 2; the backend answers with the packet's pictures
        // newest first, and the regex collects each !Np scale in that order.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.base() + "Emoji/Home.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("act=packageemoji&showtagid=2".getBytes());
        Matcher m = Pattern.compile("!\\d+p").matcher(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        List<String> out = new ArrayList<>();
        while (m.find()) {
            out.add(m.group());
        }
        return out;
    }
}
