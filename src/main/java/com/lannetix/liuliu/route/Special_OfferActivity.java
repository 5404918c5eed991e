/*
 * Shows a growing list of discounted tourist routes under a banner carousel. initView fills the
 * shared json body with page 1 and the query flags, then starts a Task. The Task's reply reaches
 * handleMessage as message 1, which turns each TouristRoute into a Special_Data row in list and
 * then calls adapter(). Each pull-up raises currentPage in json and repeats the same path until
 * totalPage is reached. onNetChange reloads page 1 when the network returns while list is still
 * empty.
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
import com.lannetix.liuliu.adapter.Specical_Adapter;
import com.lannetix.liuliu.beans.Images;
import com.lannetix.liuliu.beans.Page;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.Special_Data;
import com.lannetix.liuliu.beans.TouristRoute;
import com.lannetix.liuliu.detail.LineDetailsActivity;
import com.lannetix.liuliu.krelve.view.Kanner;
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

/**
 * 特价路线界面
 */
public class Special_OfferActivity extends BaseActivity implements
		android.view.View.OnClickListener, NetBroadcastReceiver.OnNetChangeListener {
	/**
	 * Rows behind the adapter; each reply appends to it and nothing here removes rows, so pages
	 * pile up in the order they arrive.
	 */
	private ArrayList<Special_Data> list = new ArrayList<Special_Data>();
	/**
	 * Layout of the latest pull-up gesture; null until the first pull-up, after which each reply
	 * finishes it.
	 */
	private PullToRefreshLayout pullToRefresh = null;
	private Specical_Adapter adapter;
	/**
	 * Request body shared by every Task; doInBackground reads it at send time, so currentPage must
	 * be put in it before execute is called.
	 */
	private JSONObject json;
	/**
	 * Last page requested; starts at 1 to match the first request and only grows in onLoadMore.
	 */
	private int currentPage = 1;
	private WholeListView listView;
	private LinearLayout back;
	private Kanner kanner;
	private Button toTopBtn;
	private ScrollView spView;
	private ScrollviewTouchListener scTouchListener;
	// 记录上次加载数据的总数
	private int lastListPos = 0;
	/**
	 * Page count from the first reply with at least one result; while it stays 0, onLoadMore
	 * requests nothing.
	 */
	private int totalPage;
	// 判断ListView是否需要刷新
	private boolean isUserNotify = true;
	/**
	 * True until totalPage is set, so later replies never overwrite the page count.
	 */
	private boolean IsFind = true;
	private String str;

	/**
	 * Drawables shown by the carousel, in this order.
	 */
	int[] image = new int[] { R.drawable.tejiabanner1, R.drawable.tejiabanner,
			R.drawable.tejiabanner2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_offer);
		initView();
		loadCarouselImg();

	}

	/**
	 * Shows list after each reply. The first call builds the adapter only if rows exist, then
	 * clears isUserNotify; later calls only notify, which is enough because the adapter wraps the
	 * same list. lastListPos then holds the row count, so after a first page of 10 rows the next
	 * call selects position 11.
	 */
	private void adapter() {
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelection(lastListPos + 1);
		if (isUserNotify == true) {
			if (list.size() != 0) {
				adapter = new Specical_Adapter(list, this);
				listView.setAdapter(adapter);
			}
			isUserNotify = false;
		} else {
			adapter.notifyDataSetChanged();
		}
		lastListPos = list.size();
	}

	/**
	 * Runs on the main thread and gets every Task reply as message 1, with the body in obj; all
	 * list and view changes happen here.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				 str = (String) msg.obj;
				// A null or empty body and the NetError text only show a toast; the steps after
				// the branches still run for them.
				if (str == null || str.equals("")) {
					MyApplication.cancle();
					Toast.makeText(Special_OfferActivity.this, "连接服务器失败",
							Toast.LENGTH_SHORT).show();
				} else if (str.equals("NetError")) {
					MyApplication.cancle();
					Toast.makeText(Special_OfferActivity.this, "请开启网络",
							Toast.LENGTH_SHORT).show();
				} else {
					Type type = new TypeToken<Page<TouristRoute>>() {
					}.getType();
					Page<TouristRoute> page = HttpPostUtil.parseReply(str.toString(), type);
					// A body that is not a page fails as a server that cannot be reached. A total
					// of 0 ends the parse: no rows are added, but adapter() below still runs.
					if (page == null) {
						Toast.makeText(Special_OfferActivity.this, "连接服务器失败",
								Toast.LENGTH_SHORT).show();
					} else if (page.getTotalResult() < 1) {
						Toast.makeText(Special_OfferActivity.this, "已经没有数据啦...",
								Toast.LENGTH_SHORT).show();
					} else {
						ArrayList<Specical_Adapter> arrayList = new ArrayList<Specical_Adapter>();
						if (IsFind) {
							totalPage = page.getTotalPage();
							IsFind = false;
						}
						List<TouristRoute> listdata = page.getDataList();
						for (int i = 0, cont = listdata.size(); i < cont; i++) {
							Special_Data data = new Special_Data();
							if (listdata.get(i) != null) {
								if (listdata.get(i).getRouteName() != null) {
									data.setSpecial_favourable_title(listdata
											.get(i).getRouteName());
								}

								// Derived from the special score, for example "20" gives (100 -
								// 20) / 10 = 8.0. A null or non-numeric score sets no price.
								try {
									float price = new Float(100
											- Float.valueOf(listdata.get(i)
													.getSpecialScore())) / 10;
									data.setSpecial_favourable_current_price(String.valueOf(price));
								} catch (NumberFormatException | NullPointerException e) {
								}
								List<ScenicSpots> lis = listdata.get(i)
										.getScenicSpotLst();
								if (lis != null && lis.size() != 0) {
									List<Images> ims = lis.get(0).getImageLst();
									if (ims != null && ims.size() != 0 && ims.get(0).getImagesUrl() != null) {
										// Only the first comma-separated image URL is used,
										// prefixed with Api.picture.
										String[] urlString = ims.get(0)
												.getImagesUrl().split(",");
										data.setSpecial_favourable_image(Api.picture
												+ urlString[0]);
									}

									// Joins comma-separated scenic names with plus signs, e.g.
									// "A,B,C" becomes "A+B+C"; a name without commas is used
									// unchanged.
									if (lis.get(0).getScenicName() != null) {
										String name = lis.get(0).getScenicName();
										String[] na = name.split(",");
										String ale = "";
										for (int o = 0, len = na.length; o < len; o++) {
											if (o == len - 1) {
												ale += na[o];
											} else {
												ale += na[o] + "+";
											}
										}

										data.setSpecial_favourable_group(ale);
									}
								}
								if (listdata.get(i).getSid() != null) {
									data.setSid(listdata.get(i).getSid());
								}
							}

							// A row is added even for a null route, with its fields unset, so list
							// positions follow the reply order.
							list.add(data);
							findViewById(R.id.refresh_view_spicial)
									.setVisibility(View.VISIBLE);
						}

					}
				}
				// Reached after every message 1, so the loading dialog and any pending pull-up are
				// always closed.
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
	 * 控件初始化
	 */
	private void initView() {
		// 加载动画
		MyApplication.showDialog(this);

		json = new JSONObject();
		kanner = (Kanner) findViewById(R.id.kanner2);
		listView = (WholeListView) findViewById(R.id.solistView);
		back = (LinearLayout) findViewById(R.id.special_offer_backlinear);
		toTopBtn = (Button) findViewById(R.id.top_btn);
		spView = (ScrollView) findViewById(R.id.spicial_scrollview);
		scTouchListener = new ScrollviewTouchListener();
		back.setOnClickListener(this);

		toTopBtn.setOnClickListener(this);
		scTouchListener.setListener(spView, toTopBtn);
		listView.setFocusable(false);
		// First-page query; onNetChange puts the same three values when it reloads.
		json.put("currentPage", 1);
		json.put("scenicRouteFlag", 2);
		json.put("specialScoreFlag", 2001);
		
		new Task().execute(Api.QueryRoutesByScoreWithPage);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(Special_OfferActivity.this,
						LineDetailsActivity.class);
				// position is used directly as an index into list, since the adapter is built over
				// that same list.
				intent.putExtra("sid", list.get(position).getSid());
				intent.putExtra("count", "0");
				startActivity(intent);

			}
		});
		// 上拉加载更多
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_spicial));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新......

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 上拉加载更多......

				if (currentPage < totalPage) {
					// Increments the page before sending, so the next response appends page currentPage.
					// Once currentPage reaches totalPage, no request is made.
					json.put("currentPage", ++currentPage);
					new Task().execute(Api.QueryRoutesByScoreWithPage);
					// Kept so the handler can finish this gesture when the reply arrives.
					pullToRefresh = pullToRefreshLayout;
				} else {
					pullToRefreshLayout.loadmoreFinish(2);
				}
			}
		});

	}

	/**
	 * 加载轮播图片
	 */
	private void loadCarouselImg() {
		kanner.setImagesRes(image);
	}

	@Override
	public void onClick(View v) {
		// The back row closes the activity; the top button is passed, with the scroll view, to the
		// same listener it was set up with.
		switch (v.getId()) {
		case R.id.special_offer_backlinear:
			finish();
			break;
		case R.id.top_btn:
			scTouchListener.OnClick(spView, toTopBtn);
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

			// Posts the current json to the URL passed to execute, off the main thread.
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
		// Static counters in NetBroadcastReceiver make each change act once: a loss sets Ncishu to
		// 1 and Ycishu to 0, and a return sets them the other way. Repeated events of the same
		// kind do nothing.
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
				// With nothing loaded yet, isUserNotify is set again so adapter() builds the
				// adapter when the reload arrives.
				if (list.size() == 0) {
					isUserNotify = true;
					json.put("currentPage", 1);
					json.put("scenicRouteFlag", 2);
					json.put("specialScoreFlag", 2001);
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
	protected void onPause() {
		super.onPause();
		// Clears the whole static listener list, not just this activity, so no network callback
		// reaches it while paused.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers for network changes each time the activity starts; onPause removes it again.
		NetBroadcastReceiver.mListeners.add(this);
	}

}
