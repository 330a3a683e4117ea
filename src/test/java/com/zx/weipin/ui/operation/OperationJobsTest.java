/*
 * Robolectric tests of a courier's work on an order: taking it in with photos, signing it off and
 * registering it as abnormal, plus the screens for details, pictures, logistics, navigation and
 * picture editing. Orders come from the seed, either handed to the courier through
 * app.backend.give or grabbed on RobOrderAcitivity. Each test checks the backend's stored order as
 * well as the screen. choosePhotos is the shared way to add pictures: it grants permissions, taps
 * the last tile of uploadPhotoRV, picks the album in the dialog and answers the album request
 * itself, so MultiImageSelectorActivity never runs.
 */
package com.zx.weipin.ui.operation;

import static com.zx.weipin.testing.AppTestRule.type;
import static com.zx.weipin.testing.AppTestRule.tap;
import static com.zx.weipin.testing.AppTestRule.open;
import static com.zx.weipin.testing.AppTestRule.photo;
import static com.zx.weipin.testing.AppTestRule.started;
import static com.zx.weipin.testing.AppTestRule.toast;
import static com.zx.weipin.testing.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.testing.AppTestRule;
import com.zx.weipin.ui.picture.SpaceImageDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class OperationJobsTest {
    private static final String PHONE = "13800000005";

    @Rule
    public final AppTestRule app = new AppTestRule();


    /** Taps the add tile, picks the album and returns these photos from it. */
    static void choosePhotos(Activity screen, String... paths) {
        // Camera and storage are granted first so the tile opens the source dialog;
        // addingAPhotoAsksForTheCameraWhenOnlyStorageIsAllowed shows that without CAMERA a
        // permission request comes instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView photos = (RecyclerView) screen.findViewById(R.id.uploadPhotoRV);
        // The add tile sits last: it is the only child while the list is empty, and follows the
        // photos once some are chosen.
        tap(photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iconIV));
        Dialog source = ShadowDialog.getLatestDialog();
        tap(source.findViewById(R.id.selectPicTV));
        // The album pick is started for a result. Its intent is checked to target the selector,
        // then answered directly with the paths under select_result.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        for (String path : paths) {
            chosen.add(path);
        }
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
    }

    private ReceiptActivity receipt(String orderId) {
        // Opens the receipt screen for an order in state "3" with the extras it reads, leaving
        // amounts and weight empty.
        return open(ReceiptActivity.class, new Intent().putExtra("orderId", orderId).putExtra("orderNumber", "WP20261200001")
                .putExtra("orderExtendState", "3").putExtra("orderType", "1").putExtra("amounts", "").putExtra("weight", ""));
    }

    @Test
    public void receiptTakesTheOrderInWithTwoPhotos() throws Exception {
        app.courier(PHONE);
        // give puts O0001 in state "3" for this courier without grabbing it on screen.
        app.backend.give("O0001", PHONE, "3");
        ReceiptActivity receipt = receipt("O0001");
        choosePhotos(receipt, photo("a"), photo("b"));
        // Two chosen photos plus the add tile make three children.
        assertEquals(3, ((RecyclerView) receipt.findViewById(R.id.uploadPhotoRV)).getChildCount());
        type(receipt.findViewById(R.id.fillAwbET), "SF0001");
        tap(receipt.findViewById(R.id.submitTV));
        assertEquals("收件成功", toast());
        waitFor(receipt::isFinishing);
        // Submitting must end the screen with RESULT_OK and move the stored order to state "4",
        // with both image ids and the typed tracking number.
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
        assertEquals("4", app.backend.order("O0001").get("orderExtendState").getAsString());
        assertEquals(2, app.backend.order("O0001").getAsJsonArray("imgIds").size());
        assertEquals("SF0001", app.backend.order("O0001").get("trackingNum").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatCannotBeReadEndsTheSendingSoTheReceiptCanBeSentAgain() throws Exception {
        app.courier(PHONE);
        app.backend.give("O0001", PHONE, "3");
        ReceiptActivity receipt = receipt("O0001");
        String removed = photo("a");
        choosePhotos(receipt, removed);
        // The file is deleted after it was chosen, so the screen accepts it and only the send
        // fails to read it.
        new java.io.File(removed).delete();
        tap(receipt.findViewById(R.id.submitTV));
        // The latest dialog right after the tap is the sending one. It must close on the failure,
        // and the order stays in state "3" so the receipt can be sent again.
        Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> !sending.isShowing());
        assertEquals("3", app.backend.order("O0001").get("orderExtendState").getAsString());
    }

    @Test
    public void addingAPhotoAsksForTheCameraWhenOnlyStorageIsAllowed() {
        app.courier(PHONE);
        app.backend.give("O0001", PHONE, "3");
        ReceiptActivity receipt = receipt("O0001");
        // Only storage is granted here, so tapping the add tile must request CAMERA first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = (RecyclerView) receipt.findViewById(R.id.uploadPhotoRV);
        // With no photos chosen, child 0 is the add tile.
        tap(photos.getChildAt(0).findViewById(R.id.iconIV));
        assertEquals(Manifest.permission.CAMERA, shadowOf(receipt).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailsShowTheOrderAndItsPictures() throws Exception {
        app.courier(PHONE);
        app.backend.give("O0001", PHONE, "3");
        ReceiptActivity receipt = receipt("O0001");
        choosePhotos(receipt, photo("a"), photo("b"));
        // The receipt is sent first so the order holds two uploaded images for the details screen.
        tap(receipt.findViewById(R.id.submitTV));
        waitFor(receipt::isFinishing);

        OrderDetailsActivity details = open(OrderDetailsActivity.class, new Intent().putExtra("orderId", "O0001")
                .putExtra("orderExtendState", "4").putExtra("orderType", "1"));
        GridView pictures = (GridView) details.findViewById(R.id.imageGV);
        // The grid's adapter is checked for null before counting, and the wait lasts until it
        // shows both uploaded pictures.
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2);
        assertTrue(((TextView) details.findViewById(R.id.goodsTV)).getText().toString().contains("文件"));
        View first = pictures.getChildAt(0);
        tap(first.findViewById(R.id.imageIV1));
        Intent viewer = started(details);
        assertEquals(SpaceImageDetailActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the picture's url; the first uploaded file is expected at a url ending
        // in /files/F1.jpg.
        assertTrue(viewer.getStringExtra("pictureUrl").endsWith("/files/F1.jpg"));
        // Robolectric records started activities without launching them, so the viewer is opened
        // by hand with the captured intent.
        SpaceImageDetailActivity shown = open(SpaceImageDetailActivity.class, viewer);
        ImageView picture = (ImageView) shown.findViewById(R.id.pictureIV);
        // The wait ends once the ImageView holds a BitmapDrawable with a bitmap; the picture must
        // then span the full window width.
        waitFor(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap() != null);
        assertEquals(shown.getWindow().getDecorView().getWidth(), picture.getWidth());
    }

    @Test
    public void pictureViewerShowsALocalPictureAndCloses() throws Exception {
        // A local picture, flagged with isNative true, given a starting size of 40 by 30 at
        // position 10, 20. Its drawable must be set with no wait, and a tap closes the viewer.
        SpaceImageDetailActivity viewer = open(SpaceImageDetailActivity.class, new Intent()
                .putExtra("pictureUrl", photo("c")).putExtra("isNative", true)
                .putExtra("width", 40).putExtra("height", 30).putExtra("locationX", 10).putExtra("locationY", 20));
        ImageView picture = (ImageView) viewer.findViewById(R.id.pictureIV);
        assertNotNull(picture.getDrawable());
        tap(picture);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void logisticsShowEachStepOfTheOrder() throws Exception {
        app.courier(PHONE);
        com.zx.weipin.ui.index.RobOrderAcitivity grab = open(com.zx.weipin.ui.index.RobOrderAcitivity.class);
        RecyclerView orders = (RecyclerView) grab.findViewById(R.id.recyclerView);
        // After reset every seeded order starts in state "2". The grab list must show ten rows,
        // and robbing the first row moves O0001 to state "3".
        waitFor(() -> orders.getChildCount() == 10);
        tap(orders.getChildAt(0).findViewById(R.id.robOrderIV));
        waitFor(() -> "3".equals(app.backend.order("O0001").get("orderExtendState").getAsString()));
        ReceiptActivity receipt = receipt("O0001");
        choosePhotos(receipt, photo("a"));
        tap(receipt.findViewById(R.id.submitTV));
        waitFor(receipt::isFinishing);
        CheckLogisticsActivity logistics = open(CheckLogisticsActivity.class, new Intent().putExtra("orderId", "O0001"));
        RecyclerView timeline = (RecyclerView) logistics.findViewById(R.id.taskDetailTimeRV);
        // Grabbing and the receipt give two timeline rows. Row 0 holds the receipt text, so the
        // newest step comes first.
        waitFor(() -> timeline.getChildCount() == 2);
        assertEquals("快递员已收件，正在配送", ((TextView) timeline.getChildAt(0).findViewById(R.id.opContentTV)).getText().toString());
        // both steps show at once, each with its line and mark
        for (int step = 0; step < 2; step++) {
            // getGlobalVisibleRect returns true only when part of the view is on screen, so both
            // rows must fit without scrolling.
            assertTrue(timeline.getChildAt(step).findViewById(R.id.opContentTV).getGlobalVisibleRect(new android.graphics.Rect()));
        }
        assertEquals("95338", ((TextView) logistics.findViewById(R.id.officialPhoneTV)).getText().toString());
    }

    /** How many dark pixels a picture holds. */
    private static int darkPixels(byte[] picture) {
        // Decodes the uploaded bytes into a Bitmap so its pixels can be counted.
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length);
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // getPixel gives an ARGB int, so & 0xFF keeps the blue channel. A pixel counts as
                // dark below 100: black 0xFF000000 gives 0 and counts, white gives 255 and does
                // not.
                dark += (bitmap.getPixel(x, y) & 0xFF) < 100 ? 1 : 0;
            }
        }
        return dark;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signingUploadsTheSignatureAndCompletesTheDelivery() throws Exception {
        app.courier(PHONE);
        app.backend.give("O0002", PHONE, "3");
        // The stored order gets amount 14.00 to match the amounts extra passed to the screen.
        app.backend.order("O0002").addProperty("amount", "14.00");
        // Only write storage is granted before signing; choosePhotos grants the rest later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignAfterActivity after = open(SignAfterActivity.class, new Intent().putExtra("orderId", "O0002")
                .putExtra("orderNumber", "WP20261200002").putExtra("orderExtendState", "3").putExtra("orderType", "2")
                .putExtra("amounts", "14.00").putExtra("weight", "2"));
        tap(after.findViewById(R.id.signPhotoRL));
        // The sign pad is started for a result. The test opens SignActivity itself with that
        // intent and later hands its result back.
        Intent signing = shadowOf(after).getNextStartedActivityForResult().intent;
        com.zx.weipin.ui.index.order.SignActivity pad = open(com.zx.weipin.ui.index.order.SignActivity.class, signing);
        // Confirm is tried three times. With no rating it asks for one, with a rating but no
        // stroke it asks for the signature, and only with both does it finish.
        tap(pad.findViewById(R.id.confirmTV));
        assertEquals(pad.getString(R.string.service_appraise_tips), toast());
        // A 200 px drag along the rating bar is expected to give rating "5".
        AppTestRule.drag(pad.findViewById(R.id.ratingBar), 200, 0);
        tap(pad.findViewById(R.id.confirmTV));
        assertEquals(pad.getString(R.string.sign_hint), toast());
        // An 80 by 40 drag on the pad draws a stroke and hides the signHint overlay.
        AppTestRule.drag(pad.findViewById(R.id.signPad), 80, 40);
        assertEquals(View.GONE, pad.findViewById(R.id.signHint).getVisibility());
        tap(pad.findViewById(R.id.confirmTV));
        waitFor(pad::isFinishing);
        Intent signature = shadowOf(pad).getResultIntent();
        assertEquals("5", signature.getStringExtra("rating"));
        // The signature uploaded under the returned flowId must hold more than 20 dark pixels,
        // which shows the stroke reached the saved image.
        assertTrue(darkPixels(app.backend.file(signature.getStringExtra("flowId"))) > 20);

        // The pad's result Intent goes back to SignAfterActivity under the original request.
        shadowOf(after).receiveResult(signing, Activity.RESULT_OK, signature);
        choosePhotos(after, photo("d"));
        tap(after.findViewById(R.id.submitTV));
        waitFor(after::isFinishing);
        // Signing completes the order: state "5", the signature's flow id as signImgId and the
        // rating as starLevel.
        assertEquals("5", app.backend.order("O0002").get("orderExtendState").getAsString());
        assertEquals(signature.getStringExtra("flowId"), app.backend.order("O0002").get("signImgId").getAsString());
        assertEquals("5", app.backend.order("O0002").get("starLevel").getAsString());
    }

    @Test
    public void abnormalRegistrationMarksTheOrder() throws Exception {
        app.courier(PHONE);
        app.backend.give("O0001", PHONE, "3");
        AbnormalRegistraActivity abnormal = open(AbnormalRegistraActivity.class, new Intent().putExtra("orderId", "O0001")
                .putExtra("orderExtendState", "3").putExtra("orderType", "1"));
        // The photo is chosen first, so on the first submit the type is the only missing input.
        choosePhotos(abnormal, photo("e"));
        tap(abnormal.findViewById(R.id.submitTV));
        assertEquals("请选择异常类型", toast());
        tap(abnormal.findViewById(R.id.typeTV));
        // The wheel choice must show as the type text, switch phoneTV to the service line and be
        // stored as exceptionType "2".
        AppTestRule.pickOnWheel(ShadowDialog.getLatestDialog(), 3, 1);
        assertEquals("无法联系", ((TextView) abnormal.findViewById(R.id.typeTV)).getText().toString());
        assertEquals("客服电话400-000-0000", ((TextView) abnormal.findViewById(R.id.phoneTV)).getText().toString());
        type(abnormal.findViewById(R.id.remarkET), "电话无人接听");
        tap(abnormal.findViewById(R.id.submitTV));
        waitFor(abnormal::isFinishing);
        // abnormalState "1" marks the order, and the one chosen photo is stored in imgIds.
        assertEquals("1", app.backend.order("O0001").get("abnormalState").getAsString());
        assertEquals("2", app.backend.order("O0001").get("exceptionType").getAsString());
        assertEquals(1, app.backend.order("O0001").getAsJsonArray("imgIds").size());
    }

    @Test
    public void waitingOrderDetailsShowTheOrder() {
        app.courier(PHONE);
        app.backend.give("O0002", PHONE, "3");
        OrderDetailWaitActivity details = open(OrderDetailWaitActivity.class, new Intent().putExtra("orderId", "O0002")
                .putExtra("orderExtendState", "3").putExtra("orderType", "2"));
        // The order number appears only once the details load, so this wait gates the checks after
        // it.
        waitFor(() -> ((TextView) details.findViewById(R.id.orderNumTV)).getText().toString().contains("WP20261200002"));
        assertTrue(((TextView) details.findViewById(R.id.goodsTV)).getText().toString().contains("服装"));
        // timeTV must show exactly the opdate that give stamped on the order.
        assertEquals(app.backend.order("O0002").get("opdate").getAsString(), ((TextView) details.findViewById(R.id.timeTV)).getText().toString());
        assertEquals("微聘浦东分部 021-58000002", ((TextView) details.findViewById(R.id.shNameTV)).getText().toString());
    }

    @Test
    public void navigationRunsUntilBack() {
        com.zx.weipin.ui.map.BNavigatorActivity navigation = open(com.zx.weipin.ui.map.BNavigatorActivity.class,
                new Intent().putExtra("routeguide_view_mode", 0));
        // The screen stays open after creation, and onBackPressed then finishes it.
        assertTrue(!navigation.isFinishing());
        navigation.onBackPressed();
        assertTrue(navigation.isFinishing());
    }

    @Test
    public void pictureEditorReturnsTheDeletedIndex() throws Exception {
        com.zx.weipin.ui.EditPicActivity editor = open(com.zx.weipin.ui.EditPicActivity.class,
                new Intent().putExtra("imageUrl", photo("f")).putExtra("indexPic", 2));
        tap(editor.findViewById(R.id.deleteLL));
        assertTrue(editor.isFinishing());
        // Delete returns the indexPic it was given, 2; -1 is the default if the extra is missing.
        assertEquals(2, shadowOf(editor).getResultIntent().getIntExtra("indexPic", -1));
    }
}
