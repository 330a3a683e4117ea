/*
 * Shows one month's bills page by page in a pull-to-refresh list, with the month's total and
 * today's order and withdrawal figures. onCreate builds the views and sets the month to the
 * current one. It then starts two requests: loadBills for the chosen month and page, and
 * loadSummary for today's figures. Pulling down reloads page 1. Pulling up fetches the next page
 * when the last response said one exists. The month arrows move billDate one month back or
 * forward, but never past the month the screen opened in. One int, state, picks which of the
 * loading, error, empty or list views is shown.
 */
package com.zx.weipin.ui.index.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.zx.weipin.R;
import com.zx.weipin.adapter.BillsAdapter;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.BillsAllBean;
import com.zx.weipin.bean.BillsBean;
import com.zx.weipin.date.DateUtil;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.ui.operation.OrderDetailsActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.widget.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单
 */
public class BillsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListView.OnHeaderRefreshListener,
        PullToRefreshListView.OnFooterRefreshListener {

    private TextView dayCompleteText, dayCashText, moneyText, yearText, monthText;
    private LinearLayout subtractMonthLayout, addMonthLayout;
    private FrameLayout errorPage, loadingPage, emptyPage;
    private RecyclerView recyclerView;
    private PullToRefreshListView refreshView;

    private BillsAdapter adapter;
    /**
     * Rows from every page loaded for the current month, in load order. The adapter is given this
     * same list, and item clicks index into it by position.
     */
    private List<BillsBean.BillsItemBean> bills;
    /**
     * Copied from the last bills response. onFooterRefresh asks for the next page only when this
     * is true, and it is false before any answer arrives.
     */
    private boolean hasNextPage;
    /**
     * Year at index 0 and month at index 1 when the screen opened. It stays fixed and is the upper
     * bound for moving forward a month.
     */
    private int[] currentDate;
    /**
     * The month being shown. Only the month arrows in onClick change it.
     */
    private int currentYear, currentMonth;

    /**
     * Request key for loadBills: the year, then "-", then the two-digit month.
     */
    private String billDate;

    // 0/1 loading, 3 error, 4 empty, 5 list shown
    private int state = 0;
    /**
     * One-based page number sent with each bills request. It is reset to 1 whenever the list is
     * cleared.
     */
    private int page = 1;
    /**
     * True when no month switch is waiting. onClick sets it false when it changes month, and a
     * response from either request sets it back to true. Arrow taps made in between only show a
     * toast.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bills);
        setNavigation(0, this, getString(R.string.bill), "", null);
        initViews();
        // initViews must run before this point, because initPages creates the bills list that is
        // cleared here.
        page = 1;
        bills.clear();
        state = 1;
        updateStateViews();
        loadBills();
        loadSummary();
    }

    private void initViews() {
        dayCompleteText = (TextView) findViewById(R.id.dayCompleteTV);
        dayCashText = (TextView) findViewById(R.id.dayCashTV);
        moneyText = (TextView) findViewById(R.id.moneyTV);
        yearText = (TextView) findViewById(R.id.yearsTV);
        monthText = (TextView) findViewById(R.id.monthsTV);

        subtractMonthLayout = (LinearLayout) findViewById(R.id.subtractMonthLL);
        addMonthLayout = (LinearLayout) findViewById(R.id.addMonthLL);

        initPages();

        subtractMonthLayout.setOnClickListener(this);
        addMonthLayout.setOnClickListener(this);
        currentDate = DateUtil.getYearMonth(System.currentTimeMillis());
        yearText.setText(currentDate[0] + "");
        monthText.setText(currentDate[1] + "");
        currentYear = currentDate[0];
        currentMonth = currentDate[1];
        billDate = currentYear + "-" + formatMonth(currentMonth);
    }

    /**
     * Pads months 1 to 9 with a leading zero so billDate always has two month digits: 3 gives
     * "03". Any other value, such as 11, is turned into text unchanged.
     */
    private static String formatMonth(int month) {
        String value;
        if (month >= 1 && month <= 9) {
            value = "0" + month;
        } else {
            value = month + "";
        }
        return value;
    }

    private void initPages() {
        bills = new ArrayList<>();
        errorPage = (FrameLayout) findViewById(R.id.pageError);
        loadingPage = (FrameLayout) findViewById(R.id.pageLoading);
        emptyPage = (FrameLayout) findViewById(R.id.pageEmpty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshView = (PullToRefreshListView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        errorPage.setOnClickListener(this);
        emptyPage.setOnClickListener(this);
        initRecycler();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BillsAdapter();
        recyclerView.setAdapter(adapter);
        errorPage.setOnClickListener(this);
        // Only taps on the child view itemRL are handled. The position indexes bills, because
        // loadBills hands that same list to the adapter.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.itemRL:
                        // 跳转到订单详情
                        Intent intent = new Intent(BillsActivity.this, OrderDetailsActivity.class);
                        intent.putExtra("orderExtendState", "8");
                        intent.putExtra("orderType", bills.get(position).getOrderType());
                        intent.putExtra("orderId", bills.get(position).getOrderId());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each view shows only for its own state value, so at most one of the four is visible: 0 or 1
     * loading, 3 error, 4 empty, 5 list.
     */
    private void updateStateViews() {
        loadingPage.setVisibility(state == 0 || state == 1 ? View.VISIBLE : View.GONE);
        errorPage.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        emptyPage.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests one page of bills for billDate and page. The background step fills billsBean, and
     * onPostExecute reads it to update the total, the rows and the state view.
     */
    private void loadBills() {
        new ProgressTask(this) {
            private BillsBean billsBean;

            @Override
            public void doInBackground() {
                Map<String, Object> content = new HashMap<>();
                content.put("billDate", billDate);
                content.put("page", page);

                Map<String, Object> params = new HashMap<>();
                params.put("inCode", "100076");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);
                try {
                    // Exceptions are only printed, which leaves billsBean null for onPostExecute.
                    billsBean = HttpManager.request(BillsActivity.this, params, BillsBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return "";
            }

            @Override
            public void onPostExecute() {
                // Any answer ends a pending month switch, so the arrows work again even after a
                // failure.
                loading = true;
                // A null bean means the request threw, which shows the error page.
                if (billsBean != null) {
                    if (billsBean.getStatus() == 200 && billsBean.getContent() != null) {
                        // The month total is shown with a 元 suffix even when this page has no
                        // items.
                        moneyText.setText(billsBean.getContent().getMonthBillCashAmount() + "元");
                        List<BillsBean.BillsItemBean> billsItemList = billsBean.getContent().getItems();
                        hasNextPage = billsBean.getContent().isHasNext();
                        // New items are appended to the rows already loaded. An empty page
                        // switches to the empty view only when no earlier page filled the list.
                        if (billsItemList != null && billsItemList.size() > 0) {
                            bills.addAll(billsItemList);
                            adapter.setNewData(bills);
                            state = 5;
                        } else {
                            state = bills.isEmpty() ? 4 : 5;
                        }
                    } else if (billsBean.getStatus() == 501) {
                        // Status 501 clears the total, shows the empty page and toasts the
                        // server's own message. Status 500 and any other non-200 status show the
                        // error page, each with its own toast.
                        moneyText.setText("");
                        state = 4;
                        AppUtil.showToast(billsBean.getMessage());
                    } else if (billsBean.getStatus() == 500) {
                        state = 3;
                        AppUtil.showToastRes(R.string.server_error);
                    } else {
                        state = 3;
                        AppUtil.showToastRes(R.string.server_busy);
                    }
                    updateStateViews();
                    // Redraws the rows from bills, which may have been cleared before this request
                    // was sent.
                    adapter.notifyDataSetChanged();
                } else {
                    // With no bean only the state changes. The money text keeps whatever it last
                    // showed.
                    state = 3;
                    updateStateViews();
                }
            }
        }.execute();
    }

    /**
     * Requests today's totals with an empty content map. It changes only the two day texts and
     * never the state view. A null result is dropped without a toast.
     */
    private void loadSummary() {
        new NetworkTask(this) {
            private BillsAllBean billsAllBean;

            @Override
            public void doInBackground() {
                Map<String, Object> content = new HashMap<>();
                Map<String, Object> params = new HashMap<>();
                params.put("inCode", "100071");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);
                try {
                    billsAllBean = HttpManager.request(BillsActivity.this, params, BillsAllBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                // This also ends a pending month switch, so whichever request answers first
                // re-enables the arrows.
                loading = true;
                if (billsAllBean != null) {
                    if (billsAllBean.getStatus() == 200 && billsAllBean.getContent() != null) {
                        // Each text reads as count, then 单/, then amount, then 元.
                        dayCompleteText.setText(billsAllBean.getContent().getTodayFinishedOrderNum() + "单/" + billsAllBean.getContent().getTodayFinishedOrderCash() + "元");
                        dayCashText.setText(billsAllBean.getContent().getTodayWithdrawalOrderNum() + "单/" + billsAllBean.getContent().getTodayWithdrawalOrderCash() + "元");
                    } else if (billsAllBean.getStatus() == 501) {
                        AppUtil.showToast(billsAllBean.getMessage());
                    } else if (billsAllBean.getStatus() == 500) {
                        AppUtil.showToastRes(R.string.server_error);
                    } else {
                        AppUtil.showToastRes(R.string.server_busy);
                    }

                }
            }
        }.execute();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshListView view) {
        // The reload runs 1000 ms after the pull. The list is emptied and the adapter notified
        // before loadBills, so new rows are not appended to earlier pages.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                bills.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadBills();
                refreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshListView view) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the same 1000 ms delay, the page number moves up only while the server
                // reported more pages; otherwise a toast says there is no more data.
                if (hasNextPage) {
                    page += 1;
                    loadBills();
                } else {
                    AppUtil.showToast("没有数据了！");
                }
                refreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subtractMonthLL:
                // Example: when currentMonth is 1, the year drops by one and the month becomes 12,
                // so billDate ends in "-12". The year text is rewritten only on this wrap.
                if (loading) {
                    if (currentMonth == 1) {
                        currentYear = currentYear - 1;
                        currentMonth = 12;
                        yearText.setText(currentYear + "");
                    } else {
                        currentMonth = currentMonth - 1;
                    }
                    monthText.setText(currentMonth + "");
                    billDate = currentYear + "-" + formatMonth(currentMonth);
                    // Blocks further arrow taps until a response sets the flag back to true.
                    loading = false;
                    page = 1;
                    bills.clear();
                    state = 1;
                    updateStateViews();
                    loadBills();
                } else {
                    Toast.makeText(this, "数据正在加载中", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.addMonthLL:
                if (loading) {
                    // Stops at the month held in currentDate. Being on that month or later shows a
                    // toast, and the month and the flag stay as they are.
                    if (currentYear > currentDate[0] || (currentYear == currentDate[0] && currentMonth >= currentDate[1])) {
                        Toast.makeText(this, "不能加载超过" + currentDate[0] + "年" + currentDate[1] + "月的数据", Toast.LENGTH_SHORT)
                                .show();
                        loading = true;
                    } else {
                        // December wraps to January of the next year, the mirror of the back
                        // arrow.
                        if (currentMonth == 12) {
                            currentYear = currentYear + 1;
                            currentMonth = 1;
                            yearText.setText(currentYear + "");
                        } else {
                            currentMonth = currentMonth + 1;
                        }
                        monthText.setText(currentMonth + "");
                        billDate = currentYear + "-" + formatMonth(currentMonth);
                        loading = false;
                        page = 1;
                        bills.clear();
                        state = 1;
                        updateStateViews();
                        loadBills();
                    }
                } else {
                    Toast.makeText(this, "数据正在加载中", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pageError:
                // Retrying from the error page reloads page 1 of the same month and leaves the
                // loading flag alone.
                page = 1;
                bills.clear();
                state = 1;
                updateStateViews();
                loadBills();
                break;
            case R.id.leftLL:
                finish();
                break;
            default:
                break;
        }
    }
}
