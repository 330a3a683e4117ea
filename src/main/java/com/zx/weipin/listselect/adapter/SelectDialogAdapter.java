/*
 * Base RecyclerView adapter for a single-column pick list: subclasses supply the row count and
 * each row's text, and this class inflates each row, sets the text on its label and reports taps
 * on that label to an optional listener by position.
 */
package com.zx.weipin.listselect.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.weipin.R;

public abstract class SelectDialogAdapter extends RecyclerView.Adapter{

	private final Activity activity;
	private OnItemClickListener listener;

	public SelectDialogAdapter(Activity activity) {
		this.activity = activity;
	}

	protected abstract int getDataSize();

	public SelectViewHolder createHolder(ViewGroup parent, int viewType){
		// attachToRoot is false because RecyclerView adds the view itself; parent is still passed
		// so the layout params from the row layout apply.
		View itemView = LayoutInflater.from(activity).inflate(R.layout.list_select_dialog_item, parent, false);
		SelectViewHolder vh = new SelectViewHolder(itemView);
		return vh;
	}


	protected abstract String getItemText(int position);

	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}

	public void bindHolder(SelectViewHolder holder, final int position){
		String itemText = getItemText(position);
		holder.labelView.setText(itemText);
		// The position is captured when the row is bound, while the listener field is read at tap
		// time, so a listener set after binding still receives taps, and with none set taps are
		// ignored.
		holder.labelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onItemClick(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return getDataSize();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((SelectViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent,viewType);
	}

	public class SelectViewHolder extends RecyclerView.ViewHolder {
		private final TextView labelView;

		public SelectViewHolder(View v) {
			super(v);
			labelView = (TextView) v.findViewById(R.id.textTV);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
