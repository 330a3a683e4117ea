/*
 * Lists orders, each row with a checkbox labelled by order number, the amount, a type icon, the
 * goods name, a phone line with a name, and the address. The selection lives in selectedItems,
 * keyed by order id, not in the views, so it survives scrolling and view reuse. bindItem reads the
 * map to set each checkbox, and a tap on the checkbox adds or removes the item. After each change
 * the WithdrawalActionListener gets onSelectionChanged, and the caller reads the current choice
 * through getSelectedItems. Taps elsewhere on the row go to onItemClick with the item.
 */
package com.zx.weipin.adapter.withdraw;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.WithdrawalApplyBean;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.PriceFormatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalApplyAdapter extends RecyclerView.Adapter {
    private static final String TAG = WithdrawalApplyAdapter.class.getName();

    private final Activity activity;
    private final List<WithdrawalApplyBean.WithdrawalApplyItem> items;
    /**
     * Maps order id to item for every checked row. Items that share an order id share one entry
     * and so one checked state.
     */
    private Map<String, WithdrawalApplyBean.WithdrawalApplyItem> selectedItems = new HashMap<>();

    private WithdrawalActionListener listener;

    public WithdrawalApplyAdapter(Activity activity, List<WithdrawalApplyBean.WithdrawalApplyItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates WithdrawalViewHolder instances.
        bindItem((WithdrawalViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createWithdrawalViewHolder(viewGroup, i);
    }

    public WithdrawalViewHolder createWithdrawalViewHolder(final ViewGroup viewGroup, int i) {
        final View itemView = LayoutInflater.from(activity).inflate(
                R.layout.list_item_withdraw_apply, viewGroup, false);
        WithdrawalViewHolder baseViewHolder = new WithdrawalViewHolder(itemView);
        return baseViewHolder;
    }

    public Map<String, WithdrawalApplyBean.WithdrawalApplyItem> getSelectedItems() {
        // Returns the live map itself, so changes the caller makes through it also change what
        // bindItem shows next.
        return selectedItems;
    }

    public void setActionListener(WithdrawalActionListener actionListener) {
        listener = actionListener;
    }

    public void bindItem(final WithdrawalViewHolder holder, final int position) {
        final WithdrawalApplyBean.WithdrawalApplyItem item = items.get(position);
        final String orderNum = item.getOrderNum();
        final String orderId = item.getOrderId();
        StringBuilder sb = new StringBuilder();
        // The builder is reused for each text line and is cleared before each one.
        sb.delete(0, sb.length());
        sb.append(AppUtil.getString(R.string.order_num_title)).append(orderNum);
        // 订单号显示在复选框上
        holder.checkBox.setText(sb.toString());
        sb.delete(0, sb.length());
        sb.append(PriceFormatUtil.format2(item.getOrderCash())).append(AppUtil.getString(R.string.yuan));
        holder.moneyView.setText(sb.toString());
        // Order type "2" gets the same icon as delivery orders in the grab list; any other value,
        // null included, gets the other icon.
        if ("2".equals(item.getOrderType())) {
            holder.orderTypeIcon.setImageResource(R.drawable.list_ico_sj_60);
        } else {
            holder.orderTypeIcon.setImageResource(R.drawable.list_ico_shouj_60);
        }
        sb.delete(0, sb.length());
        sb.append(AppUtil.getString(R.string.goods_name)).append(item.getGoodsName());
        holder.goodsNameView.setText(sb.toString());
        sb.delete(0, sb.length());
        // The phone line is the telephone title, the bill id, then the name between the bracket
        // strings.
        sb.append(AppUtil.getString(R.string.telephone_title)).append(item.getBillId())
                .append(AppUtil.getString(R.string.left_bracket)).append(item.getName())
                .append(AppUtil.getString(R.string.right_bracket));
        holder.phoneView.setText(sb.toString());
        sb.delete(0, sb.length());
        sb.append(AppUtil.getString(R.string.address_title)).append(item.getAddress());
        holder.addressView.setText(sb.toString());
        // Row taps report the whole item rather than a position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        WithdrawalApplyBean.WithdrawalApplyItem selected = selectedItems.get(orderId);
        // The box is cleared first and checked only when the order id is in the map, because a
        // reused holder still shows the previous row's state.
        holder.checkBox.setChecked(false);
        if (selected != null) {
            holder.checkBox.setChecked(true);
        }
        // A CheckBox flips its own state before this listener runs, so isChecked already gives the
        // new state, and the map is brought in line with it.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug(TAG, "holder.orderNumCB.isChecked():"
                        + holder.checkBox.isChecked()
                        + "mMultiDeleteMap:" + selectedItems.toString());
                if (holder.checkBox.isChecked()) {
                    selectedItems.put(orderId, item);
                    holder.checkBox.setChecked(true);
                } else {
                    selectedItems.remove(orderId);
                    holder.checkBox.setChecked(false);
                }
                // The listener is told only after the map has changed, so it sees the updated
                // selection.
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
    }

    public class WithdrawalViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView moneyView;
        private final TextView addressView;
        private final TextView goodsNameView;
        private final TextView phoneView;
        private final RelativeLayout itemLayout;
        private final ImageView orderTypeIcon;

        public WithdrawalViewHolder(View convertView) {
            super(convertView);
            checkBox = (CheckBox) convertView.findViewById(R.id.orderNumCB);
            moneyView = (TextView) convertView.findViewById(R.id.moneyTV);

            itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemRL);
            orderTypeIcon = (ImageView) convertView.findViewById(R.id.orderTypeIV);
            goodsNameView = (TextView) convertView.findViewById(R.id.goodsNameTV);
            addressView = (TextView) convertView.findViewById(R.id.addressTV);
            phoneView = (TextView) convertView.findViewById(R.id.phoneTV);
        }
    }

    public interface WithdrawalActionListener {
        void onItemClick(WithdrawalApplyBean.WithdrawalApplyItem item);

        void onSelectionChanged();
    }
}
