/*
 * Shows orders that can be grabbed in a RecyclerView, one row per RobOrderItem in the list it is
 * given. onCreateViewHolder inflates each row and caches its views in RobOrderViewHolder.
 * onBindViewHolder fills them through bindItem, which picks the icon and the address lines by
 * order type and builds the fee text either as a plain string or with buildFeeText. bindItem also
 * builds the weight text with buildWeightText. The list is held by reference, so the caller owns
 * it and must notify the adapter after changing it. A tap on a row's grab button goes to whatever
 * OnRobOrderClickListener is set at that moment, with the item's order id.
 */
package com.zx.weipin.adapter.roborder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.RobOrderBean;
import com.zx.weipin.date.DateUtil;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.StringUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RobOrderAdapter extends RecyclerView.Adapter {
    private static final String TAG = RobOrderAdapter.class.getName();

    private final Activity activity;
    /**
     * Not copied; adapter positions index straight into this list.
     */
    private final List<RobOrderBean.RobOrderItem> items;

    /**
     * May be null, in which case grab taps are ignored. It is read on each tap, so a listener set
     * after binding still takes effect.
     */
    private OnRobOrderClickListener listener;

    public RobOrderAdapter(Activity activity,
                           List<RobOrderBean.RobOrderItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates RobOrderViewHolder
        // instances.
        bindItem((RobOrderViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRobOrderViewHolder(viewGroup, i);
    }

    public RobOrderViewHolder createRobOrderViewHolder(final ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the row itself while
        // the parent's layout params still apply.
        final View itemView = LayoutInflater.from(activity).inflate(
                R.layout.list_item_rob_order, viewGroup, false);
        RobOrderViewHolder baseViewHolder = new RobOrderViewHolder(itemView);
        return baseViewHolder;
    }

    public void setOnRobOrderClickListener(OnRobOrderClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(RobOrderViewHolder holder, final int position) {
        final RobOrderBean.RobOrderItem item = items.get(position);
        String orderType = item.getOrderType();
        StringBuilder sb = new StringBuilder();
        String from = null;
        // Order type "2" is the delivery case; any other value, null included, is shown as a
        // pickup order.
        if ("2".equals(orderType)) {
            // 配送订单
            holder.robTypeIcon.setImageResource(R.drawable.list_ico_sj_60);
            // Visibility is set in both branches because a recycled holder may still carry the
            // state of a row of the other type.
            holder.pickGoodsView.setVisibility(View.VISIBLE);
            // One builder is reused for every text line, so it is cleared before each one.
            sb.delete(0, sb.length());
            sb.append(AppUtil.getString(R.string.send_goods_title)).append(item.getAddress());
            from = sb.toString();
            sb.delete(0, sb.length());
            sb.append(AppUtil.getString(R.string.delivery_goods_title)).append(item.getDistributionOrgName());
            holder.pickGoodsView.setText(sb.toString());
        } else {
            // 收件订单
            sb.delete(0, sb.length());
            sb.append(AppUtil.getString(R.string.receive_goods_title)).append(item.getSourceAddress());
            from = sb.toString();
            holder.robTypeIcon.setImageResource(R.drawable.list_ico_shouj_60);
            holder.pickGoodsView.setVisibility(View.GONE);
        }
        // 旧版：货物名称，件数；新版：运费x.x元
        if (StringUtil.isBlank(item.getAmount())) {
            // 旧版
            holder.goodsNameView.setText(
                    "货物：" + item.getGoodsName() + "/" + item.getNumber() + "件"
                            + AppUtil.getString(R.string.transport_fee_title));
        } else {
            // 新版
            holder.goodsNameView.setText(buildFeeText(item.getGoodsName(),
                    item.getAmount()));
        }
        // 首重、续重
        if (StringUtil.isBlank(item.getWeight())) {
            // A blank weight is passed on as an empty string so buildWeightText can drop the
            // placeholder together with its unit; the result is parsed as HTML, so markup in the
            // weight_content resource is rendered.
            holder.weightView.setText(Html.fromHtml(
                    buildWeightText("", item.getFirstPrice(), item.getLastPrice())));
        } else {
            holder.weightView.setText(Html.fromHtml(
                    buildWeightText(item.getWeight(), item.getFirstPrice(),
                            item.getLastPrice())));
        }
        // from was filled by whichever branch ran above, so it is never null here.
        holder.receiveGoodsView.setText(from);
        sb.delete(0, sb.length());
        // The deadline line is the time title followed by what DateUtil.convertDateFormat returns
        // for the item's last date and the two date format resources.
        sb.append(AppUtil.getString(R.string.time_title)).append(
                DateUtil.convertDateFormat(
                        AppUtil.getString(R.string.current_date)
                        , item.getLastDate()
                        , AppUtil.getString(R.string.rob_time)));
        holder.lastTimeView.setText(sb.toString());

        // A new listener replaces the old one on every bind, so a recycled button always reports
        // the order it now shows.
        holder.robButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(item.getOrderId());
                }
            }
        });
    }

    /**
     * Looks up each row view once, so binding does not search the layout again.
     */
    public class RobOrderViewHolder extends RecyclerView.ViewHolder {
        private final TextView goodsNameView;
        private final TextView pickGoodsView;
        private final TextView receiveGoodsView;
        private final TextView lastTimeView;
        private final ImageView robButton;
        private final ImageView robTypeIcon;
        private final TextView weightView;

        public RobOrderViewHolder(View convertView) {
            super(convertView);
            goodsNameView = (TextView)convertView.findViewById(R.id.goodsNameTV);
            weightView = (TextView)convertView.findViewById(R.id.weightTV);
            pickGoodsView = (TextView)convertView.findViewById(R.id.pickGoodsTV);
            receiveGoodsView = (TextView)convertView.findViewById(R.id.receiveGoodsTV);
            lastTimeView = (TextView)convertView.findViewById(R.id.lastTimeTV);
            robButton = (ImageView)convertView.findViewById(R.id.robOrderIV);
            robTypeIcon = (ImageView)convertView.findViewById(R.id.robTypeIV);
        }
    }

    // 运费金额及其后的单位用强调色，前面部分用普通文字颜色
    private SpannableStringBuilder buildFeeText(String goodsName, String fee) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(AppUtil.getString(R.string.goods_title)).append(goodsName)
                .append(AppUtil.getString(R.string.transport_fee_title)).append(fee)
                .append(AppUtil.getString(R.string.yuan));
        int l = sb.length();
        // The split point counts back over the fee plus one trailing unit character; e.g. a
        // 20-character text with fee "12.5" gives end0 = 20 - 1 - 4 = 15, so characters 15 to 19
        // get the emphasis color and 0 to 14 the normal color.
        int end0 = l - 1 - fee.length();
        // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted at a span's end takes that span's
        // color.
        sb.setSpan(new ForegroundColorSpan(AppUtil.getColor(R.color.theme_text_color)), 0, end0,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(AppUtil.getColor(R.color.theme_emphasis_color)), end0, l,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sb;
    }

    // 替换重量模板中的占位符；重量为空时连同单位一起替换
    private String buildWeightText(String weight, String startFee, String continueFee) {
        String
                weightText = AppUtil.getString(R.string.weight_content);
        // When weight is blank, the longer token "WEIGHTkg" is removed together with its unit.
        // Otherwise only "WEIGHT" is replaced and the unit stays, so weight "3" turns "WEIGHTkg"
        // into "3kg". replaceEach skips any pair whose replacement is null and would leave that
        // placeholder in the text, which is why bindItem passes an empty string rather than the
        // raw value.
        return (StringUtil.isBlank(weight)) ?
                StringUtils.replaceEach(weightText,
                new String[]{"WEIGHTkg", "START_FEE", "CONTINUE_FEE"},
                new String[]{weight, startFee, continueFee}) :
                StringUtils.replaceEach(weightText,
                        new String[]{"WEIGHT", "START_FEE", "CONTINUE_FEE"},
                        new String[]{weight, startFee, continueFee});
    }

    /**
     * Receives the order id of the row whose grab button was tapped.
     */
    public interface OnRobOrderClickListener {
        void onOrderClick(String orderId);
    }
}
