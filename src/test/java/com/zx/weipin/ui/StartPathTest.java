/*
 * Robolectric tests for the start path: the splash opens the guide, the login screen or home
 * depending on a stored first-start flag and the login state, and the login form starts in a fixed
 * state. afterSplash builds the splash, ends it either by tapping its jump button or by running
 * the main looper seven seconds ahead, and returns the class name of the activity it started.
 * notFirstStart writes the preference flag before the splash is built, which is the order these
 * tests need.
 */
package com.zx.weipin.ui;

import static com.zx.weipin.testing.AppTestRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.testing.AppTestRule;
import com.zx.weipin.ui.index.IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    /** Starts the splash, lets its animation run out and names the screen it opens. */
    private String afterSplash(boolean tapJump) {
        // setup() takes the activity through create, start and resume, so its views and posted
        // timers exist before either ending is tried.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (tapJump) {
            tap(splash.findViewById(R.id.jumpBT));
        } else {
            // Seven seconds of main-looper time runs the splash's delayed work without real
            // waiting; the test expects the splash to be done within that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        }
        // Both endings must finish the splash, not just start another screen on top of it.
        assertTrue(splash.isFinishing());
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call on the
        // same splash would see a later start or null.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private void notFirstStart() {
        // commit() writes at once, so a splash built right after reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("cwlptShareperference", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
    }

    @Test
    public void splashOpensLoginOrHome() {
        notFirstStart();
        // Not logged in, the timed ending leads to login; after the ApplicationInfo singleton is
        // marked logged in, the jump button leads home, so both endings are covered.
        assertEquals(LoginActivity.class.getName(), afterSplash(false));
        ApplicationInfo.getInstance().setLogin(true);
        assertEquals(IndexActivity.class.getName(), afterSplash(true));
    }

    @Test
    public void firstStartShowsGuideWhoseButtonOpensLogin() {
        // With no stored flag at all, the splash takes the first-start branch and opens the guide.
        assertEquals(GuidActivity.class.getName(), afterSplash(false));
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        // The test relies on a 200-pixel leftward drag of the pager making the experience button
        // tappable.
        AppTestRule.drag(guide.findViewById(R.id.viewpager), -200, 0);
        tap(guide.findViewById(R.id.immeExperienceIV));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // A second splash now skips the guide, so passing through the guide must have stored the
        // flag.
        assertEquals(LoginActivity.class.getName(), afterSplash(false));
    }

    @Test
    public void loginScreenShowsItsFormUnderTheTitleBar() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.title_bar).getVisibility());
        assertEquals(login.getString(R.string.login),
                ((android.widget.TextView) login.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginPhoneNumberET).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordET).getVisibility());
        // The login button starts disabled while both fields are empty.
        assertEquals(false, login.findViewById(R.id.loginBtn).isEnabled());
        android.widget.EditText password = (android.widget.EditText) login.findViewById(R.id.passwordET);
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        // Tapping the toggle must drop the password masking and turn the field's input class into
        // plain text.
        tap(login.findViewById(R.id.passwordControlTV));
        assertFalse(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so variation flags such as the
        // password variation do not change the comparison.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, password.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
    }
}
