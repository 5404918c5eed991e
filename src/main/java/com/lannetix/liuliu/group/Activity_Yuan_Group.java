/*
 * Shows a paged list of scenic spots loaded from the server. Tapping a row opens its detail
 * screen, and when that screen returns OK the spot joins a combination whose names are joined with
 * "+"; tapping that text sends the combination to an order screen. initdata fills one shared
 * fastjson body and starts Task, which posts it off the main thread and hands the raw reply to
 * handler. handler parses a Gson Page, turns each ScenicSpots into an InitData appended to list,
 * and calls adapter() to create or refresh Remen_Adapter. Load-more and network-change retries
 * reuse the same json object, so each request carries whatever page value was put last.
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
 * 线路组合界面
 * 
 */
public class Activity_Yuan_Group extends BaseActivity implements
		View.OnClickListener, NetBroadcastReceiver.OnNetChangeListener {

	/**
	 * Holds every row loaded so far, across pages, in server order; Remen_Adapter wraps this same
	 * instance, so appending here and calling notifyDataSetChanged is how a new page appears.
	 */
	private ArrayList<InitData> list = new ArrayList<InitData>();
	/**
	 * Spots confirmed by the detail screen, in the order their results arrived; its names build
	 * the text of zuhelineView.
	 */
	private List<InitData> intentList = new ArrayList<InitData>();
	private ListView remen_group_listview;
	private LinearLayout back;
	private TextView title;
	/**
	 * Request code for the detail screen; onActivityResult does not look at requestCode, only at
	 * resultCode.
	 */
	private int ForResult = 0;
	// position -> whether the item has not yet been added to the combination
	private HashMap<Integer, Boolean> has = new HashMap<Integer, Boolean>();
	private TextView zuhelineView;
	private ScrollView rmView;
	private ScrollviewTouchListener scTouchListener;
	/**
	 * Set only from the first non-empty page, because IsFind is cleared then; it stays 0 until
	 * that point, so load-more finishes at once while it is 0.
	 */
	private int totalPage;
	private PullToRefreshLayout pullToRefresh = null;
	private int currentPage = 1;
	/**
	 * List size after the last adapter() call; adapter() scrolls to lastListPos + 1, so with 10
	 * rows already shown, a second page lands at position 11, near its first new row.
	 */
	private int lastListPos = 0;
	/**
	 * True while no adapter exists yet; adapter() and onNetChange use it to choose between
	 * creating the adapter and notifying the existing one.
	 */
	private boolean isUserNotify = true;
	private PullToRefreshLayout layout;

	private String str;
	private JSONObject json;
	private Remen_Adapter adapter;
	private float adult_price;
	private boolean IsFind = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_remen_group);

		initdata();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Either the raw JSON reply or null when the post returned nothing.
				str = (String) msg.obj;

				if (str == null || "".equals(str)) {
					MyApplication.cancle();
					if (currentPage > 1) currentPage--; // a failed load-more asks for the same page next time
					Toast.makeText(Activity_Yuan_Group.this, "连接服务器失败", Toast.LENGTH_SHORT)
							.show();
				} else if (str.equals("NetError")) {
					MyApplication.cancle();
					if (currentPage > 1) currentPage--;
					Toast.makeText(Activity_Yuan_Group.this, "请开启网络", Toast.LENGTH_SHORT).show();
				} else {

					Gson gson = new Gson();

					// The TypeToken keeps the generic type so Gson can build Page<ScenicSpots>
					// rather than a raw Page.
					Type type = new TypeToken<Page<ScenicSpots>>() {
					}.getType();
					Page<ScenicSpots> page = gson.fromJson(
							str.toString(), type);
					if(page.getTotalResult() < 1){
						Toast.makeText(Activity_Yuan_Group.this, "已经没有数据啦...", Toast.LENGTH_SHORT)
						.show();
					}else{
						List<ScenicSpots> listdata = page.getDataList();
						if (IsFind) {
							totalPage = page.getTotalPage();
							IsFind = false;
						}
						int len = listdata.size();
						for (int i = 0; i < len; i++) {

							
							InitData data = new InitData();
							// A null entry in the page is skipped and adds no row, so positions in
							// list follow only the non-null entries.
							if (listdata.get(i) == null) {
							} else {
								if (listdata.get(i).getSid() != null) {
									data.setSid(listdata.get(i).getSid());
								}
								if (listdata.get(i).getScenicId() != null) {
									data.setScenicId(listdata.get(i)
											.getScenicId());
								}
								if (listdata.get(i).getChildAmount() != null) {
									data.setRemen_group_children_price(Float.valueOf(listdata.get(i)
											.getChildAmount()));
								}
								if (listdata.get(i).getManAmount() != null) {
									data.setRemen_group_adult_price(Float.valueOf(listdata.get(i)
											.getManAmount()));
								}
								
								ArrayList<Images> ali = (ArrayList<Images>) listdata.get(i).getImageLst();
								
								if(ali != null && !ali.isEmpty()){
									if(ali.get(0).getImagesUrl() != null){
										// The first image's URL field may hold several
										// comma-separated paths and only the first is shown:
										// "a.jpg,b.jpg" becomes Api.picture + "a.jpg".
										String[] strr = ali.get(0).getImagesUrl().split(",");
										data.setRemen_group_image(Api.picture + strr[0]);
									}
								}
									
								if (listdata.get(i).getScenicName() != null) {
									data.setRemen_group_name(listdata.get(i).getScenicName());
								}
								if (listdata.get(i).getScenicSynopsis() != null) {
									data.setRemen_group_show(listdata.get(i).getScenicSynopsis());
								}
								list.add(data);
	
								// The pull-to-refresh container is made visible as soon as any row
								// has been added.
								findViewById(R.id.refresh_view_group)
										.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				// Runs on every branch, including failures: the dialog is dismissed and a pending
				// load-more is closed with SUCCEED.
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

	private void adapter() {
		remen_group_listview.setVerticalScrollBarEnabled(false);
		remen_group_listview.setSelection(lastListPos + 1);
		if (!isUserNotify) {
			// Adds entries for rows appended since the last call, all true; with 10 entries and 20
			// rows, positions 10 to 19 are filled, so getView never reads a missing key.
			for (int i = has.size(); i < list.size(); i++) {
				has.put(i, true);
			}
			adapter.notifyDataSetChanged();
		} else {
			// The adapter is only created once the list holds rows; if the first response is
			// empty, adapter stays null and isUserNotify stays true, so the next rows make it.
			if (list.size() != 0) {
				adapter = new Remen_Adapter(this, list,
						remen_group_listview);
				remen_group_listview.setAdapter(adapter);
				isUserNotify = false;
			}
		}
		lastListPos = list.size();
	}

	private void initdata() {
		MyApplication.showDialog(this);
		json = new JSONObject();
		remen_group_listview = (ListView) super
				.findViewById(R.id.remen_group_listview);
		back = (LinearLayout) super.findViewById(R.id.remen_group_back);
		title = (TextView) super.findViewById(R.id.remen_group_title);
		zuhelineView = (TextView) findViewById(R.id.remen_group_show);

		rmView = (ScrollView) findViewById(R.id.group_scroll);
		scTouchListener = new ScrollviewTouchListener();

		title.setText("原生态景点");
		
		// The first page with its fixed filter flags; onNetChange repeats the same three values
		// when it retries an empty list.
		json.put("currentPage", 1);
		json.put("scenicRouteFlag", 1);
		json.put("hotScoreFlag", 1003);
		new Task().execute(Api.QueryScenicSpotsByScoreWithPage);

		back.setOnClickListener(this);
		zuhelineView.setOnClickListener(this);
		remen_group_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(Activity_Yuan_Group.this,
						Activity_Group_Detail.class);
				intent.putExtra("count", "0");
				intent.putExtra("date", list.get(position));
				// Passes whether this row is still outside the combination; poi lets the result
				// name the row again in onActivityResult.
				intent.putExtra("sta", has.get(position));
				intent.putExtra("poi", position);
				intent.putExtra("sid", list.get(position).getSid());
				intent.putExtra("scenicId", list.get(position).getScenicId());
				startActivityForResult(intent, ForResult);
			}

		});
		PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_group);
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// currentPage tracks the last page loaded; once it reaches totalPage, no request is sent
				// and the layout is told loading is finished with state 2.
				if (currentPage < totalPage) {
					currentPage++;
					json.put("currentPage", currentPage);
					new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
					// Kept so handler can close this load-more once the reply arrives, and so
					// onNetChange can close it with state 3.
					pullToRefresh = pullToRefreshLayout;
				} else {
					pullToRefreshLayout.loadmoreFinish(2);
				}
			}
		});
	}

	/**
	 * Binds each InitData to an item view with its image, name and synopsis; getView reads has for
	 * the row, so has must have an entry for every position.
	 */
	class Remen_Adapter extends BaseAdapter {

		private ArrayList<InitData> adapterList;
		private Context context;
		private ListView listView;

		public Remen_Adapter(Context mContext, ArrayList<InitData> adapterList,
				ListView listView) {
			this.adapterList = adapterList;
			this.context = mContext;
			this.listView = listView;
			inflater = LayoutInflater.from(mContext);
			// Marks every row already in the list as not yet combined, for rows not yet in has.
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

		public class ViewHolder {
			private ImageView remen_group_image;
			private TextView remen_group_name, remen_group_show;
		}

		LayoutInflater inflater;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is tagged on the inflated view so recycled views skip the findViewById
			// lookups.
			ViewHolder holder = null;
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

			
			ImageLoader.getInstance()
					.displayImage(adapterList.get(position).getRemen_group_image(),
							holder.remen_group_image);
			
			// has.get unboxes to boolean, so a position without an entry would throw here; the
			// constructor and adapter() fill it first.
			boolean sta = has.get(position);
			holder.remen_group_name.setText(adapterList.get(position)
					.getRemen_group_name());
			holder.remen_group_show.setText(adapterList.get(position)
					.getRemen_group_show());

			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remen_group_back:
			finish();
			break;
		case R.id.remen_group_show:// 组合好的景点去下联票订单
			// Tapping does nothing until at least one spot has been combined; the copy is an
			// ArrayList so putExtra takes it as a Serializable extra.
			if (intentList.size() != 0) {
				Intent intent = new Intent(this, Activity_Combination_Orders.class);
				intent.putExtra("jdlist", new ArrayList<InitData>(intentList));
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("==========");
		if (resultCode == RESULT_OK) {
			String name = data.getStringExtra("name");
			// poi is the list position the item click sent to the detail screen; its has entry
			// turns false, meaning the row is now combined.
			int poi = data.getIntExtra("poi", -1);
			has.put(poi, false);
			Combination_List headerList = new Combination_List("1", list
					.get(poi).getRemen_group_name(), list.get(poi)
					.getRemen_group_adult_price() + "", list.get(poi)
					.getRemen_group_children_price() + "");
    
			intentList.add(list.get(poi));
			// Names are joined in the order chosen: A, B, C gives "A+B+C".
			String line = "";
			for (int i = 0; i < intentList.size(); i++) {
				if (i < intentList.size() - 1) {
					line += intentList.get(i).getRemen_group_name() +"+";
				} else {
					line += intentList.get(i).getRemen_group_name();
				}

			}
			zuhelineView.setText(line);
			// Setting the same adapter again makes the list rebuild its rows with the changed has
			// values.
			remen_group_listview.setAdapter(adapter);

		}
	}

	@Override
	public void onNetChange() {
		// A network state of 0 counts as offline. The receiver's two static counters make each
		// disconnect show the toast once and each reconnect run the branch below once.
		if (NetUtils.getNetworkState(Activity_Yuan_Group.this) == 0) {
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
				// With nothing loaded yet, page 1 is requested again and isUserNotify is reset so
				// the first rows create the adapter. Otherwise, because rows only come from
				// handler, which also creates the adapter, adapter is already set here.
				if (list.size() == 0) {
					json.put("currentPage", 1);
					json.put("scenicRouteFlag", 1);
					json.put("hotScoreFlag", 1003);
					isUserNotify = true;
					new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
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

	private class Task extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// The shared json body is posted to the URL given to execute; the returned string goes
			// to onPostExecute on the main thread.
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

	@Override
	public void onPause() {
		super.onPause();
		// Clears every registered listener, not only this one; onStart adds this activity back
		// when it becomes visible again.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		NetBroadcastReceiver.mListeners.add(this);
	}
}
