/*
 * Shows the details of one waiting order and keeps its time-limit display current. onCreate reads
 * the order keys from the intent extras and the first receive and deliver limit values from
 * CodeDataManager, binds the views, and starts loadOrderDetail. That task fetches the order in the
 * background, and on completion showOrderDetail fills the screen. showOrderDetail also stores
 * contact names and phones that onClick passes to the call dialogs. For orders under their limit
 * it may start a Timer whose once-a-second ticks go through AppUtil.runOnMainThread to
 * updateCountdown; onDestroy cancels that Timer.
 */
package com.zx.weipin.ui.operation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.OrderDetailBean;
import com.zx.weipin.db.CodeDataManager;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.date.DateUtil;
import com.zx.weipin.util.dialog.DialogUtil;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderDetailWaitActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView timeTV,orderNumTV,timeTitleTV,stateTV,receiverNameTV,receiverAddressTV,senderNameTV,senderAddressTV,
	consigneeNameTV,consigneeAddressTV,goodsTV,unitPriceTV,weightTV,freightTV,noteTV,orderTimeFlagTV,orderTimeTV,unitTV,
	hoursTV,minutesTV,secondsTV;
	private ImageView stateIconIV,receiverAddressIV,senderAddressIV,senderPhoneIV,receiverAddressIcon,consigneePhoneIV,distributionPhoneIV;
	private RelativeLayout senderAddressLL,receiverAddressRL;
	private LinearLayout downTimeLL;

	
	/**
	 * orderType, orderId and orderExtendState come from the intent extras and are sent in the
	 * request. The two limit hours come from the dictionary and stay null if it has no value; a
	 * null limit leaves the time section untouched. The contact fields stay null until
	 * showOrderDetail runs.
	 */
	private String orderType,orderId,orderExtendState,receiveLimitHour,deliverLimitHour,consignorName,consignorPhone,consigneeName,consigneePhone,
			distributionOrgName,distributionPhone;
	private CodeDataManager dictManager;
	/**
	 * Only the first element of each list is used.
	 */
	private List<String> receiveLimits,deliverLimits;
	

	/**
	 * 倒计时定时器
	 */
	private Timer countdownTimer;

	private void initViews() {
		timeTV = (TextView) findViewById(R.id.timeTV);
		stateIconIV = (ImageView) findViewById(R.id.sfIV);
		orderNumTV = (TextView) findViewById(R.id.orderNumTV);
		timeTitleTV = (TextView) findViewById(R.id.timeTitleTV);
		stateTV = (TextView) findViewById(R.id.stateTV);
		senderAddressLL = (RelativeLayout) findViewById(R.id.fhdzLL);
		receiverAddressRL = (RelativeLayout) findViewById(R.id.shdzhRL);
		receiverAddressIV = (ImageView) findViewById(R.id.shdzhIV);
		senderAddressIV = (ImageView) findViewById(R.id.fhdzIV);
		receiverNameTV = (TextView) findViewById(R.id.shNameTV);
		receiverAddressTV = (TextView) findViewById(R.id.shAddressTV);
		senderPhoneIV = (ImageView) findViewById(R.id.fPhoneIV);
		receiverAddressIcon = (ImageView) findViewById(R.id.shdzIV);
		consigneeNameTV = (TextView) findViewById(R.id.sNameTV);
		consigneeAddressTV = (TextView) findViewById(R.id.sAddressTV);
		consigneePhoneIV = (ImageView) findViewById(R.id.sPhoneIV);
		distributionPhoneIV = (ImageView) findViewById(R.id.zdPhoneIV);
		senderNameTV = (TextView) findViewById(R.id.fNameTV);
		senderAddressTV = (TextView) findViewById(R.id.fAddressTV);
		goodsTV = (TextView) findViewById(R.id.goodsTV);
		unitPriceTV = (TextView) findViewById(R.id.unitPriceTV);
		weightTV = (TextView) findViewById(R.id.weightTV);
		freightTV = (TextView) findViewById(R.id.freightTV);
		noteTV = (TextView) findViewById(R.id.noteTV);
		orderTimeFlagTV = (TextView) findViewById(R.id.orderTimeFlagTV);
		orderTimeTV = (TextView) findViewById(R.id.orderTimeTV);
		unitTV = (TextView) findViewById(R.id.danWeiTV);
		
		downTimeLL = (LinearLayout) findViewById(R.id.downTimeLL);
		hoursTV = (TextView) findViewById(R.id.hoursTV);
		minutesTV = (TextView) findViewById(R.id.minutsTV);
		secondsTV = (TextView) findViewById(R.id.secondsTV);
		

		// Only this phone icon gets its listener here; the sender and consignee phone icons are
		// wired in showOrderDetail, so they do nothing until a detail response has been shown.
		distributionPhoneIV.setOnClickListener(this);
	}

	/**
	 * 加载订单详情
	 */
	private void loadOrderDetail() {
		// The anonymous field carries the response from doInBackground to onPostExecute; it stays
		// null if the request threw.
		ProgressTask task = new ProgressTask(this) {
			private OrderDetailBean orderDetailBean;

			@Override
			public void onPostExecute() {
				if (orderDetailBean != null) {
					if (orderDetailBean.getStatus() == 200) {// 操作成功
						if (orderDetailBean.getContent() != null) {
							showOrderDetail(orderDetailBean.getContent());
						}
					} else if (orderDetailBean.getStatus() == 403
							|| orderDetailBean.getStatus() == 505) {
						// 不提示
					} else if (orderDetailBean.getStatus() == 501) {
						AppUtil.showToast(orderDetailBean.getMessage());
					} else {
						AppUtil.showToastRes(R.string.server_error);
					}
				} else {
					AppUtil.showToastRes(R.string.server_busy);
				}
			}

			@Override
			public void doInBackground() {
				// The order keys go in a nested map under "content"; the request code and the
				// session token sit beside it at the outer level.
				Map<String, Object> p = new HashMap<String, Object>();
				p.put("orderExtendState", orderExtendState);
				p.put("orderId", orderId);
				p.put("orderType", orderType);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("inCode", "100064");
				params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				params.put("content", p);
				try {
					// Exceptions are printed and swallowed, so the caller sees a null bean and
					// shows the server-busy toast.
					orderDetailBean = HttpManager.request(OrderDetailWaitActivity.this,
							params, OrderDetailBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getMessage() {
				// An empty string is returned as the progress message.
				return "";
			}
		};
		task.execute();
	}

	/**
	 * 补零，如果数字是1位补零，达到2位
	 */
	private static String padTwoDigits(String str) {
		// Only length 1 is padded: "7" becomes "07", while "123" and "" come back unchanged. It is
		// only called with String.valueOf results, so str is never null.
		switch (str.length()) {
		case 1:
			str = "0" + str;
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * 展示页面
	 */
	private void showOrderDetail(OrderDetailBean.OrderDetailContentBean orderDetailbean) {

		// 派单方式：1 为抢单
		String type = orderDetailbean.getOrderType();
		String dispatchmentType = orderDetailbean.getOrderDispatchType();
		// Only order type "1" takes the receive layout; any other value, null included, takes the
		// delivery layout.
		if ("1".equals(type)) {// 收件
			stateIconIV
					.setBackgroundResource(R.drawable.list_ico_shouj_100);
			// Dispatch type "1" labels the time as a grab time, any other value as a dispatch
			// time; both branches apply the same rule.
			if ("1".equals(dispatchmentType)) {
				timeTitleTV.setText("抢单时间："); // 抢单时间
			} else {
				timeTitleTV.setText("派单时间："); // 派单时间
			}
			// 揽货时间
			timeTV.setText(orderDetailbean.getReceTime());
			// In the receive layout the receiver row is hidden, the sender row shows the consignor
			// with the source address, and the consignee row shows the consignee.
			receiverAddressRL.setVisibility(View.GONE);

			senderAddressIV
					.setBackgroundResource(R.drawable.list_ico_shdz);
			senderNameTV.setText(orderDetailbean.getConsignorLinkmanName()
					+ " " + orderDetailbean.getConsignorBill());
			senderAddressTV.setText(orderDetailbean.getSourceAddress());
			consignorName =orderDetailbean.getConsignorLinkmanName();
			consignorPhone = orderDetailbean.getConsignorBill();

			receiverAddressIcon.setBackgroundResource(R.drawable.list_ico_sh);
			consigneeNameTV.setText(orderDetailbean.getConsigneeLinkmanName()
					+ " " + orderDetailbean.getConsigneeBill());
			consigneeAddressTV.setText(orderDetailbean.getAddress());
			consigneeName = orderDetailbean.getConsigneeLinkmanName();
			consigneePhone = orderDetailbean.getConsigneeBill();

			senderAddressLL.setVisibility(View.VISIBLE);
		} else {// 配送
			// In the delivery layout the sender row is hidden, and the receiver row shows the
			// distribution organisation with the source address. consignorName and consignorPhone
			// are filled with the consignee's values here, so the sender phone icon dials the
			// consignee in this case.
			senderAddressLL.setVisibility(View.GONE);
			stateIconIV.setBackgroundResource(R.drawable.list_ico_sj_100);
			if ("1".equals(dispatchmentType)) {
				timeTitleTV.setText("抢单时间："); // 抢单时间
			} else {
				timeTitleTV.setText("派单时间："); // 派单时间
			}
			// 配送时间
			timeTV.setText(orderDetailbean.getReceTime());
			receiverAddressRL.setVisibility(View.VISIBLE);
			receiverNameTV.setText(orderDetailbean.getDistributionOrgName()
					+ " " + orderDetailbean.getDistLinkBill());
			receiverAddressTV.setText(orderDetailbean.getSourceAddress());
			distributionOrgName = orderDetailbean.getDistributionOrgName();
			distributionPhone = orderDetailbean.getDistLinkBill();

			senderAddressIV.setBackgroundResource(R.drawable.list_ico_sh);
			senderNameTV.setText(orderDetailbean.getConsigneeLinkmanName()
					+ " " + orderDetailbean.getConsigneeBill());
			senderAddressTV.setText(orderDetailbean.getAddress());
			consignorName =orderDetailbean.getConsigneeLinkmanName();
			consignorPhone = orderDetailbean.getConsigneeBill();

			receiverAddressIcon.setBackgroundResource(R.drawable.list_ico_sh);
			consigneeNameTV.setText(orderDetailbean.getConsigneeLinkmanName()
					+ " " + orderDetailbean.getConsigneeBill());
			consigneeAddressTV.setText(orderDetailbean.getAddress());
			consigneeName = orderDetailbean.getConsigneeLinkmanName();
			consigneePhone = orderDetailbean.getConsigneeBill();
		}
		orderNumTV.setText(orderDetailbean.getOrderNum());
		stateTV.setText(orderDetailbean.getOrderExtendStateName());
		
		// 货物名称/件数
		if(!StringUtil.isBlank(orderDetailbean.getNumber())){
			goodsTV.setText(orderDetailbean.getGoodsName() + "/"
					+orderDetailbean.getNumber()+"件");
		}else{
			goodsTV.setText(orderDetailbean.getGoodsName());
		}
	
		unitPriceTV.setText("起步价1kg内  ￥"+orderDetailbean.getFirstPrice()+"元，续重  ￥"+orderDetailbean.getLastPrice()+"元/kg");
		
		// Blank weight or amount clears the field instead of showing a bare unit.
		if (StringUtil.isBlank(orderDetailbean.getWeight())) {
			weightTV.setText("");
		} else {
			weightTV.setText(orderDetailbean.getWeight() + "kg ");
		}

		if (StringUtil.isBlank(orderDetailbean.getAmount())) {
			freightTV.setText("");
		} else {
			freightTV.setText(orderDetailbean.getAmount() + "元");
		}
		noteTV.setText(orderDetailbean.getRemarks());

		senderPhoneIV.setOnClickListener(this);
		consigneePhoneIV.setOnClickListener(this);
		
		
		
		// 时效
		if(!StringUtil.isBlank(orderDetailbean.getDiff())){
			// Long.parseLong throws NumberFormatException on a non-numeric diff, and nothing here
			// catches it.
			long time = Long.parseLong(orderDetailbean.getDiff()); 
			// time>0 表示未超时
			if (time > 0) {
				if ("1".equals(orderDetailbean.getOrderType())) { // 收件
					// 待揽收，显示未超时值
					if (!StringUtil.isBlank(receiveLimitHour)
							&& !StringUtil.isBlank(orderDetailbean.getHour())) {
						if (Integer.parseInt(orderDetailbean.getHour()) < Integer
								.parseInt(receiveLimitHour)) {// 显示倒计时
							orderTimeFlagTV.setVisibility(View.VISIBLE);
							orderTimeTV.setVisibility(View.GONE);
							unitTV.setVisibility(View.GONE);
							downTimeLL.setVisibility(View.VISIBLE);

							// 开始计时
							startCountdown(orderDetailbean.getLastDate());
						} else {// 显示未超时
							orderTimeFlagTV.setVisibility(View.VISIBLE);
							orderTimeTV.setVisibility(View.VISIBLE);
							unitTV.setVisibility(View.VISIBLE);
							downTimeLL.setVisibility(View.GONE);
							orderTimeFlagTV.setText("收件时效：剩余");
							orderTimeTV.setText(orderDetailbean.getHour());
						}
					}
				} else {// 派件
					if (!StringUtil.isBlank(deliverLimitHour)
							&& !StringUtil.isBlank(orderDetailbean.getHour())) {
						if (Integer.parseInt(orderDetailbean.getHour()) < Integer
								.parseInt(deliverLimitHour)) {// 显示倒计时
							orderTimeFlagTV.setVisibility(View.VISIBLE);
							orderTimeTV.setVisibility(View.GONE);
							unitTV.setVisibility(View.GONE);
							downTimeLL.setVisibility(View.VISIBLE);
							
							// 开始计时
							startCountdown(orderDetailbean.getLastDate());
							
						} else {// 显示未超时
							orderTimeFlagTV.setVisibility(View.VISIBLE);
							orderTimeTV.setVisibility(View.VISIBLE);
							unitTV.setVisibility(View.VISIBLE);
							downTimeLL.setVisibility(View.GONE);
							orderTimeFlagTV.setText("送货时效：剩余");
							orderTimeTV.setText(orderDetailbean.getHour());
						}
					}
				}
			} else { // 超时
				// The unit view is hidden because the overdue text already spells out both hours
				// and minutes.
				orderTimeFlagTV.setVisibility(View.VISIBLE);
				orderTimeTV.setVisibility(View.VISIBLE);
				unitTV.setVisibility(View.GONE);
				downTimeLL.setVisibility(View.GONE);
				if ("1".equals(orderDetailbean.getOrderType())) {
					orderTimeFlagTV.setText("收件时效：");
					orderTimeTV.setText("已超" + orderDetailbean.getHour()
							+ "小时" + orderDetailbean.getMinutes() + "分钟");
				} else {
					orderTimeFlagTV.setText("送货时效：");
					orderTimeTV.setText("已超" + orderDetailbean.getHour()
							+ "小时" + orderDetailbean.getMinutes() + "分钟");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// leftLL closes the screen; each phone icon opens a call dialog with the name and phone
		// that showOrderDetail stored.
		switch (v.getId()) {
		case R.id.leftLL:
			this.finish();
			break;
		case R.id.zdPhoneIV://分单客户电话
			DialogUtil.showCallDialog(this, distributionPhone,
					distributionOrgName, true);
			break;
		case R.id.fPhoneIV://寄件人（发件人）电话
			DialogUtil.showCallDialog(this, consignorPhone, consignorName,
					true);
			break;
		case R.id.sPhoneIV://收件人电话
			DialogUtil.showCallDialog(this, consigneePhone, consigneeName,
					true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detai_waitl);
		setNavigation(0, this, "订单详情", "", null);

		// Without extras the three keys stay null and the request is still sent with null values.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			orderExtendState = b.getString("orderExtendState");
			orderType = b.getString("orderType");
			orderId = b.getString("orderId");
		}
		

		// 查字典
		dictManager = CodeDataManager.getInstance(this);
		receiveLimits = new ArrayList<String>();
		deliverLimits = new ArrayList<String>();
		// 收件时效
		receiveLimits = dictManager.getCodeValuesByType("2");
		if (receiveLimits.size() > 0) {
			receiveLimitHour = receiveLimits.get(0);
		}

		// 送货时效
		deliverLimits = dictManager.getCodeValuesByType("3");
		if (deliverLimits.size() > 0) {
			deliverLimitHour = deliverLimits.get(0);
		}

		// initViews must run first, because the task's completion writes into the bound views.
		initViews();
		loadOrderDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from writing to the views of a destroyed activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 开始计时
	 */
	public void startCountdown(final String deadline) {
		// A running countdown is stopped first, so a second call never leaves two timers updating
		// the same views.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}

		countdownTimer = new Timer();
		TimerTask t = new TimerTask() {
			@Override
			public void run() {
				AppUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						updateCountdown(deadline);
					}
				});
			}
		};
		// The first tick runs at once with delay 0, then every 1000 ms on the Timer's own thread;
		// this is why each tick is handed to runOnMainThread before touching views.
		countdownTimer.schedule(t, 0, 1000);
	}

	/**
	 * 更新倒计时值
	 */
	public void updateCountdown(final String deadline) {
		// A blank deadline leaves the three fields as they were on every tick.
		if (!StringUtil.isBlank(deadline)) {
			long currentDate = System.currentTimeMillis();
			String currentDateStr = AppUtil.getString(R.string.current_date);
			// The deadline is parsed by DateUtil.parseDate with the R.string.current_date string.
			// The remaining time is truncated to whole seconds by integer division.
			long diff = (DateUtil.parseDate(deadline,
					currentDateStr).getTime() - currentDate) / 1000;

			final String hStr;
			final String mStr;
			final String sStr;
			// 已经发生过
			if (diff <= 0) {
				hStr = "00";
				mStr = "00";
				sStr = "00";
			} else {
				// Whole days count as hours: 90061 s left (1 day 1 h 1 min 1 s) shows 25:01:01.
				long hours = diff / (60 * 60);
				// 86400 is a multiple of 3600, so the day modulo does not change the result. For
				// 90061 s: 90061 % 86400 = 3661, then % 3600 = 61, so minutes = 61 / 60 = 1 and
				// seconds = 61 % 60 = 1.
				long minutes = diff % (24 * 60 * 60) % (60 * 60) / 60;
				long seconds = diff % (24 * 60 * 60) % (60 * 60) % 60;
				// 补0
				hStr = padTwoDigits(String.valueOf(hours));
				mStr = padTwoDigits(String.valueOf(minutes));
				sStr = padTwoDigits(String.valueOf(seconds));
			}
			hoursTV.setText(hStr);
			minutesTV.setText(mStr);
			secondsTV.setText(sStr);
		}
	}

}
