/*
 * Robolectric tests for the home screen: the courier's figures and details, the side menu and
 * entries that start other screens, the static-data service and the current position, the GPS
 * prompt, the offer of a newer version with its download, and leaving the app. Most tests sign a
 * courier in through app.courier, open IndexActivity and check what app.backend serves or what
 * home starts. enterApplication sends the broadcast that starts SysStaticDataService and runs it;
 * offeredUpdate and courierOnAnOldVersion set up and find the update dialog.
 */
package com.zx.weipin.ui.index;

import static com.zx.weipin.testing.AppTestRule.open;
import static com.zx.weipin.testing.AppTestRule.started;
import static com.zx.weipin.testing.AppTestRule.tap;
import static com.zx.weipin.testing.AppTestRule.toast;
import static com.zx.weipin.testing.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.update.AppUpdateManager;
import com.zx.weipin.testing.AppTestRule;
import com.zx.weipin.ui.index.authen.AuthenUserActivity;
import com.zx.weipin.ui.index.message.MessageActivity;
import com.zx.weipin.ui.index.order.OrderManageActivity;
import com.zx.weipin.ui.index.set.SystemSetActivity;
import com.zx.weipin.ui.index.wallet.MyWalletActivity;
import com.zx.weipin.ui.webview.WebViewDetailActivity;
import com.zx.weipin.ui.city.AddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import android.os.Environment;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.zx.weipin.db.CodeDataManager;
import com.zx.weipin.service.SysStaticDataService;
import com.zx.weipin.testing.FedGeocoder;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FedGeocoder.class)
public class HomeJobsTest {
    /**
     * Phone number of the courier these tests sign in; the backend's figures, positions and
     * version offer are tied to it.
     */
    private static final String PHONE = "13800000002";

    @Rule
    public final AppTestRule app = new AppTestRule();

