/*
 * Shows a paged list of two-half-day tour routes, loaded by posting one shared JSON body from a
 * background task. initview sets page 1 and the query flags in json, attaches an empty adapter and
 * starts a Task. The reply arrives as message 1 in the handler, which maps each TouristRoute to a
 * Week_Travel row in list and calls adapter() to rebind it. Pulling up raises currentPage and
 * repeats the request until totalPage is reached. onNetChange reloads page 1 when the network
 * returns while nothing is loaded.
 */
package com.lannetix.liuliu.route;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.lannetix.liuliu.adapter.Week_TravelAdapter;
import com.lannetix.liuliu.beans.Images;
import com.lannetix.liuliu.beans.Page;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.TouristRoute;
import com.lannetix.liuliu.beans.Week_Travel;
import com.lannetix.liuliu.detail.LineDetailsActivity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.ScrollviewTouchListener;
import com.lannetix.liuliu.utils.WholeListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Week_Travel_Activity extends BaseActivity implements
		View.OnClickListener,NetBroadcastReceiver.OnNetChangeListener {
	private LinearLayout backLayout;
	private WholeListView listView;
	private Week_TravelAdapter adapter;
	/**
	 * Rows shown in the list; replies only append to it, so pages accumulate in arrival order.
	 */
	private ArrayList<Week_Travel> list = new ArrayList<Week_Travel>();
	/**
	 * Page count from the first reply with results; while 0, onLoadMore sends nothing.
	 */
	private int totalPage;
	/**
	 * Last pull-up layout; null until the first pull-up, then finished by each later reply.
	 */
	private PullToRefreshLayout pullToRefresh = null;
	/**
	 * Last page requested, starting at 1; only onLoadMore raises it.
	 */
	private int currentPage = 1;
	// 记录上次加载数据的总数
	private int lastListPos = 0;
	// 判断ListView是否需要刷新
	private boolean isUserNotify = true;
	/**
	 * True until totalPage has been taken from a reply, so it is set only once.
	 */
	private boolean IsFind = true;
	/**
	 * Request body read by every Task when it runs, so page changes must be made before execute.
	 */
	private JSONObject json;
	private String str;
	private Button tpButton;
	private ScrollView wkScrollView;
	private ScrollviewTouchListener sListener;

	/**
	 * Main-thread receiver of every Task reply, sent as message 1 with the body in obj.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				 str = (String) msg.obj;
				 System.out.println("-------------------------------------str"+str);
				// A null or empty body and the NetError text only toast; the steps after the
				// branches still run.
				if (str == null || "".equals(str)) {
					MyApplication.cancle();
					Toast.makeText(Week_Travel_Activity.this, "连接服务器失败",
							Toast.LENGTH_SHORT).show();
				} else if (str.equals("NetError")) {
					MyApplication.cancle();
					Toast.makeText(Week_Travel_Activity.this, "请开启网络",
							Toast.LENGTH_SHORT).show();
				} else {
					Type type = new TypeToken<Page<TouristRoute>>() {
					}.getType();
					Page<TouristRoute> page = HttpPostUtil.parseReply(str.toString(), type);
					// A body that is not a page fails as a server that cannot be reached. A total
					// of 0 adds no rows, but the dialog is still dismissed and adapter() still
					// runs.
					if (page == null) {
						Toast.makeText(Week_Travel_Activity.this, "连接服务器失败",
								Toast.LENGTH_SHORT).show();
					} else if (page.getTotalResult() < 1) {
						Toast.makeText(Week_Travel_Activity.this, "已经没有数据啦...",
								Toast.LENGTH_SHORT).show();
					} else {

						ArrayList<Week_TravelAdapter> arrayList = new ArrayList<Week_TravelAdapter>();
						if (IsFind) {
							totalPage = page.getTotalPage();
							IsFind = false;
						}
						List<TouristRoute> listdata = page.getDataList();
						for (int i = 0, cont = listdata.size(); i < cont; i++) {

							Week_Travel data = new Week_Travel();
							if (listdata.get(i) != null) {
								if (listdata.get(i).getSid() != null) {
									data.setSid(listdata.get(i).getSid());
								}

								// The amount is turned into text by appending an empty string.
								if (listdata.get(i).getRouteAmount() != null) {
									data.setWeek_travel_price(listdata.get(i)
											.getRouteAmount() + "");
								}

								// Picture and name come only from the first scenic spot; an
								// empty spot list leaves them unset.
								if (listdata.get(i).getScenicSpotLst() != null && listdata.get(i).getScenicSpotLst().size() != 0) {
									ArrayList<ScenicSpots> alss = (ArrayList<ScenicSpots>) listdata
											.get(i).getScenicSpotLst();
									ArrayList<Images> ali = (ArrayList<Images>) alss.get(0).getImageLst();
									if (ali!=null && ali.size()!=0 && ali.get(0).getImagesUrl()!=null) {
										// Only the first comma-separated image URL is kept,
										// prefixed with Api.picture.
										String[] strr = ali.get(0).getImagesUrl().split(",");
										data.setWeek_travel_image(Api.picture+strr[0]);
									}
									// Names split on commas are joined with plus signs, e.g. "A,B"
									// gives "A+B".
									if (alss.get(0).getScenicName() != null) {
										String str = alss.get(0).getScenicName();
										String[] st = str.split(",");
										String groupString="";
										for(int q=0,lens=st.length;q<lens;q++){
											if (q==lens-1) {
												groupString+=st[q];
											}else {
												groupString+=st[q]+"+";
											}
										}
										data.setWeek_travel_name(groupString);
									}
								}

							}
							// Added even when the route is null, so positions match the reply
							// order.
							list.add(data);
							findViewById(R.id.refresh_view_wk).setVisibility(
									View.VISIBLE);
						}

					}
				}
				// Runs after every message 1, so the dialog and any pending pull-up are always
				// closed.
				MyApplication.cancle();
				if (pullToRefresh != null) {
					pullToRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				adapter();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Every call after the first builds a new adapter over list and sets it, so all rows are bound
	 * again; the first call does this only when list has rows. lastListPos then holds the row
	 * count, so with 8 rows from page 1 the next call selects position 9.
	 */
	private void adapter() {
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelection(lastListPos + 1);
		if (isUserNotify == true) {
			if (list.size() != 0) {
				adapter = new Week_TravelAdapter(list, this);
				listView.setAdapter(adapter);
			}
			isUserNotify = false;
		} else {
			adapter = new Week_TravelAdapter(list, this);
			listView.setAdapter(adapter);
		}
		lastListPos = list.size();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_week__travel_);
		initview();

	}

	private void initview() {
		MyApplication.showDialog(this);
		json = new JSONObject();

		backLayout = (LinearLayout) findViewById(R.id.wkbacklinear);
		tpButton = (Button) findViewById(R.id.wk_top_btn);
		tpButton.setOnClickListener(this);
		wkScrollView = (ScrollView) findViewById(R.id.wk_scroll);
		sListener = new ScrollviewTouchListener();
		sListener.setListener(wkScrollView, tpButton);
		backLayout.setOnClickListener(this);
		
		listView = (WholeListView) findViewById(R.id.wk_lv);
		listView.setFocusable(false);
		// First-page query; onNetChange puts the same values when it reloads.
		json.put("currentPage", 1);
		json.put("scenicRouteFlag", 2);
		json.put("twoHalfDayScoreFlag", 2008);// 2半日游
			new Task().execute(Api.QueryRoutesByScoreWithPage);

			// An adapter exists before any reply, so onNetChange can notify it even if the first
			// load failed.
			adapter = new Week_TravelAdapter(list, this);
			listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(Week_Travel_Activity.this,
						LineDetailsActivity.class);
				// position indexes list directly because the adapter is built over it.
				intent.putExtra("sid", list.get(position).getSid());
				intent.putExtra("count", "0");
				startActivity(intent);

			}
		});
		PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view_wk);
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				System.out.println(totalPage);
				if (currentPage < totalPage) {
					// The page number is incremented before the request. When currentPage reaches totalPage,
					// the layout is finished without a request.
					json.put("currentPage", ++currentPage);
					new Task().execute(Api.QueryRoutesByScoreWithPage);
					// Kept so the handler can finish this gesture when its reply arrives.
					pullToRefresh = pullToRefreshLayout;
				} else {
					pullToRefreshLayout.loadmoreFinish(2);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Back closes the activity; the top button is handed to the scroll listener with the same
		// views it was set up with.
		switch (v.getId()) {
		case R.id.wkbacklinear:
			finish();
			System.out.println("返回上一页");
			break;
		case R.id.wk_top_btn:
			sListener.OnClick(wkScrollView, tpButton);
			System.out.println("返回顶部");
			break;
		default:
			break;
		}

	}
	/**
	 * 网络异步加载数据
	 */
	private class Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			// Posts the current json to the URL given to execute, off the main thread.
			String str = HttpPostUtil.httpPost(params[0], json, false);
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result (no answer from the server) goes to the handler's failure branch.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}

	}


	/**
	 * 网络监听
	 * 
	 * 无网络状态时toast提示
	 */
	@Override
	public void onNetChange() {
		// Static counters in NetBroadcastReceiver let a loss toast once and a return act once: a
		// loss sets Ncishu to 1 and Ycishu to 0, a return sets the reverse.
		if (NetUtils.getNetworkState(this) == 0) {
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
				// With no rows yet, page 1 is requested again and isUserNotify is reset for the
				// first-call path in adapter().
				if (list.size() == 0) {
					json.put("currentPage", 1);
					json.put("scenicRouteFlag", 2);
					json.put("twoHalfDayScoreFlag", 2008);
					isUserNotify = true;
						new Task().execute(Api.QueryRoutesByScoreWithPage);
				} else {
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
	    // Empties the whole static listener list, so this activity gets no network callbacks while
	    // paused.
	    NetBroadcastReceiver.mListeners.clear();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Adds this activity back as a listener each time it starts.
	    NetBroadcastReceiver.mListeners.add(this);
	}
}
