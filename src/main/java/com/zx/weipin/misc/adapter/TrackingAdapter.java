package com.zx.weipin.misc.adapter;

import android.app.Activity;

import com.b.a.a.a.a_2;
import com.b.a.a.a.b_2;
import com.zx.weipin.R;
import com.zx.weipin.bean.CheckLogistBean;
import com.zx.weipin.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracking timeline. The first row is emphasised and has no line above it, and the last row has no
 * line below it.
 */
public class TrackingAdapter extends a_2<CheckLogistBean.OrderList,b_2> {
    private List<CheckLogistBean.OrderList> trackingItems = new ArrayList<>();
    private Activity activity;

    public TrackingAdapter(List<CheckLogistBean.OrderList> trackingItems, Activity activity){
        super(R.layout.item_trajectory,null);
        this.trackingItems = trackingItems;
        this.activity = activity;
    }

    @Override
    protected void a(b_2 helper, CheckLogistBean.OrderList item) {
        helper.a(R.id.createDateTV,DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss",item.getTrackingDate(),"yyyy-MM-dd HH:mm"));
        helper.a(R.id.opContentTV,item.getContent());

        // Position 0 is the newest entry, drawn with the highlighted icon and colour.
        if(helper.getPosition() == 0){
            helper.a(R.id.lineSView,false);
            helper.a(R.id.mgSViewIV,R.drawable.ico_wlgz1);
            helper.b(R.id.createDateTV, activity.getResources().getColor(R.color.theme_emphasis_button_color));
            helper.b(R.id.opContentTV,activity.getResources().getColor(R.color.theme_emphasis_button_color));

        }else{
            helper.a(R.id.mgSViewIV,R.drawable.ico_wlgz2);
            helper.b(R.id.createDateTV,activity.getResources().getColor(R.color.theme_describe_color));
            helper.b(R.id.opContentTV, activity.getResources().getColor(R.color.theme_describe_color));
        }

        // The last row is found with the list passed to the constructor, while the base class is
        // given null data, so both lists must stay the same length.
        if(trackingItems.size()-1 == helper.getPosition()){
            helper.a(R.id.lineXView, false);
        }
    }
}
