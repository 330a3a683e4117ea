package com.zx.weipin.login;

import static com.zx.weipin.testing.AppTestRule.open;
import static com.zx.weipin.testing.AppTestRule.started;
import static com.zx.weipin.testing.AppTestRule.tap;
import static com.zx.weipin.testing.AppTestRule.toast;
import static com.zx.weipin.testing.AppTestRule.type;
import static com.zx.weipin.testing.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.db.ConfigStore;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.LogoutUtil;
import com.zx.weipin.network.SystemConfigSync;
import com.zx.weipin.testing.AppTestRule;
import com.zx.weipin.ui.ForgetPasswordActivity;
import com.zx.weipin.ui.IdentifyLoginActivity;
import com.zx.weipin.ui.LoginActivity;
import com.zx.weipin.ui.RegistActivity;
import com.zx.weipin.ui.index.IndexActivity;
import com.zx.weipin.ui.index.authen.AuthenUserActivity;
import com.zx.weipin.ui.webview.WebViewDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * An 11-digit number; the error test uses a seven-digit one and a different unregistered one
     * to reach the other failures.
     */
    private static final String PHONE = "13800000001";

    @Rule
    public final AppTestRule app = new AppTestRule();

    /**
     * Opens a fresh login screen on every call, and open first drains screens started earlier, so
     * a later started(login) returns only what this tap opened. The activity is returned so the
     * caller can read that intent or wait for a toast.
     */
    private LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.loginPhoneNumberET, phone);
        type(login, R.id.passwordET, password);
        tap(login, R.id.loginBtn);
        return login;
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensAuthentication() {
        // Type 11 makes a courier account. Its login goes to AuthenUserActivity with login_in set,
        // and the stored token must be the one the backend issued.
        app.backend.addAccount(PHONE, "secret1", "11");
        LoginActivity login = passwordLogin(PHONE, "secret1");
        Intent next = started(login);
        assertEquals(AuthenUserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login_in", false));
        ApplicationInfo info = ApplicationInfo.getInstance();
        assertTrue(info.isLogin());
        assertEquals(app.backend.tokenOf(PHONE), info.getTokenId());
        assertEquals(PHONE, info.getUserPhone());
    }

    @Test
    public void dispatcherLoginOpensHome() {
        // The same login with a type 12 account goes straight to IndexActivity instead.
        app.backend.addAccount(PHONE, "secret1", "12");
        assertEquals(IndexActivity.class.getName(), started(passwordLogin(PHONE, "secret1")).getComponent().getClassName());
    }

    @Test
    public void passwordLoginErrorsShowTheirMessages() {
        app.backend.addAccount(PHONE, "secret1", "11");
        LoginActivity login = open(LoginActivity.class);
        // Checked on a screen nobody has typed into; each passwordLogin below opens its own new
        // screen.
        assertFalse(login.findViewById(R.id.loginBtn).isEnabled());
        // Three failures in turn: a seven-digit number, a wrong password, then a number the
        // backend doesn't know. Each one shows its own toast, and the last assertion checks that
        // none of them left a session.
        passwordLogin("1380000", "secret1");
        assertEquals("请输入正确的手机号", toast());
        passwordLogin(PHONE, "wrong12");
        assertEquals("密码错误", toast());
        passwordLogin("13900000009", "secret1");
        assertEquals("该手机号未注册", toast());
        assertFalse(ApplicationInfo.getInstance().isLogin());
    }

    @Test
    public void smsCodeLoginWithTheCodeTheServerSent() {
        app.backend.addAccount(PHONE, "secret1", "11");
        IdentifyLoginActivity login = open(IdentifyLoginActivity.class);
        type(login, R.id.loginPhoneNumberET, PHONE);
        tap(login, R.id.loginIdentifyTV);
        // The code is sent in the background, so the test polls until the backend has recorded one
        // for this phone under type "1".
        waitFor(() -> app.backend.smsCode(PHONE, "1") != null);
        String code = app.backend.smsCode(PHONE, "1");
        assertEquals("验证码已发送", toast());

        // Types a code that surely differs from the real one: if the backend sent 000000 the test
        // types 111111, and otherwise it types 000000.
        type(login, R.id.loginIdentifyET, "000000".equals(code) ? "111111" : "000000");
        tap(login, R.id.loginBtn);
        assertEquals("验证码错误或已过期", toast());

        type(login, R.id.loginIdentifyET, code);
        tap(login, R.id.loginBtn);
        assertEquals(IndexActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(app.backend.tokenOf(PHONE), ApplicationInfo.getInstance().getTokenId());
    }

    @Test
    public void receivedSmsFillsTheCodeIn() {
        app.backend.addAccount(PHONE, "secret1", "11");
        IdentifyLoginActivity login = open(IdentifyLoginActivity.class);
        type(login, R.id.loginPhoneNumberET, PHONE);
        tap(login, R.id.loginIdentifyTV);
        // Broadcasts an incoming SMS as the phone would; the screen must read the code from it and
        // fill the field with no typing.
        Sms.arrive("482913");
        waitFor(() -> "482913".equals(((TextView) login.findViewById(R.id.loginIdentifyET)).getText().toString()));
    }

    @Test
    public void registerThenLogIn() {
        RegistActivity regist = open(RegistActivity.class);
        // Chooses the dispatcher role, which is why the login after registering opens
        // IndexActivity.
        tap(regist, R.id.dispatcherTV);
        type(regist, R.id.registPhoneNumberET, PHONE);
        tap(regist, R.id.registIdentifyTV);
        // Registration codes are recorded under type "3"; the SMS is simulated only after one
        // exists.
        waitFor(() -> app.backend.smsCode(PHONE, "3") != null);
        type(regist, R.id.passwordET, "secret1");
        Sms.arrive(app.backend.smsCode(PHONE, "3"));
        // Passes only once the broadcast code is in the field, so the submit below sends the
        // received code.
        waitFor(() -> app.backend.smsCode(PHONE, "3").equals(((TextView) regist.findViewById(R.id.registIdentifyET)).getText().toString()));
        tap(regist, R.id.registProtocolCB);
        tap(regist, R.id.registTV);
        assertEquals(LoginActivity.class.getName(), started(regist).getComponent().getClassName());
        assertEquals("注册成功", toast());
        assertEquals(IndexActivity.class.getName(), started(passwordLogin(PHONE, "secret1")).getComponent().getClassName());
        assertEquals("登录成功", toast());

        // A second registration of the same number is refused as soon as a code is asked for.
        RegistActivity again = open(RegistActivity.class);
        type(again, R.id.registPhoneNumberET, PHONE);
        tap(again, R.id.registIdentifyTV);
        assertEquals("该手机号已注册", toast());
    }

    @Test
    public void agreementLinkOpensTheServersPage() throws Exception {
        RegistActivity fresh = open(RegistActivity.class);
        tap(fresh, R.id.registProtocolTV);
        // Before the system config is synced, the link points to the /wp/h5 page, and the backend
        // must actually answer it with 200.
        String fallback = started(fresh).getStringExtra("url");
        assertEquals("http://127.0.0.1:" + app.backend.port() + "/wp/h5/agreement.html", fallback);
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(fallback).openConnection()).getResponseCode());
        // Once the sync has stored a CUSTOMER_PROTOCOL value, a newly opened screen links to
        // /h5/agreement.html instead. The web screen opened with that intent must show its title.
        SystemConfigSync.syncSystemConfig();
        ConfigStore store = ConfigStore.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> !store.getValueByName("CUSTOMER_PROTOCOL").isEmpty());
        RegistActivity regist = open(RegistActivity.class);
        tap(regist, R.id.registProtocolTV);
        Intent page = started(regist);
        assertEquals(WebViewDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + app.backend.port() + "/h5/agreement.html", page.getStringExtra("url"));
        WebViewDetailActivity web = open(WebViewDetailActivity.class, page);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() {
        app.backend.addAccount(PHONE, "secret1", "12");
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        type(forget, R.id.registPhoneNumberET, PHONE);
        tap(forget, R.id.registIdentifyTV);
        // Password-reset codes are recorded under type "2".
        waitFor(() -> app.backend.smsCode(PHONE, "2") != null);
        type(forget, R.id.passwordET, "newpass2");
        type(forget, R.id.registIdentifyET, app.backend.smsCode(PHONE, "2"));
        tap(forget, R.id.registTV);
        assertEquals(LoginActivity.class.getName(), started(forget).getComponent().getClassName());
        assertEquals("修改密码成功", toast());
        // After the reset the old password must be refused and the new one must log in.
        passwordLogin(PHONE, "secret1");
        assertEquals("密码错误", toast());
        assertEquals(IndexActivity.class.getName(), started(passwordLogin(PHONE, "newpass2")).getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionAndShowsLogin() {
        app.backend.addAccount(PHONE, "secret1", "12");
        started(passwordLogin(PHONE, "secret1"));
        // Logout finishes in the background. The test waits for the session flag to clear, then
        // reads the login screen that the application started, with login_out set.
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
        waitFor(() -> !ApplicationInfo.getInstance().isLogin());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("login_out", false));
        // The backend has dropped the token, while the phone number stays in ApplicationInfo.
        assertNull(app.backend.tokenOf(PHONE));
        assertEquals(PHONE, ApplicationInfo.getInstance().getUserPhone());
    }

    @Test
    public void staleTokenLogsOut() throws Exception {
        app.backend.addAccount(PHONE, "secret1", "12");
        started(passwordLogin(PHONE, "secret1"));
        // Resetting the backend and adding the account back leaves the app holding a token the
        // backend no longer knows.
        app.backend.reset();
        app.backend.addAccount(PHONE, "secret1", "12");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("inCode", "100048");
        params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
        params.put("content", new HashMap<String, Object>());
        CommonInfoBean[] answer = new CommonInfoBean[1];
        // The request runs on its own thread, and join waits until the answer is stored in
        // answer[0]. A 403 must then bring the expired-login toast and end the session.
        Thread request = new Thread(() -> answer[0] = HttpManager.request(RuntimeEnvironment.getApplication(),
                params, CommonInfoBean.class, true));
        request.start();
        request.join();
        assertEquals(403, answer[0].getStatus());
        assertEquals("登录已失效，请重新登录", toast());
        waitFor(() -> !ApplicationInfo.getInstance().isLogin());
    }
}
