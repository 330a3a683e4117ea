/*
 * Feeds a list of CodeNameValueBean items into the selection dialog adapter, supplying the item
 * count and each row's code name as its label text.
 */
package com.zx.weipin.listselect.adapter;

import android.app.Activity;

import com.zx.weipin.bean.common.CodeNameValueBean;

import java.util.List;

public class CodeSelectAdapter extends SelectDialogAdapter {
	private final Activity activity2;
	private final List<CodeNameValueBean> items;

	public CodeSelectAdapter(Activity activity,List<CodeNameValueBean> items) {
		super(activity);
		this.activity2 = activity;
		this.items = items;
	}

	@Override
	protected int getDataSize() {
		return items.size();
	}

	@Override
	protected String getItemText(int position) {
		// Row text is the code name only.
		CodeNameValueBean codeNameValueBean = items.get(position);
		return codeNameValueBean.getCodeName();
	}
}
