/*
 * A LinearLayout that shows one scrolling list of code names for the dictionary type a subclass
 * returns from getType(). The constructor loads the names and a name-to-value map from
 * CodeDataManager when that type is stored locally, and otherwise requests them from the server on
 * a NetworkTask. Both paths post message 2 to the handler, which fills the ScrollerNumberPicker
 * and hooks its selection callback. Each selection then posts message 1, which tells the
 * OnSelectingListener. The picker view exists only after onFinishInflate, and touches are
 * swallowed while the list is empty.
 */
package com.zx.weipin.widget.carpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.db.StaticBean;
import com.zx.weipin.bean.db.StaticItemsBean;
import com.zx.weipin.bean.db.StaticItemsListDataBean;
import com.zx.weipin.db.CodeDataManager;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.widget.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseCodePicker extends LinearLayout {

	private String tag = "BaseSinglePicker";

	private Context context;

	private ScrollerNumberPicker picker;

	/**
	 * 当前选中位置
	 */
	private int selectedIndex = -1;
	/**
	 * Display names in list order, shown by the picker; codeMap maps each name to its code value,
	 * so a repeated name keeps only the last value put.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	private HashMap<String, String> codeMap = new HashMap<String, String>();

	/**
	 * Bound to the thread that built the view, so the background fetch reaches the picker through
	 * message 2 and selections are reported through message 1.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (selectingListener != null) {
					selectingListener.onSelecting(true);
				}

				break;
			case 2:
				setupPicker();
				break;
			default:
				break;
			}
		}

		private void setupPicker() {

			picker.setData(items);
			// Chooses the starting row from the list size: five items start at index 3, one item
			// at index 0, and two or three items at index 1.
			if (items.size() > 3) {
				picker.setDefault(3);
			} else if (items.size() == 1) {
				picker.setDefault(0);
			} else {
				picker.setDefault(1);
			}

			picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

				@Override
				public void onSelect(int id, String text) {
					if (text != null && !text.equals("")) {
						if (selectedIndex != id) {
							// If the reported id lies past the list size, for example id 6 with 4
							// items, the wheel is moved back to the last row, index 3.
							int last_id = Integer.valueOf(picker.getListSize());
							if (id > last_id) {
								picker.setDefault(last_id - 1);
							}
						}
						selectedIndex = id;
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);

					}
				}

				@Override
				public void onSelectChanged(int id, String text) {

				}

			});

		}

	};

	public BaseCodePicker(Context context) {
		super(context);
		this.context = context;
		// getType() is called here from the superclass constructor, so a subclass's getType() must
		// not depend on its own fields, which are not yet set.
		getaddressinfo();
	}

	public BaseCodePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getaddressinfo();
	}

	/**
	 * 加载字典数据, 本地没有时从服务器获取
	 */
	private void getaddressinfo() {
		CodeDataManager dataDbUtil = CodeDataManager.getInstance(getContext());
		LogUtil.debug(tag,
				"dataDbUtil.isExistByType(getType()):"
						+ dataDbUtil.isExistByType(getType()));

		if (!dataDbUtil.isExistByType(getType())) {
			fetchCodeItems();
		} else {
			// Stored data replaces both collections outright, while the fetch path appends to the
			// empty ones created when the fields are initialised.
			items = dataDbUtil.getCodeNamesByType(getType());
			codeMap = dataDbUtil.getCodeNameValueMap(getType());
			// 发送消息给handler
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	public String getCity_code_string() {
		return this.cityCode;
	}

	private String cityCode;

	private OnSelectingListener selectingListener;

	private String cityName;

	/**
	 * Reads the text currently selected on the wheel, so onFinishInflate must have run first.
	 */
	public String getCity_string() {
		cityName = picker.getSelectedText();
		return this.cityName;
	}

	public abstract String getType();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.net_base_car_picker,
				this);
		picker = (ScrollerNumberPicker) findViewById(R.id.carType);
		picker.setOnTouchListener(new EmptyTouchBlocker());
	}

	class EmptyTouchBlocker implements OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent e) {
			if (items.size() == 0) {
				// 数据完成加载之前, 阻止触摸事件
				return true;
			}
			return false;
		}
	}

	/**
	 * 获取所有的列值
	 */
	public Map<String, String> getMapValue() {
		return codeMap;
	}

	/**
	 * 从服务器获取字典数据
	 */
	private void fetchCodeItems() {

		new NetworkTask(AppUtil.getAppContext()) {

			private StaticBean response;

			@Override
			public void doInBackground() {

				// The request wraps the single type in an array under content.codeType, alongside
				// inCode and the session tokenId from ApplicationInfo.
				String[] codeType = { getType() };
				Map<String, Object> requestContentParams = new HashMap<String, Object>();
				requestContentParams.put("codeType", codeType);

				Map<String, Object> requestParams = new HashMap<String, Object>();
				requestParams.put("inCode", "100066");
				requestParams.put("tokenId", ApplicationInfo.getInstance()
						.getTokenId());
				requestParams.put("content", requestContentParams);

				try {
					response = HttpManager.request(
							AppUtil.getAppContext(),
							requestParams, StaticBean.class, false);

					// Only status 200 adds entries; any other status still falls through to
					// message 2, which re-sets the picker with whatever items already holds.
					if (response.getStatus() == 200) {
						StaticItemsBean staticItemBean;
						// 字典数据可能包含多个条目, 逐个取出其中的列表数据
						for (Iterator it = response.getContent().getItems().iterator(); it
								.hasNext();) {
							staticItemBean = (StaticItemsBean) it.next();
							for (StaticItemsListDataBean staticItemsListDataBean : staticItemBean
									.getListData()) {
								items.add(staticItemsListDataBean.getCodeName());
								codeMap.put(staticItemsListDataBean
										.getCodeName(), staticItemsListDataBean
										.getCodeValue());
							}
						}
					}

					// 重置列表
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (Exception e2) {
					// A failed request leaves the picker empty; reopening the picker asks again.
					e2.printStackTrace();
					AppUtil.showToastRes(R.string.server_busy);
				}
			}

			@Override
			public void onPostExecute() {

			}
		}.execute();
	}

	public interface OnSelectingListener {
		public void onSelecting(boolean selecting);
	}

	/**
	 * Only one listener is held: a new call replaces the previous one, and null stops
	 * notifications.
	 */
	public void setOnSelectingListener(OnSelectingListener listener) {
		selectingListener = listener;
	}
}
