/*
 * Feeds a plain list view with one text row for each payment-type label in the list it is given. A
 * row layout is inflated only when no recycled view is offered, and the row's views are cached in
 * a ViewHolder stored as the row's tag.
 */
package com.zx.weipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.weipin.R;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	
	private List<String> items;
	
	private Context context;
	
	public PayTypeAdapter(Context context, List<String> items) {
		super();
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The list passed in must be non-null, since its size is the row count.
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId returns 0 for every position, so click handlers have
		// to read the label from their own list by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup arg2) {
		
		final ViewHolder holder;
		// A recycled view already carries its holder, so only the text is rebound. A new view is
		// inflated without being attached to the parent, which ListView does itself.
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		}else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_pay_type_item, arg2,false);
			
			holder.payTypeName = (TextView) convertView.findViewById(R.id.payTypeNameTV);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemRL);
			
			convertView.setTag(holder);
		}
		holder.payTypeName.setText(items.get(postion));
		
		return convertView;
	}
	
	class ViewHolder{
		TextView payTypeName;
		RelativeLayout itemLayout;
	}

}
