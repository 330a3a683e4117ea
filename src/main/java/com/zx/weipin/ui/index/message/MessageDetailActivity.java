/*
 * Shows one message whose type name, content and send time all come from the intent extras.
 * loadDetail separately sends the message id to the server under inCode "100081" and uses the
 * reply only to toast an error. bindViews then fills the three text views. The displayed text
 * never depends on that reply.
 */
package com.zx.weipin.ui.index.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.date.DateUtil;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from the intent extras; each stays null when there are no extras or the key is
     * missing.
     */
    private String objTypeName, smsContent, sendDate, smsId, sendFlag;

    private TextView contentView;
    private TextView titleView;
    private TextView timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setNavigation(0, this, "消息", "", null);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            objTypeName = bundle.getString("objTypeName");
            smsContent = bundle.getString("smsContent");
            sendDate = bundle.getString("sendDate");
            smsId = bundle.getString("smsId");
            sendFlag = bundle.getString("sendFlag");
        }
        // Sent before the views are bound. The screen shows only the extras, never this reply.
        loadDetail();
        bindViews();
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.contentTV);
        titleView = (TextView) findViewById(R.id.titleTV);
        timeView = (TextView) findViewById(R.id.timeTV);

        titleView.setText(objTypeName);
        // sendDate is passed to DateUtil with a date-time pattern and a date-only pattern, so only
        // the day is meant to show.
        timeView.setText(DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", sendDate, "yyyy-MM-dd"));
        contentView.setText(smsContent);
    }

    private void loadDetail() {
        new ProgressTask(this) {
            private CommonInfoBean response;

            @Override
            public void onPostExecute() {
                // Only a reply that arrived but is not a usable success raises a toast. A null
                // reply, after the request threw, and a success both leave the screen unchanged.
                if (response != null && (response.getStatus() != 200 || response.getContent() == null)) {
                    if (response.getStatus() == 501) {
                        AppUtil.showToast(response.getMessage());
                    } else if (response.getStatus() == 500) {
                        AppUtil.showToastRes(R.string.server_error);
                    } else {
                        AppUtil.showToastRes(R.string.server_busy);
                    }
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> contentMap = new HashMap<String, Object>();
                // The request is keyed by smsId alone.
                contentMap.put("smsId", smsId);

                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("inCode", "100081");
                paramsMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                paramsMap.put("content", contentMap);

                try {
                    response = HttpManager.request(MessageDetailActivity.this, paramsMap, CommonInfoBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return "";
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;
            default:
                break;
        }
    }
}
