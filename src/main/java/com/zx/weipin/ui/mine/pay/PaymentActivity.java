/*
 * Starts a WeChat payment for a static amount and shows its progress or failure. onCreate lays out
 * a loading state and calls requestPayInfo, which in the background converts amount to fen and
 * posts it with the user's phone and token. On a status-200 reply carrying payment data, flowId is
 * stored and sendWxPayReq registers the app id and sends a PayReq built from that data to WeChat.
 * No response, another status, missing payment data or a rejected send all lead to showPayError,
 * which switches the screen into its error layout.
 */
package com.zx.weipin.ui.mine.pay;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.AppPayReqData;
import com.zx.weipin.bean.common.WeChatPayBean;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.PriceFormatUtil;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 支付成功/失败
 */
public class PaymentActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Amount in yuan as a decimal string. initViews reads it for display and requestPayInfo reads
     * it for the request, so it must be set before this activity is created.
     */
    public static String amount = "0";
    /**
     * Flow id of the latest payment order. It is overwritten each time the server returns payment
     * data.
     */
    public static Long flowId = (long) 0;
    /**
     * Created with a null app id; sendWxPayReq registers the real id before each send.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(AppUtil.getAppContext(), null);
    private View skipView;
    private RelativeLayout progressBar;
    private ImageView payIcon;
    private TextView payTips;
    private TextView paymentMethod;
    private TextView payMoneyError;
    private RelativeLayout payMoneyLayout;
    private TextView payMoneyText;
    private TextView nextStep;
    private TextView loadingText;
    private String moneyHint;

    /**
     * 填充支付请求内容
     */
    private PayReq buildPayReq(AppPayReqData appPayReqData) {
        // Each field is copied unchanged from the server's payment data, sign included; nothing is
        // signed or recomputed locally.
        PayReq req = new PayReq();
        req.appId = appPayReqData.getAppid();
        LogUtil.debug("PaymentActivity", "req.appId:" + req.appId);

        req.partnerId = appPayReqData.getPartnerid();
        LogUtil.debug("PaymentActivity", "req.partnerId:" + req.partnerId);

        req.prepayId = appPayReqData.getPrepayid();
        LogUtil.debug("PaymentActivity", "req.prepayId:" + req.prepayId);

        req.packageValue = appPayReqData.getPackageValue();
        LogUtil.debug("PaymentActivity", "req.packageValue:" + req.packageValue);

        req.nonceStr = appPayReqData.getNoncestr();
        LogUtil.debug("PaymentActivity", "req.nonceStr:" + req.nonceStr);

        req.timeStamp = appPayReqData.getTimestamp();
        LogUtil.debug("PaymentActivity", "req.timeStamp:" + req.timeStamp);

        req.sign = appPayReqData.getSign();
        LogUtil.debug("PaymentActivity", "req.sign:" + req.sign);

        return req;
    }

    private void initViews() {
        skipView = findViewById(R.id.skipView);
        loadingText = (TextView) findViewById(R.id.loadingTV);
        progressBar = (RelativeLayout) findViewById(R.id.progressBarRL);
        payIcon = (ImageView) findViewById(R.id.payIV);
        payTips = (TextView) findViewById(R.id.payTipsTV);
        paymentMethod = (TextView) findViewById(R.id.paymentMethodTV);
        payMoneyError = (TextView) findViewById(R.id.payMoneyErrorTipsTV);
        payMoneyLayout = (RelativeLayout) findViewById(R.id.payMoneyRL);
        payMoneyText = (TextView) findViewById(R.id.payMoneyTV);
        nextStep = (TextView) findViewById(R.id.nextStepTV);
        moneyHint = AppUtil.getString(R.string.we_chat_pay_money);
        // The NUM placeholder in the hint string is replaced by the amount formatted with
        // PriceFormatUtil.format2, and the result is rendered as HTML.
        moneyHint = StringUtils.replaceEach(moneyHint, new String[]{"NUM"},
                new String[]{PriceFormatUtil.format2(amount)});
        payMoneyText.setText(Html.fromHtml(moneyHint));
        nextStep.setOnClickListener(this);
    }

    private void requestPayInfo() {
        new NetworkTask(PaymentActivity.this) {
            private WeChatPayBean response;

            @Override
            public void onPostExecute() {
                // A null response covers both an empty reply and a request that threw in
                // doInBackground, and both are reported as server busy.
                if (response != null) {
                    if (response.status == 200) {

                        AppPayReqData appPayReqData = response.getContent()
                                .getAppPayReqData();
                        if (appPayReqData != null) {
                            LogUtil.debug("PaymentActivity", "appPayReqData:"
                                    + appPayReqData.getAppid());

                            // flowId is stored before the send, so it keeps the new value even if
                            // sendReq then fails.
                            flowId = appPayReqData.getFlowId();
                            sendWxPayReq(appPayReqData);

                        } else {

                            showPayError();

                        }

                    } else {
                        // For any non-200 status the error layout is shown. Status 501 also toasts
                        // the server's message and 500 toasts a generic server error; other
                        // statuses show no toast.
                        showPayError();
                        if (response.getStatus() == 501) {
                            AppUtil.showToast(response.getMessage());
                        } else if (response.getStatus() == 500) {
                            AppUtil.showToastRes(R.string.server_error);
                        }
                    }
                } else {
                    showPayError();
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                // 金额换算为分，四舍五入避免浮点误差
                int moneyInt = (int) Math.round(Double.valueOf(amount) * 100);
                ApplicationInfo appInfo = ApplicationInfo.getInstance();

                // Example of the rounding: amount "0.29" gives 0.29 * 100 = 28.999999999999996,
                // which rounds to 29 fen, where a plain int cast would give 28.
                LogUtil.debug("PaymentActivity", "moneyInt:" + moneyInt);
                // 获取动态参数
                Map<String, Object> content = new HashMap<String, Object>();
                content.put("phoneNumber",
                        appInfo.getUserPhone());
                content.put("money", moneyInt);

                // 公共参数
                Map<String, Object> params = new HashMap<String, Object>();
                // The interface code and token form the common envelope, and the business fields
                // go nested under content.
                params.put("inCode", "60114");
                params.put("tokenId", appInfo.getTokenId());

                params.put("content", content);
                try {

                    // Exceptions are only printed, so response stays null and onPostExecute
                    // reports server busy.
                    response = HttpManager.request(PaymentActivity.this,
                            params, WeChatPayBean.class, true);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

        }.execute();

    }

    private void sendWxPayReq(AppPayReqData appPayReqData) {

        // The app id from the server is registered just before each send because wxApi was created
        // without one.
        wxApi.registerApp(appPayReqData.getAppid());
        boolean sendResult;
        sendResult = wxApi.sendReq(buildPayReq(appPayReqData));

        LogUtil.debug("PaymentActivity", "sendReq:" + sendResult);
        // If WeChat does not accept the request, the error layout is shown at once.
        if (!sendResult) {
            showPayError();
        }

    }

    /**
     * Puts the screen into its failure state: it hides the loading overlay and amount row and
     * shows the error icon, the error texts and the amount error tip.
     */
    private void showPayError() {
        skipView.setVisibility(View.GONE);
        payIcon.setBackgroundResource(R.drawable.pay_cha);
        payTips.setText(AppUtil.getString(R.string.recharge_error));
        payMoneyLayout.setVisibility(View.GONE);
        paymentMethod.setText(AppUtil.getString(R.string.warm_tips));
        payMoneyError.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // leftLL and the next-step button both simply close the screen.
            case R.id.leftLL:
            case R.id.nextStepTV:
                // 结束当前Activity
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        String title = AppUtil.getString(R.string.recharge_detail);
        setNavigation(0, this, title, "", null);
        initViews();
        // The loading overlay is shown before the request starts; showPayError hides it again on
        // failure.
        skipView.setVisibility(View.VISIBLE);

        // The request is asynchronous, so the texts set below are in place before any result
        // arrives.
        requestPayInfo();
        String loadingTips = AppUtil
                .getString(R.string.go_to_we_chat_payment_page);
        paymentMethod.setText(AppUtil.getString(R.string.wechat_payment));
        loadingText.setText(loadingTips);
    }

}
