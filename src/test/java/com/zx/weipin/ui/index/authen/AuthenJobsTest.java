/*
 * Robolectric tests for courier authentication: the form shows the state the server holds, rejects
 * bad input before or at the server, and once approved lets the courier rob orders; a last test
 * covers a code picker whose list is not stored. newCourier adds an account, signs in and opens
 * the form once its state has loaded. fill types the name and id, takes a company from a dialog
 * list, answers the address picker with a ready result and answers the album three times with a
 * photo path.
 */
package com.zx.weipin.ui.index.authen;

import static com.zx.weipin.testing.AppTestRule.type;
import static com.zx.weipin.testing.AppTestRule.tap;
import static com.zx.weipin.testing.AppTestRule.open;
import static com.zx.weipin.testing.AppTestRule.photo;
import static com.zx.weipin.testing.AppTestRule.started;
import static com.zx.weipin.testing.AppTestRule.toast;
import static com.zx.weipin.testing.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.db.CityAddressCommonBean;
import com.zx.weipin.testing.AppTestRule;
import com.zx.weipin.ui.city.AddressActivity;
import com.zx.weipin.ui.index.IndexActivity;
import com.zx.weipin.ui.index.RobOrderAcitivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AuthenJobsTest {
    /**
     * Phone number of the account these tests add and sign in; the backend's authentication state
     * is keyed by it.
     */
    private static final String PHONE = "13800000006";

    @Rule
    public final AppTestRule app = new AppTestRule();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }


    private AuthenUserActivity newCourier() {
        app.backend.addAccount(PHONE, "secret1", "11");
        app.login(PHONE, "secret1");
        AuthenUserActivity form = open(AuthenUserActivity.class);
        // The tips text is filled only once the server's state has arrived, so waiting for it
        // orders the form's load before any typing.
        waitFor(() -> !text(form, R.id.pageTipsTV).isEmpty());
        return form;
    }

    /** Fills the form as the courier would: name, id, company from its list, area from the address picker, three photos. */
    private void fill(AuthenUserActivity form, String name, String idCode) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        type(form.findViewById(R.id.linkNameET), name);
        type(form.findViewById(R.id.idNumET), idCode);
        tap(form.findViewById(R.id.expressCompanyTV));
        // The company list is a RecyclerView inside the latest dialog; its first row must be
        // "顺丰速运".
        RecyclerView companies = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.listRV);
        tap(companies.getChildAt(0).findViewById(R.id.textTV));
        assertEquals("顺丰速运", text(form, R.id.expressCompanyTV));

        tap(form.findViewById(R.id.serviceAreaTV));
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(AddressActivity.class.getName(), picker.getComponent().getClassName());
        CityAddressCommonBean area = new CityAddressCommonBean();
        area.setProvinceText("北京市");
        area.setCityText("北京市");
        area.setCountyText("朝阳区");
        // The address picker is never run; a result as it would send is handed straight to the
        // form.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("resultAddressBean", area).putExtra("resultAddressText", "北京市 北京市 朝阳区"));

        int[] slots = {R.id.frontIdCardIV, R.id.backIdCardIV, R.id.handIdCardIV};
        for (int i = 0; i < 3; i++) {
            tap(form.findViewById(slots[i]));
            // Each photo slot offers a dialog whose album choice starts an activity for a result.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.selectPicTV));
            Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
            ArrayList<String> chosen = new ArrayList<String>();
            chosen.add(photo("id" + i));
            // The album answers with a one-path list under select_result, from a photo that
            // AppTestRule.photo provides.
            shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        }
        final android.widget.ImageView hand = (android.widget.ImageView) form.findViewById(R.id.handIdCardIV);
        // Only the last slot is waited on, so the loop must have loaded the photos in order before
        // a test submits.
        waitFor(() -> hand.getDrawable() != null);
    }

    @Test
    public void formShowsTheStateTheServerHolds() {
        AuthenUserActivity form = newCourier();
        assertEquals("未认证", text(form, R.id.pageTipsTV));
        // The server refuses with a reason, and a newly opened form must show it.
        app.backend.refuse(PHONE, "照片不清晰");
        AuthenUserActivity again = open(AuthenUserActivity.class);
        waitFor(() -> text(again, R.id.pageTipsTV).contains("照片不清晰"));
        assertEquals("认证未通过，原因：照片不清晰", text(again, R.id.pageTipsTV));
    }

    @Test
    public void emptyNameIsShownBeforeAnythingIsSent() throws Exception {
        AuthenUserActivity form = newCourier();
        fill(form, "", "110101199001011234");
        tap(form.findViewById(R.id.submitTV));
        // An empty name stops the form with a dialog, and the server's state stays "0".
        AppTestRule.dialogShowing(form.getString(R.string.real_name_tips));
        assertEquals("0", app.backend.authStateOf(PHONE));
    }

    @Test
    public void badIdNumberGetsTheServersMessage() throws Exception {
        AuthenUserActivity form = newCourier();
        fill(form, "李四", "12345");
        tap(form.findViewById(R.id.submitTV));
        // A five-digit id is sent, and the server's message comes back as a toast while the state
        // stays "0".
        assertEquals("身份证号格式错误", toast());
        assertEquals("0", app.backend.authStateOf(PHONE));
    }

    @Test
    public void filedAuthenticationIsCheckedThenPassedAndLetsTheCourierGrabOrders() throws Exception {
        AuthenUserActivity form = newCourier();
        fill(form, "李四", "110101199001011234");
        tap(form.findViewById(R.id.submitTV));
        assertEquals("认证提交成功", toast());
        // A successful submit moves the server's state to "3", and a reopened form shows the
        // checking state with the name kept.
        assertEquals("3", app.backend.authStateOf(PHONE));
        AuthenUserActivity checking = open(AuthenUserActivity.class);
        waitFor(() -> "审核中".equals(text(checking, R.id.pageTipsTV)));
        assertEquals("李四", ((EditText) checking.findViewById(R.id.linkNameET)).getText().toString());

        app.backend.approve(PHONE);
        IndexActivity home = open(IndexActivity.class);
        // After approval, home must load state "1" before robbing orders opens RobOrderAcitivity.
        waitFor(() -> "1".equals(ApplicationInfo.getInstance().getAuthState()));
        tap(home.findViewById(R.id.robOrderAnimIV));
        assertEquals(RobOrderAcitivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void codePickerAsksTheServerForAListNotStored() {
        newCourier();
        com.zx.weipin.ui.index.wallet.BindBankActivity bind = open(com.zx.weipin.ui.index.wallet.BindBankActivity.class);
        // Deleting every stored code means the bank list can only come from the server.
        com.zx.weipin.db.CodeDataManager.getInstance(bind).deleteAll();
        tap(bind, R.id.openBankTV);
        AppTestRule.pickOnWheel(ShadowDialog.getLatestDialog(), 5, 4);
        assertEquals("招商银行", text(bind, R.id.openBankTV));
    }
}
