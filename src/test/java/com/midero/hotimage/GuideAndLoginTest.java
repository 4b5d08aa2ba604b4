/*
 * Checks the first launch's guide, where inter_app only leads to login once the last page's
 * checkbox is ticked. Also checks that signing in registers the user at the backend, keeps the
 * user's profile and screen width, and opens home.
 */
package com.midero.hotimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midero.hotimage.activity.HomeActivity;
import com.midero.hotimage.activity.LoginActivity;
import com.midero.hotimage.activity.WelcomeActivity;
import com.midero.hotimage.utils.ConstantSet;

import org.junit.Test;

public class GuideAndLoginTest extends AppTest {
    @Test
    public void firstLaunchShowsTheGuideAndItsBoxGuardsLogin() {
        host.launch();
        assertTrue(host.top() instanceof WelcomeActivity);
        host.swipe("welcome_viewpager", "left");
        host.swipe("welcome_viewpager", "left");
        host.tap("inter_app");
        assertTrue(host.top() instanceof WelcomeActivity);
        host.tap("pager03_checkBox");
        host.tap("inter_app");
        assertTrue(host.top() instanceof LoginActivity);
        // Once the guide is passed, a later launch goes straight to login.
        host.launch();
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void signInRegistersTheUserAndOpensHome() {
        signIn("login_weibo");
        assertTrue(host.top() instanceof HomeActivity);
        assertEquals("2", ConstantSet.getUserId());
        assertEquals("小明", ConstantSet.getUser().getUser_nickname());
        assertEquals("0", ConstantSet.getUser().getUser_gender());
        assertEquals(320, ConstantSet.getScreenWidth());
        host.launch();
        host.tap("login_weixin");
        assertEquals("3", ConstantSet.getUserId());
        // Signing in again with the same button gets the same id 3, so registration reuses the
        // existing user instead of adding one.
        host.launch();
        host.tap("login_weixin");
        assertEquals("3", ConstantSet.getUserId());
    }

    @Test
    public void aFailedRegistrationStaysOnLogin() {
        // Port 1 on the local host refuses the connection, so registration fails and the network
        // error toast appears.
        ConstantSet.addUserAddress = "http://127.0.0.1:1/Emoji/user.php";
        signIn("login_qq");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("网络请求失败", host.toast());
    }
}
