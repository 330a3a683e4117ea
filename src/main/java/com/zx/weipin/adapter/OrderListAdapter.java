package com.zx.weipin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.b.a.a.a.a_2;
import com.b.a.a.a.b_2;
import com.zx.weipin.R;
import com.zx.weipin.bean.OrderManageContentItemBean;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.ui.operation.OrderDetailWaitActivity;
import com.zx.weipin.ui.operation.OrderDetailsActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.date.DateUtil;
import com.zx.weipin.util.dialog.DialogUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Binds order rows; type "1" means pickup (consignor data), any other type means delivery
 * (consignee data).
 */
public class OrderListAdapter extends a_2<OrderManageContentItemBean, b_2>{
	private Activity activity;

	/**
	 * The limits are compared as integers against each item's hour, so non-blank values must parse
	 * or binding throws.
	 */
	public OrderListAdapter(Activity activity, String receiveLimit, String sendLimit) {
		super(R.layout.adapter_order_item);
		this.activity = activity;
		this.receiveLimit = receiveLimit;
		this.sendLimit = sendLimit;
	}

	private String receiveLimit;
	private String sendLimit;
	
	/**
	 * Pads only one-digit strings, e.g. "7" becomes "07"; longer or empty strings pass through
	 * unchanged.
	 */
	private static String complement(String str){
		switch (str.length()) {
		case 1:
			str = "0"+str;
			break;
		default:
			break;
		}
		return str;
	}
	
