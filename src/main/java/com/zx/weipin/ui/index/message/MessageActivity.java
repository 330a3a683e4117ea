/*
 * Shows the user's messages as a paged list. Each page is fetched by loadMessages in a
 * ProgressTask that calls HttpManager with inCode "100079". onPostExecute appends the page to
 * items and sets state, and updateStateViews turns state into the loading, error, empty or list
 * view. onResume and the header pull clear items and start again at page 1. The footer pull loads
 * the next page only while the last successful reply said hasNext. The page, hasNext, items and
 * state fields are shared by the handlers and the task callbacks.
 */
package com.zx.weipin.ui.index.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.MessageBean;
import com.zx.weipin.bean.MessageItemBean;
import com.zx.weipin.message.adapter.MessageListAdapter;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.widget.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity implements OnClickListener, PullToRefreshListView.OnHeaderRefreshListener, PullToRefreshListView.OnFooterRefreshListener {

	private FrameLayout loadingPage, errorPage, emptyPage;
	private RecyclerView recyclerView;
	private MessageListAdapter adapter;
	private TextView rightText2;

	/**
	 * Collects every loaded page; the adapter gets this same list through setNewData.
	 */
	private List<MessageItemBean> items;
	private int page = 1;
	/**
	 * Starts true so a footer pull can ask for page 2 before any reply; each successful reply
	 * overwrites it.
	 */
	private boolean hasNext = true;

	/**
	 * 0 and 1 show loading, 3 the error page, 4 the empty page and 5 the list; other values hide
	 * all four.
	 */
	private int state;

	private PullToRefreshListView refreshView;

	/**
	 * 初始化控件
	 * */
	private void initViews() {
		rightText2 = (TextView) findViewById(R.id.rightTV);
		initListViews();
	}

	/**
	 * 初始化消息列表
	 * */
	private void initListViews() {
		items = new ArrayList<MessageItemBean>();

		errorPage = (FrameLayout) findViewById(R.id.pageError);
		loadingPage = (FrameLayout) findViewById(R.id.pageLoading);
		emptyPage = (FrameLayout) findViewById(R.id.pageEmpty);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		refreshView = (PullToRefreshListView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(MessageActivity.this);
		refreshView.setOnFooterRefreshListener(MessageActivity.this);

		errorPage.setOnClickListener(this);
		emptyPage.setOnClickListener(this);
		initRecyclerView();
	}

	/**
	 * 初始化列表控件
	 * */
	private void initRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MessageListAdapter(this);
		recyclerView.setAdapter(adapter);

		errorPage.setOnClickListener(this);
		recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
			@Override
			public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				switch (view.getId()) {
					default:
						break;
				}
			}
		});
	}

	/**
	 * 加载消息列表
	 * */
	private void loadMessages() {
		new ProgressTask(this) {
			private MessageBean response;

			@Override
			public void onPostExecute() {
				if (response != null) {
					// Success needs both status 200 and non-null content; anything else is handled
					// as an error below.
					if (response.getStatus() == 200 && response.getContent() != null) {
						List<MessageItemBean> messages = response.getContent().getItems();
						hasNext = response.getContent().isHasNext();
						// An empty page shows the empty state only when no earlier page is listed.
						if (messages != null && messages.size() > 0) {
							items.addAll(messages);
							adapter.setNewData(items);
							state = 5;
						} else {
							state = items.isEmpty() ? 4 : 5;
						}
					} else {
						// 501 shows the server's own message, while 500 and any other code show
						// fixed strings; all of them switch to the error page, even when rows are
						// already listed.
						if (response.getStatus() == 501) {
							AppUtil.showToast(response.getMessage());
						} else if (response.getStatus() == 500) {
							AppUtil.showToastRes(R.string.server_error);
						} else {
							AppUtil.showToastRes(R.string.server_busy);
						}
						state = 3;
					}
					updateStateViews();
					adapter.notifyDataSetChanged();
				} else {
					// The request threw: the error page offers a retry.
					state = 3;
					updateStateViews();
				}
			}

			@Override
			public void doInBackground() {
				Map<String, Object> contentMap = new HashMap<String, Object>();
				// Pages hold 10 messages. page is read when the request is built, so callers set
				// it before calling loadMessages.
				contentMap.put("count", 10);
				contentMap.put("page", page);

				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("inCode", "100079");
				paramsMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				paramsMap.put("content", contentMap);

				try {
					response = HttpManager.request(MessageActivity.this, paramsMap, MessageBean.class, true);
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

	/**
	 * 更新界面状态
	 * */
	private void updateStateViews() {
		loadingPage.setVisibility(state == 0
				|| state == 1 ? View.VISIBLE : View.GONE);
		errorPage.setVisibility(state == 3 ? View.VISIBLE
				: View.GONE);
		emptyPage.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(state == 5 ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * 下拉刷新
	 * */
	@Override
	public void onHeaderRefresh(PullToRefreshListView view) {
		// Unlike onResume, this does not set the loading state, and onHeaderRefreshComplete runs
		// before the reply arrives.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				items.clear();
				page = 1;
				loadMessages();
				refreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 上拉刷新
	 * */
	@Override
	public void onFooterRefresh(PullToRefreshListView view) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasNext) {
					// Page rises before the request, e.g. 1 to 2; a failed load leaves it at 2.
					page++;
					loadMessages();
				} else {
					AppUtil.showToast("没有数据了！");
				}
				refreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 按钮点击事件
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftLL:
				finish();
				break;
			case R.id.pageError:
				// The error-page retry starts again from the first page.
				items.clear();
				page = 1;
				state = 1;
				updateStateViews();
				loadMessages();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messge);
		setNavigation(0, this, "消息", "", null);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume clears the items and reloads from the first page.
		state = 1;
		updateStateViews();
		items.clear();
		page = 1;
		loadMessages();
	}
}