    private static String text(IndexActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheCouriersFiguresAndInfo() {
        app.courier(PHONE);
        IndexActivity home = open(IndexActivity.class);
        // The counts arrive after the screen opens, so each one is waited for before it is read.
        waitFor(() -> home.findViewById(R.id.robMessageNumTV).getVisibility() == View.VISIBLE);
        assertEquals("10", text(home, R.id.robMessageNumTV));
        waitFor(() -> "12".equals(text(home, R.id.messageNumTV)));
        // The waiting-to-send count stays hidden for this courier.
        assertEquals(View.GONE, home.findViewById(R.id.waiteSendGoodsNumTV).getVisibility());
        waitFor(() -> text(home, R.id.personNameTV).startsWith("张师傅"));
        assertEquals("电话：" + PHONE, text(home, R.id.personPhoneTV));
        assertEquals("公司：顺丰速运", text(home, R.id.personCompanyTV));
    }

    @Test
    public void sideMenuOpensAndLeadsToItsScreens() {
        app.courier(PHONE);
        IndexActivity home = open(IndexActivity.class);
        View menu = home.findViewById(R.id.menuLL);
        // The menu lives in the activity's own window, not in a separate popup, so it can be found
        // and tapped through home.
        assertTrue(menu.getRootView() == home.getWindow().getDecorView());
        tap(home, R.id.icon);
        assertTrue(menu.isShown());
        tap(home, R.id.walletTV);
        assertEquals(MyWalletActivity.class.getName(), started(home).getComponent().getClassName());
        tap(home, R.id.authenticTV);
        assertEquals(AuthenUserActivity.class.getName(), started(home).getComponent().getClassName());
        tap(home, R.id.courierKnowTV);
        android.content.Intent notice = started(home);
        assertEquals(WebViewDetailActivity.class.getName(), notice.getComponent().getClassName());
        // The notice page is served by the local test backend, so its URL carries the backend's
        // port.
        assertEquals("http://127.0.0.1:" + app.backend.port() + "/h5/notice.html", notice.getStringExtra("url"));
        tap(home, R.id.settingTV);
        assertEquals(SystemSetActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        // This test signs in with an account added here instead of app.courier; robbing orders
        // must then be refused with a toast and lead to authentication.
        app.backend.addAccount(PHONE, "secret1", "12");
        app.login(PHONE, "secret1");
        IndexActivity home = open(IndexActivity.class);
        tap(home, R.id.centerTitleTV);
        assertEquals(AddressActivity.class.getName(), started(home).getComponent().getClassName());
        tap(home, R.id.messageIV);
        assertEquals(MessageActivity.class.getName(), started(home).getComponent().getClassName());
        tap(home, R.id.robOrderAnimIV);
        assertEquals("请先通过认证", toast());
        assertEquals(AuthenUserActivity.class.getName(), started(home).getComponent().getClassName());
        for (int tab = 1; tab <= 3; tab++) {
            // Tab numbers 1 to 3 map to array indexes 0 to 2, so payWaiteRL must start the order
            // screen with tabPage 2.
            tap(home, new int[]{R.id.waiteSendGoodsRL, R.id.payWaiteRL, R.id.historyOrderRL}[tab - 1]);
            android.content.Intent orders = started(home);
            assertEquals(OrderManageActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(tab, orders.getIntExtra("tabPage", 0));
        }
    }

    /** What entering the app does: the broadcast that starts the static data service, which then runs. */
    private void enterApplication() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zx.weipin.ENTER_APPLICATION"));
        // Idling the main looper delivers the broadcast to its receiver, which starts the service.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // peekNextStartedService reads the start without taking it off the queue, leaving it for
        // runStartedService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(SysStaticDataService.class.getName(), service.getComponent().getClassName());
        AppTestRule.runStartedService();
    }

    @Test
    public void currentPositionFillsTheAddressBarAndIsPosted() {
        app.courier(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.91);
        location.setLongitude(116.46);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS last-known fix and the geocoder's current place agree at 39.91, 116.46.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        FedGeocoder.here = FedGeocoder.place("建国路", "北京市", "北京市", "朝阳区", 39.91, 116.46);
        FedGeocoder.places.add(FedGeocoder.here);
        enterApplication();
        // The district lands in the static SysStaticDataService.district field before home is
        // opened.
        waitFor(() -> "朝阳区".equals(SysStaticDataService.district));

        IndexActivity home = open(IndexActivity.class);
        // Home opened after that shows the district at once, with no wait.
        assertEquals("朝阳区", text(home, R.id.centerTitleTV));
        waitFor(() -> app.backend.positionsOf(PHONE).size() == 1);
        // The first posted position holds its latitude as a JSON string.
        assertEquals("39.91", app.backend.positionsOf(PHONE).get(0).getAsJsonObject().get("latitude").getAsString());
    }

    @Test
    public void locationOffOffersTheSystemSettings() {
        app.courier(PHONE);
        // The preference flag is set so the GPS prompt is shown, and GPS is switched off below.
        RuntimeEnvironment.getApplication().getSharedPreferences("cwlptShareperference", Context.MODE_PRIVATE)
                .edit().putBoolean("isShowGPSDialog", true).commit();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        IndexActivity home = open(IndexActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.open_gps), ((TextView) dialog.findViewById(R.id.dialogMessageTV)).getText().toString());
        tap(dialog.findViewById(R.id.ok));
        // Confirming the prompt must open the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(home).getAction());
    }

    @Test
    public void staticDataIsStoredForTheOtherScreens() {
        app.courier(PHONE);
        enterApplication();
        CodeDataManager codes = CodeDataManager.getInstance(RuntimeEnvironment.getApplication());
        // Code type "19" must end with three names, in the order asserted below.
        waitFor(() -> codes.getCodeNamesByType("19").size() == 3);
        assertEquals(Arrays.asList("顺丰速运", "圆通速递", "中通快递"), codes.getCodeNamesByType("19"));
        assertEquals(Arrays.asList("2"), codes.getCodeValuesByType("2"));
    }

    /** The offer of a newer version that home shows once it has checked; returns its dialog. */
    private Dialog offeredUpdate(IndexActivity home) {
        String offerText = home.getString(R.string.update_version_tips);
        waitFor(() -> AppTestRule.dialogWithMessage(offerText) != null);
        // dialogWithMessage is called again because waitFor takes a condition and returns no
        // dialog.
        return AppTestRule.dialogWithMessage(offerText);
    }

    /** A courier on version 1 while the server offers version 2. */
    private void courierOnAnOldVersion() {
        app.courier(PHONE);
        // The backend now offers version 2, which home must offer the courier.
        app.backend.offerVersion(2, "0");
        // Write permission and mounted storage let the download be queued.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void newerVersionIsOfferedAndAcceptingQueuesItsDownload() {
        courierOnAnOldVersion();
        IndexActivity home = open(IndexActivity.class);
        tap(offeredUpdate(home).findViewById(R.id.ok));
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        waitFor(() -> shadow.getRequestCount() == 1);
        assertEquals("http://127.0.0.1:" + app.backend.port() + "/download/weipin.apk",
                shadowOf(shadow.getRequest(android.preference.PreferenceManager.getDefaultSharedPreferences(
                        RuntimeEnvironment.getApplication()).getLong("updateDownloadId", -1))).getUri().toString());
    }

    @Test
    public void downloadedFileFailingTheSignatureCheckIsNotInstalled() {
        courierOnAnOldVersion();
        IndexActivity home = open(IndexActivity.class);
        tap(offeredUpdate(home).findViewById(R.id.ok));
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getLong("updateDownloadId", -1);
        // The queued download is marked successful before the completion broadcast is sent.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Clears any earlier start, so the null check below sees only starts caused by the
        // broadcast.
        shadowOf(home).getNextStartedActivity();
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putLong("lastCheckVersionTime", 1L).commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // A file failing the check must end with this toast, no install screen, the request
        // removed, the check time unchanged and no observer left on the downloads URI.
        assertEquals(home.getString(R.string.server_error), toast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertEquals(1L, android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getLong("lastCheckVersionTime", -1));
        assertTrue(shadowOf(home.getContentResolver()).getContentObservers(AppUpdateManager.DOWNLOADS_URI).isEmpty());
    }

    @Test
    public void skippingTheOfferedVersionQueuesNothing() {
        courierOnAnOldVersion();
        IndexActivity home = open(IndexActivity.class);
        Dialog offer = offeredUpdate(home);
        tap(offer.findViewById(R.id.cancel));
        // Cancelling closes the offer, and no download is queued.
        assertTrue(!offer.isShowing());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void currentVersionOffersNothing() {
        app.courier(PHONE);
        IndexActivity home = open(IndexActivity.class);
        // The package name plus "_preferences" is the file that default shared preferences use, so
        // this waits until home has recorded a check time.
        waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getLong("lastCheckVersionTime", -1) > 0);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeOpenedToExitCloses() {
        app.courier(PHONE);
        // Opened with exitApp set, home finishes straight away.
        IndexActivity home = open(IndexActivity.class, new Intent().putExtra("exitApp", true));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        app.courier(PHONE);
        org.robolectric.android.controller.ActivityController<IndexActivity> controller =
                Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity home = controller.get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the toast.
        assertEquals("再按一次退出程序", toast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent exit = started(home);
        assertTrue(exit.getBooleanExtra("exitApp", false));
        // newIntent delivers the exit intent to the same home instance, which must then finish.
        controller.newIntent(exit);
        assertTrue(home.isFinishing());
    }
}
