/*
 * Robolectric tests that drive the courier's wallet screens against app.backend: the balance
 * screen, the bill list, card binding, withdrawal and the payment screen. Most tests start from
 * courierWithTwoDeliveries, which sets up the courier through app.courier and hands two seeded
 * orders to that phone in state "5". bindCard and setCashPassword walk the screens a withdrawal
 * needs. The withdrawal test binds a card, expects the missing-password toast, and only then sets
 * the password, so that order matters. Checks read both the widgets and the backend's stored
 * orders, so a screen passes only when its server call and its display agree.
 */
package com.zx.weipin.ui.index.wallet;

import static com.zx.weipin.testing.AppTestRule.type;
import static com.zx.weipin.testing.AppTestRule.tap;
import static com.zx.weipin.testing.AppTestRule.open;
import static com.zx.weipin.testing.AppTestRule.started;
import static com.zx.weipin.testing.AppTestRule.toast;
import static com.zx.weipin.testing.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.db.CityAddressCommonBean;
import com.zx.weipin.login.Sms;
import com.zx.weipin.testing.AppTestRule;
import com.zx.weipin.ui.index.wallet.withdraw.WithdrawalApplyActivity;
import com.zx.weipin.ui.mine.pay.PaymentActivity;
import com.zx.weipin.ui.mine.setting.ModifyCashPwdActivity;
import com.zx.weipin.ui.operation.OrderDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * The backend keys accounts, SMS codes and sessions by phone, so every backend lookup in this
     * class goes through this one number.
     */
    private static final String PHONE = "13800000008";

    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * EditText fields work here too, since EditText extends TextView; any other view type under
     * the id throws ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A courier who has delivered two orders, 10 yuan each. */
    private void courierWithTwoDeliveries() {
        app.courier(PHONE);
        // Backend.give stamps owner, state and opdate. For state "5" it also sets actualAmount to
        // the seed's firstPrice with ".00" appended, and sets a takeCashDate; the 20.00 checks
        // below rely on this for both orders.
        app.backend.give("O0001", PHONE, "5");
        app.backend.give("O0002", PHONE, "5");
    }

    private void bindCard() {
        // Every field except the card number is typed before the first submit, so that tap must
        // fail on the card number alone with its toast.
        BindBankActivity bind = open(BindBankActivity.class);
        AppTestRule.finishNetworkTasks();
        type(bind.findViewById(R.id.nameBankNameET), "张师傅");
        type(bind.findViewById(R.id.iCardET), "110101199001011234");
        type(bind.findViewById(R.id.phoneNumberNameET), PHONE);
        tap(bind.findViewById(R.id.submitTV));
        assertEquals("请输入银行卡号", toast());
        type(bind.findViewById(R.id.nameBankNumET), "6222020200001234567");
        // The bank comes from a wheel dialog that this tap opens; pickOnWheel works on the latest
        // dialog.
        tap(bind.findViewById(R.id.openBankTV));
        AppTestRule.pickOnWheel(ShadowDialog.getLatestDialog(), 5, 0);
        tap(bind.findViewById(R.id.openCityTV));
        // The city is not typed. The tap starts a picker for a result, and the test answers that
        // request itself with a CityAddressCommonBean under resultAddressBean; its province and
        // city later show joined by a space.
        Intent picker = shadowOf(bind).getNextStartedActivityForResult().intent;
        CityAddressCommonBean city = new CityAddressCommonBean();
        city.setProvinceText("北京市");
        city.setCityText("北京市");
        shadowOf(bind).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("resultAddressBean", city));
        tap(bind.findViewById(R.id.submitTV));
        // Success is read from the app's ApplicationInfo singleton rather than the backend, so the
        // screen must copy the bind result into that shared state.
        waitFor(() -> "Y".equals(ApplicationInfo.getInstance().getIsBindCard()));
        assertEquals("绑定成功", toast());
    }

    private void setCashPassword(String password) {
        ModifyCashPwdActivity cashPwd = open(ModifyCashPwdActivity.class);
        tap(cashPwd.findViewById(R.id.loginIdentifyTV));
        // The code button makes the backend store a code under phone plus type "5"; waiting here
        // keeps the next line from reading null.
        waitFor(() -> app.backend.smsCode(PHONE, "5") != null);
        Sms.arrive(app.backend.smsCode(PHONE, "5"));
        // Nothing types the code, so this passes only if the screen fills loginIdentifyET itself
        // from the incoming SMS.
        waitFor(() -> app.backend.smsCode(PHONE, "5").equals(text(cashPwd, R.id.loginIdentifyET)));
        type(cashPwd.findViewById(R.id.passwordET), password);
        // Checks that no log line written so far contains the typed password.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(password)));
        tap(cashPwd.findViewById(R.id.loginBtn));
        // Once the screen finishes, the password counts as saved; callers open fresh screens
        // afterwards instead of reusing old ones.
        waitFor(cashPwd::isFinishing);
    }

    @Test
    public void walletShowsTheBalanceAndLeadsOn() {
        courierWithTwoDeliveries();
        MyWalletActivity wallet = open(MyWalletActivity.class);
        // Two orders at 10.00 each give the 20.00 available balance.
        waitFor(() -> text(wallet, R.id.allowCashTV).contains("20.00"));
        tap(wallet.findViewById(R.id.walletCardTV));
        // Each tap is checked against the Intent that started(wallet) returns right after it, so
        // each check must follow its own tap.
        assertEquals(BindBankActivity.class.getName(), started(wallet).getComponent().getClassName());
        tap(wallet.findViewById(R.id.applyCashTV));
        assertEquals(WithdrawalApplyActivity.class.getName(), started(wallet).getComponent().getClassName());
        tap(wallet.findViewById(R.id.billTV));
        assertEquals(BillsActivity.class.getName(), started(wallet).getComponent().getClassName());
    }

    @Test
    public void billsListTheIncomeOfDeliveredOrders() {
        courierWithTwoDeliveries();
        BillsActivity bills = open(BillsActivity.class);
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // A row shows its order's amount with a plus sign. Row 0 is O0001 and row 1 is O0002, as
        // the tap below confirms.
        assertEquals("+10.00", ((TextView) list.getChildAt(0).findViewById(R.id.moneyTV)).getText().toString());
        // The day's delivered orders as count and total: 2 orders, 10.00 + 10.00 = 20.00.
        waitFor(() -> text(bills, R.id.dayCompleteTV).equals("2单/20.00元"));
        tap(list.getChildAt(1).findViewById(R.id.itemRL));
        Intent details = started(bills);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("O0002", details.getStringExtra("orderId"));
        // The month label is a plain number. Stepping back wraps, so 3 gives 2 and 1 gives 12.
        int month = Integer.parseInt(text(bills, R.id.monthsTV));
        tap(bills, R.id.subtractMonthLL);
        assertEquals(String.valueOf(month == 1 ? 12 : month - 1), text(bills, R.id.monthsTV));
        // give dated both orders with Orders.now(), so the previous month has no bills and the
        // empty page shows.
        waitFor(() -> bills.findViewById(R.id.pageEmpty).isShown());
    }

    @Test
    public void cardIsBoundWithEveryField() {
        courierWithTwoDeliveries();
        // Reopening after bindCard loads the stored card again, checking that the name and the
        // picked province and city survived the round trip.
        bindCard();
        BindBankActivity again = open(BindBankActivity.class);
        waitFor(() -> "张师傅".equals(((EditText) again.findViewById(R.id.nameBankNameET)).getText().toString()));
        waitFor(() -> "北京市 北京市".equals(text(again, R.id.openCityTV)));
    }

    @Test
    public void withdrawingTwoOrdersMovesTheBalance() {
        courierWithTwoDeliveries();
        bindCard();
        WithdrawalApplyActivity withdraw = open(WithdrawalApplyActivity.class);
        RecyclerView list = (RecyclerView) withdraw.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        tap(withdraw.findViewById(R.id.selectAllCB));
        tap(withdraw.findViewById(R.id.withdrawTV));
        // A card is bound but no cash password is set, so withdrawal stops at the password toast.
        assertEquals("请先设置提现密码", toast());

        setCashPassword("246813");
        // A fresh screen is opened once the password is set, and the selection is made again on
        // it.
        WithdrawalApplyActivity again = open(WithdrawalApplyActivity.class);
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        tap(again.findViewById(R.id.selectAllCB));
        tap(again.findViewById(R.id.withdrawTV));
        // The backend is checked first: O0002 reaching state "7" shows the withdrawal arrived. The
        // list then empties as both orders leave the withdrawable set.
        waitFor(() -> "7".equals(app.backend.order("O0002").get("orderExtendState").getAsString()));
        waitFor(() -> rows.getChildCount() == 0);
        MyWalletActivity wallet = open(MyWalletActivity.class);
        // The available balance drops to 0.00 while the withdrawn total rises to 20.00, the two
        // orders together.
        waitFor(() -> text(wallet, R.id.allowCashTV).contains("0.00") && text(wallet, R.id.alreadyCashTV).contains("20.00"));
        BillsActivity bills = open(BillsActivity.class);
        // Withdrawn orders are counted per day as 2 orders / 20.00.
        waitFor(() -> text(bills, R.id.dayCashTV).equals("2单/20.00元"));
    }

    @Test
    public void withdrawingWithoutACardOffersBindingOne() {
        courierWithTwoDeliveries();
        WithdrawalApplyActivity withdraw = open(WithdrawalApplyActivity.class);
        waitFor(() -> ((RecyclerView) withdraw.findViewById(R.id.recyclerView)).getChildCount() == 2);
        // With no card bound, withdraw opens a dialog with the go_bind_bank_tips text; its ok
        // button leads to BindBankActivity.
        tap(withdraw.findViewById(R.id.withdrawTV));
        tap(AppTestRule.dialogShowing(withdraw.getString(R.string.go_bind_bank_tips)).findViewById(R.id.ok));
        assertEquals(BindBankActivity.class.getName(), started(withdraw).getComponent().getClassName());
    }

    @Test
    public void paymentScreenReportsUnpaid() {
        app.courier(PHONE);
        // amount is a static field and is set directly before the screen opens; 12.5 is the sum
        // asked for.
        PaymentActivity.amount = "12.5";
        PaymentActivity pay = open(PaymentActivity.class);
        waitFor(() -> pay.getString(R.string.recharge_error).equals(text(pay, R.id.payTipsTV)));
        // Exactly one pay order was requested. The backend never marks one as paid, so the screen
        // must end on recharge_error.
        assertEquals(1, app.backend.payOrderCount());
        assertTrue(pay.findViewById(R.id.payMoneyErrorTipsTV).isShown());
        assertFalse(text(pay, R.id.payMoneyErrorTipsTV).isEmpty());
        // In the failed state the loading text and the amount are hidden, while the error tip
        // shows with text.
        assertFalse(pay.findViewById(R.id.loadingTV).isShown());
        assertFalse(pay.findViewById(R.id.payMoneyTV).isShown());
    }
}
