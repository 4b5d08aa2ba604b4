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
        host.launch();
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void signInRegistersTheUserAndOpensHome() {
        signIn("login_weibo");
        assertTrue(host.top() instanceof HomeActivity);
        assertEquals("2", ConstantSet.getUserId());
        assertEquals("小明", ConstantSet.getUser().getUser_nickname());
    }
}
