/*
 * Shows the logistics of one order. On create it reads orderId from the intent and requests
 * tracking data. On a 200 response with a non-empty list, orderList holds the entries: the first
 * one fills the status, carrier and waybill views, and the whole list feeds the timeline. The
 * official phone comes from matching that entry's courier company code against local code options
 * of type "19".
 */
package com.zx.weipin.ui.operation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.CheckLogistBean;
import com.zx.weipin.bean.common.CodeNameValueBean;
import com.zx.weipin.db.CodeDataManager;
import com.zx.weipin.misc.adapter.TrackingAdapter;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运营业务-查看物流
 *
 *
 */

public class CheckLogisticsActivity extends BaseActivity
		implements OnClickListener {

	private RecyclerView timelineList;
	private TrackingAdapter logisticsAdapter;
	private TextView statusView, carrierCompanyView, waybillNumberView,
			officialPhoneView,expressView;
	/**
	 * Created in initViews, which must run before loadLogistics because the response handler
	 * clears and refills it; the timeline adapter shares this list.
	 */
	private List<CheckLogistBean.OrderList> orderList;
	private String orderId, courierCompany;
	/**
	 * 从数据库取类型用
	 */
	private CodeDataManager dataManager;
	private ArrayList<CodeNameValueBean> carrierCodes = new ArrayList<CodeNameValueBean>();

	private void initViews() {
		statusView = (TextView) findViewById(R.id.logisticsStatusTV);
		carrierCompanyView = (TextView) findViewById(R.id.lcarrierCompanyTV);
		waybillNumberView = (TextView) findViewById(R.id.waybillNumberTV);
		officialPhoneView = (TextView) findViewById(R.id.officialPhoneTV);
		expressView = (TextView) findViewById(R.id.expressTV);
		orderList = new ArrayList<CheckLogistBean.OrderList>();

	}

	/**
	 * Called only after orderList has at least one entry; entry 0 supplies the header fields.
	 */
	private void showLogistics() {
		CheckLogistBean.OrderList map = orderList.get(0);
		statusView.setText(map.getOrderStateName());
		carrierCompanyView.setText(map.getCourierCompanyName());
		waybillNumberView.setText(map.getCourierNumber());
		expressView.setText(map.getCourierCompanyName());
		timelineList = (RecyclerView) findViewById(R.id.taskDetailTimeRV);
		timelineList.setLayoutManager(new LinearLayoutManager(this));

		// The adapter gets the same list in its constructor and again through setNewData.
		logisticsAdapter = new TrackingAdapter(orderList, CheckLogisticsActivity.this);
		timelineList.setAdapter(logisticsAdapter);
		logisticsAdapter.setNewData(orderList);
		logisticsAdapter.notifyDataSetChanged();

		courierCompany = map.getCourierCompany();
		dataManager = CodeDataManager.getInstance(this);// 从本地数据库取值用
		carrierCodes = dataManager.getCodeNameValueBeans("19");
		// When the first lookup returns nothing, the same code type is fetched once more.
		if (carrierCodes == null || carrierCodes.size() == 0) {
			carrierCodes = dataManager.getCodeNameValueBeans("19");
		}
		
		// Every matching code overwrites the phone text, so the last match wins; with no match,
		// the view keeps its layout text.
		if (carrierCodes.size() > 0 && carrierCodes != null) {
			for (int i = 0; i < carrierCodes.size(); i++) {
				// courierCompany comes from the server and may be missing, so it is the argument.
				if (carrierCodes.get(i).getCodeValue()
						.equals(courierCompany)) {
					officialPhoneView.setText(carrierCodes.get(i).getCodeTypeAlias());
				}
			}
		}

		
	}

	private void loadLogistics() {
		// Status handling: a 200 response with null content changes nothing; an empty list shows a
		// no-data toast; 403 and 505 show nothing; 501 shows the server message; other statuses
		// show server_error; a null bean shows server_busy.
		new ProgressTask(this) {

			private CheckLogistBean bean;

			@Override
			public void onPostExecute() {
				if (bean != null) {
					int status = bean.getStatus();
					if (status == 200) {
						if (bean.getContent() != null) {
							orderList.clear();
							List<CheckLogistBean.OrderList> list = bean
									.getContent().getOrderList();
							if (list != null && list.size() > 0) {
								orderList.addAll(list);
								showLogistics();

							} else {
								AppUtil.showToast("暂时没有数据");
							}
						}
					} else if (status == 403 || status == 505) {
					} else if (status == 501) {
						AppUtil.showToast(bean.getMessage());
					} else {
						AppUtil.showToastRes(R.string.server_error);
					}
				} else {
					AppUtil.showToastRes(R.string.server_busy);
				}
			}

			@Override
			public void doInBackground() {
				// The request map has the same form as the app's other requests, with the order id
				// as its only content field.
				Map<String, Object> content = new HashMap<String, Object>();

				content.put("orderId", orderId);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("inCode", "100062");
				map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				map.put("content", content);
				try {
					bean = HttpManager.request(CheckLogisticsActivity.this, map,
							CheckLogistBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getMessage() {
				return "";
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.leftLL:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_logistics);
		setNavigation(0, this, getString(R.string.check_logistics), "", null);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// 任务编号
			orderId = bundle.getString("orderId");
		}
		// initViews must come first so orderList exists when the response arrives.
		initViews();
		loadLogistics();
	}

}
