/*
 * Shows the wallet screen: a deposit notice and three balance figures, with links to bank card
 * binding, the withdrawal application and the bill list. The activity passes itself to a
 * WalletPresenter as its view and implements the WalletView callbacks showDeposit, showBalance,
 * showLoadError and hideLoading. The presenter is refreshed on every onResume. When loading fails,
 * a loading dialog appears, and tapping its detail image closes it and asks the presenter to
 * refresh again.
 */
package com.zx.weipin.ui.index.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.presenter.wallet.WalletPresenter;
import com.zx.weipin.presenter.wallet.WalletView;
import com.zx.weipin.ui.index.wallet.withdraw.WithdrawalApplyActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.PriceFormatUtil;
import com.zx.weipin.util.dialog.DialogUtil;
import com.zx.weipin.widget.dialog.LayoutDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * Description: 钱包
 */
public class MyWalletActivity extends BaseMvpActivity implements View.OnClickListener, WalletView {
    private TextView tipsText;
    private ImageView tipsImage;
    private TextView orderBalanceText;
    private TextView allowCashText;
    private TextView alreadyCashText;

    private LayoutDialog loadingDialog;

    /**
     * Builds the display string by passing the raw amount through PriceFormatUtil.format2 and
     * appending the localized yuan unit. All three balance fields use it, so they share one
     * format.
     */
    private String formatMoney(String money) {
        StringBuilder moneyBuilder = new StringBuilder();
        moneyBuilder.append(PriceFormatUtil.format2(money));
        moneyBuilder.append(AppUtil.getString(R.string.yuan));
        return moneyBuilder.toString();
    }

    private void initViews() {
        tipsText = (TextView) findViewById(R.id.pageTipsTV);
        tipsImage = (ImageView) findViewById(R.id.pageTipsIV);

        orderBalanceText = (TextView) findViewById(R.id.orderBalanceTV);
        allowCashText = (TextView) findViewById(R.id.allowCashTV);
        alreadyCashText = (TextView) findViewById(R.id.alreadyCashTV);
        TextView walletCardText = (TextView) findViewById(R.id.walletCardTV);
        TextView applyCashText = (TextView) findViewById(R.id.applyCashTV);
        TextView billsText = (TextView) findViewById(R.id.billTV);
        walletCardText.setOnClickListener(this);
        applyCashText.setOnClickListener(this);
        billsText.setOnClickListener(this);
    }

    @Override
    public void showLoadError() {
        // The dialog is kept in loadingDialog so hideLoading can dismiss it later. Each failed
        // load replaces the previous reference with a new dialog.
        loadingDialog = DialogUtil.showLoadingDialog(this);
        ImageView detailImage = (ImageView) loadingDialog.getContentView().findViewById(R.id.detailIV);
        // Taps on the dialog's detail image go to this activity's onClick, where the detailIV case
        // closes the dialog and retries.
        detailImage.setOnClickListener(this);
    }

    @Override
    public void showDeposit(String depositMoney, String depositState) {
        // deposit_yes_tips is the default text. Any depositState other than "1", including null,
        // takes the else branch, shows the tips image and switches to deposit_no_tips.
        String resultText = AppUtil.getString(R.string.deposit_yes_tips);
        if ("1".equals(depositState)) {
            tipsImage.setVisibility(View.GONE);
        }else {
            tipsImage.setVisibility(View.VISIBLE);
            resultText = AppUtil.getString(R.string.deposit_no_tips);
        }

        String formattedMoney = PriceFormatUtil.format2(depositMoney);
        // Every MONEY placeholder in whichever template was chosen is replaced by the deposit
        // amount formatted through format2.
        resultText = StringUtils.replaceEach(resultText, new String[]{"MONEY"}, new String[]{formattedMoney});

        tipsText.setText(resultText);
    }

    @Override
    public void showBalance(String orderBalance, String allowCash, String alreadyCash) {
        orderBalanceText.setText(formatMoney(orderBalance));
        allowCashText.setText(formatMoney(allowCash));
        alreadyCashText.setText(formatMoney(alreadyCash));
    }

    @Override
    protected ViewReference createPresenter() {
        return newPresenter();
    }

    @Override
    public void hideLoading() {
        // Guards against hideLoading running before showLoadError has created the dialog, or
        // after it has already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setEnabled(false);
            loadingDialog.dismiss();
        }
    }

    protected WalletPresenter newPresenter() {
        return new WalletPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            case R.id.walletCardTV:
                startActivity(new Intent(MyWalletActivity.this, BindBankActivity.class));
                break;
            case R.id.applyCashTV:
                startActivity(new Intent(MyWalletActivity.this, WithdrawalApplyActivity.class));
                break;
            case R.id.billTV:
                startActivity(new Intent(MyWalletActivity.this, BillsActivity.class));
                break;
            case R.id.detailIV:
                // The current error dialog is closed before the retry, so a new failure opens a
                // fresh dialog instead of stacking on the old one.
                hideLoading();
                ((WalletPresenter) presenter).refresh();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Passes this activity as the click listener, so navigation clicks are also handled by
        // onClick.
        setNavigation(0, this, getString(R.string.my_wallet), "", null);

        initViews();
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume makes the balances show current values after the user returns
        // from withdrawal, bank card or bill screens.
        super.onResume();

        ((WalletPresenter) presenter).refresh();
    }
}
