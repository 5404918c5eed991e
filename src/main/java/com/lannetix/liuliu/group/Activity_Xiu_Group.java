/*
 * Shows a paged list of scenic spots fetched from the server and lets the user pick spots for a
 * combined-ticket order. initdata fills the shared request json and runs Task, which posts it in
 * the background and hands the reply string to handler. handler parses the page with Gson into
 * InitData rows appended to list, then adapter() creates or refreshes the list adapter. Pull-up
 * paging raises currentPage in the same json and reruns Task, while picks returned from the detail
 * screen are tracked in has and intentList. Network-change callbacks are received only between
 * onStart and onPause.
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

public class Activity_Xiu_Group extends BaseActivity implements View.OnClickListener,NetBroadcastReceiver.OnNetChangeListener{
	private ListView remen_group_listview;
	/**
	 * Holds the rows from every page loaded so far, in server order; the adapter keeps this same
	 * list object, so appending here and notifying shows the new rows.
	 */
	private ArrayList<InitData> list = new ArrayList<InitData>();
	private Remen_Adapter adapter;
	private LinearLayout back;
	private TextView title;
	private JSONObject json;
	private float adult_price;
	private String str;
	private TextView zuhelineView;
	/**
	 * Spots confirmed in the detail screen, in the order they were picked; its names make up the
	 * label and the order extra.
	 */
	private List<InitData> intentList = new ArrayList<InitData>();
	private int ForResult =0;
	/**
	 * Maps a row position to whether it is still unpicked: true when the row first appears, false
	 * once the detail screen returns RESULT_OK for it.
	 */
	private HashMap<Integer, Boolean> has =  new HashMap<Integer, Boolean>();
	private PullToRefreshLayout pullToRefresh = null;
	/**
	 * Taken only from the first page that has results (see IsFind), so it stays 0 until then.
	 */
	private int totalPage;
	private int currentPage = 1;
	/**
	 * List size at the end of the previous adapter() call; e.g. after a 10-row first page it is
	 * 10, and the next call scrolls to position 11.
	 */
	private int lastListPos = 0;
	/**
	 * Stays true until an adapter exists; onNetChange sets it back to true when it refetches into
	 * an empty list.
	 */
	private boolean isUserNotify = true;
	private PullToRefreshLayout layout;
	private ScrollView rmView;
	private ScrollviewTouchListener scTouchListener;
	private boolean IsFind = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_remen_group);
		initdata();
	}
	private void adapter(){
		remen_group_listview.setVerticalScrollBarEnabled(false);
		remen_group_listview.setSelection(lastListPos+1);
		if (!isUserNotify) {
			// Marks only the positions added since the last call, assuming keys 0..n-1 are already
			// present; e.g. has holds 0-9 and list grows to 20, so 10-19 become true.
			for (int i = has.size(); i < list.size(); i++) {
				has.put(i, true);
			}
			adapter.notifyDataSetChanged();
		}else{
			// With an empty first response no adapter is made and the flag stays set, so the
			// next rows make the adapter; later calls only notify it.
			if(list.size()!=0){
				adapter = new Remen_Adapter(Activity_Xiu_Group.this, list, remen_group_listview);
				remen_group_listview.setAdapter(adapter);
				isUserNotify = false;
			}
		}
		lastListPos = list.size();
	}
	private void initdata() {
		// The dialog is closed in handler, on success or failure.
		MyApplication.showDialog(this);
		json = new JSONObject();
		remen_group_listview = (ListView)super.findViewById(R.id.remen_group_listview);
		back = (LinearLayout)super.findViewById(R.id.remen_group_back);
		title = (TextView)super.findViewById(R.id.remen_group_title);
		zuhelineView = (TextView) findViewById(R.id.remen_group_show);
		rmView = (ScrollView) findViewById(R.id.group_scroll);
		scTouchListener = new ScrollviewTouchListener();
		
		title.setText("休闲景点");
		json.put("currentPage", 1);
		json.put("scenicRouteFlag", 1);
		json.put("hotScoreFlag", 1004);
		new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
		back.setOnClickListener(this);
		zuhelineView.setOnClickListener(this);
		remen_group_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(Activity_Xiu_Group.this, Activity_Group_Detail.class);
				intent.putExtra("count", "0");
				// The detail screen gets the row, its pick state and its position; the position
				// comes back as "poi" in onActivityResult.
				intent.putExtra("date", list.get(position));
				intent.putExtra("sta", has.get(position));
				intent.putExtra("poi", position);
				intent.putExtra("sid", list.get(position).getSid());
				intent.putExtra("scenicId", list.get(position).getScenicId());
				startActivityForResult(intent, ForResult);
			}
		});
		PullToRefreshLayout layout=(PullToRefreshLayout) findViewById(R.id.refresh_view_group);
        // onRefresh is empty, so pulling down does nothing; only pull-up paging is handled.
        layout.setOnRefreshListener(new PullToRefreshListener());
	}
	private class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Fetches the next page only while pages remain; e.g. with totalPage 3 the pulls
			// request pages 2 and 3, and the third pull ends at once with no request.
			if (currentPage<totalPage) {
				json.put("currentPage", ++currentPage);
				new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
				// Kept so that the handler can call loadmoreFinish(SUCCEED) once this page has been
				// parsed.
				pullToRefresh = pullToRefreshLayout;
				}else{
					pullToRefreshLayout.loadmoreFinish(2);
				}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remen_group_back:
			finish();
			break;
		case R.id.remen_group_show:// 组合好的景点去下联票订单
			// Ignored until at least one spot is picked; the order screen gets a new ArrayList, so
			// later picks do not change what was sent.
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
		
		// requestCode is not checked; any RESULT_OK reply marks row poi as picked and appends it.
		// The label joins names with "+", e.g. picks A then B give "A+B".
		if (resultCode == RESULT_OK) {
			String name = data.getStringExtra("name");
			int poi = data.getIntExtra("poi", -1);
			has.put(poi, false);
			Combination_List lists = new Combination_List("1", list.get(poi).getRemen_group_name(), list.get(poi).getRemen_group_adult_price()+"", list.get(poi).getRemen_group_children_price()+"");
			intentList.add(list.get(poi));
			String zuhe_name = "";
			for (int i = 0; i < intentList.size(); i++) {
				if (i<intentList.size()-1) {
					zuhe_name += intentList.get(i).getRemen_group_name()+"+";
				}else{
					zuhe_name += intentList.get(i).getRemen_group_name();
				}
			}
			zuhelineView.setText(zuhe_name);
			// Setting the same adapter again makes the list rebuild every row view.
			remen_group_listview.setAdapter(adapter);
		}
	}

	/**
	 * Draws rows from the activity's own list; the constructor marks the rows present at creation
	 * as unpicked in has.
	 */
	class Remen_Adapter extends BaseAdapter{
		private ArrayList<InitData> adapterList;
		private Context context;
		private ListView listView;
		private LayoutInflater inflater;
		public Remen_Adapter(Context context,
				ArrayList<InitData> adapterList,ListView listView) {
			this.adapterList = adapterList;
			this.context = context;
			this.listView = listView;
			this.inflater = LayoutInflater.from(context);
			for (int i = has.size(); i< adapterList.size(); i++) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are reused; the holder saves repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.remen_group_item, null);
				holder.remen_group_image = (ImageView)convertView.findViewById(R.id.remen_group_image);
				holder.remen_group_name = (TextView)convertView.findViewById(R.id.remen_group_name);
				holder.remen_group_show = (TextView)convertView.findViewById(R.id.remen_group_show);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//图片加载
			ImageLoader.getInstance().displayImage(adapterList.get(position).getRemen_group_image(), holder.remen_group_image);
			holder.remen_group_name.setText(adapterList.get(position).getRemen_group_name());
			holder.remen_group_show.setText(adapterList.get(position).getRemen_group_show());
			return convertView;
		}
		public class ViewHolder{
			private ImageView remen_group_image;
			private TextView remen_group_name;
			private TextView remen_group_show;
		}
	}
	
	private class Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {//String... params 上传的各项参数
			// json is read when the task runs, so the currentPage put just before execute is the
			// page sent.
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
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				str = (String)msg.obj;
				// Both failure branches step currentPage back, so a failed load-more from page 2
				// to 3 leaves it at 2 and the next pull asks for 3 again.
				if (str==null || "".equals(str)) {
					MyApplication.cancle();
					if (currentPage > 1) currentPage--; // a failed load-more asks for the same page next time
					Toast.makeText(Activity_Xiu_Group.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				}else if (str.equals("NetError")) {
					MyApplication.cancle();
					if (currentPage > 1) currentPage--;
					Toast.makeText(Activity_Xiu_Group.this, "请开启网络", Toast.LENGTH_SHORT).show();
				}else {
					//解析json返回数据
					Gson gson = new Gson();//创建gson对象  
					Type type = new TypeToken<Page<ScenicSpots>>() {}.getType();
					Page<ScenicSpots> page = gson.fromJson(str.toString(), type);
					// When the server reports no results nothing is appended and totalPage is left
					// unchanged.
					if (page.getTotalResult()<1) {
						Toast.makeText(Activity_Xiu_Group.this, "已经没有数据啦...", Toast.LENGTH_SHORT).show();
					}else {
						List<ScenicSpots> listdata = page.getDataList();
						if (IsFind) {
							totalPage = page.getTotalPage();
							IsFind = false;
						}
						// Null items are skipped and null fields stay unset; prices go through
						// Float.valueOf, so a non-numeric amount throws here.
						for (int i = 0; i < listdata.size(); i++) {
							InitData remen_Group = new InitData();
							if (listdata.get(i)!=null) {
								if (listdata.get(i).getSid()!=null) {//景点ID
									remen_Group.setSid(listdata.get(i).getSid());
								}
								if (listdata.get(i).getScenicId()!=null) {//景点ID
						        	remen_Group.setScenicId(listdata.get(i).getScenicId());
								}
								if (listdata.get(i).getChildAmount()!=null) {//专题游儿童标准价
					        		float children_price = Float.valueOf(listdata.get(i).getChildAmount());
					        		remen_Group.setRemen_group_children_price(children_price);
								}
								if (listdata.get(i).getManAmount()!=null) {//专题游成人标准价
						        	float adult_price = Float.valueOf(listdata.get(i).getManAmount());
						        	remen_Group.setRemen_group_adult_price(adult_price);
								}
								ArrayList<Images> ali = (ArrayList<Images>) listdata.get(i).getImageLst();
								if (ali!=null && !ali.isEmpty()) {
									if (ali.get(0).getImagesUrl()!=null) {
									// Only the first URL of the first image's comma-separated
									// string is used.
									String[] strr = ali.get(0).getImagesUrl().split(",");
									remen_Group.setRemen_group_image(Api.picture+strr[0]);
									}
								}
								if (listdata.get(i).getScenicName()!=null) {//专题游名称
						        	remen_Group.setRemen_group_name(listdata.get(i).getScenicName());
								}
								if (listdata.get(i).getScenicSynopsis()!=null) {//景点简介
						        	remen_Group.setRemen_group_show(listdata.get(i).getScenicSynopsis());
								}
								list.add(remen_Group);
								// The pull layout is made visible once any row has been parsed.
								findViewById(R.id.refresh_view_group).setVisibility(View.VISIBLE);
							}
						}
					
					}
				}
				// Runs after every reply, success or failure: the dialog closes, a pending pull-up
				// is finished as SUCCEED and adapter() runs. pullToRefresh is never cleared, so
				// after the first load-more each later reply finishes it again.
				MyApplication.cancle();
				if(pullToRefresh != null){
					pullToRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				adapter();
				break;

			}
			super.handleMessage(msg);
		};
	};
	@Override
	public void onNetChange() {
		// The static counters in NetBroadcastReceiver make a loss show one toast until the next
		// reconnect, and a reconnect act only once until the next loss.
		if(NetUtils.getNetworkState(this) == 0){
			if(NetBroadcastReceiver.getNcishu()!=1){
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
				Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			if(NetBroadcastReceiver.getYcishu()==0){
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);
				// An empty list means the first load never produced rows, so page 1 is requested
				// again and isUserNotify is reset so that adapter() creates the adapter.
				if (list.size()==0) {
					json.put("currentPage", 1);
					json.put("scenicRouteFlag", 1);
					json.put("hotScoreFlag", 1004);
					isUserNotify = true;
					new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
				}else{
					// A non-empty list means adapter() has already created the adapter, so it can
					// be notified directly.
					if (pullToRefresh==null) {
						adapter.notifyDataSetChanged();
					}else{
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
		// This empties the whole static listener list, not just this activity's entry; onStart
		// adds the activity back, so it hears network changes only while started.
		NetBroadcastReceiver.mListeners.clear();
	}
	@Override
	public void onStart() {
		super.onStart();
		NetBroadcastReceiver.mListeners.add(this);
	}
}
