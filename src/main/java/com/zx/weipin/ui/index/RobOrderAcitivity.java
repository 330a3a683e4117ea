/*
 * Shows the list of orders open for grabbing and lets the user grab one, with the network work
 * done by a RobOrderPresenter. onCreate reads the optional order id and builds the views, and
 * every onResume reloads page 1 through the presenter. Results come back through the RobOrderView
 * methods: showOrders appends rows, onLoadFinished picks the empty or list state, and
 * showNetworkError picks the error state. A grab click goes to presenter.robOrder, which answers
 * with the success, failure or authentication dialogs. The state field, the page counter and the
 * shared item list tie these callbacks together.
 */
package com.zx.weipin.ui.index;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.adapter.roborder.RobOrderAdapter;
import com.zx.weipin.adapter.roborder.RobOrderAdapter.OnRobOrderClickListener;
import com.zx.weipin.bean.RobOrderBean;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.presenter.roborder.RobOrderView;
import com.zx.weipin.presenter.roborder.RobOrderPresenter;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.dialog.DialogUtil;
import com.zx.weipin.ui.index.authen.AuthenUserActivity;
import com.zx.weipin.ui.index.order.OrderManageActivity;
import com.zx.weipin.widget.view.PullToRefreshListView;
import com.zx.weipin.widget.view.PullToRefreshListView.OnFooterRefreshListener;
import com.zx.weipin.widget.view.PullToRefreshListView.OnHeaderRefreshListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 抢单界面
 *
 */
