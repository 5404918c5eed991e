/*
 * Shows a paged list of cultural tourist routes and opens a route's details when a row is tapped.
 * show() builds the query in the shared json field and starts a Task, which posts it in the
 * background and hands the reply to the handler. The handler parses the reply, appends rows to
 * list and rebuilds the adapter through adapter(). Pull-up load-more bumps currentPage in the same
 * json and repeats the request until totalPage is reached. The fragment registers for network
 * changes while started, and show() runs again when a connection returns.
 */
package com.lannetix.liuliu.fragement;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.lannetix.liuliu.adapter.Cultrue_Line_Detail_Adapter;
import com.lannetix.liuliu.beans.Cultrue_Line_Detail_Data;
import com.lannetix.liuliu.beans.Images;
import com.lannetix.liuliu.beans.Page;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.TouristRoute;
import com.lannetix.liuliu.detail.LineDetailsActivity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.ScrollviewTouchListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 文化路线
 * 
 * @ClassName: Culture_fragment
 * 
 */
public class Culture_fragment extends Fragment implements NetBroadcastReceiver.OnNetChangeListener {

	private Cultrue_Line_Detail_Adapter adapter;

	private View view;// 缓存页面
	private ListView listView;
	private Button tpButton;// 返回顶部按钮
	private ScrollviewTouchListener scTouchListener;// 点击返回顶部的类
	private ScrollView clView;// 最外层的ScrollView
	/**
	 * Grows across pages: each reply appends to it, and it is never cleared, so show() reloads
	 * only while it is still empty.
	 */
	private ArrayList<Cultrue_Line_Detail_Data> list = new ArrayList<Cultrue_Line_Detail_Data>();
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition = 0;
	/**
	 * Built once by show() and then edited in place by load-more, so show() must run before any
	 * load-more request.
	 */
	JSONObject json;
	private int pageIndex = 1;
	/**
	 * Stays 0 until the first non-empty reply sets it, so load-more before then only finishes the
	 * spinner.
	 */
	private int totalPage;
	/**
	 * True only until the first adapter() call, which also makes the refresh layout visible.
	 */
	private boolean isUserNotify = true;
	private String responseStr;
	/**
	 * Holds the list size after the last rebuild, used to scroll near where the newly loaded page
	 * begins.
	 */
	private int lastListPos = 0;
	/**
	 * Set only once a load-more request starts, so replies to the first query leave the spinner
	 * alone.
	 */
	private PullToRefreshLayout pullToRefresh = null;
	/**
	 * Makes only the first parsed page set totalPage; later pages keep that value.
	 */
	private boolean IsFind = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isUserNotify = true;
		Resources res = super.getResources();
		Configuration config = new Configuration();
		// Forces the font scale back to 1 for the shared Resources, so layouts ignore the system
		// font size setting.
		config.fontScale = (float) 1; // 1 设置正常字体大小的倍数
		res.updateConfiguration(config, res.getDisplayMetrics());
		view = inflater
				.inflate(R.layout.activity_culture, null);
		initView();
		return view;
	}

	/**
	 * listView适配器
	 */
	private void adapter() {
		// A new adapter is built over the same list on each call rather than notifying the old
		// one.
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelection(lastListPos + 1);
		if (isUserNotify) {
			view.findViewById(R.id.refresh_view_cl).setVisibility(View.VISIBLE);
			adapter = new Cultrue_Line_Detail_Adapter(list,
					MyApplication.getInstance());
			listView.setAdapter(adapter);
			isUserNotify = false;
		} else {
			adapter = new Cultrue_Line_Detail_Adapter(list,
					MyApplication.getInstance());
			listView.setAdapter(adapter);
		}
		// For example, after a first page of 10 rows this is 10, and the next call selects row 11.
		lastListPos = list.size();
	}

	public void show() {
		//如果是已经有数据，则只管读取已有的数据
			// A request is sent only when nothing has been loaded yet; otherwise the existing
			// items are shown again without a network call, and the query for load-more stays.
			if (list.size() == 0) {
				json = new JSONObject();
				json.put("currentPage", 1);
				json.put("scenicRouteFlag", 2);
				json.put("culturalScoreFlag", 2006);
				new Task().execute(Api.QueryTouristRouteByPage);
				
				
			} else {
				adapter();
				
			}

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		tpButton = (Button) view.findViewById(R.id.cf_top_btn);

		tpButton = (Button) view.findViewById(R.id.cf_top_btn);

		clView = (ScrollView) view.findViewById(R.id.culture_line_scroll);

		// 任意组件添加点击事件的类
		scTouchListener = new ScrollviewTouchListener();
		// The helper ties the outer ScrollView to the back-to-top button, and the button's click
		// handler calls back into it.
		scTouchListener.setListener(clView, tpButton);

		listView = (ListView) view.findViewById(R.id.culture_line_lv);
		listView.setFocusable(false);
		show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						LineDetailsActivity.class);
				// The position indexes list directly, so the adapter's rows must stay in the same
				// order as list.
				intent.putExtra("sid", list.get(position).getSid());
				intent.putExtra("count", "0");
				startActivity(intent);
			}
		});

		tpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scTouchListener.OnClick(clView, tpButton);
			}
		});

		((PullToRefreshLayout) view.findViewById(R.id.refresh_view_cl))
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener(){
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// 不处理下拉刷新
					}

					@Override
					public void onLoadMore(
							PullToRefreshLayout pullToRefreshLayout) {

						// With totalPage 3, pages 2 and 3 are requested, and the next pull finds 3
						// < 3 false.
						if (pageIndex < totalPage) {

							// The page number is written into the shared query before the Task
							// reads it on its background thread.
							json.put("currentPage", ++pageIndex);
							new Task().execute(Api.QueryTouristRouteByPage);
							pullToRefresh = pullToRefreshLayout;

						} else {
							pullToRefreshLayout
									.loadmoreFinish(2);
						}
					}

				});
	}

	/**
	 * Runs on the main thread, so it can change the list and views that the background Task must
	 * not touch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				responseStr = (String) msg.obj;
				if (responseStr != null && !"".equals(responseStr)) {
					// This marker string means the request failed, so nothing is parsed or added,
					// but the spinner and adapter() still run below.
					if (responseStr.equals("NetError")) {
						Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();

					} else {
						Type type = new TypeToken<Page<TouristRoute>>() {
						}.getType();
						Page<TouristRoute> page = HttpPostUtil.parseReply(responseStr.toString(), type);
						// A page with no results, or a body that is not a page, ends the load-more
						// spinner here and breaks out of case 1, so adapter() and the later
						// loadmoreFinish are skipped and the list stays as it was.
						if (page == null || page.getTotalResult() < 1) {
							Toast.makeText(getActivity(), "已经没有数据啦...", Toast.LENGTH_SHORT)
									.show();
							if (pullToRefresh != null) {
								pullToRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
							break;
						}
						ArrayList<ScenicSpots> alss;
						ArrayList<Images> ali;
						List<TouristRoute> listdata1 = new ArrayList<TouristRoute>();
						listdata1 = page.getDataList();
						if (IsFind) {

							totalPage = page.getTotalPage();
							System.out.println("()())++++" + totalPage);
							IsFind = false;
						}
						Cultrue_Line_Detail_Data data;
						int len = listdata1.size();
						// Each route yields one row, and any field missing from the route leaves
						// that row's field unset.
						for (int i = 0; i < len; i++) {
							data = new Cultrue_Line_Detail_Data();
							if (listdata1.get(i) == null)
								continue;
							if (listdata1.get(i).getSid() != null) {

								data.setSid(listdata1.get(i).getSid());
							}
							if (listdata1.get(i).getRouteCollectCount() != null) {
								data.setCultrue_line_detail_count(listdata1.get(i)
										.getRouteCollectCount() + "人想去");
							}
							// Only the first scenic spot of a route supplies the row's picture and
							// name.
							if ((alss = (ArrayList<ScenicSpots>) listdata1
									.get(i).getScenicSpotLst()) != null && alss.size() != 0) {

								ali = (ArrayList<Images>) alss.get(0)
										.getImageLst();
								if (ali != null && ali.size() != 0) {
									if (ali.get(0).getImagesUrl() != null) {
										// The URL field can hold several comma-separated paths.
										// For "a.jpg,b.jpg", the row gets Api.picture + "a.jpg".
										String[] urls = ali.get(0)
												.getImagesUrl().split(",");
										data.setCultrue_line_detail_image(Api.picture
												+ urls[0]);
									}

								}
								String scenicName = alss.get(0).getScenicName();

								if (scenicName != null) {

									// Splits the names on commas and joins them with '+', so
									// "A,B,C" becomes "A+B+C".
									String[] names = scenicName.split(",");
									String groupString = "";
									int lens = names.length;
									for (int q = 0; q < lens; q++) {
										if (q == (lens - 1)) {
											groupString = groupString
													+ names[q];
										} else {
											groupString = groupString
													+ names[q] + "+";
										}
									}
									data.setCultrue_line_detail_name(groupString);
								}
							}

							list.add(data);
							view.findViewById(R.id.refresh_view_cl)
									.setVisibility(View.VISIBLE);
						}
					}
				}
				// Runs for every reply that reaches here, including network errors and empty
				// responses.
				if (pullToRefresh != null) {
					pullToRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				// The adapter is rebuilt after every handled reply.
				adapter();
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	@Override
	public void onNetChange() {

		// A state of 0 counts as offline. Ncishu set to 1 keeps the toast from repeating until a
		// connection resets it.
		if (NetUtils.getNetworkState(getActivity()) == 0) {
			if (NetBroadcastReceiver.getNcishu() != 1) {
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
				Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
			}
		} else {

			// Ycishu at 0 lets one reconnect call show(), which sends a request only if nothing
			// has been loaded yet.
			if (NetBroadcastReceiver.getYcishu() == 0) {
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);
				this.show();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// clear() empties the shared static list, so every registered listener is removed, not
		// only this fragment.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Adding on each start and clearing on pause means net-change callbacks reach this
		// fragment only while it is started.
		NetBroadcastReceiver.mListeners.add(this);
	}

	// 网络访问
	private class Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// 执行网络查询数据
			String url = params[0];
			// The json is read here at send time, so load-more must change its page number before
			// the Task runs.
			String str = HttpPostUtil.httpPost(url, json, false);
			System.out.println("---------str" + str);

			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result (no answer from the server) goes to the handler, which ends the
			// load-more spinner.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}
}
