/*
 * Renders a logistics tracking history as a vertical timeline, one row per entry with its time and
 * content. The first row is emphasized: its upper connector is hidden and it gets the first icon
 * and emphasis colors, while later rows show the upper connector with the second icon and muted
 * colors. The lower connector is hidden on the last row.
 */
package com.zx.weipin.misc.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zx.weipin.R;
import com.zx.weipin.bean.CheckLogistBean;
import com.zx.weipin.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TrackingAdapter extends BaseQuickAdapter<CheckLogistBean.OrderList,BaseViewHolder> {
    private List<CheckLogistBean.OrderList> trackingItems = new ArrayList<>();
    private Activity activity;

    public TrackingAdapter(List<CheckLogistBean.OrderList> trackingItems, Activity activity){
        // The rows bound come from the base adapter's own data, not from trackingItems, which only
        // serves to find the last row.
        super(R.layout.item_trajectory,null);
        this.trackingItems = trackingItems;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckLogistBean.OrderList item) {
        helper.setText(R.id.createDateTV,DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss",item.getTrackingDate(),"yyyy-MM-dd HH:mm"));
        helper.setText(R.id.opContentTV,item.getContent());

        if(helper.getPosition() == 0){
            helper.setVisible(R.id.lineSView,false);
            helper.setImageResource(R.id.mgSViewIV,R.drawable.ico_wlgz1);
            helper.setTextColor(R.id.createDateTV, activity.getResources().getColor(R.color.theme_emphasis_button_color));
            helper.setTextColor(R.id.opContentTV,activity.getResources().getColor(R.color.theme_emphasis_button_color));

        }else{
            helper.setVisible(R.id.lineSView,true);
            helper.setImageResource(R.id.mgSViewIV,R.drawable.ico_wlgz2);
            helper.setTextColor(R.id.createDateTV,activity.getResources().getColor(R.color.theme_describe_color));
            helper.setTextColor(R.id.opContentTV, activity.getResources().getColor(R.color.theme_describe_color));
        }

        // With three entries the last position is 2, so 3 - 1 equals 2 and that row hides its
        // lower line; this relies on trackingItems having the same length as the bound data.
        helper.setVisible(R.id.lineXView, trackingItems.size()-1 != helper.getPosition());
    }
}
