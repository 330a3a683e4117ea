/*
 * Robolectric tests cover the courier's order work: grabbing orders from the open list, the
 * per-tab actions on the courier's own orders, paging, the rows' countdown timers and the QR
 * scanner. Each test signs in with app.courier and seeds order owners and states in the
 * AppTestRule backend with give(order, owner, state). It then opens a screen, waits for the
 * RecyclerView row count and taps the row buttons. Results are checked in three places: the
 * dialogs and toasts shown, the activity started next with its extras, and the order fields the
 * backend stored.
 */
package com.zx.weipin.ui.index.order;

import static com.zx.weipin.testing.AppTestRule.tapItem;
import static com.zx.weipin.testing.AppTestRule.type;
import static com.zx.weipin.testing.AppTestRule.open;
import static com.zx.weipin.testing.AppTestRule.started;
import static com.zx.weipin.testing.AppTestRule.tap;
import static com.zx.weipin.testing.AppTestRule.toast;
import static com.zx.weipin.testing.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.testing.AppTestRule;
import com.zx.weipin.ui.index.RobOrderAcitivity;
import com.zx.weipin.ui.index.wallet.BindBankActivity;
import com.zx.weipin.ui.operation.AbnormalRegistraActivity;
import com.zx.weipin.ui.operation.CheckLogisticsActivity;
import com.zx.weipin.ui.operation.OrderDetailWaitActivity;
import com.zx.weipin.ui.operation.ReceiptActivity;
import com.zx.weipin.ui.operation.SignAfterActivity;
import com.zx.weipin.zxing.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private static final String PHONE = "13800000004";

    @Rule
    public final AppTestRule app = new AppTestRule();

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the order manager on the tab given in the tabPage extra and waits until that many rows
     * are laid out. In these tests, orders in state 3 show on tab 1, state 4 on tab 2 and state 5
     * on tab 3.
     */
    private OrderManageActivity orders(int tab, int rows) {
        OrderManageActivity orders = open(OrderManageActivity.class, new Intent().putExtra("tabPage", tab));
        waitFor(() -> list(orders).getChildCount() == rows);
        return orders;
    }

    /**
     * Waits until the most recently created dialog exists and is showing, then returns it for the
     * test to read and tap.
     */
    private static Dialog latestDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void grabbedOrderLeavesTheListAndJoinsTheCouriersOrders() {
        app.courier(PHONE);
        RobOrderAcitivity grab = open(RobOrderAcitivity.class);
        waitFor(() -> list(grab).getChildCount() == 10);
        assertTrue(text(list(grab).getChildAt(0), R.id.goodsNameTV).contains("文件"));
        // the answer is longer than 1 KB, and each Chinese name arrives whole
        for (int row = 0; row < 10; row++) {
            // U+FFFD is the replacement character a decoder puts in place of bytes it cannot
            // decode, for example a multi-byte UTF-8 character split across two reads.
            assertFalse(text(list(grab).getChildAt(row), R.id.goodsNameTV).contains("\uFFFD"));
        }
        tap(list(grab).getChildAt(0).findViewById(R.id.robOrderIV));
        // Grabbing moves O0001 to extend state 3, the same state the other tests pass to give for
        // a courier's orders waiting for pickup.
        waitFor(() -> "3".equals(app.backend.order("O0001").get("orderExtendState").getAsString()));
        Dialog success = AppTestRule.dialogShowing("抢单成功");
        tap(success.findViewById(R.id.ok));
        // Confirming the success dialog starts the order manager.
        assertEquals(OrderManageActivity.class.getName(), started(grab).getComponent().getClassName());

        // The grabbed order is now the only row on tab 1 and is shown as waiting for pickup, while
        // the open list drops from ten rows to nine.
        OrderManageActivity mine = orders(1, 1);
        assertEquals("订单号：WP20261200001", text(list(mine).getChildAt(0), R.id.orderNumberTV));
        assertEquals("待取件", text(list(mine).getChildAt(0), R.id.orderStateTV));
        RobOrderAcitivity again = open(RobOrderAcitivity.class);
        waitFor(() -> list(again).getChildCount() == 9);
    }

    @Test
    public void orderAnotherCourierTookIsRefused() {
        app.courier(PHONE);
        RobOrderAcitivity grab = open(RobOrderAcitivity.class);
        waitFor(() -> list(grab).getChildCount() == 10);
        // Another courier takes O0010 after the list has loaded, so the tenth row still offers it
        // when it is tapped.
        app.backend.give("O0010", "13900000000", "3");
        tap(list(grab).getChildAt(9).findViewById(R.id.robOrderIV));
        AppTestRule.dialogShowing("该订单已被抢走");
        // The refusal leaves the other courier as the order's owner.
        assertEquals("13900000000", app.backend.order("O0010").get("owner").getAsString());
    }

    @Test
    public void weightAndPiecesSetTheAmount() {
        app.courier(PHONE);
        app.backend.give("O0001", PHONE, "3");
        OrderManageActivity mine = orders(1, 1);
        // On a pickup row, clickButtom3 opens a popup whose list offers weight first and piece
        // count second.
        tap(list(mine).getChildAt(0).findViewById(R.id.clickButtom3));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView();
        tapItem(options, 0);
        Dialog weight = latestDialog();
        type(weight.findViewById(R.id.weightET), "3.2");
        tap(weight.findViewById(R.id.ok));
        assertEquals("录重量成功", toast());
        // 10 yuan for the first kilogram, 2 for each further kilogram begun: 10 + 3 * 2
        assertEquals("16.00", app.backend.order("O0001").get("amount").getAsString());
        // Once the list reloads, the row's fare shows the new amount with the 元 suffix, still as
        // the only row.
        waitFor(() -> list(mine).getChildCount() == 1 && "16.00元".equals(text(list(mine).getChildAt(0), R.id.transportMoneyTV)));

        tap(list(mine).getChildAt(0).findViewById(R.id.clickButtom3));
        options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapItem(options, 1);
        Dialog pieces = latestDialog();
        // The piece count typed as 4 is stored by the backend as the string "4".
        type(pieces.findViewById(R.id.goodsNumberET), "4");
        tap(pieces.findViewById(R.id.ok));
        assertEquals("录件数成功", toast());
        assertEquals("4", app.backend.order("O0001").get("number").getAsString());
    }

    @Test
    public void refusingReleasesTheOrderWithItsReason() {
        app.courier(PHONE);
        app.backend.give("O0001", PHONE, "3");
        OrderManageActivity mine = orders(1, 1);
        // On a pickup row, clickButtom2 opens the refusal dialog, which lists three reasons; the
        // second one is 货物超重.
        tap(list(mine).getChildAt(0).findViewById(R.id.clickButtom2));
        ListView reasons = (ListView) latestDialog().findViewById(R.id.myListview);
        assertEquals(3, reasons.getAdapter().getCount());
        tapItem(reasons, 1);
        assertEquals("拒单成功", toast());
        assertEquals("货物超重", app.backend.order("O0001").get("refuseReason").getAsString());
        // Refusing moves the order to extend state 2, so it leaves tab 1 and that tab shows its
        // empty page.
        assertEquals("2", app.backend.order("O0001").get("orderExtendState").getAsString());
        waitFor(() -> mine.findViewById(R.id.pageEmpty).getVisibility() == View.VISIBLE);
    }

    /**
     * Native graphics mode gives real text measurement and real view widths, and the width check
     * on the tracking-number field below relies on both.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void trackingNumberTypedOrScanned() {
        app.courier(PHONE);
        app.backend.give("O0003", PHONE, "4");
        OrderManageActivity mine = orders(2, 1);
        tap(list(mine).getChildAt(0).findViewById(R.id.clickButtom2));
        Dialog number = latestDialog();
        // The camera permission is granted before the tap, so the scan icon opens the scanner for
        // a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(number.findViewById(R.id.scannIV));
        Intent scan = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // This feeds a reply back as if it came from the scanner, with the code in its
        // resultString extra, and the dialog puts that code into the number field.
        shadowOf(mine).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("resultString", "SF1234567890"));
        EditText field = (EditText) number.findViewById(R.id.orderNumberET);
        assertEquals("SF1234567890", field.getText().toString());
        // Typing replaces the scanned number.
        type(field, "ZT5123456789");
        // the whole number shows in the field: it fits the field's text area
        assertTrue(field.getPaint().measureText("ZT5123456789") <= field.getWidth() - field.getTotalPaddingLeft() - field.getTotalPaddingRight());
        tap(number.findViewById(R.id.ok));
        assertEquals("录单号成功", toast());
        assertEquals("ZT5123456789", app.backend.order("O0003").get("trackingNum").getAsString());
    }

    @Test
    public void withdrawingNeedsABoundCard() {
        app.courier(PHONE);
        app.backend.give("O0001", PHONE, "5");
        // A finished order in state 5 is the only row on tab 3. Its clickButtom3 leads to the
        // bind-bank dialog, and confirming that dialog opens BindBankActivity.
        OrderManageActivity history = orders(3, 1);
        tap(list(history).getChildAt(0).findViewById(R.id.clickButtom3));
        Dialog offer = AppTestRule.dialogShowing(history.getString(R.string.go_bind_bank_tips));
        tap(offer.findViewById(R.id.ok));
        assertEquals(BindBankActivity.class.getName(), started(history).getComponent().getClassName());
    }

    @Test
    public void stateActionsOpenTheOperationScreens() {
        app.courier(PHONE);
        app.backend.give("O0001", PHONE, "3");
        app.backend.give("O0002", PHONE, "3");
        app.backend.give("O0003", PHONE, "4");
        app.backend.give("O0005", PHONE, "3");
        app.backend.give("O0007", PHONE, "3");
        // Five orders are given but tab 1 shows four rows, because O0003 is in state 4 and belongs
        // on tab 2.
        OrderManageActivity mine = orders(1, 4);
        View pickup = list(mine).getChildAt(0);
        // On this pickup row, clickButtom1 opens abnormal registration with the order id, and
        // clickButtom4 opens the receipt with the order number.
        tap(pickup.findViewById(R.id.clickButtom1));
        Intent abnormal = started(mine);
        assertEquals(AbnormalRegistraActivity.class.getName(), abnormal.getComponent().getClassName());
        assertEquals("O0001", abnormal.getStringExtra("orderId"));
        tap(pickup.findViewById(R.id.clickButtom4));
        Intent receipt = started(mine);
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("WP20261200001", receipt.getStringExtra("orderNumber"));
        // On the second row, clickButtom4 opens SignAfterActivity, while on the first row it
        // opened the receipt.
        tap(list(mine).getChildAt(1).findViewById(R.id.clickButtom4));
        assertEquals(SignAfterActivity.class.getName(), started(mine).getComponent().getClassName());
        // Tapping the body of the fourth row opens the detail screen with O0007 and its extend
        // state as extras.
        tap(list(mine).getChildAt(3).findViewById(R.id.orderItemLL));
        Intent details = started(mine);
        assertEquals(OrderDetailWaitActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("O0007", details.getStringExtra("orderId"));
        assertEquals("3", details.getStringExtra("orderExtendState"));

        OrderManageActivity delivering = orders(2, 1);
        // On tab 2, clickButtom1 opens logistics tracking for O0003.
        tap(list(delivering).getChildAt(0).findViewById(R.id.clickButtom1));
        Intent logistics = started(delivering);
        assertEquals(CheckLogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("O0003", logistics.getStringExtra("orderId"));
    }

    /** A finger scrolls the list to its end and pulls it on for the next page. */
    private static void pullUp(OrderManageActivity orders) {
        // A single upward drag of 3000 pixels does what the message list needs two drags for.
        AppTestRule.drag(list(orders), 0, -3000);
    }

    @Test
    public void laterPagesAddUpAndAReturnFromAnOperationStartsAgainAtTheFirst() {
        app.courier(PHONE);
        // Seeds O0001 to O0006 in state 3. The first page of this list shows five of them, so the
        // sixth comes with the next page.
        for (int order = 1; order <= 6; order++) {
            app.backend.give("O000" + order, PHONE, "3");
        }
        OrderManageActivity mine = orders(1, 5);
        pullUp(mine);
        waitFor(() -> list(mine).getChildCount() == 6);
        tap(list(mine).getChildAt(0).findViewById(R.id.clickButtom1));
        // The abnormal screen is started for a result, and an OK result makes the list reload from
        // page one, which brings it back to five rows.
        Intent abnormal = shadowOf(mine).getNextStartedActivityForResult().intent;
        shadowOf(mine).receiveResult(abnormal, Activity.RESULT_OK, new Intent());
        waitFor(() -> list(mine).getChildCount() == 5 && list(mine).isShown());
        assertEquals("订单号：WP20261200001", text(list(mine).getChildAt(0), R.id.orderNumberTV));

        // an order moves on while the list shows: the next page comes back empty and the rows stay
        app.backend.give("O0006", PHONE, "4");
        // O0006 is now in state 4, so page two has nothing for tab 1, and the pull must leave the
        // five shown rows in place.
        pullUp(mine);
        waitFor(() -> !mine.findViewById(R.id.pageLoading).isShown());
        assertTrue(list(mine).isShown());
        assertEquals(5, list(mine).getChildCount());
    }

    /** The timer threads, ticking the rows' countdowns, that were not running before. */
    private static long countdownThreads(java.util.Set<Thread> before) {
        // java.util.Timer names its threads Timer- followed by a number by default. Leaving out
        // the threads that were alive before the test keeps only those the screen started.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && !before.contains(thread)).count();
    }

    @Test
    public void aRowsCountdownStopsWhenItIsBoundAgainOrTheListCloses() {
        app.courier(PHONE);
        app.backend.give("O0001", PHONE, "3");
        // Snapshot of the live threads taken before the screen opens.
        java.util.Set<Thread> before = new java.util.HashSet<Thread>(Thread.getAllStackTraces().keySet());
        org.robolectric.android.controller.ActivityController<OrderManageActivity> screen = org.robolectric.Robolectric
                .buildActivity(OrderManageActivity.class, new Intent().putExtra("tabPage", 1)).setup();
        OrderManageActivity mine = screen.get();
        waitFor(() -> list(mine).getChildCount() == 1);
        // One row has started one countdown timer.
        assertEquals(1, countdownThreads(before));
        // Switching to the empty tab 2 and back to tab 1 binds the row again. The count still
        // being one afterwards shows that the old timer stopped rather than a second one being
        // added.
        tap(mine, R.id.rl_guid2);
        waitFor(() -> mine.findViewById(R.id.pageEmpty).isShown());
        tap(mine, R.id.rl_guid1);
        waitFor(() -> list(mine).getChildCount() == 1 && list(mine).isShown());
        waitFor(() -> countdownThreads(before) == 1);
        // Destroying the screen must end the last timer thread.
        screen.pause().stop().destroy();
        waitFor(() -> countdownThreads(before) == 0);
    }

    /** A camera preview frame (NV21) showing this text as a QR code. */
    private static byte[] frame(String text, int size) throws Exception {
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
        // NV21 is a full-size luma plane followed by a half-height plane of interleaved V and U
        // bytes, so it takes size*size*3/2 bytes; a size of 240 gives 86400.
        byte[] frame = new byte[size * size * 3 / 2];
        // 128 is the neutral chroma value, which keeps the picture grey scale. The loop below
        // overwrites only the first size*size luma bytes.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Modules set in the QR matrix become black luma 0 and all others white 255,
                // stored row by row at index y*size+x.
                frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scannerReturnsTheCodeInAPreviewFrame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity scanner = open(CaptureActivity.class);
        // the preview starts on the screen's surface once the system has made it
        android.hardware.Camera preview = org.robolectric.util.ReflectionHelpers.getField(scanner, "camera");
        assertFalse(shadowOf(preview).isPreviewing());
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder surface =
                shadowOf((android.view.SurfaceView) scanner.findViewById(R.id.previewSV)).getFakeSurfaceHolder();
        // Calls surfaceCreated by hand on every registered callback, as the system would once the
        // surface is ready.
        for (android.view.SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        assertEquals(surface, shadowOf(preview).getPreviewDisplay());
        assertTrue(shadowOf(preview).isPreviewing());
        // The preview size is set to 240 by 240 to match the frames passed to onPreviewFrame
        // below.
        android.hardware.Camera camera = android.hardware.Camera.open();
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        // An all-zero frame holds no code, so the scanner keeps running.
        scanner.onPreviewFrame(new byte[240 * 240 * 3 / 2], camera);
        assertFalse(scanner.isFinishing());
        // A frame that contains the QR code makes the scanner finish with the text in its
        // resultString extra.
        scanner.onPreviewFrame(frame("SF1234567890", 240), camera);
        assertTrue(scanner.isFinishing());
        assertEquals("SF1234567890", shadowOf(scanner).getResultIntent().getStringExtra("resultString"));
    }

    @Test
    public void scannerAsksForTheCamera() {
        // With no camera permission granted, opening the scanner requests it, and CAMERA is the
        // first permission asked for.
        CaptureActivity scanner = open(CaptureActivity.class);
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
    }
}