	@Override
	protected void a(final b_2 helper, final OrderManageContentItemBean item) {
		if ("1".equals(item.getOrderType())) {
			helper.a(R.id.orderStateIconIV, R.drawable.list_ico_shouj_100);
			helper.a(R.id.sendGoodsTitle, "收件：").a(R.id.sendGoodsAddressTV, item.getSourceAddress());
			// The bill number is preferred over the telephone for the contact line, matching the
			// call button's choice.
			if(!StringUtil.isBlank(item.getConsignorBill())){
				helper.a(R.id.contactNameInfoTV, item.getConsignorLinkmanName()+" "+item.getConsignorBill());
			}else{
				helper.a(R.id.contactNameInfoTV, item.getConsignorLinkmanName()+" "+item.getConsignorTelephone());
			}
			helper.a(R.id.receiveGoodsLL, false);
			helper.a(R.id.desAddressLL, true).a(R.id.desAddressTV, item.getAddress());
		} else {
			helper.a(R.id.orderStateIconIV, R.drawable.list_ico_sj_100);
			helper.a(R.id.sendGoodsTitle, "送货：").a(R.id.sendGoodsAddressTV, item.getAddress());
			if(!StringUtil.isBlank(item.getConsigneeBill())){
				helper.a(R.id.contactNameInfoTV, item.getConsigneeLinkmanName()+" "+item.getConsigneeBill());
			}else{
				helper.a(R.id.contactNameInfoTV, item.getConsigneeLinkmanName()+" "+item.getConsigneeTelephone());
			}
			helper.a(R.id.receiveGoodsLL, true);
			helper.a(R.id.desAddressLL, false);
		}
		
		//订单类型：1抢，其他为派
		if("1".equals(item.getOrderDispatchType())){
			helper.a(R.id.orderTypeTV,"(抢)");
		}else{
			helper.a(R.id.orderTypeTV,"(派)");
		}
		
		//订单状态为5或7时使用强调按钮色
		if("5".equals(item.getOrderExtendState()) || "7".equals(item.getOrderExtendState())){
			helper.b(R.id.orderStateTV, activity.getResources().getColor(R.color.theme_emphasis_button_color));
		}else{
			helper.b(R.id.orderStateTV, activity.getResources().getColor(R.color.theme_emphasis_color));
		}
		
		helper.a(R.id.orderNumberTV, "订单号："+item.getOrderNum())
			.a(R.id.orderStateTV, item.getOrderExtendStateName())
			.a(R.id.receiveGoodsTV, item.getDistributionOrgName())
			.a(R.id.singleMoneyTV, "起步价1kg内"+item.getFirstPrice()+"元，续重"+item.getLastPrice()+"元/kg");
		
		if(StringUtil.isBlank(item.getNumber())){
			helper.a(R.id.goodsNameTV, item.getGoodsName());
		}else{
			helper.a(R.id.goodsNameTV, item.getGoodsName()+"/"+item.getNumber()+"件");
		}
		
		if(StringUtil.isBlank(item.getWeight())){
			helper.a(R.id.weightTV, "");
		}else{
			helper.a(R.id.weightTV, item.getWeight()+"kg");
		}
		
		if(StringUtil.isBlank(item.getAmount())){
			helper.a(R.id.transportMoneyTV, "");
		}else{
			helper.a(R.id.transportMoneyTV, item.getAmount()+"元");
		}

		// 判断待收区的收件还是送件
		if ("3".equals(item.getOrderExtendState())) {
			if(!StringUtil.isBlank(item.getDiff())){
				// Diff must be a numeric string; a non-number throws here, and zero or less is
				// treated as overdue.
				if(Long.parseLong(item.getDiff())>0){
					
					if("1".equals(item.getOrderType())){
						// With no limit or hour, the timing views keep whatever a recycled row
						// last set.
						if(StringUtil.isBlank(receiveLimit) || StringUtil.isBlank(item.getHour())){
							//缺少时效数据，不做处理
						}else if(Integer.parseInt(item.getHour()) < Integer.parseInt(receiveLimit)){//未超时
							helper.a(R.id.orderTimeFlagTV, true).a(R.id.orderTimeTV, false).a(R.id.danWeiTV, false).a(R.id.downTimeLL, true);
							helper.a(R.id.orderTimeFlagTV, "收件时效：剩余");
							//开始倒数计时
							startCountdown(helper, item.getLastDate());
						}else{
							helper.a(R.id.orderTimeFlagTV, true).a(R.id.orderTimeTV, true).a(R.id.danWeiTV, true).a(R.id.downTimeLL, false);
							helper.a(R.id.orderTimeFlagTV, "收件时效：剩余").a(R.id.orderTimeTV, item.getHour());
						}
					}else{
						if(StringUtil.isBlank(sendLimit) || StringUtil.isBlank(item.getHour())){
							//缺少时效数据，不做处理
						}else if(Integer.parseInt(item.getHour()) < Integer.parseInt(sendLimit)){//未超时
							helper.a(R.id.orderTimeFlagTV, true).a(R.id.orderTimeTV, false).a(R.id.danWeiTV, false).a(R.id.downTimeLL, true);
							helper.a(R.id.orderTimeFlagTV, "送货时效：剩余");
							//开始倒数计时
							startCountdown(helper, item.getLastDate());
						}else{
							helper.a(R.id.orderTimeFlagTV, true).a(R.id.orderTimeTV, true).a(R.id.danWeiTV, true).a(R.id.downTimeLL, false);
							helper.a(R.id.orderTimeFlagTV, "送货时效：剩余").a(R.id.orderTimeTV, item.getHour());
						}
					}
					
				}else{//已超时
					// Overdue rows show the overrun as hours and minutes text with the unit view
					// hidden.
					helper.a(R.id.orderTimeFlagTV, true).a(R.id.orderTimeTV, true).a(R.id.danWeiTV, false).a(R.id.downTimeLL, false);
					if("1".equals(item.getOrderType())){
						helper.a(R.id.orderTimeFlagTV, "收件时效：").a(R.id.orderTimeTV, "已超"+item.getHour()+"小时"+item.getMinutes()+"分钟");
					}else{
						helper.a(R.id.orderTimeFlagTV, "送货时效：").a(R.id.orderTimeTV, "已超"+item.getHour()+"小时"+item.getMinutes()+"分钟");
					}
				}
			}
		} else if ("8".equals(item.getOrderExtendState())) {
			helper.a(R.id.orderTimeFlagTV, false).a(R.id.orderTimeTV, false).a(R.id.danWeiTV, false).a(R.id.downTimeLL, false);
		}else{
			helper.a(R.id.orderTimeFlagTV, true).a(R.id.orderTimeTV, false).a(R.id.danWeiTV, false).a(R.id.downTimeLL, false);
			if("1".equals(item.getOrderType())){
				helper.a(R.id.orderTimeFlagTV, "收件时间："+item.getOpdate());
			}else{
				helper.a(R.id.orderTimeFlagTV, "送件时间："+item.getOpdate());
			}
		}
		
		
		// Calls prefer the bill number, fall back to the telephone, and toast when both are blank.
		helper.a(R.id.callPhoneIV, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(item.getOrderType())){
					if(StringUtil.isBlank(item.getConsignorBill()) && StringUtil.isBlank(item.getConsignorTelephone())){
						AppUtil.showToast("无法拨打电话");
					}else{
						if(!StringUtil.isBlank(item.getConsignorBill())){
							DialogUtil.showCallDialog(OrderListAdapter.this.activity,
									item.getConsignorBill(), item.getConsignorLinkmanName(), true);
						}else{
							DialogUtil.showCallDialog(OrderListAdapter.this.activity,
									item.getConsignorTelephone(), item.getConsignorLinkmanName(), true);
						}
					}
				}else{
					if(StringUtil.isBlank(item.getConsigneeBill()) && StringUtil.isBlank(item.getConsigneeTelephone())){
						AppUtil.showToast("无法拨打电话");
					}else{
						if(!StringUtil.isBlank(item.getConsigneeBill())){
							DialogUtil.showCallDialog(OrderListAdapter.this.activity,
									item.getConsigneeBill(), item.getConsigneeLinkmanName(), true);
						}else{
							DialogUtil.showCallDialog(OrderListAdapter.this.activity,
									item.getConsigneeTelephone(), item.getConsigneeLinkmanName(), true);
						}
					}
				}
			}
		});
		
		//底部按钮栏
		helper.a(R.id.buttomLL, true);
		// All four buttons are reset to visible first because rows are recycled and later branches
		// hide some.
		helper.a(R.id.clickButtom1, true).a(R.id.clickButtom2, true).a(R.id.clickButtom3, true).a(R.id.clickButtom4, true);
		
		if("0".equals(item.getAbnormalState())){//正常状态
		
			helper.a(R.id.excepitonOrderIcon, false);
			
			if("3".equals(item.getOrderExtendState())){//待收区的
				if("0".equals(item.getIsRefused())){//能拒收
					helper.a(R.id.clickIV2, R.drawable.list_ico_jd_on);
					// Only a refusable order gets a click handler on button 2; otherwise it only
					// shows the off icon.
					helper.a(R.id.clickButtom2);
				}else{//不能拒绝不允许点击
					helper.a(R.id.clickIV2, R.drawable.list_ico_jd_off);
				}
				helper.a(R.id.clickIV1,R.drawable.list_ico_ycsb_on);//异常必能上报
				if("1".equals(item.getOrderType())){
					if("1".equals(item.getIsRecipient())){
						helper.a(R.id.clickIV4, R.drawable.list_ico_sj_off);
					}else{
						helper.a(R.id.clickIV4, R.drawable.list_ico_sj_on);
					}
					helper.a(R.id.clickButtom3,true);
					helper.a(R.id.clickIV3,R.drawable.list_ico_lzl_on);
				}else{//送货关闭按钮
					helper.a(R.id.clickButtom3,false);
					helper.a(R.id.clickIV4, R.drawable.list_ico_qs_on);
				}
				// Click handlers are attached here even for button 3 after a delivery order hid
				// it.
				helper.a(R.id.clickButtom1).a(R.id.clickButtom3).a(R.id.clickButtom4);
				
			}else if("4".equals(item.getOrderExtendState()) || "6".equals(item.getOrderExtendState())){
				// States "4" and "6" share one layout: button 4 hidden, and delivery orders also
				// hide buttons 1 and 2.
				helper.a(R.id.clickButtom4, false);
				
				if("1".equals(item.getOrderType())){
					helper.a(R.id.clickIV1,R.drawable.list_ico_ckwl_on).a(R.id.clickIV2, R.drawable.list_ico_ldh);
				}else{//送货关闭
					helper.a(R.id.clickButtom1,false).a(R.id.clickButtom2, false);
				}
				helper.a(R.id.clickIV3,R.drawable.list_ico_sqtx_off);
				
				helper.a(R.id.clickButtom1).a(R.id.clickButtom2);
				
			}else if("5".equals(item.getOrderExtendState())){
				//隐藏第四个按钮
				helper.a(R.id.clickButtom4, false);
				helper.a(R.id.clickIV1,R.drawable.list_ico_ckwl_on).a(R.id.clickIV3,R.drawable.list_ico_sqtx_on);
				if("1".equals(item.getOrderType())){
					helper.a(R.id.clickIV2, R.drawable.list_ico_ldh);
				}else{
					helper.a(R.id.clickButtom1,false).a(R.id.clickButtom2,false);
				}
				helper.a(R.id.clickButtom1).a(R.id.clickButtom2).a(R.id.clickButtom3);
				
			}else if("7".equals(item.getOrderExtendState())){
				helper.a(R.id.clickButtom4,false);
				helper.a(R.id.clickIV1,R.drawable.list_ico_ckwl_on).a(R.id.clickIV3,R.drawable.list_ico_sqtx_off);
				if("1".equals(item.getOrderType())){
					helper.a(R.id.clickIV2, R.drawable.list_ico_ldh);
				}else{
					helper.a(R.id.clickButtom1,false).a(R.id.clickButtom2,false);
				}
				
				helper.a(R.id.clickButtom1).a(R.id.clickButtom2);
			}else{
				// Any other normal state hides the whole button bar.
				helper.a(R.id.buttomLL, false);
			}
			
		}else{//异常状态
			// Abnormal orders show off icons and attach no click handlers on buttons, so taps do
			// nothing here.
			helper.a(R.id.excepitonOrderIcon, true);
			helper.a(R.id.clickIV1,R.drawable.list_ico_ycsb_off)
			.a(R.id.clickIV2,R.drawable.list_ico_jd_off)
			.a(R.id.clickIV3,R.drawable.list_ico_lzl_off);
			if("1".equals(item.getOrderType())){
				helper.a(R.id.clickIV4, R.drawable.list_ico_sj_off);
				helper.a(R.id.clickButtom3,true);
			}else{
				helper.a(R.id.clickIV4, R.drawable.list_ico_qs_off);
				helper.a(R.id.clickButtom3,false);
			}
		}	
		
		helper.a(R.id.orderItemLL, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// State "3" opens the waiting detail screen; all other states open the general one
				// with the same extras.
				if("3".equals(item.getOrderExtendState())){
					intent = new Intent(activity, OrderDetailWaitActivity.class);
					intent.putExtra(ServerConfig.orderIdKey, item.getOrderId());
					intent.putExtra("orderExtendState", item.getOrderExtendState());
					intent.putExtra("orderType", item.getOrderType());
				}else{
					intent = new Intent(activity, OrderDetailsActivity.class);
					intent.putExtra(ServerConfig.orderIdKey, item.getOrderId());
					intent.putExtra("orderExtendState", item.getOrderExtendState());
					intent.putExtra("orderType", item.getOrderType());
				}
				
				activity.startActivity(intent);
			}
		});
	}
	
	/**
	 * Ticks every 1000 ms starting immediately, posting each update through AppUtil.post2 rather
	 * than updating from the timer thread.
	 */
	public void startCountdown(final b_2 helper, final String deadline){
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				AppUtil.post2(new Runnable() {
					@Override
					public void run() {
						updateCountdown(helper, deadline);
					}
				});
			}
		}, 0, 1000);
	}
	
	/**
	 * 按截止时间刷新剩余的时、分、秒
	 */
	public void updateCountdown(b_2 helper, String deadline) {
		if(!StringUtil.isBlank(deadline)){
			long currentMills = System.currentTimeMillis(); 
			Date deadlineDate = DateUtil.parseDate(deadline, AppUtil.getString(R.string.current_date));
			//进行格式化
			long countDownTime = deadlineDate.getTime() - currentMills;
			String hourStr = null;
			String minutStr = null;
			String secondsStr = null;
			// Works in whole seconds; a deadline already passed shows 00:00:00.
			countDownTime = countDownTime / 1000;
			if(countDownTime <= 0){
				hourStr = "00";
				minutStr = "00";
				secondsStr = "00";
			}else{
				// Hours are taken modulo a day, so more than 24 h remaining wraps, e.g. 90061 s
				// shows 01:01:01.
				long hour = countDownTime%(60*60*24)/3600;
				long minut = countDownTime%(60*60*24)%3600/60;
				long seconds = countDownTime%(60*60*24)%3600%60;
				hourStr = complement(String.valueOf(hour));
				minutStr = complement(String.valueOf(minut));
				secondsStr = complement(String.valueOf(seconds));
			}
			helper.a(R.id.hoursTV, hourStr).a(R.id.minutsTV, minutStr).a(R.id.secondsTV, secondsStr);
		}
	}
}
