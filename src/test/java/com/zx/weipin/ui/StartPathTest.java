package com.zx.weipin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zx.weipin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private String nextAfterSplash() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsGuideThenLogin() {
        assertEquals(GuidActivity.class.getName(), nextAfterSplash());
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        guide.findViewById(R.id.viewpager);
        // the enter button sits on the guide's second page
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        guide.findViewById(R.id.immeExperienceIV).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), nextAfterSplash());
    }

    @Test
    public void loginScreenShows() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.findViewById(R.id.loginPhoneNumberET));
        assertNotNull(login.findViewById(R.id.loginBtn));
    }
}
