package com.zx.weipin.adapter;

import com.b.a.a.a.a_2;
import com.b.a.a.a.b_2;
import com.zx.weipin.R;
import com.zx.weipin.bean.BillsBean;
import com.zx.weipin.date.DateUtil;

/**
 * Binds each bill row; the amount is always shown with a leading plus sign, so a negative amount
 * would render as "+-".
 */
public class BillsAdapter extends a_2<BillsBean.BillsItemBean, b_2>{
	
	public BillsAdapter() {
		super(R.layout.adapter_bills);
	}

	@Override
	protected void a(b_2 helper, BillsBean.BillsItemBean item) {
		helper.a(R.id.cashTV, item.getOrderTypeName())
			.a(R.id.dataTV, DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", item.getTakeDate(), "MM-dd HH:mm"))
			.a(R.id.moneyTV, "+"+item.getActualAmount());
		
		// Order type "1" gets the pickup icon; any other value, including null, gets the delivery
		// icon.
		if("1".equals(item.getOrderType())){
			helper.a(R.id.phoneIV, R.drawable.bill_ico_shoujtx);
		}else{
			helper.a(R.id.phoneIV, R.drawable.bill_ico_songjtx);
		}
		
		helper.a(R.id.itemRL);
	}
}