public class RobOrderAcitivity extends BaseMvpActivity implements OnClickListener,
		OnRobOrderClickListener, RobOrderView,OnHeaderRefreshListener,OnFooterRefreshListener{
	/**
	 * Header pulls reload from page 1 and footer pulls ask for the next page, both after a 1000 ms
	 * delay.
	 */
	private PullToRefreshListView pullRefreshView;
	private RecyclerView recyclerView;//抢单列表
	private RobOrderAdapter adapter;//适配器
	/**
	 * This same list object is given to the adapter in initViews, so it is cleared and appended in
	 * place and never replaced; the adapter sees changes only after notifyDataSetChanged.
	 */
	private LinkedList<RobOrderBean.RobOrderItem> robOrderItems;//抢单数据集
	/**
	 * Starts as the "robOrderId" extra, or null without extras, and goes with every load; both
	 * pull handlers reset it to "", so later loads no longer carry the intent's id.
	 */
	private String robOrderId;//抢单id
	private FrameLayout loadingPage,errorPage,emptyPage;//界面状态相关控件
	/**
	 * 0 and 1 show the loading page, 3 the error page, 4 the empty page and 5 the list; any other
	 * value hides all four.
	 */
	private int state;//界面状态
	private Dialog successDialog,failureDialog,alertDialog;//抢单相关对话框
	/**
	 * Set only when the intent carries a non-blank id; the back click then opens IndexActivity
	 * before finishing.
	 */
	private boolean fromIndex;//是否跳转
	/**
	 * 1-based; reset to 1 on each reload, raised by a footer pull and lowered again by
	 * showNetworkError after a failed later page.
	 */
	private int page = 1;//页码
	/**
	 *
	 获取传值
	 */
	private void readIntentExtras() {
		Bundle bundle=getIntent().getExtras();
		if(null!=bundle){
			// A missing key gives "", which the blank check below treats like no id.
			robOrderId=bundle.getString("robOrderId","");//订单id
			if(!StringUtil.isBlank(robOrderId)){
				fromIndex=true;//跳转
			}
		}
	}

	/**
	 *
	 初始化界面
	 */
	private void initViews() {
		errorPage = (FrameLayout) findViewById(R.id.pageError);
		loadingPage = (FrameLayout) findViewById(R.id.pageLoading);
		emptyPage = (FrameLayout) findViewById(R.id.pageEmpty);
		recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		robOrderItems=new LinkedList<RobOrderBean.RobOrderItem>();
		adapter=new RobOrderAdapter(this,robOrderItems);
		recyclerView.setAdapter(adapter);
		adapter.setOnRobOrderClickListener(this);
		errorPage.setOnClickListener(this);
		pullRefreshView=(PullToRefreshListView)findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 *
	 更新界面加载状态
	 */
	private void updateStateViews() {
		loadingPage.setVisibility(state == 0
				|| state == 1 ? View.VISIBLE : View.GONE);
		errorPage.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
		emptyPage.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
	}

	/**
	 *
	 重新加载订单
	 */
	private void reloadOrders(){
		// The list exists only after initViews, so a call before that does nothing.
		if(null!=robOrderItems){
			page=1;
			// Clearing and notifying before the request keeps old rows off the screen while page 1
			// loads.
			robOrderItems.clear();
			adapter.notifyDataSetChanged();
			state=1;
			updateStateViews();
			((RobOrderPresenter)presenter).loadOrders(robOrderId,page);
		}
	}

	/**
	 * 通知加载适配器
	 */
	@Override
	public void onLoadFinished() {
		// Decided by all rows collected, not by the last page: a later page that returns nothing
		// still gives state 5 when earlier rows exist.
		if(robOrderItems.size()==0){
			state=4;
		}else{
			state=5;
		}
		updateStateViews();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 下拉刷新
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshListView view) {
		// onHeaderRefreshComplete runs right after the request is sent, not when its result
		// arrives.
		pullRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				robOrderId="";
				reloadOrders();
				pullRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 抢单
	 *
	 */
	@Override
	public void onOrderClick(String robOrderId) {
		((RobOrderPresenter)presenter).robOrder(robOrderId);
	}

	/**
	 * 加载订单
	 *
	 */
	@Override
	public void showOrders(List<RobOrderBean.RobOrderItem> robOrderItems) {
		// Appends to the list the adapter was built with, so nothing shows until
		// onLoadFinished calls notifyDataSetChanged.
		this.robOrderItems.addAll(robOrderItems);
	}

	@Override
	protected ViewReference createPresenter() {
		return newPresenter();
	}

	/**
	 * 上拉加载
	 * @param view
	 */
	@Override
	public void onFooterRefresh(PullToRefreshListView view) {
		pullRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Page is raised before the request, e.g. 2 becomes 3, and showNetworkError sets
				// it back to 2 if that load fails.
				if(((RobOrderPresenter)presenter).isHasNext()){
					robOrderId="";
					page++;
					// State 1 hides the list behind the loading page until onLoadFinished or
					// showNetworkError chooses a new state.
					state=1;
					updateStateViews();
					((RobOrderPresenter)presenter).loadOrders(robOrderId,page);
				}else{
					AppUtil.showToast(getString(R.string.no_data));
				}
				pullRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 提示消息
	 * @param message
	 */
	@Override
	public void showMessage(String message) {
		// The first dialog is created once and reused; a later message replaces its text.
		if(failureDialog!=null){
			((TextView) failureDialog.findViewById(R.id.dialogMessageTV)).setText(Html.fromHtml(
					StringUtil.isBlank(message) ? AppUtil.getString(R.string.rob_order_failure_tips) : message));
			if(!failureDialog.isShowing()){
				failureDialog.show();
			}
		}else{
			final String defaultMsg=AppUtil.getString(R.string.rob_order_failure_tips);
			failureDialog=DialogUtil.showWarmTipsWithButtons(this,
					StringUtil.isBlank(message)?defaultMsg:message,"",
					AppUtil.getString(R.string.confirm),"",-1,
					-1,-1,-1,null,
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Confirming reloads from page 1 so the list reflects the failed grab.
							failureDialog.dismiss();
							reloadOrders();
						}
					});
		}
	}

	/**
	 * 网络错误
	 * */
	@Override
	public void showNetworkError() {
		// Items already on screen stay visible after a network error, and the failed later page
		// is asked for again by the next pull. The error page appears only when there is nothing
		// to show.
		if(robOrderItems.size()==0){
			state=3;
		}else{
			state=5;
			if(page>1){
				page--;
			}
		}
		updateStateViews();
	}

	/**
	 * 提示信息
	 * @param message
	 */
	@Override
	public void showAuthChecking(String message) {
		if(!StringUtil.isBlank(message)){
			// Each call builds a new dialog and overwrites alertDialog; a blank message shows
			// nothing.
			alertDialog=DialogUtil.showWarmTipsWithButtons(this, message, "",AppUtil.getString(R.string.confirm),"",-1,-1,-1,-1,
					null,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
			alertDialog.setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * 抢单成功
	 * */
	@Override
	public void showRobSuccess() {
		// The dialog is built on the first success; later successes only show it again if it is
		// hidden.
		if(successDialog!=null){
			if(!successDialog.isShowing()){
				successDialog.show();
			}
		}else{
			successDialog=DialogUtil.showWarmTipsWithButtons(this,
					AppUtil.getString(R.string.rob_order_success_tips),"",
					AppUtil.getString(R.string.confirm),"",-1,
					-1,-1,-1,null,
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							// Confirming opens OrderManageActivity and closes this screen.
							Intent intent=new Intent(RobOrderAcitivity.this,OrderManageActivity.class);
							startActivity(intent);
							finish();
						}
					});
		}
	}

	/**
	 * 认证失败
	 * @param message
	 */
	@Override
	public void showAuthFailed(String message) {
		// The first listener only dismisses; the second also opens AuthenUserActivity. Both read
		// alertDialog when clicked, and showAuthChecking assigns the same field.
		alertDialog=DialogUtil.showWarmTipsWithButtons(this, message, "",AppUtil.getString(R.string.confirm),AppUtil.getString(R.string.cancel),-1,-1,-1,-1,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						Intent intent=new Intent(RobOrderAcitivity.this,AuthenUserActivity.class);
						startActivity(intent);
					}
				});
		alertDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 初始化MVP presenter
	 * @return
	 */
	protected RobOrderPresenter newPresenter() {
		// Every cast of presenter to RobOrderPresenter in this class relies on createPresenter
		// returning this object.
		return new RobOrderPresenter(this,this);
	}

	/**
	 * 按钮点击事件
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.leftLL:
				if(fromIndex){
					startActivity(new Intent(this, IndexActivity.class));
				}
				finish();
				break;
			// The error page works as a retry that restarts at page 1.
			case R.id.pageError:
				reloadOrders();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rob_order_acitivity);
		setNavigation(0, this, getString(R.string.rob_order_title), "",
				null);
		// Extras must be read before initViews and the first onResume reload so that load carries
		// the intent's id.
		readIntentExtras();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including after the authentication or order screens,
		// so the list always restarts at page 1.
		reloadOrders();
	}
}
