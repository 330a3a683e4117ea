/*
 * Builds a dropdown made of a ListView inside a PopupWindow. createListView inflates the list,
 * picks one of two backgrounds, registers this object as its touch listener and installs a new
 * ListPopup adapter over the items given to the constructor; createPopupWindow then wraps the
 * returned list. getAdapter returns the adapter from the latest createListView call, or null
 * before the first one. Each row splits a label such as "Open(3)" into a title and a count, and a
 * flag value of "1" at index 0 or 1 shows the marker image on that row.
 */
package com.zx.weipin.widget.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupBuilder implements View.OnTouchListener {

	private ListPopup adapter;

	private ArrayList<String> items = new ArrayList<String>();

	private HashMap<String, String> flags = new HashMap<String, String>();

	// (构造方法)
	/**
	 * 筛选框中的列表 key-value形式 key-list标题 value-list具体值
	 * 
	 * @param key
	 * @param value
	 */
	public PopupBuilder(String key, ArrayList<String> value) {

		// items is replaced only when key is empty and value is non-null; any other key leaves the
		// empty list, so the popup has no rows.
		if ("".equals(key) && value != null) {
			items = value;
			return;
		}
	}

	/**
	 * @Description:在字符串中查找指定字符所在index
	 */
	public int indexOfChar(String string,String character){
		// Only the first char of character is compared: indexOfChar("Open(3)", "(") returns 4, and
		// -1 means no match.
		for(int i=0;i<string.length();i++){
			char ch = string.charAt(i);
			if(ch == character.charAt(0)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 创建listview
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public ListView createListView(Activity context, ArrayList<String> flag,boolean flag_background) {
		ListView listView = (ListView) context.getLayoutInflater().inflate(
				R.layout.mypopview, null);

		if (flag_background) {
			listView.setBackgroundResource(R.drawable.down_click);
		}else {
			listView.setBackgroundResource(R.drawable.click_background);

		}
		

		// Each call replaces the adapter field, so getAdapter sees only the adapter of the most
		// recently built list.
		listView.setOnTouchListener(PopupBuilder.this);
		adapter = new ListPopup(items, flag);
		listView.setAdapter(adapter);
		return listView;
	}

	/**
	 * 创建popWindow
	 * 
	 * @param width
	 * @param popWindow
	 * @param listView
	 * @return
	 */
	public PopupWindow createPopupWindow(int width, PopupWindow popWindow,
			ListView listView) {
		// The popWindow argument is replaced, so callers must use the returned window; width is
		// fixed by the caller and height follows the list's content.
		popWindow = new PopupWindow(listView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		return popWindow;
	}

	public ListPopup getAdapter() {
		return this.adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for ACTION_MOVE consumes drags before the ListView's own touch handling,
		// so the list does not scroll by dragging, while down and up still reach it and taps keep
		// working.
		boolean result = false;
		switch (event.getAction()) {

		case MotionEvent.ACTION_MOVE:
			result = true;
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 列表适配器
	 * 
	 */
	public class ListPopup extends BaseAdapter {
		private ArrayList<String> items;
		private ArrayList<String> flags;

		public ListPopup(ArrayList<String> items, ArrayList<String> flag) {
			this.items = items;
			this.flags = flag;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings({ "deprecation", "static-access" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View  view = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.myorder_spinner_item,
					null);
			TextView flag_title = (TextView) view
					.findViewById(R.id.tv_spinner_item);
			TextView flag_num = (TextView) view
					.findViewById(R.id.tv_spinner_item1);
			View view2 = view.findViewById(R.id.view);
			ImageView iv_item_p = (ImageView) view.findViewById(R.id.iv_item_p);
			if (position == 0) {
				view2.setVisibility(View.VISIBLE);
			} else {
				view2.setVisibility(View.GONE);
			}
			flag_num.setVisibility(View.GONE);
			//获取集合中item值
			String string = items.get(position);  
			if (string.contains("(")) {
				//分割标题 和数字
				int subbindex = indexOfChar(string, "(");  
				// For "Open(3)" the split index is 4, giving title "Open" and count "(3)"; rows
				// without "(" are rendered as HTML instead.
				flag_title.setText(string.substring(0, subbindex));
				flag_num.setText(string.substring(subbindex));
				flag_num.setVisibility(View.VISIBLE); 
			}else {
				flag_title.setText(Html.fromHtml(items.get(position)));

			}
			
			// Only indexes 0 and 1 of flags are read, so only the first two rows can show the
			// marker; flags needs at least two entries whenever a second row exists, because
			// get(1) is evaluated for position 1.
			if (flags != null) {
				if (position==0 && "1".equals(flags.get(0))) {
					iv_item_p.setVisibility(View.VISIBLE);
				}
				if (position==1 && "1".equals(flags.get(1))) {
					iv_item_p.setVisibility(View.VISIBLE);
				}

			}

			return view;
		}

	}

}
