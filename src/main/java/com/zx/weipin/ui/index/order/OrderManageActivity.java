/*
 * Lists the user's orders under three tabs, pages them through pull-to-refresh, and turns taps on
 * row buttons into screens, input dialogs or server requests. Each tab sets an order status
 * string, and reloadOrders or loadNextPage passes that string with pageNo to the list request.
 * onOrdersLoaded appends the rows to orderItems and picks which of the loading, error, empty or
 * list views is shown. The six request objects report back through the callback methods below; a
 * "Y" flag shows a toast and reloads the list. onCreate must build the requests and read the
 * dictionaries before the views, because the adapter takes the first receive and send times.
 */
package com.zx.weipin.ui.index.order;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.zx.weipin.R;
import com.zx.weipin.adapter.OrderListAdapter;
import com.zx.weipin.adapter.PayTypeAdapter;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.OrderManageContentBean;
import com.zx.weipin.bean.OrderManageContentItemBean;
import com.zx.weipin.bean.common.CommonInfoBean.CommonInfoContentBean;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.db.CodeDataManager;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.ui.index.order.presenter.OrderBatchCallback;
import com.zx.weipin.ui.index.order.presenter.OrderBatchRequest;
import com.zx.weipin.ui.index.order.presenter.OrderDispatchCallback;
import com.zx.weipin.ui.index.order.presenter.OrderDispatchRequest;
import com.zx.weipin.ui.index.order.presenter.OrderListCallback;
import com.zx.weipin.ui.index.order.presenter.OrderListRequest;
import com.zx.weipin.ui.index.order.presenter.OrderNumberCallback;
import com.zx.weipin.ui.index.order.presenter.OrderNumberRequest;
import com.zx.weipin.ui.index.order.presenter.OrderWeightCallback;
import com.zx.weipin.ui.index.order.presenter.OrderWeightRequest;
import com.zx.weipin.ui.index.order.presenter.TrackingNumberCallback;
import com.zx.weipin.ui.index.order.presenter.TrackingNumberRequest;
import com.zx.weipin.ui.index.wallet.BindBankActivity;
import com.zx.weipin.ui.operation.AbnormalRegistraActivity;
import com.zx.weipin.ui.operation.CheckLogisticsActivity;
import com.zx.weipin.ui.operation.ReceiptActivity;
import com.zx.weipin.ui.operation.SignAfterActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.dialog.CityPickDialogUtil;
import com.zx.weipin.util.dialog.DialogUtil;
import com.zx.weipin.widget.dialog.LayoutDialog;
import com.zx.weipin.widget.view.PopupBuilder;
import com.zx.weipin.widget.view.PopupBuilder.ListPopup;
import com.zx.weipin.widget.view.PullToRefreshListView;
import com.zx.weipin.widget.view.PullToRefreshListView.OnFooterRefreshListener;
import com.zx.weipin.widget.view.PullToRefreshListView.OnHeaderRefreshListener;
import com.zx.weipin.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class OrderManageActivity extends BaseActivity implements OnClickListener,OrderListCallback,OrderDispatchCallback,OrderNumberCallback,TrackingNumberCallback,OrderWeightCallback,OrderBatchCallback,OnHeaderRefreshListener, OnFooterRefreshListener{
	/**
	 * Tag for the debug log in loadDictionaries.
	 */
	private static final String TAG = OrderManageActivity.class.getName();	
	private Dialog orderNumberDialog;//订单弹出框
	/**
	 * Points at the field of the most recent tracking-number dialog; a scan result from request
	 * code 4 is written here.
	 */
	private EditText orderNumberEdit;
	private ImageView scanButton;
	private EditText goodsNumberEdit;
	private Dialog goodsNumberDialog;
	/**
	 * Passed back into PopupBuilder on each popup so the builder receives the previous window, and
	 * dismissed by PopupItemClickListener after any choice.
	 */
	private PopupWindow popupWindow;
	/**
	 * Holds two entries in fixed order, weight then piece count, which PopupItemClickListener maps
	 * from positions 0 and 1.
	 */
	private ArrayList<String> popupOptions;
	private ListPopup popupList;

	/**
	 * The three tab headers; each row container sends its taps to onClick, which calls switchTab
	 * with tabs 1 to 3.
	 */
	private TextView tvGuide1;
	private RelativeLayout rlGuide1;
	private TextView tvGuide2;
	private RelativeLayout rlGuide2;
	private TextView tvGuide3;
	private RelativeLayout rlGuide3;
	
	/**
	 * Indicator strips under the tabs; highlightTab colours one of them by its 0-based index.
	 */
	private ImageView bgIv1;
	private ImageView bgIv2;
	private ImageView bgIv3;
	/**
	 * Only one of these three, or the list, is visible at a time, chosen from viewState by
	 * updateStateViews.
	 */
	private FrameLayout errorView;
	private FrameLayout loadingView;
	private FrameLayout emptyView;
	private RecyclerView recyclerView;
	private PullToRefreshListView refreshView;
	private OrderListAdapter orderAdapter;
	/**
	 * Collects the rows of every page loaded since the last reload; the adapter is given this same
	 * list in onOrdersLoaded.
	 */
	private LinkedList<OrderManageContentItemBean> orderItems;

	private Dialog bindBankDialog;	
	/**
	 * Each request is created in onCreate with this activity as its callback, so its result
	 * arrives in the matching on…Succeeded or on…Failed method.
	 */
	private OrderWeightRequest weightPresenter;
	private OrderNumberRequest pieceCountPresenter;
	private TrackingNumberRequest orderNumberPresenter;
	private OrderDispatchRequest dispatchPresenter;
	private OrderBatchRequest withdrawPresenter;
	private OrderListRequest orderListPresenter;
	
	private Dialog weightDialog;

	private EditText weightEdit;
	private CodeDataManager dictStore;
	/**
	 * Maps display names to codes for dictionary type "1"; the names list fills the choice dialog,
	 * and a chosen name is mapped back to its code. If two entries share a name, the map keeps one
	 * code for it.
	 */
	private HashMap<String, String> dispatchTypeCodes;
	private List<String> dispatchTypeNames;
	/**
	 * The same name-to-code pair for dictionary type "8", used when the order's dispatch type is
	 * not "1".
	 */
	private HashMap<String, String> expressTypeCodes;
	private List<String> expressTypeNames;
	/**
	 * Holds "-1" until a choice is made in the option dialog, then the code looked up for the
	 * chosen name.
	 */
	private String selectedCode="-1";
	private LayoutDialog optionDialog;
	/**
	 * The current tab, numbered 1 to 3; with onlyIfChanged set, switchTab compares against it so
	 * that tapping the tab already shown does nothing.
	 */
	private int tabIndex = 1;
	/**
	 * Read from the "tabPage" extra, defaulting to 1. With no extras bundle at all it stays 0,
	 * which matches no branch in switchTab, so orderStatus keeps "3".
	 */
	private int initialTab;
	/**
	 * Values of dictionary types "2" and "3"; only the first of each is kept, in receiveTime and
	 * sendTime, and passed to the adapter.
	 */
	private List<String> receiveTimes;
	private List<String> sendTimes;
	private String receiveTime="";
	private String sendTime="";
	/**
	 * Status sent with every list request: "3" for tab 1, "4" for tab 2 and "-1" for tab 3.
	 */
	private String orderStatus = "3";
	/**
	 * Page number starting at 1; reloadOrders and loadNextPage both request whatever this holds,
	 * so callers set it first.
	 */
	private int pageNo = 1;
	/**
	 * Taken from the last list response; onFooterRefresh asks for a further page only while it is
	 * true.
	 */
	private boolean hasMore = true;
	/**
	 * Only 1, 3, 4 and 5 are assigned; 0 is just the starting value and, like 1, shows the loading
	 * view.
	 */
	private int viewState=0;//页面状态 0、1 加载中，3出错，4空数据，5成功

	/**
	 * Index is 0-based, so switchTab passes tab minus one; any index other than 0, 1 or 2 leaves
	 * all three strips unchanged.
	 */
	private void highlightTab(int index) {
		if (index == 0) {
			bgIv1.setBackgroundResource(R.color.theme_emphasis_color);
			bgIv2.setBackgroundResource(R.color.theme_button_text_white);
			bgIv3.setBackgroundResource(R.color.theme_button_text_white);
		}
		if (index == 1) {
			bgIv1.setBackgroundResource(R.color.theme_button_text_white);
			bgIv2.setBackgroundResource(R.color.theme_emphasis_color);
			bgIv3.setBackgroundResource(R.color.theme_button_text_white);
		}
		if (index == 2) {
			bgIv1.setBackgroundResource(R.color.theme_button_text_white);
			bgIv2.setBackgroundResource(R.color.theme_button_text_white);
			bgIv3.setBackgroundResource(R.color.theme_emphasis_color);
		}
	}
	
	/**
	 * Header taps pass onlyIfChanged as true, so re-selecting the open tab does not reload;
	 * onCreate passes false so the first load happens even when the initial tab equals the default
	 * tabIndex of 1. pageNo is reset before reloadOrders because that method requests the current
	 * pageNo.
	 */
	private void switchTab(int tab, boolean onlyIfChanged) {
		if (!onlyIfChanged || tabIndex != tab) {
			pageNo = 1;
			highlightTab(tab - 1);
			tabIndex = tab;
			if (tab == 1) {
				orderStatus = "3";
				tvGuide1.setTextColor(AppUtil.getColor(R.color.theme_emphasis_color));
				tvGuide2.setTextColor(AppUtil.getColor(R.color.theme_text_color));
				tvGuide3.setTextColor(AppUtil.getColor(R.color.theme_text_color));
			} else if (tab == 2) {
				orderStatus = "4";
				tvGuide1.setTextColor(AppUtil.getColor(R.color.theme_text_color));
				tvGuide2.setTextColor(AppUtil.getColor(R.color.theme_emphasis_color));
				tvGuide3.setTextColor(AppUtil.getColor(R.color.theme_text_color));
			} else if (tab == 3) {
				orderStatus = "-1";
				tvGuide1.setTextColor(AppUtil.getColor(R.color.theme_text_color));
				tvGuide2.setTextColor(AppUtil.getColor(R.color.theme_text_color));
				tvGuide3.setTextColor(AppUtil.getColor(R.color.theme_emphasis_color));
			}
			reloadOrders();
		}
	}

	/**
	 * When scendingOrder is true the popup opens 110 dp above the anchor instead of 20 dp, which
	 * keeps it on screen for the bottom row. The click listener captures this row's id, weight and
	 * piece count, so the later dialog edits this row.
	 */
	private void showWeightPopup(RelativeLayout parent_view, String orderId, String orderWeight, String orderNum,boolean scendingOrder) {
		PopupBuilder popUpBuilder = new PopupBuilder("", popupOptions);
		ListView ll_popup_menu = popUpBuilder.createListView(this, null, scendingOrder);
		popupWindow = popUpBuilder.createPopupWindow(AppUtil.dp2px(96.0F), popupWindow, ll_popup_menu);
		if (scendingOrder) {
			popupWindow.showAsDropDown(parent_view, AppUtil.dp2px(0.0F), AppUtil.dp2px(-110.0F));
		}else{
			popupWindow.showAsDropDown(parent_view, AppUtil.dp2px(0.0F), AppUtil.dp2px(-20.0F));
		}
		ll_popup_menu.setOnItemClickListener(new PopupItemClickListener(orderId, orderWeight, orderNum));
		popupList = popUpBuilder.getAdapter();
	}
	
	/**
	 * A dispatch type of "1" shows the names from dictionary type "1", and any other type shows
	 * type "8". The click handler must read from the same pair of list and map that filled the
	 * adapter, because the position only indexes that list.
	 */
	private void setupOptionList(final LayoutDialog optionDialog,final String orderId, final String dispatchType) {
		View contentView = optionDialog.getContentView();
		ListView lv_pay_type = (ListView) contentView.findViewById(R.id.myListview);
		if ("1".equals(dispatchType)) {
			lv_pay_type.setAdapter(new PayTypeAdapter(OrderManageActivity.this, dispatchTypeNames));
		} else {
			lv_pay_type.setAdapter(new PayTypeAdapter(OrderManageActivity.this, expressTypeNames));
		}
		lv_pay_type.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes before the request; the outcome comes back in
				// onDispatchSucceeded or onDispatchFailed.
				optionDialog.dismiss();
				String name;
				if ("1".equals(dispatchType)) {
					name=dispatchTypeNames.get(position);
					selectedCode=dispatchTypeCodes.get(name);
				}else {
					name=expressTypeNames.get(position);
					selectedCode=expressTypeCodes.get(name);
				}
				dispatchPresenter.dispatchOrder(orderId, dispatchType, name, selectedCode);
			}
		});

		TextView tv_cancel = (TextView) contentView.findViewById(R.id.cancelTV);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				optionDialog.dismiss();
			}
		});
	}

	/**
	 * The listener handed to DialogUtil only dismisses; the ok button is wired below, and a blank
	 * or null current count starts the field empty.
	 */
	private void showGoodsNumberDialog(final String orderId, String orderNum) {
		goodsNumberDialog = DialogUtil.showNumberInputDialog(this, getString(R.string.confirm), getString(R.string.cancel), new OnClickListener() {

					@Override
					public void onClick(View v) {
						goodsNumberDialog.dismiss();
					}
				});
		goodsNumberEdit = (EditText) goodsNumberDialog.findViewById(R.id.goodsNumberET);
		if (StringUtil.isBlank(orderNum)) {
			goodsNumberEdit.setText("");
		}else{
			goodsNumberEdit.setText(orderNum);
		}
		goodsNumberDialog.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is trimmed, so "  " counts as blank: a toast is shown and the dialog
				// stays open. Otherwise the count goes to onNumberSucceeded or onNumberFailed.
				String number=goodsNumberEdit.getText().toString().trim();
				if (StringUtil.isBlank(number)) {
					AppUtil.showToast("请输入件数");
				}else
				{
					goodsNumberDialog.dismiss();
					pieceCountPresenter.submitOrderNumber(orderId, number);
				}
			}
		});
	}


	/**
	 * 显示单号录入dialog
	 */
	private void showOrderNumberDialog(final String orderId) {
		// The dialog reference and its field are kept in fields, so the scanner result delivered
		// later to onActivityResult can fill this dialog's field.
		orderNumberDialog = DialogUtil.showOrderNumberInputDialog(this, getString(R.string.confirm), getString(R.string.cancel), new OnClickListener() {

					@Override
					public void onClick(View v) {
						orderNumberDialog.dismiss();
					}
				});
		orderNumberEdit = (EditText) orderNumberDialog.findViewById(R.id.orderNumberET);
		scanButton= (ImageView) orderNumberDialog.findViewById(R.id.scannIV);
		
		scanButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without the camera permission the tap only requests it with request code 1 and
				// opens nothing; a later tap, once permission is granted, starts the scanner with
				// request code 4.
				if(ContextCompat.checkSelfPermission(OrderManageActivity.this,
						Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(OrderManageActivity.this,new String[]{Manifest.permission.CAMERA},1);
				}else{
					Intent openCameraIntent = new Intent(OrderManageActivity.this,CaptureActivity.class);
					startActivityForResult(openCameraIntent, 4);
				}
			}
		});
		orderNumberDialog.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank number keeps the dialog open with a toast; a non-blank one is sent, and
				// the reply arrives in onTrackingSucceeded or onTrackingFailed.
				String number=orderNumberEdit.getText().toString().trim();
				if (StringUtil.isBlank(number)) {
					AppUtil.showToast("请输入单号");
				}else
				{
					orderNumberDialog.dismiss();
					orderNumberPresenter.submitTrackingNumber(orderId, number);
				}
								
			}
		});
	}

	/**
	 * Works like the piece-count dialog: the current weight is prefilled, blank input is refused
	 * with a toast, and a valid weight is sent to the weight request.
	 */
	private void showWeightDialog(final String orderId, String orderWeight) {
		weightDialog = DialogUtil.showWeightInputDialog(this, getString(R.string.confirm), getString(R.string.cancel), new OnClickListener() {

					@Override
					public void onClick(View v) {
						weightDialog.dismiss();
					}
				});
		weightEdit = (EditText) weightDialog.findViewById(R.id.weightET);
		if (StringUtil.isBlank(orderWeight)) {
			weightEdit.setText("");
		}else{
			weightEdit.setText(orderWeight);
		}
		weightDialog.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String weight=weightEdit.getText().toString().trim();
				if (StringUtil.isBlank(weight)) {
					AppUtil.showToast("请输入重量");
				}else{
					weightDialog.dismiss();
					weightPresenter.submitWeight(orderId,weight);
				}	
			}
		});
	}
	

	
	/**
	 * Fills every lookup from the code store. If a type has no values, receiveTime or sendTime
	 * stays "" and the adapter receives that. It must run before setupRecyclerView, which reads
	 * both.
	 */
	private void loadDictionaries() {
		dictStore = CodeDataManager.getInstance(this);
		dispatchTypeCodes = dictStore.getCodeNameValueMap("1");
		dispatchTypeNames = dictStore.getCodeNamesByType("1");
		expressTypeCodes = dictStore.getCodeNameValueMap("8");
		expressTypeNames = dictStore.getCodeNamesByType("8");
		receiveTimes = dictStore.getCodeValuesByType("2");
		if (receiveTimes.size()>0) {
			receiveTime = receiveTimes.get(0);
		}
		sendTimes = dictStore.getCodeValuesByType("3");
		if (sendTimes.size()>0) {
			sendTime = sendTimes.get(0);
		}
		LogUtil.debug(TAG, "receiveTime:"+receiveTime);
	}
		
	
	/**
	 * Without an extras bundle initialTab keeps its default of 0.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras!=null) {
			initialTab = extras.getInt("tabPage", 1);
		}	
	}
	
	/**
	 * Top views are bound first; the list setup also creates orderItems, which switchTab's first
	 * reload clears.
	 */
	private void initViews() {
		bindTopViews();
		initListViews();
	}
	
	private void bindTopViews() {
		bgIv1=(ImageView) findViewById(R.id.bgIV1);
		bgIv2=(ImageView) findViewById(R.id.bgIV2);
		bgIv3=(ImageView) findViewById(R.id.bgIV3);
		rlGuide2 = (RelativeLayout) findViewById(R.id.rl_guid2);
		tvGuide2 = (TextView) findViewById(R.id.tv_guid2);
		rlGuide1 = (RelativeLayout) findViewById(R.id.rl_guid1);
		tvGuide1 = (TextView) findViewById(R.id.tv_guid1);		
		rlGuide3 = (RelativeLayout) findViewById(R.id.rl_guid3);
		tvGuide3 = (TextView) findViewById(R.id.tv_guid3);
		rlGuide1.setOnClickListener(this);
		rlGuide2.setOnClickListener(this);
		rlGuide3.setOnClickListener(this);
	}
	
	private void initListViews() {
		orderItems = new LinkedList<OrderManageContentItemBean>();
		// The pull-to-refresh container reports header pulls and footer pulls to this activity.
		refreshView = (PullToRefreshListView) findViewById(R.id.main_pull_refresh_view);
		errorView = (FrameLayout) findViewById(R.id.pageError);
		loadingView = (FrameLayout) findViewById(R.id.pageLoading);
		emptyView = (FrameLayout) findViewById(R.id.pageEmpty);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		errorView.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		setupRecyclerView();
	}
	
	/**
	 * The adapter is built with the first receive and send times, so loadDictionaries must have
	 * run already.
	 */
	private void setupRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		orderAdapter = new OrderListAdapter(OrderManageActivity.this, receiveTime, sendTime);
		recyclerView.setAdapter(orderAdapter);
		errorView.setOnClickListener(OrderManageActivity.this);
        //设置 RecyclerView 的单条 item 子控件点击事件监听
		recyclerView.addOnItemTouchListener(new OnItemChildClickListener()
		{
			@Override
			public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The position indexes the adapter's data, which is set from orderItems in
				// onOrdersLoaded.
				OrderManageContentItemBean item = (OrderManageContentItemBean) adapter.getItem(position);
				// The action depends on two things: the order's extended state picks the group of
				// buttons, and the tapped view id picks the action within that group.
				String orderExtendState = item.getOrderExtendState();
				String orderType = item.getOrderType();
				switch (orderExtendState) {
				// In state "3", buttons 1, 3 and 4 act only while the abnormal state is "0", and
				// button 2 only while the order has not been refused.
				case "3":
					switch (view.getId()) {
					//异常登记
					case R.id.clickButtom1: 
						if ("0".equals(item.getAbnormalState())){
							Intent intent = new Intent(OrderManageActivity.this,
									AbnormalRegistraActivity.class);
							intent.putExtra(ServerConfig.orderIdKey, item.getOrderId());
							// Request code 100: an OK result from this screen reloads the list
							// from page 1 in onActivityResult.
							startActivityForResult(intent,100);
						}
						break;
					//拒单
					case R.id.clickButtom2:
						if ("0".equals(item.getIsRefused())){
							optionDialog = CityPickDialogUtil.showCityPickDialog(OrderManageActivity.this, R.layout.activity_pay_type_dialog);
							setupOptionList(optionDialog, item.getOrderId(), item.getOrderDispatchType());
						}
						break;
						
					//录件数 重量	
					case R.id.clickButtom3:
						if ("0".equals(item.getAbnormalState())){
							// 如果只有一条记录时
							RelativeLayout clickButtom3= (RelativeLayout) view.findViewById(R.id.clickButtom3);
							// The popup is raised only for the last row of a list with more than
							// one row. With 5 rows, position 4 passes true. With a single row,
							// position 0 is also the last, but the first branch passes false.
							if (orderItems.size() == 1) {
								showWeightPopup(clickButtom3, item.getOrderId(),
										item.getWeight(), item.getNumber(), false);
							} else if (position == (orderItems.size() - 1)) {
								showWeightPopup(clickButtom3, item.getOrderId(),
										item.getWeight(), item.getNumber(), true);
							} else {
								showWeightPopup(clickButtom3, item.getOrderId(),
										item.getWeight(), item.getNumber(), false);
							}
						}
						break;
					//签收
					case R.id.clickButtom4:
						if ("0".equals(item.getAbnormalState())){
							// Orders of type "1" open the receipt screen only while the recipient
							// flag is "0". Every other type opens the sign-after screen without
							// that check, and both use request code 100.
							if ("1".equals(orderType)) {
								if ("0".equals(item.getIsRecipient())) {
									Intent intent = new Intent(OrderManageActivity.this,
											ReceiptActivity.class);
									intent.putExtra(ServerConfig.orderIdKey, item.getOrderId());
									intent.putExtra("orderNumber", item.getOrderNum());
									intent.putExtra("orderExtendState", orderExtendState);
									intent.putExtra("orderType", orderType);
									intent.putExtra("amounts", item.getAmount());
									intent.putExtra("weight", item.getWeight());
									startActivityForResult(intent, 100);
								}
							} else {
								Intent intent = new Intent(OrderManageActivity.this,
										SignAfterActivity.class);
								intent.putExtra(ServerConfig.orderIdKey, item.getOrderId());
								intent.putExtra("orderNumber", item.getOrderNum());
								intent.putExtra("orderExtendState", orderExtendState);
								intent.putExtra("orderType", orderType);
								intent.putExtra("amounts", item.getAmount());
								intent.putExtra("weight", item.getWeight());
								startActivityForResult(intent, 100);
							}
						}
						break;
					}
					break;
	//查看物流	
				case "4": 
				case "6": 
					switch (view.getId()) {
					case R.id.clickButtom1:
						Intent intent = new Intent(OrderManageActivity.this,CheckLogisticsActivity.class);
						intent.putExtra(ServerConfig.orderIdKey, item.getOrderId());
						startActivity(intent);
						break;
					case R.id.clickButtom2:
						showOrderNumberDialog(item.getOrderId());
						break;
					}
					break;
	//提现
				case "5": 
					switch (view.getId()) {
					case R.id.clickButtom1:
						Intent intent = new Intent(OrderManageActivity.this,CheckLogisticsActivity.class);
						intent.putExtra(ServerConfig.orderIdKey, item.getOrderId());
						startActivity(intent);
						break;
					case R.id.clickButtom3:
						String isBindCard = ApplicationInfo.getInstance().getIsBindCard();
						if (ServerConfig.trueValue.equals(isBindCard)) {
							withdrawPresenter.submitWithdrawals(item.getOrderId());
						}else{
							showBindBankDialog(AppUtil.getString(R.string.go_bind_bank_tips));
						}
						break;
					case R.id.clickButtom2:
						showOrderNumberDialog(item.getOrderId());
						break;
					}
					break;
				// State "7" offers the same two actions as "4" and "6"; any other state ignores
				// the tap.
				case "7": 
					switch (view.getId()) {
					case R.id.clickButtom1:
						Intent intent = new Intent(OrderManageActivity.this,
								CheckLogisticsActivity.class);
						intent.putExtra(ServerConfig.orderIdKey, item.getOrderId());
						startActivity(intent);
						break;
					case R.id.clickButtom2:
						showOrderNumberDialog(item.getOrderId());
						break;
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Clears the rows and shows the loading view, then requests pageNo from scratch. Callers that
	 * want the first page set pageNo to 1 first; the piece-count, weight, dispatch and withdrawal
	 * callbacks call it with pageNo as it stands.
	 */
	private void reloadOrders() {
		viewState = 1;
		updateStateViews();
		orderItems.clear();
		orderAdapter.notifyDataSetChanged();
		orderListPresenter.loadOrders(pageNo, orderStatus);
	}

	/**
	 * Keeps the loaded rows so onOrdersLoaded appends to them. pageNo must already point at the
	 * next page.
	 */
	private void loadNextPage() {
		// Unlike reloadOrders, the current rows are kept, and the response is appended to them.
		viewState = 1;
		updateStateViews();
		orderListPresenter.loadOrders(pageNo, orderStatus);
	}
	
	private void updateStateViews() {
		// States 1, 3, 4 and 5 each show exactly one of the four views; state 0 also shows the
		// loading view.
		loadingView.setVisibility(viewState == 0 || viewState==1 ? View.VISIBLE : View.GONE);
		errorView.setVisibility(viewState == 3 ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(viewState == 4 ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(viewState == 5 ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onOrdersFailed() {
		// The error view replaces the list even when earlier pages were loaded; tapping it reloads
		// page 1.
		viewState = 3;
		updateStateViews();
	}

	@Override
	public void onOrdersLoaded(OrderManageContentBean orderList, boolean hasMore) {
		this.hasMore = hasMore;
		List<OrderManageContentItemBean> orders = orderList.getItems();
		if (orders.size()>0) {
			orderItems.addAll(orders);
			orderAdapter.setNewData(orderItems);	
			viewState = 5;
		} else{
			viewState = orderItems.isEmpty() ? 4 : 5;
		}
		updateStateViews();	
	}

	public void showBindBankDialog(String tipStr) {
		// One listener only dismisses; the other dismisses and opens BindBankActivity. A touch
		// outside also closes the dialog.
		bindBankDialog = DialogUtil.showWarmTipsWithButtons(this,  tipStr, "", 
				AppUtil.getString(R.string.confirm),
				AppUtil.getString(R.string.cancel),
				-1, -1, -1, -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
						bindBankDialog.dismiss();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						bindBankDialog.dismiss();
						Intent intent = new Intent(OrderManageActivity.this,BindBankActivity.class);
						startActivity(intent);
					}
				});
		bindBankDialog.setCanceledOnTouchOutside(true);
	}


	@Override
    public void onHeaderRefresh(PullToRefreshListView view) {
		// After a one-second delay it reloads from page 1. The header is marked complete at once,
		// without waiting for the list response.
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageNo = 1;
				reloadOrders();
				refreshView.onHeaderRefreshComplete();
			}
		}, 1000L);
	}

	@Override
	public void onFooterRefresh(PullToRefreshListView view) {
		// pageNo is increased before loadNextPage because that method requests the current value;
		// for example, after page 2 it asks for page 3. Without hasMore only a toast appears and
		// pageNo stays the same.
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (hasMore) {
					pageNo = pageNo + 1;
					loadNextPage();
				} else {
					AppUtil.showToast("没有数据了！");
				}
				refreshView.onFooterRefreshComplete();
			}
		}, 1000L);
	}


	@Override
	public void onTrackingSucceeded(CommonInfoContentBean result) {
		// Only the flag "Y" counts as success; this is the only result callback that resets pageNo
		// to 1 before reloading.
		String flag = result.getFlag();
		if ("Y".equals(flag)) {
			AppUtil.showToast("录单号成功");
			pageNo = 1;
			reloadOrders();
		}else {
			AppUtil.showToast("录单号失败，请稍后重试!");
		}
		
	}

	@Override
	public void onTrackingFailed() {
		AppUtil.showToast("录单号失败，请稍后重试!");
	}

	@Override
	public void onNumberSucceeded(CommonInfoContentBean result) {
		// The piece-count, weight, dispatch and withdrawal callbacks below follow the same "Y"
		// flag rule, and each failure path only shows a toast.
		String flag = result.getFlag();
		if ("Y".equals(flag)) {
			AppUtil.showToast("录件数成功");
			reloadOrders();
		}else {
			AppUtil.showToast("录件数失败，请稍后重试!");
		}
	}

	@Override
	public void onNumberFailed() {
		AppUtil.showToast("录件数失败，请稍后重试!");
	}
	
	@Override
	public void onWeightSucceeded(CommonInfoContentBean result) {
		String flag = result.getFlag();
		if ("Y".equals(flag)) {
			AppUtil.showToast("录重量成功");
			reloadOrders();
		}else {
			AppUtil.showToast("录重量失败，请稍后重试!");
		}
	}

	@Override
	public void onWeightFailed() {
		AppUtil.showToast("录重量失败，请稍后重试!");
	}

	@Override
	public void onDispatchSucceeded(CommonInfoContentBean result) {
		String flag = result.getFlag();
		if ("Y".equals(flag)) {
			AppUtil.showToast("拒单成功");
			reloadOrders();
		}else {
			AppUtil.showToast("拒单失败，请稍后重试!");
		}
	}

	@Override
	public void onDispatchFailed() {
		AppUtil.showToast("拒单失败，请稍后重试!");
	}



	@Override
	public void onBatchSucceeded(CommonInfoContentBean result) {
		String flag = result.getFlag();
		if ("Y".equals(flag)) {
			AppUtil.showToast("提现申请成功");
			reloadOrders();
		}else {
			AppUtil.showToast("提现申请失败，请稍后重试!");
		}
	}

	@Override
	public void onBatchFailed() {
		AppUtil.showToast("提现申请失败，请稍后重试!");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Code 4 carries the scanner's text under "resultString" into the open tracking-number
		// field. Code 100 comes from the screens opened from list rows and reloads page 1 when
		// they return OK.
		switch (requestCode) {
		//接收二维码 设置到文本框中
		case 4:
			if(resultCode == RESULT_OK){
				String orderNumber = data.getStringExtra("resultString");
				orderNumberEdit.setText(orderNumber);
            }
			break;
		//刷新页面	
		case 100:
			if (resultCode == RESULT_OK) {
				pageNo = 1;
				reloadOrders();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The empty view is registered as well but has no case here, so its taps fall to the
		// default and do nothing.
		switch (v.getId()) {
		case R.id.rl_guid1:
			switchTab(1, true);
			break;
		case R.id.rl_guid2:
			switchTab(2, true);
			break;
		case R.id.rl_guid3:
			switchTab(3, true);
			break;
		case R.id.leftLL:
			finish();
			break;
		// Retrying after an error always starts again from page 1.
		case R.id.pageError:
			pageNo = 1;
			reloadOrders();
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manager);
		// Passes this activity as the navigation listener, so its clicks reach onClick, where
		// leftLL finishes the screen.
		setNavigation(0, this, getString(R.string.order_manage), "", null);
		orderListPresenter = new OrderListRequest(this, this);
		weightPresenter = new OrderWeightRequest(this, this);
		pieceCountPresenter = new OrderNumberRequest(this, this);
		orderNumberPresenter = new TrackingNumberRequest(this, this);
		dispatchPresenter = new OrderDispatchRequest(this, this);
		withdrawPresenter = new OrderBatchRequest(this, this);
		// Adds the weight option first and the piece-count option second, matching positions 0 and
		// 1 in PopupItemClickListener.
		popupOptions = new ArrayList<String>();
		popupOptions.add(getString(R.string.input_weight));
		popupOptions.add(getString(R.string.input_number));

		// The order matters: dictionaries before the adapter, extras before switchTab, views
		// before the first load.
		loadDictionaries();
		readIntentExtras();
		initViews();
		switchTab(initialTab,false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The adapter's countdowns are stopped before the activity is torn down.
		orderAdapter.stopCountdowns();
		super.onDestroy();
	}

	
	/**
	 * Created fresh for each popup, so it carries the values of the row whose button opened it.
	 */
	class PopupItemClickListener implements AdapterView.OnItemClickListener {
		private String orderId;
		private String weight;
		private String number;
		
		public PopupItemClickListener(String orderId, String weight, String number) {
			this.orderId = orderId;
			this.weight = weight;
			this.number = number;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0:
				showWeightDialog(orderId, weight);
				break;
			case 1:
				showGoodsNumberDialog(orderId, number);
				break;
			default:
				break;
			}
			// Runs after every choice, including positions outside 0 and 1, so the popup never
			// stays open after a tap.
			popupWindow.dismiss();
		}
	}


}
