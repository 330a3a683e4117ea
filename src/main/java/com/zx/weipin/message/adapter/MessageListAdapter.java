/*
 * Binds message entries to rows showing type name, send day and content, with a read or unread
 * icon, and opens the message detail screen when a row is tapped, passing the message fields as
 * intent extras.
 */
package com.zx.weipin.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zx.weipin.R;
import com.zx.weipin.bean.MessageItemBean;
import com.zx.weipin.date.DateUtil;
import com.zx.weipin.ui.index.message.MessageDetailActivity;

public class MessageListAdapter extends BaseQuickAdapter<MessageItemBean,BaseViewHolder> {
    private Activity activity;

    public MessageListAdapter(Activity activity) {
        super(R.layout.adapter_message_item);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageItemBean item) {
        // The send date is reformatted from a full timestamp pattern to a day-only pattern before
        // display.
        helper.setText(R.id.titleTV,item.getObjTypeName())
              .setText(R.id.timeTV, DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", item.getSendDate(),"yyyy-MM-dd"))
              .setText(R.id.contentTV,item.getSmsContent());

        String isRead = item.getIsRead();
        // "0" shows the on icon and "1" the off icon; any other value leaves the icon the row view
        // already had.
        if("0".equals(isRead)){
            helper.setImageResource(R.id.openIV,R.drawable.list_ico_xx_on);
        }else if("1".equals(isRead)){
            helper.setImageResource(R.id.openIV,R.drawable.list_ico_xx_off);
        }

        helper.setOnClickListener(R.id.itemLL, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives type name, send date, content, id and send flag under
                // these extra keys, so the code reading them must use the same names.
                Intent intent = new Intent(activity, MessageDetailActivity.class);
                intent.putExtra("objTypeName", item.getObjTypeName());
                intent.putExtra("sendDate", item.getSendDate());
                intent.putExtra("smsContent", item.getSmsContent());
                intent.putExtra("smsId", item.getSmsId());
                intent.putExtra("sendFlag", item.getSendFlag());
                activity.startActivity(intent);
            }
        });
    }
}
