/*
 * Lists orders that can be withdrawn, page by page, and lets the user select some or all of them,
 * see the selected total and submit a withdrawal. WithdrawalApplyPresenter delivers pages through
 * showItems, which appends to dataList. hideLoading or showRequestError then set pageState, which
 * decides which of four layouts is visible. The selection lives in the adapter's map keyed by
 * order id, and refreshSelection recomputes the button state, the total and the select-all
 * checkbox from that map. Submitting requires ApplicationInfo to report a bound card; otherwise a
 * dialog offers to open the bank binding screen. After a successful submission, the items recorded
 * by showSubmittingItems are removed from the list.
 */
package com.zx.weipin.ui.index.wallet.withdraw;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.adapter.withdraw.WithdrawalApplyAdapter;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.WithdrawalApplyBean;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.withdrawal.WithdrawalApplyPresenter;
import com.zx.weipin.withdrawal.WithdrawalApplyView;
import com.zx.weipin.ui.index.wallet.BindBankActivity;
import com.zx.weipin.ui.operation.OrderDetailsActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.PriceFormatUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.dialog.DialogUtil;
import com.zx.weipin.widget.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Description: 申请提现
 */
public class WithdrawalApplyActivity extends BaseMvpActivity implements
        View.OnClickListener,  WithdrawalApplyAdapter.WithdrawalActionListener,
        WithdrawalApplyView, PullToRefreshListView.OnHeaderRefreshListener, PullToRefreshListView.OnFooterRefreshListener {
    private static final String TAG = WithdrawalApplyActivity.class.getName();

    // 0/1: loading, 3: error, 4: empty, 5: showing data
    private int pageState = 0;
    /**
     * Pages start at 1. reload resets this to 1, and the footer refresh increments it only when
     * the presenter reports another page.
     */
    private int pageNo = 1;

    private PullToRefreshListView refreshView;
    private FrameLayout errorLayout;
    private FrameLayout loadingLayout;
    private FrameLayout emptyLayout;
    private RecyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter in initViews. Every change made here must be
     * followed by notifyDataSetChanged for the rows to update.
     */
    private LinkedList<WithdrawalApplyBean.WithdrawalApplyItem> dataList;
    private WithdrawalApplyAdapter adapter;
    /**
     * Holds the items reported by showSubmittingItems until showWithdrawSuccess removes them from
     * dataList and clears this list.
     */
    private List<WithdrawalApplyBean.WithdrawalApplyItem> selectedList = new ArrayList<>();
    /**
     * Kept in a field so the two button listeners created in showBindBankDialog can dismiss the
     * dialog.
     */
    private Dialog dialog;
    private CheckBox selectAllCheckBox;
    private TextView allMoneyText;
    private TextView withdrawText;

    /**
     * 有选择的订单时，申请提现为可点击状态
     *
     * @param selectCount
     */
    private void updateWithdrawButton(int selectCount) {
        // A negative count matches neither branch and leaves the button as it was.
        if (selectCount > 0) {
            withdrawText.setEnabled(true);
            withdrawText.setTextColor(AppUtil.getColor(R.color.white));
        } else if (selectCount == 0) {
            withdrawText.setEnabled(false);
            withdrawText.setTextColor(AppUtil.getColor(R.color.theme_text_white_off));
        }
    }

    /**
     * 更新合计金额
     *
     * @param selectedItems
     */
    private void updateTotalMoney(Map<String, WithdrawalApplyBean.WithdrawalApplyItem> selectedItems) {
        // Sums orderCash over the selected items as a double and skips blank values. A non-numeric
        // value makes Double.valueOf throw NumberFormatException. For example, selections with
        // "12.5" and "7.5" give 20.0, which is passed to formatMoney as "20.0".
        double total = 0d;

        for (Map.Entry<String, WithdrawalApplyBean.WithdrawalApplyItem> entry : selectedItems.entrySet()) {
            WithdrawalApplyBean.WithdrawalApplyItem item = entry.getValue();
            String orderCash = item.getOrderCash();
            if (!StringUtil.isBlank(orderCash)) {
                total = total + Double.valueOf(orderCash);
            }
        }
        allMoneyText.setText(formatMoney(String.valueOf(total)));
    }

    private String formatMoney(String money) {
        StringBuilder moneyBuilder = new StringBuilder();
        moneyBuilder.append(PriceFormatUtil.format2(money));
        moneyBuilder.append(AppUtil.getString(R.string.yuan));
        return moneyBuilder.toString();
    }

    private void initViews() {
        selectAllCheckBox = (CheckBox) findViewById(R.id.selectAllCB);
        allMoneyText = (TextView) findViewById(R.id.allMoneyTV);
        withdrawText = (TextView) findViewById(R.id.withdrawTV);
        errorLayout = (FrameLayout) findViewById(R.id.pageError);
        loadingLayout = (FrameLayout) findViewById(R.id.pageLoading);
        emptyLayout = (FrameLayout) findViewById(R.id.pageEmpty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataList = new LinkedList<>();
        // The adapter receives dataList itself, not a copy, so loads and removals done here change
        // what it displays.
        adapter = new WithdrawalApplyAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(this);

        errorLayout.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        withdrawText.setOnClickListener(this);

        refreshView = (PullToRefreshListView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        // Runs once with an empty list, so the withdraw button starts disabled, the total is
        // formatted from 0.0, and the checkbox reads select_all.
        refreshSelection();
    }

    private void updatePageState() {
        // States 0 and 1 both mean loading. Each of the other layouts is shown only for its own
        // state value.
        loadingLayout.setVisibility((pageState == 0
                || pageState == 1) ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(pageState == 3 ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(pageState == 4 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(pageState == 5 ? View.VISIBLE : View.GONE);
    }

    private void refreshSelection(){
        Map<String, WithdrawalApplyBean.WithdrawalApplyItem> selectedItems = adapter.getSelectedItems();

        LogUtil.debug(TAG, "mMultiDeleteMap:" + selectedItems.toString());

        int selectCount = selectedItems.size();
        updateWithdrawButton(selectCount);
        updateTotalMoney(selectedItems);

        // The dataList.size() != 0 check keeps an empty list with nothing selected (0 == 0) from
        // being shown as all selected.
        if (dataList.size() != 0 && selectedItems.size() == dataList.size()) {
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setText(getString(R.string.cancel_select_all));
        } else {
            selectAllCheckBox.setText(getString(R.string.select_all));
            selectAllCheckBox.setChecked(false);
        }
    }

    private void reload() {
        if (dataList != null) {
            // Starts over from page 1 with an empty list and shows the loading layout before
            // asking the presenter for the first page.
            pageNo = 1;
            dataList.clear();
            adapter.notifyDataSetChanged();
            pageState = 1;
            updatePageState();
            ((WithdrawalApplyPresenter) presenter).loadPage(pageNo);
        }
    }

    @Override
    public void onSelectionChanged() {
        refreshSelection();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                // The adapter's selection map is cleared before the activity finishes.
                adapter.getSelectedItems().clear();
                finish();
                break;
            case R.id.pageError:
                reload();
                break;
            case R.id.withdrawTV:
                String isBindCard = ApplicationInfo.getInstance().getIsBindCard();
                // Calling equals on the constant means a null isBindCard takes the else branch and
                // shows the bind-card dialog.
                if (ServerConfig.trueValue.equals(isBindCard)) {
                    ((WithdrawalApplyPresenter)presenter).submitWithdrawals(adapter.getSelectedItems());
                }else {
                    showBindBankDialog(AppUtil.getString(R.string.go_bind_bank_tips));
                }
                break;
            case R.id.selectAllCB:
                Map<String, WithdrawalApplyBean.WithdrawalApplyItem> selectedItems = adapter.getSelectedItems();
                // Compares counts only. If not everything is selected, every missing order id is
                // added; otherwise the selection is cleared. For example, with 3 items and 1
                // selected, the other 2 are added; pressing again with 3 of 3 selected clears all.
                // With an empty list both counts are 0, so the map is cleared.
                boolean hasSelectAll = selectedItems.size() == dataList.size();
                if (!hasSelectAll) {
                    for (int i = 0; i < dataList.size(); i++) {
                        WithdrawalApplyBean.WithdrawalApplyItem applyItem = dataList.get(i);
                        String orderId = applyItem.getOrderId();
                        WithdrawalApplyBean.WithdrawalApplyItem item = selectedItems.get(orderId);
                        // Only absent order ids are added, so existing entries keep their original
                        // item objects.
                        if (item == null) {
                            selectedItems.put(orderId, applyItem);
                        }
                    }
                } else {
                    selectedItems.clear();
                }

                // Rows are rebound after the map changes, then the button, the total and the
                // checkbox are recomputed.
                adapter.notifyDataSetChanged();
                refreshSelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_apply);
        setNavigation(0, this, getString(R.string.apply_cash), "", null);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume discards any earlier pages and returns to page 1.
        reload();
    }

    @Override
    public void onItemClick(WithdrawalApplyBean.WithdrawalApplyItem item) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        // The detail screen receives the order id under ServerConfig.orderIdKey, plus the extend
        // state and order type as extras.
        intent.putExtra(ServerConfig.orderIdKey, item.getOrderId());
        intent.putExtra("orderExtendState", item.getOrderExtendState());
        intent.putExtra("orderType", item.getOrderType());
        startActivity(intent);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshListView view) {
        // After a 1000 ms delay the list is reloaded. onHeaderRefreshComplete is called right
        // after the request is made, not when the data arrives.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reload();
                refreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * 弹出需绑定银行卡提示框
     */
    public void showBindBankDialog(String message) {
        // buttonListener1 only dismisses. buttonListener2 dismisses and opens BindBankActivity.
        // They are passed to showWarmTipsWithButtons in that order, after the confirm and cancel
        // labels.
        View.OnClickListener buttonListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        View.OnClickListener buttonListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(WithdrawalApplyActivity.this, BindBankActivity.class);
                startActivity(intent);
            }
        };

        dialog = DialogUtil.showWarmTipsWithButtons(
                WithdrawalApplyActivity.this,
                message,
                "",
                AppUtil.getString(R.string.confirm),
                AppUtil.getString(R.string.cancel),
                -1, -1, -1, -1,
                buttonListener1,
                buttonListener2);
        // Tapping outside the dialog also dismisses it.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void showItems(List<WithdrawalApplyBean.WithdrawalApplyItem> items) {
        // Only appends; the list is redrawn when hideLoading calls notifyDataSetChanged.
        dataList.addAll(items);
    }

    @Override
    protected ViewReference createPresenter() {
        return newPresenter();
    }

    @Override
    public void onFooterRefresh(PullToRefreshListView view) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Whether another page exists is decided by the presenter. Without one, pageNo
                // stays put and a no_data toast is shown.
                boolean hasNext = ((WithdrawalApplyPresenter) presenter).hasNext();
                if (hasNext) {
                    pageNo++;
                    pageState = 1;
                    updatePageState();
                    ((WithdrawalApplyPresenter) presenter).loadPage(pageNo);
                } else {
                    AppUtil.showToast(getString(R.string.no_data));
                }
                // Like the header refresh, this completes the footer right away without waiting
                // for the page load.
                refreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void showSubmittingItems(List<WithdrawalApplyBean.WithdrawalApplyItem> submittingItems) {
        // Accumulates across calls until showWithdrawSuccess clears it.
        selectedList.addAll(submittingItems);
    }

    @Override
    public void hideLoading() {
        // An empty list leads to the empty layout (4); otherwise the list is shown (5). The notify
        // here makes items appended by showItems visible.
        if (dataList.size() == 0) {
            pageState = 4;
        } else {
            pageState = 5;
        }

        updatePageState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRequestError() {
        // The error layout appears only when nothing has loaded yet. If earlier pages are present,
        // they stay visible (state 5).
        if (dataList.size() == 0) {
            pageState = 3;
        } else {
            pageState = 5;
        }
        updatePageState();
    }

    @Override
    public void showWithdrawSuccess() {
        // Submitted items are removed by equals, then hideLoading recomputes the page state
        // (possibly empty) and redraws. selectedList is cleared before refreshSelection recomputes
        // the button, total and checkbox from the adapter's map.
        dataList.removeAll(selectedList);
        hideLoading();
        selectedList.clear();
        refreshSelection();
    }

    protected WithdrawalApplyPresenter newPresenter() {
        return new WithdrawalApplyPresenter(this, this);
    }
}
