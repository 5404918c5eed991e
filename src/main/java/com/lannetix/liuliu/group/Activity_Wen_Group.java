/*
 * Shows a paged list of scenic spots fetched from the server and lets the user build a combination
 * of spots to order together. initdata sends the first page request through Task, whose background
 * POST of the shared json field ends in the handler. The handler turns each page into InitData
 * rows appended to list, and adapter() then either creates Remen_Adapter on that same list or
 * notifies it. Pulling up to load more bumps currentPage and repeats the request until totalPage
 * is reached. A RESULT_OK return from a row's detail screen adds that row to intentList and
 * updates the joined names in the combination line, which opens the order screen when tapped.
 */
package com.lannetix.liuliu.group;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannetix.liuliu.beans.Combination_List;
import com.lannetix.liuliu.beans.Images;
import com.lannetix.liuliu.beans.InitData;
import com.lannetix.liuliu.beans.Page;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.detail.Activity_Group_Detail;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.submit.Activity_Combination_Orders;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.ScrollviewTouchListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文化景点
 */

public class Activity_Wen_Group extends BaseActivity implements View.OnClickListener,
		NetBroadcastReceiver.OnNetChangeListener {
	private PullToRefreshLayout layout;
	private TextView zuhelineView;
	/**
	 * Rows shown by the list. Remen_Adapter keeps this same list object, so rows appended by the
	 * handler appear after notifyDataSetChanged without a new adapter.
	 */
	private ArrayList<InitData> list = new ArrayList<InitData>();
	private Remen_Adapter adapter;
	private float adult_price;
	private ListView remen_group_listview;
	private LinearLayout back;
	private TextView title;
	/**
	 * Request body shared by every Task. onLoadMore changes its currentPage before each further
	 * request, and the background thread reads it when posting.
	 */
	private JSONObject json;
	private ScrollView rmView;
	private ScrollviewTouchListener scTouchListener;
	private String str;
	/**
	 * Page count from the first successful response only; IsFind stops later responses from
	 * overwriting it.
	 */
	private int totalPage;
	private List<InitData> intentList = new ArrayList<InitData>();
	private int ForResult = 0;
	/**
	 * Maps each row index to true until that row is added to the combination, then to false; the
	 * value goes to the detail screen as "sta". Keys are filled from has.size() upward, which
	 * assumes they run from 0 with no gaps.
	 */
	private HashMap<Integer, Boolean> has = new HashMap<Integer, Boolean>();
	/**
	 * Null until the first load-more pull; afterwards the handler and onNetChange end that pull's
	 * loading state through it.
	 */
	private PullToRefreshLayout pullToRefresh = null;
	private int currentPage = 1;
	/**
	 * Row count after the last handled response, which adapter() uses to place the selection past
	 * the rows shown before.
	 */
	private int lastListPos = 0;
	/**
	 * True until an adapter exists; it chooses between creating Remen_Adapter and notifying it.
	 */
	private boolean isUserNotify = true;
	private boolean IsFind = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_remen_group);
		initdata();
	}

	/**
	 * Runs on the main thread after every response, success or failure. It moves the selection one
	 * past the previous row count: with 10 rows shown before a second page arrives, row 11 is
	 * selected. Later results add true entries in has for the new indices and then notify.
	 */
	private void adapter() {
		remen_group_listview.setVerticalScrollBarEnabled(false);
		remen_group_listview.setSelection(lastListPos + 1);
		if (!isUserNotify) {
			for (int i = has.size(); i < list.size(); i++) {
				has.put(i, true);
			}
			adapter.notifyDataSetChanged();
		} else {
			if (list.size() != 0) {
				adapter = new Remen_Adapter(Activity_Wen_Group.this, list,
						remen_group_listview);
				remen_group_listview.setAdapter(adapter);
				// Once the adapter exists every later result, whether a further page or a retry,
				// goes through the notify branch, which reuses the existing adapter and list. An
				// empty or failed first result leaves the flag set, so the next rows make it.
				isUserNotify = false;
			}
		}
		lastListPos = list.size();
	}

	private void initdata() {
		// The progress dialog opened here is closed by MyApplication.cancle() in the handler on
		// every outcome.
		MyApplication.showDialog(Activity_Wen_Group.this);
		json = new JSONObject();
		remen_group_listview = (ListView) super
				.findViewById(R.id.remen_group_listview);
		back = (LinearLayout) super.findViewById(R.id.remen_group_back);
		title = (TextView) super.findViewById(R.id.remen_group_title);
		zuhelineView = (TextView) findViewById(R.id.remen_group_show);
		rmView = (ScrollView) findViewById(R.id.group_scroll);
		scTouchListener = new ScrollviewTouchListener();
		title.setText("文化景点");
		// The first request asks for page 1. onNetChange sends the same three keys when the list
		// is still empty.
		json.put("currentPage", 1);
		json.put("scenicRouteFlag", 1);// 是否计算路线
		json.put("hotScoreFlag", 1005);// 热门分类
		new Task().execute(Api.QueryScenicSpotsByScoreWithPage);

		back.setOnClickListener(this);
		zuhelineView.setOnClickListener(this);
		remen_group_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int position, long id) {
				Intent intent = new Intent(Activity_Wen_Group.this,
						Activity_Group_Detail.class);
				intent.putExtra("count", "0");
				// position indexes list directly, which matches the adapter rows because the
				// adapter shares list.
				intent.putExtra("date", list.get(position));
				intent.putExtra("sta",
						has.get(position));
				intent.putExtra("poi", position);
				intent.putExtra("sid", list.get(position).getSid());
				intent.putExtra("scenicId", list.get(position).getScenicId());
				// The detail screen returns poi in its result, which onActivityResult uses to find
				// this row again.
				startActivityForResult(intent, ForResult);
			}
		});
		final PullToRefreshLayout pull = (PullToRefreshLayout) findViewById(R.id.refresh_view_group);
		pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Page numbers start at 1, so currentPage counts the pages already loaded. Once it
				// reaches totalPage, loadmoreFinish(2) ends the pull without a request.
				if (currentPage < totalPage) {
					// Pre-increment: with pages 1 and 2 loaded and totalPage 3, this asks for page
					// 3. A failed load drops currentPage back in the handler.
					json.put("currentPage", ++currentPage);// 从服务器拿的页数
					new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
					// The handler runs on the main thread after this method returns, so the pull
					// is recorded before its result arrives.
					pullToRefresh = pullToRefreshLayout;// 记录对象
				} else {
					pullToRefreshLayout.loadmoreFinish(2);
				}
			}
		});
	}

	private class Task extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Returns the response body. The handler treats "NetError", null and empty strings as
			// failures.
			String str = HttpPostUtil.httpPost(params[0], json, false);
			return str;

		}

		@Override
		protected void onPostExecute(String result) {
			// The raw response is handed to the handler as message 1; a null response (no answer
			// from the server) goes to its failure branch.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				str = (String) msg.obj;
				if (str != null && !"".equals(str)) {
					if (str.equals("NetError")) {
						MyApplication.cancle();
						if (currentPage > 1) currentPage--; // a failed load-more asks for the same page next time
						Toast.makeText(Activity_Wen_Group.this, "请开启网络",
								Toast.LENGTH_SHORT).show();
					} else {
						Gson gson = new Gson();
						Type type = new TypeToken<Page<ScenicSpots>>() {
						}.getType();
						// The body is read as a page of ScenicSpots, from which totalResult,
						// totalPage and dataList are used.
						Page<ScenicSpots> page = gson.fromJson(
								str.toString(), type);
						// A page with no results shows the no-data toast and adds nothing, but the
						// handler still finishes the pull and calls adapter().
						if (page.getTotalResult() < 1) {
							Toast.makeText(Activity_Wen_Group.this,
									"已经没有数据啦...", Toast.LENGTH_SHORT).show();
						} else {
							List<ScenicSpots> listdata = new ArrayList<ScenicSpots>();
							listdata = page.getDataList();
							if (IsFind == true) {
								totalPage = page.getTotalPage();
								IsFind = false;
							}
							int len = listdata.size();
							for (int i = 0; i < len; i++) {
								InitData data = new InitData();
								// Null entries are skipped. For the rest, only fields the server
								// filled are copied, so missing ones keep InitData's defaults.
								if (listdata.get(i) != null) {
									if (listdata.get(i).getSid() != null)
										data.setSid(listdata.get(i).getSid());
									if (listdata.get(i).getScenicId() != null) {
										data.setScenicId(listdata.get(i)
												.getScenicId());
									}
									if (listdata.get(i).getChildAmount() != null) {
										// Price strings are parsed with Float.valueOf, so "12.5"
										// becomes 12.5f.
										data.setRemen_group_children_price(Float
												.valueOf(listdata.get(i)
														.getChildAmount()));
									}
									if (listdata.get(i).getManAmount() != null) {
										data.setRemen_group_adult_price(Float
												.valueOf(listdata.get(i)
														.getManAmount()));
									}
									ArrayList<Images> ali = (ArrayList<Images>) listdata
											.get(i).getImageLst();
									if (ali != null && !ali.isEmpty()) {
										if (ali.get(0).getImagesUrl() != null) {
											// Only the first image record is used, and only the
											// first comma-separated URL in it: "a.jpg,b.jpg" gives
											// Api.picture + "a.jpg".
											String[] strr = ali.get(0)
													.getImagesUrl().split(",");// 景点列表只拿一张图
											data.setRemen_group_image(Api.picture
													+ strr[0]);
										}
									}
									if (listdata.get(i).getScenicName() != null) {
										data.setRemen_group_name(listdata.get(
												i).getScenicName());
									}
									if (listdata.get(i).getScenicSynopsis() != null) {
										data.setRemen_group_show(listdata.get(
												i).getScenicSynopsis());
									}
									list.add(data);
									// The refresh layout becomes visible once the first row
									// arrives.
									findViewById(R.id.refresh_view_group)
											.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				} else {
					MyApplication.cancle();
					if (currentPage > 1) currentPage--;
					Toast.makeText(Activity_Wen_Group.this, "连接服务器失败",
							Toast.LENGTH_SHORT).show();
				}
				// Runs after every branch, so the dialog closes and a pending load-more pull ends
				// as SUCCEED even after a failure.
				MyApplication.cancle();
				if (pullToRefresh != null) {
					pullToRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				adapter();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Binds list rows to remen_group_item views showing image, name and synopsis. Its constructor
	 * marks each row without an entry in has as selectable, starting from has.size() so existing
	 * entries keep their values.
	 */
	class Remen_Adapter extends BaseAdapter {
		private ArrayList<InitData> adapterList;
		private ListView listView;
		private Context context;
		private LayoutInflater inflater;

		public Remen_Adapter(Context context, ArrayList<InitData> adapterList,
				ListView listView) {
			this.adapterList = adapterList;
			this.context = context;
			this.listView = listView;
			inflater = LayoutInflater.from(context);
			for (int i = has.size(); i < adapterList.size(); i++) {
				has.put(i, true);
			}
		}

		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled views carry their ViewHolder as a tag, so view lookups happen only when a
			// row view is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.remen_group_item, null);
				holder.remen_group_image = (ImageView) convertView
						.findViewById(R.id.remen_group_image);
				holder.remen_group_name = (TextView) convertView
						.findViewById(R.id.remen_group_name);
				holder.remen_group_show = (TextView) convertView
						.findViewById(R.id.remen_group_show);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(
					adapterList.get(position).getRemen_group_image(),
					holder.remen_group_image);
			
			holder.remen_group_name.setText(adapterList.get(position)
					.getRemen_group_name());
			holder.remen_group_show.setText(adapterList.get(position)
					.getRemen_group_show());
			
			return convertView;
		}

		public class ViewHolder {
			private ImageView remen_group_image;
			private TextView remen_group_name;
			private TextView remen_group_show;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remen_group_back:
			finish();
			break;
		case R.id.remen_group_show:// 组合好的景点去下联票订单
			// Nothing opens while no spot has been added; a copy of intentList goes out as
			// "jdlist".
			if (intentList.size() != 0) {
				Intent intent = new Intent(this, Activity_Combination_Orders.class);
				intent.putExtra("jdlist", new ArrayList<InitData>(intentList));
				startActivity(intent);
			}
			break;
		}
	}

	// 跳转成功
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("==========");
		// requestCode is not checked, so every RESULT_OK result is handled as a return from the
		// detail screen.
		if (resultCode == RESULT_OK) {
			data.getStringExtra("name");
			int poi = data.getIntExtra("poi", -1);
			// Marks the row as added, so later openings of its detail screen get sta false.
			has.put(poi, false);
			new Combination_List("1",
					list.get(poi).getRemen_group_name(), list.get(poi)
							.getRemen_group_adult_price() + "", list.get(poi)
							.getRemen_group_children_price() + "");
			intentList.add(list.get(poi));
			String line = "";
			// Joins names with "+": rows A, B and C give "A+B+C", and a single row gives just its
			// name.
			for (int i = 0; i < intentList.size(); i++) {
				if (i < intentList.size() - 1) {
					line += intentList.get(i).getRemen_group_name() + "+";
				} else {
					line += intentList.get(i).getRemen_group_name();
				}
			}
			zuhelineView.setText(line);
			// Setting the same adapter again makes the list redraw every row.
			remen_group_listview.setAdapter(adapter);
		}
	}

	// 网络变化
	@Override
	public void onNetChange() {
		// The receiver's static Ncishu and Ycishu counters make each transition act once. Losing
		// the network toasts once until it returns, and regaining it acts once until it is lost
		// again.
		if (NetUtils.getNetworkState(Activity_Wen_Group.this) == 0) {// 没有网络
			if (NetBroadcastReceiver.getNcishu() != 1) {
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
				Toast.makeText(Activity_Wen_Group.this, "请连接网络",
						Toast.LENGTH_SHORT).show();
			}
		} else {// 有网络
			if (NetBroadcastReceiver.getYcishu() == 0) {
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);
				// With no rows yet, page 1 is requested again with isUserNotify set, so adapter()
				// creates the adapter. Otherwise existing rows are redrawn, and a pending
				// load-more pull is ended with state 3.
				if (list.size() == 0) {// 无网络情况
					json.put("currentPage", 1);
					json.put("scenicRouteFlag", 1);// 是否计算路线
					json.put("hotScoreFlag", 1005);// 热门分类
					isUserNotify = true;
					new Task().execute(Api.QueryScenicSpotsByScoreWithPage);

					// 回网情况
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
		// Empties the whole static listener list, removing any other registered listener along
		// with this one.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers for network changes; onNetChange is called through this list.
		NetBroadcastReceiver.mListeners.add(this);
	}

}
