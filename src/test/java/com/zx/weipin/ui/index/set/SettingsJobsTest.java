/*
 * Robolectric tests cover the settings screen reached from the home side menu and the courier's
 * personal code page. Each test signs a courier in with app.courier and usually opens settings
 * through fromSideMenu. It then taps a row and checks the toast, the dialog or the activity
 * started, and, where the backend is involved, what the AppTestRule backend recorded for this
 * phone.
 */
package com.zx.weipin.ui.index.set;

import static com.zx.weipin.testing.AppTestRule.tap;
import static com.zx.weipin.testing.AppTestRule.open;
import static com.zx.weipin.testing.AppTestRule.started;
import static com.zx.weipin.testing.AppTestRule.toast;
import static com.zx.weipin.testing.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.testing.AppTestRule;
import com.zx.weipin.ui.LoginActivity;
import com.zx.weipin.ui.ZXingActivity;
import com.zx.weipin.ui.index.IndexActivity;
import com.zx.weipin.ui.webview.WebViewDetailActivity;
import com.zx.weipin.util.file.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static final String PHONE = "13800000009";

    @Rule
    public final AppTestRule app = new AppTestRule();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Settings as the side menu of home opens them. */
    private static SystemSetActivity fromSideMenu() {
        // Settings are opened from the intent home starts after its icon and settings entry are
        // tapped, so the screen gets whatever home put in that intent.
        IndexActivity home = open(IndexActivity.class);
        tap(home, R.id.icon);
        tap(home, R.id.settingTV);
        return open(SystemSetActivity.class, started(home));
    }

    @Test
    public void newAvatarIsUploadedBoundAndShownOnHome() throws Exception {
        app.courier(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SystemSetActivity settings = fromSideMenu();
        tap(settings.findViewById(R.id.iconRL));
        // The pick-from-album entry of the chooser dialog starts an activity for a result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.selectPicTV));
        Intent album = shadowOf(settings).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(AppTestRule.photo("me"));
        // The picker's reply carries the chosen paths in select_result; here it holds one photo
        // made by AppTestRule.photo.
        shadowOf(settings).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        assertEquals("保存成功", toast());
        // The backend stores the upload as F1.jpg and binds it to this phone as its picture.
        assertTrue(app.backend.pictureOf(PHONE).endsWith("/files/F1.jpg"));

        open(IndexActivity.class);
        // Opening home loads the new picture into the ApplicationInfo singleton.
        waitFor(() -> app.backend.pictureOf(PHONE).equals(ApplicationInfo.getInstance().getUserPicture()));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        app.courier(PHONE);
        // External storage is marked as mounted before the cache file is written to the icon
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(FileUtil.getIconDirectory(), "old.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes show as 2.00K, which means sizes are divided by 1024 and given two
            // decimals; an emptied cache then shows 0.00B.
            out.write(new byte[2048]);
        }
        SystemSetActivity settings = fromSideMenu();
        assertEquals("2.00K", text(settings, R.id.cacheTV));
        tap(settings.findViewById(R.id.clearMemoryRL));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认清除缓存？", ((TextView) confirm.findViewById(R.id.dialogMessageTV2)).getText().toString());
        tap(confirm.findViewById(R.id.ok));
        assertEquals("0.00B", text(settings, R.id.cacheTV));
        assertFalse(cached.exists());
    }

    @Test
    public void versionRowSaysTheAppIsCurrent() {
        app.courier(PHONE);
        // The version check runs with the static ServerConfig.enabled switched on.
        ServerConfig.enabled = true;
        SystemSetActivity settings = fromSideMenu();
        tap(settings.findViewById(R.id.updateVersionRL));
        assertEquals("已是最新版本", toast());
    }

    @Test
    public void aboutRowOpensItsPage() {
        app.courier(PHONE);
        SystemSetActivity settings = fromSideMenu();
        tap(settings.findViewById(R.id.aboutUsLL));
        Intent about = started(settings);
        assertEquals(WebViewDetailActivity.class.getName(), about.getComponent().getClassName());
        // The about page's URL is built on the local test backend's port.
        assertEquals("http://127.0.0.1:" + app.backend.port() + "/h5/about.html", about.getStringExtra("url"));
    }

    @Test
    public void logoutEndsTheSessionAndLoggingInAgainWorks() {
        app.courier(PHONE);
        // Push is working after sign-in and stops after logout.
        assertTrue(PushManager.working);
        SystemSetActivity settings = fromSideMenu();
        tap(settings.findViewById(R.id.logoutTV));
        assertEquals("已退出", toast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(PushManager.working);
        assertFalse(ApplicationInfo.getInstance().isLogin());
        // Logout removes this phone's token on the backend and leaves the app logged out.
        assertNull(app.backend.tokenOf(PHONE));
        // Pending network tasks are run to completion before logging in again.
        AppTestRule.finishNetworkTasks();
        app.login(PHONE, "secret1");
        // The new login stores the token the backend issued in ApplicationInfo.
        assertEquals(app.backend.tokenOf(PHONE), ApplicationInfo.getInstance().getTokenId());
    }

    @Test
    public void personalCodePageShowsTheCourierAndSaves() {
        app.courier(PHONE);
        ZXingActivity code = open(ZXingActivity.class);
        // The page shows the signed-in courier's name, and its right title button opens a dialog
        // that contains a save entry.
        assertEquals("张师傅", text(code, R.id.nameTV));
        tap(code.findViewById(R.id.rightTV));
        Dialog save = ShadowDialog.getLatestDialog();
        assertNotNull(save.findViewById(R.id.saveTV));
    }
}
