/*
 * Shows a paged list of parent-child tour routes and lets the user load more pages by pulling up.
 * initview fills one shared JSONObject with the request parameters and starts a Task, which posts
 * it on a background thread and passes the reply to handler as message 1. The handler parses a
 * Page of TouristRoute, turns each route into a Qinzi row appended to list, then calls adapter()
 * to rebuild the list view. Load-more bumps currentPage in the same JSONObject and reruns Task
 * until totalPage is reached. The activity joins NetBroadcastReceiver's static listener list in
 * onStart, and refetches page 1 on reconnect if nothing has loaded yet.
 */
package com.lannetix.liuliu.route;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout.OnRefreshListener;
import com.lannetix.liuliu.adapter.QinziAdapter;
import com.lannetix.liuliu.beans.Images;
import com.lannetix.liuliu.beans.Page;
import com.lannetix.liuliu.beans.Qinzi;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.TouristRoute;
import com.lannetix.liuliu.detail.LineDetailsActivity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver.OnNetChangeListener;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.ScrollviewTouchListener;
import com.lannetix.liuliu.utils.WholeListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*
 * 亲子游界面
 */
public class QinziActivity extends BaseActivity implements OnClickListener,
		OnNetChangeListener {
	private LinearLayout backLayout;
	private WholeListView listView;
	/**
	 * Grows across pages; nothing shown here clears it, so each reply appends to earlier rows.
	 */
	private ArrayList<Qinzi> list = new ArrayList<Qinzi>();
	private Button tpButton;// 回到顶部
	private ScrollView qzScrollView;// 亲子游的滚动
	private ScrollviewTouchListener sListener;// scrollview监听类
	private String str;// 里面放着网络请求返回的数据
	private QinziAdapter adapter;
	/**
	 * Zero until the first page with results arrives, so a load-more before then sees 1 < 0 fail
	 * and finishes at once.
	 */
	private int totalPage;
	/**
	 * Set only once a load-more request goes out; from then on every reply handled also finishes
	 * the load-more animation.
	 */
	private PullToRefreshLayout pullToRefresh = null;
	private int currentPage = 1;
	private int lastListPos = 0;// 记录上一次listview的位置
	/**
	 * Shared by every Task: its doInBackground reads the current values, so currentPage must be
	 * set before execute is called.
	 */
	private JSONObject json;// 网络请求类 参数
	/**
	 * Only the first call to adapter() is allowed to skip setting an adapter; onNetChange sets it
	 * again before refetching.
	 */
	private boolean isUserNotify = true;// 是否适用用户更新适配器
	/**
	 * Keeps totalPage at the value from the first page that had results.
	 */
	private boolean IsFind = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置内容区域
		setContentView(R.layout.activity_qinzi);
		initview();
	}

	/**
	 * Builds a new QinziAdapter over the whole list on every reply instead of notifying the old
	 * one. The selection uses the row count saved by the previous call: 10 rows loaded before
	 * select position 11.
	 */
	private void adapter() {
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelection(lastListPos + 1);

		// With an empty list on this pass the current adapter is kept, but the flag is cleared
		// either way, so later calls always replace it.
		if (isUserNotify) {
			if (list.size() != 0) {
				adapter = new QinziAdapter(list, QinziActivity.this);
				listView.setAdapter(adapter);
			}
			isUserNotify = false;
		} else {
			adapter = new QinziAdapter(list, QinziActivity.this);
			listView.setAdapter(adapter);
		}
		lastListPos = list.size();

	}

	private void initview() {

		// Closed by MyApplication.cancle in the handler branches below.
		MyApplication.showDialog(this);

		json = new JSONObject();

		backLayout = (LinearLayout) findViewById(R.id.aqzbacklinear);
		tpButton = (Button) findViewById(R.id.qinzi_top_btn);
		tpButton.setOnClickListener(this);
		qzScrollView = (ScrollView) findViewById(R.id.qinzi_scroll);
		sListener = new ScrollviewTouchListener();
		sListener.setListener(qzScrollView, tpButton);
		backLayout.setOnClickListener(this);
		listView = (WholeListView) findViewById(R.id.qinzi_lv);
		listView.setFocusable(false);

		// onNetChange puts these same three values again when it refetches page 1.
		json.put("currentPage", 1);
		json.put("scenicRouteFlag", 2);
		json.put("parentChildScoreFlag", 2007);

		// 网络请求数据 亲子游
		new Task().execute(Api.QueryRoutesByScoreWithPage);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(QinziActivity.this,
						LineDetailsActivity.class);
				// position indexes list directly, because list holds exactly the rows given to the
				// adapter.
				intent.putExtra("sid", list.get(position).getSid());
				intent.putExtra("count", "0");
				startActivity(intent);

			}
		});

		PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) this
				.findViewById(R.id.refresh_view_qinzi);
		pullToRefreshLayout
				.setOnRefreshListener(new MyRefreshListenerLiulantu());

	}

	// 刷新和加载更多的处理类
	private class MyRefreshListenerLiulantu implements OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// Example: with totalPage 3, pulls at page 1 and page 2 request pages 2 and 3; the
			// next pull takes the else branch.
			if (currentPage < totalPage) {
				json.put("currentPage", ++currentPage);
				new Task().execute(Api.QueryRoutesByScoreWithPage);

				// Kept so the handler can end the loading animation once the reply arrives.
				pullToRefresh = pullToRefreshLayout;
			} else {
				pullToRefreshLayout.loadmoreFinish(2);
			}

		}

	}

	private class Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... strings) {
			// Runs off the main thread and posts the shared parameters to the URL passed to
			// execute.
			return HttpPostUtil.httpPost(strings[0], json, false);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result (no answer from the server) goes to the handler's failure branch.
			Message message = handler.obtainMessage(1, result);
			// Queued to handler, which runs on the thread that created it (the main thread) after
			// the current work.
			handler.sendMessage(message);
		}
	}

	/**
	 * Handler() with no Looper binds to the thread that creates the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				str = (String) msg.obj;
				if (str != null && !str.equals("")) {

					// The string NetError is treated as no network, separate from an empty reply.
					if (str.equals("NetError")) {
						MyApplication.cancle();
						Toast.makeText(QinziActivity.this, "请开启网络",
								Toast.LENGTH_SHORT).show();
					} else {
						Type type = new TypeToken<Page<TouristRoute>>() {
						}.getType();
						Page<TouristRoute> page = HttpPostUtil.parseReply(str, type);
						// A body that is not a page fails as a server that cannot be reached. An
						// empty result adds no rows, but adapter() and loadmoreFinish below still
						// run.
						if (page == null) {
							MyApplication.cancle();
							Toast.makeText(QinziActivity.this, "连接服务器失败",
									Toast.LENGTH_SHORT).show();
						} else if (page.getTotalResult() < 1) {
							MyApplication.cancle();
							Toast.makeText(QinziActivity.this, "已经没有数据啦...",
									Toast.LENGTH_SHORT).show();
						} else {
							if (IsFind) {
								totalPage = page.getTotalPage();
								IsFind = false;
							}
							List<TouristRoute> listdata = page.getDataList();
							// dataList is assumed non-null once totalResult is at least 1.
							int len = listdata.size();
							for (int i = 0; i < len; i++) {
								Qinzi qz = new Qinzi();
								if (listdata.get(i) != null) {

									// Missing fields are left at whatever Qinzi holds by default.
									if (listdata.get(i).getSid() != null)
										qz.setSid(listdata.get(i).getSid());
									if (listdata.get(i).getRouteAmount() != null)
										qz.setQingzi_money(listdata.get(i)
												.getRouteAmount() + "");
									if (listdata.get(i).getScenicSpotLst() != null) {
										// Only the first scenic spot of a route supplies the
										// picture and the name.
										ArrayList<ScenicSpots> alss = (ArrayList<ScenicSpots>) listdata
												.get(i).getScenicSpotLst();
										if (alss != null && alss.size() != 0) {
											ArrayList<Images> ali = (ArrayList<Images>) alss
													.get(0).getImageLst();
											if (ali != null && ali.size() != 0
													&& ali.get(0)
															.getImagesUrl() != null) {
												// imagesUrl may hold several comma-separated paths;
												// only the first is prefixed with Api.picture.
												String[] strr = ali.get(0)
														.getImagesUrl()
														.split(",");
												qz.setQinzi_image(Api.picture
														+ strr[0]);
											}
											if (alss.get(0).getScenicName() != null) {
												String str = alss.get(0)
														.getScenicName();
												// Joins comma-separated names with plus signs:
												// "A,B,C" becomes "A+B+C". This str is a local and
												// does not overwrite the field.
												String[] st = str.split(",");
												String groupString = "";
												for (int q = 0, lens = st.length; q < lens; q++) {
													if (q == st.length - 1) {
														groupString = groupString
																+ st[q];
													} else {
														groupString = groupString
																+ st[q] + "+";
													}
												}
												qz.setQinzi_name(groupString);
											}
										}
									}
								}
								// Sits outside the null check, so a null route still adds an empty
								// row.
								list.add(qz);
								// Runs inside the loop, so the view is shown only when at least
								// one row arrives.
								MyApplication.cancle();
								findViewById(R.id.refresh_view_qinzi)
										.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					MyApplication.cancle();
					Toast.makeText(QinziActivity.this, "连接服务器失败",
							Toast.LENGTH_SHORT).show();
				}

				// Once set, pullToRefresh is never reset, so later replies also report SUCCEED on
				// it.
				if (pullToRefresh != null) {
					pullToRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				// Runs on every reply, including failures, so the list is rebuilt even when
				// nothing was added.
				adapter();
				break;
			}

			super.handleMessage(msg);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aqzbacklinear:
			finish();
			break;
		case R.id.qinzi_top_btn:
			sListener.OnClick(qzScrollView, tpButton);
			break;
		}
	}

	@Override
	public void onNetChange() {
		// Network state 0 is treated as offline.
		if (NetUtils.getNetworkState(this) == 0) {
			// The static Ncishu and Ycishu flags make the toast and the reconnect work happen once
			// for each change of state, not on every broadcast.
			if (NetBroadcastReceiver.getNcishu() != 1) {
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
				Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
			}

		} else {
			if (NetBroadcastReceiver.getYcishu() == 0) {
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);
				// If nothing has loaded yet, restart at page 1 and let adapter() skip an empty
				// result again.
				if (list.size() == 0) {
					json.put("currentPage", 1);
					json.put("scenicRouteFlag", 2);
					json.put("parentChildScoreFlag", 2007);
					isUserNotify = true;
					// 网络请求数据 亲子游
					new Task().execute(Api.QueryRoutesByScoreWithPage);
				} else {
					// If rows already exist, only redraw them; a pending load-more is first
					// finished with state 3.
					if (pullToRefresh == null) {
						adapter.notifyDataSetChanged();
					} else {
						pullToRefresh.loadmoreFinish(3);
						adapter.notifyDataSetChanged();
					}

				}

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Empties the whole static list, removing every registered listener, not only this one.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers again each time the activity becomes visible, to match the clear in onPause.
		NetBroadcastReceiver.mListeners.add(this);

	}
}
