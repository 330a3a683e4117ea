/*
 * Shows one bill per row with its order type name, its take date reformatted to month, day and
 * time, and its actual amount after a plus sign.
 */
package com.zx.weipin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zx.weipin.R;
import com.zx.weipin.bean.BillsBean;
import com.zx.weipin.date.DateUtil;

public class BillsAdapter extends BaseQuickAdapter<BillsBean.BillsItemBean, BaseViewHolder>{
	
	public BillsAdapter() {
		super(R.layout.adapter_bills);
	}

	@Override
	protected void convert(BaseViewHolder helper, BillsBean.BillsItemBean item) {
		helper.setText(R.id.cashTV, item.getOrderTypeName())
			.setText(R.id.dataTV, DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", item.getTakeDate(), "MM-dd HH:mm"))
			.setText(R.id.moneyTV, "+"+item.getActualAmount());
		
		if("1".equals(item.getOrderType())){
			helper.setImageResource(R.id.phoneIV, R.drawable.bill_ico_shoujtx);
		}else{
			helper.setImageResource(R.id.phoneIV, R.drawable.bill_ico_songjtx);
		}
		
		helper.addOnClickListener(R.id.itemRL);
	}
}
