/*
 * Binds order rows in a list. For each order it fills in the address, contact, price, goods and
 * weight texts, chooses icons and which of four bottom buttons show from the order type, the
 * extended state and the abnormal flag, and wires up the call and detail-screen taps. A row in
 * state "3" whose remaining hours are under the receive or send limit gets a live hh:mm:ss
 * countdown. startCountdown gives the row's holder its own Timer, kept in countdowns, and each
 * tick refreshes the row through updateCountdown. convert cancels a holder's old Timer before it
 * rebinds the holder, and the owning screen is expected to call stopCountdowns when it closes.
 */
package com.zx.weipin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderListAdapter extends BaseQuickAdapter<OrderManageContentItemBean, BaseViewHolder>{
	/**
	 * Supplies the colors, hosts the call dialog and launches the detail screens.
	 */
	private Activity activity;

	/**
	 * Both limits are whole-number text that is compared with each order's hour. A blank limit
	 * turns off the countdown and the remaining-hours text for that order type.
	 */
	public OrderListAdapter(Activity activity, String receiveLimit, String sendLimit) {
		super(R.layout.adapter_order_item);
		this.activity = activity;
		this.receiveLimit = receiveLimit;
		this.sendLimit = sendLimit;
	}

	private String receiveLimit;
	private String sendLimit;
	/** The running countdown of each row, so a rebound or closed row stops its old one. */
	private final Map<BaseViewHolder, Timer> countdowns = new HashMap<BaseViewHolder, Timer>();
	
	/**
	 * Left-pads a one-character string with a zero, so "7" becomes "07". "12", "100" and the empty
	 * string come back unchanged, and null throws on length().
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
	protected void convert(final BaseViewHolder helper, final OrderManageContentItemBean item) {
		// Holders are reused for other orders. Without this cancel, the old Timer would keep
		// writing the previous order's deadline into this row. Removing the entry also means a
		// binding that starts no countdown leaves the holder with no timer.
		Timer running = countdowns.remove(helper);
		if (running != null) {
			running.cancel();
		}
		// Type "1" shows the source address and the consignor contact, and shows the destination
		// address in place of the receiveGoodsLL block. Any other type shows the address and the
		// consignee contact. In both cases the bill number is preferred over the telephone.
		if ("1".equals(item.getOrderType())) {
			helper.setImageResource(R.id.orderStateIconIV, R.drawable.list_ico_shouj_100);
			helper.setText(R.id.sendGoodsTitle, "收件：").setText(R.id.sendGoodsAddressTV, item.getSourceAddress());
			if(!StringUtil.isBlank(item.getConsignorBill())){
				helper.setText(R.id.contactNameInfoTV, item.getConsignorLinkmanName()+" "+item.getConsignorBill());
			}else{
				helper.setText(R.id.contactNameInfoTV, item.getConsignorLinkmanName()+" "+item.getConsignorTelephone());
			}
			helper.setVisible(R.id.receiveGoodsLL, false);
			helper.setVisible(R.id.desAddressLL, true).setText(R.id.desAddressTV, item.getAddress());
		} else {
			helper.setImageResource(R.id.orderStateIconIV, R.drawable.list_ico_sj_100);
			helper.setText(R.id.sendGoodsTitle, "送货：").setText(R.id.sendGoodsAddressTV, item.getAddress());
			if(!StringUtil.isBlank(item.getConsigneeBill())){
				helper.setText(R.id.contactNameInfoTV, item.getConsigneeLinkmanName()+" "+item.getConsigneeBill());
			}else{
				helper.setText(R.id.contactNameInfoTV, item.getConsigneeLinkmanName()+" "+item.getConsigneeTelephone());
			}
			helper.setVisible(R.id.receiveGoodsLL, true);
			helper.setVisible(R.id.desAddressLL, false);
		}
		
		//订单类型：1抢，其他为派
		if("1".equals(item.getOrderDispatchType())){
			helper.setText(R.id.orderTypeTV,"(抢)");
		}else{
			helper.setText(R.id.orderTypeTV,"(派)");
		}
		
		//订单状态为5或7时使用强调按钮色
		if("5".equals(item.getOrderExtendState()) || "7".equals(item.getOrderExtendState())){
			helper.setTextColor(R.id.orderStateTV, activity.getResources().getColor(R.color.theme_emphasis_button_color));
		}else{
			helper.setTextColor(R.id.orderStateTV, activity.getResources().getColor(R.color.theme_emphasis_color));
		}
		
		// The price line joins the first price and the price per extra kilogram into one sentence.
		helper.setText(R.id.orderNumberTV, "订单号："+item.getOrderNum())
			.setText(R.id.orderStateTV, item.getOrderExtendStateName())
			.setText(R.id.receiveGoodsTV, item.getDistributionOrgName())
			.setText(R.id.singleMoneyTV, "起步价1kg内"+item.getFirstPrice()+"元，续重"+item.getLastPrice()+"元/kg");
		
		// A blank number shows only the goods name. Otherwise it becomes "name/N件", so a number of
		// "3" gives "name/3件".
		if(StringUtil.isBlank(item.getNumber())){
			helper.setText(R.id.goodsNameTV, item.getGoodsName());
		}else{
			helper.setText(R.id.goodsNameTV, item.getGoodsName()+"/"+item.getNumber()+"件");
		}
		
		// Blank weight or amount sets an empty text instead of skipping the update. Skipping it
		// would let a reused row keep the previous order's value.
		if(StringUtil.isBlank(item.getWeight())){
			helper.setText(R.id.weightTV, "");
		}else{
			helper.setText(R.id.weightTV, item.getWeight()+"kg");
		}
		
		if(StringUtil.isBlank(item.getAmount())){
			helper.setText(R.id.transportMoneyTV, "");
		}else{
			helper.setText(R.id.transportMoneyTV, item.getAmount()+"元");
		}

		// 判断待收区的收件还是送件
		if ("3".equals(item.getOrderExtendState())) {
			// diff must be whole-number text, because parseLong throws on anything else, and a
			// blank diff leaves all the time views as they were. A positive diff leads to either
			// the countdown or static hours. Zero or a negative diff leads to the overdue text.
			if(!StringUtil.isBlank(item.getDiff())){
				if(Long.parseLong(item.getDiff())>0){
					
					if("1".equals(item.getOrderType())){
						// Both the limit and the hour are needed, and each must parse as an int.
						// With receiveLimit "24" and hour "3", 3 < 24, so downTimeLL shows and the
						// static hour is hidden. With hour "30", the static hour and its unit show
						// and the countdown block is hidden.
						if(StringUtil.isBlank(receiveLimit) || StringUtil.isBlank(item.getHour())){
							//缺少时效数据，不做处理
						}else if(Integer.parseInt(item.getHour()) < Integer.parseInt(receiveLimit)){//未超时
							helper.setVisible(R.id.orderTimeFlagTV, true).setVisible(R.id.orderTimeTV, false).setVisible(R.id.danWeiTV, false).setVisible(R.id.downTimeLL, true);
							helper.setText(R.id.orderTimeFlagTV, "收件时效：剩余");
							//开始倒数计时
							startCountdown(helper, item.getLastDate());
						}else{
							helper.setVisible(R.id.orderTimeFlagTV, true).setVisible(R.id.orderTimeTV, true).setVisible(R.id.danWeiTV, true).setVisible(R.id.downTimeLL, false);
							helper.setText(R.id.orderTimeFlagTV, "收件时效：剩余").setText(R.id.orderTimeTV, item.getHour());
						}
					}else{
						if(StringUtil.isBlank(sendLimit) || StringUtil.isBlank(item.getHour())){
							//缺少时效数据，不做处理
						}else if(Integer.parseInt(item.getHour()) < Integer.parseInt(sendLimit)){//未超时
							helper.setVisible(R.id.orderTimeFlagTV, true).setVisible(R.id.orderTimeTV, false).setVisible(R.id.danWeiTV, false).setVisible(R.id.downTimeLL, true);
							helper.setText(R.id.orderTimeFlagTV, "送货时效：剩余");
							//开始倒数计时
							startCountdown(helper, item.getLastDate());
						}else{
							helper.setVisible(R.id.orderTimeFlagTV, true).setVisible(R.id.orderTimeTV, true).setVisible(R.id.danWeiTV, true).setVisible(R.id.downTimeLL, false);
							helper.setText(R.id.orderTimeFlagTV, "送货时效：剩余").setText(R.id.orderTimeTV, item.getHour());
						}
					}
					
				}else{//已超时
					// Overdue rows hide the unit and the countdown. With hour "2" and minutes "15"
					// the text reads "已超2小时15分钟".
					helper.setVisible(R.id.orderTimeFlagTV, true).setVisible(R.id.orderTimeTV, true).setVisible(R.id.danWeiTV, false).setVisible(R.id.downTimeLL, false);
					if("1".equals(item.getOrderType())){
						helper.setText(R.id.orderTimeFlagTV, "收件时效：").setText(R.id.orderTimeTV, "已超"+item.getHour()+"小时"+item.getMinutes()+"分钟");
					}else{
						helper.setText(R.id.orderTimeFlagTV, "送货时效：").setText(R.id.orderTimeTV, "已超"+item.getHour()+"小时"+item.getMinutes()+"分钟");
					}
				}
			}
		} else if ("8".equals(item.getOrderExtendState())) {
			// State "8" shows no time information at all.
			helper.setVisible(R.id.orderTimeFlagTV, false).setVisible(R.id.orderTimeTV, false).setVisible(R.id.danWeiTV, false).setVisible(R.id.downTimeLL, false);
		}else{
			// Every other state shows a single label followed by the operation date.
			helper.setVisible(R.id.orderTimeFlagTV, true).setVisible(R.id.orderTimeTV, false).setVisible(R.id.danWeiTV, false).setVisible(R.id.downTimeLL, false);
			if("1".equals(item.getOrderType())){
				helper.setText(R.id.orderTimeFlagTV, "收件时间："+item.getOpdate());
			}else{
				helper.setText(R.id.orderTimeFlagTV, "送件时间："+item.getOpdate());
			}
		}
		
		
		// The listener captures the item from this binding, so a tap dials the order the row shows
		// now. It offers the bill number first, falls back to the telephone, and shows a toast
		// when both are blank.
		helper.setOnClickListener(R.id.callPhoneIV, new View.OnClickListener() {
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
		helper.setVisible(R.id.buttomLL, true);
		// Everything is made visible first because a reused row may have had buttons hidden by its
		// last order. Each state branch below then hides only what it does not use.
		helper.setVisible(R.id.clickButtom1, true).setVisible(R.id.clickButtom2, true).setVisible(R.id.clickButtom3, true).setVisible(R.id.clickButtom4, true);
		
		// addOnClickListener registers a child view whose taps go to the adapter's item child
		// click listener. That listener lives with the owning screen, not here.
		if("0".equals(item.getAbnormalState())){//正常状态
		
			helper.setVisible(R.id.excepitonOrderIcon, false);
			
			if("3".equals(item.getOrderExtendState())){//待收区的
				// Button 2 gets the on icon and a click registration only when isRefused is "0".
				// Otherwise it shows the off icon and is not registered in this binding.
				if("0".equals(item.getIsRefused())){//能拒收
					helper.setImageResource(R.id.clickIV2, R.drawable.list_ico_jd_on);
					helper.addOnClickListener(R.id.clickButtom2);
				}else{//不能拒绝不允许点击
					helper.setImageResource(R.id.clickIV2, R.drawable.list_ico_jd_off);
				}
				helper.setImageResource(R.id.clickIV1,R.drawable.list_ico_ycsb_on);//异常必能上报
				if("1".equals(item.getOrderType())){
					// isRecipient "1" only swaps button 4 to its off icon. Button 4 is still
					// registered for clicks below.
					if("1".equals(item.getIsRecipient())){
						helper.setImageResource(R.id.clickIV4, R.drawable.list_ico_sj_off);
					}else{
						helper.setImageResource(R.id.clickIV4, R.drawable.list_ico_sj_on);
					}
					helper.setVisible(R.id.clickButtom3,true);
					helper.setImageResource(R.id.clickIV3,R.drawable.list_ico_lzl_on);
				}else{//送货关闭按钮
					helper.setVisible(R.id.clickButtom3,false);
					helper.setImageResource(R.id.clickIV4, R.drawable.list_ico_qs_on);
				}
				helper.addOnClickListener(R.id.clickButtom1).addOnClickListener(R.id.clickButtom3).addOnClickListener(R.id.clickButtom4);
				
			}else if("4".equals(item.getOrderExtendState()) || "6".equals(item.getOrderExtendState())){
				// States "4" and "6" hide button 4. For a non-"1" type they also hide buttons 1
				// and 2, which leaves only button 3 with its off icon, and no click is registered
				// for button 3 in this branch.
				helper.setVisible(R.id.clickButtom4, false);
				
				if("1".equals(item.getOrderType())){
					helper.setImageResource(R.id.clickIV1,R.drawable.list_ico_ckwl_on).setImageResource(R.id.clickIV2, R.drawable.list_ico_ldh);
				}else{//送货关闭
					helper.setVisible(R.id.clickButtom1,false).setVisible(R.id.clickButtom2, false);
				}
				helper.setImageResource(R.id.clickIV3,R.drawable.list_ico_sqtx_off);
				
				helper.addOnClickListener(R.id.clickButtom1).addOnClickListener(R.id.clickButtom2);
				
			}else if("5".equals(item.getOrderExtendState())){
				//隐藏第四个按钮
				helper.setVisible(R.id.clickButtom4, false);
				// State "5" is the only case besides state "3" that gives button 3 its on icon and
				// registers it for clicks. State "7" below shows the off icon and leaves button 3
				// unregistered.
				helper.setImageResource(R.id.clickIV1,R.drawable.list_ico_ckwl_on).setImageResource(R.id.clickIV3,R.drawable.list_ico_sqtx_on);
				if("1".equals(item.getOrderType())){
					helper.setImageResource(R.id.clickIV2, R.drawable.list_ico_ldh);
				}else{
					helper.setVisible(R.id.clickButtom1,false).setVisible(R.id.clickButtom2,false);
				}
				helper.addOnClickListener(R.id.clickButtom1).addOnClickListener(R.id.clickButtom2).addOnClickListener(R.id.clickButtom3);
				
			}else if("7".equals(item.getOrderExtendState())){
				helper.setVisible(R.id.clickButtom4,false);
				helper.setImageResource(R.id.clickIV1,R.drawable.list_ico_ckwl_on).setImageResource(R.id.clickIV3,R.drawable.list_ico_sqtx_off);
				if("1".equals(item.getOrderType())){
					helper.setImageResource(R.id.clickIV2, R.drawable.list_ico_ldh);
				}else{
					helper.setVisible(R.id.clickButtom1,false).setVisible(R.id.clickButtom2,false);
				}
				
				helper.addOnClickListener(R.id.clickButtom1).addOnClickListener(R.id.clickButtom2);
			}else{
				// Any state not handled above hides the whole button bar. The bar is shown again
				// at the top of the next binding.
				helper.setVisible(R.id.buttomLL, false);
			}
			
		}else{//异常状态
			// An abnormal order shows the exception icon and off icons on every button, and
			// registers no button clicks here. Button 3 stays visible only for type "1".
			helper.setVisible(R.id.excepitonOrderIcon, true);
			helper.setImageResource(R.id.clickIV1,R.drawable.list_ico_ycsb_off)
			.setImageResource(R.id.clickIV2,R.drawable.list_ico_jd_off)
			.setImageResource(R.id.clickIV3,R.drawable.list_ico_lzl_off);
			if("1".equals(item.getOrderType())){
				helper.setImageResource(R.id.clickIV4, R.drawable.list_ico_sj_off);
				helper.setVisible(R.id.clickButtom3,true);
			}else{
				helper.setImageResource(R.id.clickIV4, R.drawable.list_ico_qs_off);
				helper.setVisible(R.id.clickButtom3,false);
			}
		}	
		
		// State "3" opens OrderDetailWaitActivity and any other state opens OrderDetailsActivity.
		// Both receive the order id under ServerConfig.orderIdKey, plus the extended state and the
		// order type.
		helper.setOnClickListener(R.id.orderItemLL, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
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
	 * Ticks every 1000 ms starting immediately, posting each update through AppUtil.post rather
	 * than updating from the timer thread.
	 */
	public void startCountdown(final BaseViewHolder helper, final String deadline){
		// The Timer is recorded before it is scheduled, so a later convert or stopCountdowns can
		// cancel it. Each java.util.Timer runs its own background thread, so a row that is never
		// cancelled keeps ticking after it scrolls away.
		Timer timer = new Timer();
		countdowns.put(helper, timer);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				AppUtil.post(new Runnable() {
					@Override
					public void run() {
						updateCountdown(helper, deadline);
					}
				});
			}
		}, 0, 1000);
	}
	
	/**
	 * Stops every row's countdown, when the list's screen closes.
	 */
	public void stopCountdowns() {
		// The map is cleared after the cancels, so a later convert finds no stale timer for a
		// holder.
		for (Timer timer : countdowns.values()) {
			timer.cancel();
		}
		countdowns.clear();
	}

	/**
	 * 按截止时间刷新剩余的时、分、秒
	 */
	public void updateCountdown(BaseViewHolder helper, String deadline) {
		// A blank deadline writes nothing, and the digit views keep whatever they last showed.
		if(!StringUtil.isBlank(deadline)){
			long currentMills = System.currentTimeMillis(); 
			// The deadline is parsed with the pattern held in R.string.current_date. The
			// millisecond difference is then cut to whole seconds by integer division, so 1999 ms
			// counts as 1 s.
			Date deadlineDate = DateUtil.parseDate(deadline, AppUtil.getString(R.string.current_date));
			//进行格式化
			long countDownTime = deadlineDate.getTime() - currentMills;
			String hourStr = null;
			String minutStr = null;
			String secondsStr = null;
			countDownTime = countDownTime / 1000;
			// Once the deadline has passed, the countdown freezes at "00", "00", "00" instead of
			// showing negative numbers.
			if(countDownTime <= 0){
				hourStr = "00";
				minutStr = "00";
				secondsStr = "00";
			}else{
				// Whole days count as hours, e.g. 90061 s shows 25:01:01.
				long hour = countDownTime/3600;
				// Minutes and seconds come from what remains inside the current hour. For example,
				// 3725 s gives hour 1, minute 125/60 = 2 and second 5, which is shown as 01:02:05.
				long minut = countDownTime%(60*60*24)%3600/60;
				long seconds = countDownTime%(60*60*24)%3600%60;
				hourStr = complement(String.valueOf(hour));
				minutStr = complement(String.valueOf(minut));
				secondsStr = complement(String.valueOf(seconds));
			}
			helper.setText(R.id.hoursTV, hourStr).setText(R.id.minutsTV, minutStr).setText(R.id.secondsTV, secondsStr);
		}
	}
}
