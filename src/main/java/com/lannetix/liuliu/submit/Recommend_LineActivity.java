/*
 * Turns the comma-separated "string" extra into QuestionBean options, serialises them with a page
 * number and posts them through the AsyncTask Task. Each reply reaches the handler as message 1,
 * carried in msg.obj. The handler parses a Page of TouristRoute, fills the header views and sid
 * from page 1, converts the other routes into Line items appended to list, and calls adapter() to
 * bind or refresh the WholeListView. Pulling up requests the next page until totalPage is reached.
 * A network-change callback refetches page 1 while list is still empty, and onStart and onPause
 * control the listener registration.
 */
package com.lannetix.liuliu.submit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannetix.liuliu.adapter.LineAdapter;
import com.lannetix.liuliu.beans.Images;
import com.lannetix.liuliu.beans.Line;
import com.lannetix.liuliu.beans.Page;
import com.lannetix.liuliu.beans.QuestionBean;
import com.lannetix.liuliu.beans.QuestionData;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.TouristRoute;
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

/**
 * Shows routes matched to comma-separated question options. The first route of the first page fills the
 * header, and the rest are appended to the list page by page.
 */
public class Recommend_LineActivity extends BaseActivity implements
		View.OnClickListener, NetBroadcastReceiver.OnNetChangeListener {
	private LinearLayout back;

	private RelativeLayout recommend_relative2;

	/**
	 * Holds Line items from every loaded page; its size drives lastListPos, the item-click lookup
	 * and whether the network callback refetches.
	 */
	private ArrayList<Line> list = new ArrayList<Line>();

	private WholeListView listView;
	private ScrollView recommendScrollView;
	private Button tpButton;
	private ScrollviewTouchListener sListener;
	private LineAdapter adapter;
	private PullToRefreshLayout pullToRefresh = null;

	private ImageView recommend_image2;
	private TextView recommend_text1, recommend_text2, ldcount;
	/**
	 * Page of the most recent request; onLoadMore pre-increments it before building the next body.
	 */
	private int currentPage = 1;
	private String sid;

	/**
	 * List size at the last adapter() call, used to scroll to the first newly added row.
	 */
	private int lastListPos = 0;

	/**
	 * Taken only from the first non-empty page, because IsFind flips to false after one read.
	 */
	private int totalPage;

	/**
	 * When true, the next adapter() builds a new adapter instead of notifying; the network retry
	 * sets it back to true.
	 */
	private boolean isUserNotify = true;

	private boolean IsFind = true;
	
	/**
	 * Raw extra; it must be non-null, since onCreate splits it straight away.
	 */
	private String string;
	
	private QuestionData questionData = new QuestionData();
	
	/**
	 * Serialised request body; Task reads it in the background, so it must be set before each
	 * execute.
	 */
	private String jsonArray;
	
	private JSONObject json;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed before setContentView, which is the step the window feature request must precede.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend__line);
		string = getIntent().getStringExtra("string");
		List<QuestionBean> questionlist = new ArrayList<QuestionBean>();
		// Example: "a,b" yields two beans with options "a" and "b"; an empty extra yields one bean
		// with an empty option, since "".split(",") returns [""].
		String [] st = string.split(",");
		for (int i = 0; i < st.length; i++) {
			QuestionBean questionBean = new QuestionBean();
			String string =st[i];
			questionBean.setQuestionOption(string);
			questionlist.add(questionBean);
		}
		
		// questionData keeps only the options; each request copies them into a fresh QuestionData
		// with its own page number.
		questionData.setData(questionlist);

		initView();
	}

	/**
	 * 自身使用的handles
	 */
	private String response;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// Only Task posts what 1; a null or empty result means the server gave no answer.
				response = (String) msg.obj;
				if (response == null || "".equals(response)) {
					MyApplication.cancle();
					Toast.makeText(Recommend_LineActivity.this, "连接服务器失败",
							Toast.LENGTH_SHORT).show();
				} else {
					if (response.equals("NetError")) {
						MyApplication.cancle();
						Toast.makeText(Recommend_LineActivity.this, "请开启网络",
								Toast.LENGTH_SHORT).show();
					} else {
						
						 // TypeToken keeps the generic Page<TouristRoute> type so parseReply can
						 // build the typed page.
						 java.lang.reflect.Type type = new TypeToken<Page<TouristRoute>>() {
						 }.getType();
						 Page<TouristRoute> page = HttpPostUtil.parseReply(response.toString(), type);
						// A body that is not a page fails as a server that cannot be reached. An
						// empty page returns early and skips loadmoreFinish and adapter(), so a
						// pending load-more is not finished.
						if (page == null) {
							MyApplication.cancle();
							Toast.makeText(Recommend_LineActivity.this, "连接服务器失败",
									Toast.LENGTH_SHORT).show();
						} else if (page.getTotalResult() < 1) {
							Toast.makeText(Recommend_LineActivity.this, "已经没有数据啦...",
									Toast.LENGTH_SHORT).show();
							MyApplication.cancle();
							return;
						} else {
							List<TouristRoute> listdata = new ArrayList<TouristRoute>();
							listdata = page.getDataList();
							int len = listdata.size();

							 if(IsFind) {
								 totalPage=page.getTotalPage();
								 IsFind=!IsFind;
							 }

							// Element 0 of the first page fills the header and the sid used by
							// recommend_relative2; later pages are listed whole.
							int first = currentPage == 1 ? 1 : 0;
							if (first == 1 && listdata.get(0).getSid() != null) {
								sid = listdata.get(0).getSid();
							}

							ArrayList<ScenicSpots> alss = first == 1 ? (ArrayList<ScenicSpots>) listdata.get(0).getScenicSpotLst() : null;
							if (alss!=null && alss.size()!=0) {
								String str = alss.get(0).getScenicName();
								String[] st = str.split(",");
								String groupString = "";
								// Joins the comma parts with "+", so "A,B,C" shows as "A+B+C"; a
								// name without commas is shown as is.
								for (int q = 0, lens = st.length; q < lens; q++) {
									if (q == lens - 1) {
										groupString = groupString + st[q];
									} else {
										groupString = groupString + st[q] + "+";
									}
								}
								recommend_text1.setText(groupString);

								ArrayList<Images> ali = (ArrayList<Images>) alss.get(0).getImageLst();
								if (ali!=null && ali.size()!=0 && ali.get(0).getImagesUrl()!=null) {
									// Image URLs are comma separated: only the first is loaded,
									// with the Api.picture prefix, and the label shows the number
									// of URLs, e.g. "x,y" shows x and "2张".
									String[] strr = ali.get(0).getImagesUrl().split(",");
									ImageLoader.getInstance().displayImage(Api.picture + strr[0],recommend_image2);
									ldcount.setText(strr.length + "张");
								}
							}
	
							if (first == 1 && listdata.get(0).getRouteSynopsis()!=null) {
								recommend_text2.setText(listdata.get(0).getRouteSynopsis());
							}
							
							// Starts at index 1 on page 1, so the header route is not repeated in
							// the list.
							for (int i = first; i < len; i++) {
								Line dataLine = new Line();
								dataLine.setSid(listdata.get(i).getSid());
								ArrayList<ScenicSpots> scenicSpots = (ArrayList<ScenicSpots>) listdata.get(i).getScenicSpotLst();
								if (scenicSpots!=null && scenicSpots.size()!=0) {
									// The name is set only when present, but the synopsis below is
									// set even when it is null.
									if (scenicSpots.get(0).getScenicName()!=null) {
										String scString = scenicSpots.get(0).getScenicName();
										String[] stt = scString.split(",");
										String groupString2 = "";
										for (int q = 0,len2 = stt.length; q < len2; q++) {
											if (q == len2 - 1) {
												groupString2 = groupString2 + stt[q];
											} else {
												groupString2 = groupString2+ stt[q] + "+";
											}
										}
										dataLine.setName(groupString2);
									}
									ArrayList<Images> iamgeImages = (ArrayList<Images>) scenicSpots.get(0).getImageLst();
									if (iamgeImages!=null && iamgeImages.size()!=0 && iamgeImages.get(0).getImagesUrl()!=null) {
										String[] string = iamgeImages.get(0).getImagesUrl().split(",");
										dataLine.setImg(Api.picture+ string[0]);
										dataLine.setZhangshuString(string.length + "张");
									}
								}
								dataLine.setContent(listdata.get(i).getRouteSynopsis());
								list.add(dataLine);
							}
							MyApplication.cancle();
							// The list container is shown only after a page has been parsed
							// successfully.
							findViewById(R.id.refresh_view_recommend).setVisibility(View.VISIBLE);
						}
					}
				}
				// pullToRefresh is set by the first load-more and never cleared, so every later
				// reply also finishes a load-more.
				if (pullToRefresh != null) {
					pullToRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				// Also reached on the null, NetError and null-page branches; only the empty-page
				// branch returns before this.
				adapter();
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void adapter() {
		listView.setVerticalScrollBarEnabled(false);
		// Selecting one past the previous size lands near the first row added by the latest page.
		listView.setSelection(lastListPos + 1);

		// The adapter is created once, on the first call that finds the list has items;
		// afterwards only notifyDataSetChanged is called.
		if (isUserNotify || adapter == null) {
			// If list is still empty, no adapter is set but isUserNotify becomes false; adapter
			// stays null, so the next call takes this branch again.
			if (list.size() != 0) {
				adapter = new LineAdapter(Recommend_LineActivity.this, list);
				listView.setAdapter(adapter);
			}
			isUserNotify = false;
		} else {
			adapter.notifyDataSetChanged();
		}
		lastListPos = list.size();
	}

	private void initView() {
		MyApplication.showDialog(this);
		json = new JSONObject();

		recommendScrollView = (ScrollView) findViewById(R.id.recommend_scroll);
		tpButton = (Button) findViewById(R.id.recommend_top_btn);
		tpButton.setOnClickListener(this);
		sListener = new ScrollviewTouchListener();
		sListener.setListener(recommendScrollView, tpButton);
		listView = (WholeListView) findViewById(R.id.recommend_listview);
		listView.setFocusable(false);

		back = (LinearLayout) findViewById(R.id.recommend_back);

		recommend_relative2 = (RelativeLayout) findViewById(R.id.recommend_relative2);
		recommend_image2 = (ImageView) super.findViewById(R.id.recommend_image2);
		recommend_text1 = (TextView) super.findViewById(R.id.recommend_text1);
		ldcount = (TextView) super.findViewById(R.id.ldcount);
		recommend_text2 = (TextView) super.findViewById(R.id.recommend_text2);

		back.setOnClickListener(this);
		recommend_relative2.setOnClickListener(this);

		QuestionData data = new QuestionData();
		data.setCurrentPage(currentPage);
		data.setData(questionData.getData());
		jsonArray =JSONObject.toJSONString(data);
		new Task().execute(Api.GetTouristRouteByQuestionOption);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Recommend_LineActivity.this,
						LineDetailsActivity.class);
				intent.putExtra("sid", list.get(position).getSid());
				intent.putExtra("count", "0");
				startActivity(intent);
			}

		});

		// Separate from pullToRefresh, which is filled in only from the load-more callback;
		// onRefresh is empty, so a pull-down does nothing.
		final PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_recommend));
		// 设置下拉刷新监听器
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// currentPage starts at 1 and is incremented before sending. Once it
				// reaches totalPage, loading is finished with code 2 and no request is made.
				if (currentPage < totalPage) {
					QuestionData data = new QuestionData();
					data.setCurrentPage(++currentPage);
					data.setData(questionData.getData());
					jsonArray =JSONObject.toJSONString(data);
					new Task().execute(Api.GetTouristRouteByQuestionOption);
					// Kept so the handler can call loadmoreFinish once this page's reply arrives.
					pullToRefresh = pullToRefreshLayout;
				} else {
					pullToRefreshLayout.loadmoreFinish(2);
				}
			}

		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.recommend_back:
			finish();
			break;
		case R.id.recommend_top_btn:
			sListener.OnClick(recommendScrollView, tpButton);
			break;
		case R.id.recommend_relative2:
			Intent intent = new Intent(this, LineDetailsActivity.class);
			intent.putExtra("sid", sid);
			intent.putExtra("count", "0");
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onNetChange() {
		// Ncishu and Ycishu act as one-shot flags: while getNetworkState returns 0 the toast
		// appears once, and once it returns something else the recovery step runs once, until the
		// state changes back.
		if (NetUtils.getNetworkState(this) == 0) {
			if (NetBroadcastReceiver.getNcishu() != 1) {
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
				Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (NetBroadcastReceiver.getYcishu() == 0) {
				// 进行查询操作
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);

				// With nothing loaded, page 1 is requested again and isUserNotify forces a new
				// adapter; otherwise the existing rows are refreshed.
				if (list.size() == 0) {
					System.out.println("-----------              ----------------"); 
					QuestionData data = new QuestionData();
					data.setCurrentPage(1);
					data.setData(questionData.getData());
					jsonArray =JSONObject.toJSONString(data);
					isUserNotify = true;
					new Task().execute(Api.GetTouristRouteByQuestionOption);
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

	/**
	 * 网络变化打开或者关闭的接口
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// clear() empties the shared static list, removing every registered listener and not just
		// this one; onStart adds this activity again.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();
		NetBroadcastReceiver.mListeners.add(this);
	}

	/**
	 * 下面是异步操作
	 */
	private class Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread and reads jsonArray at run time, not at the moment execute
			// was called.
			String s= HttpPostUtil.httpPost(params[0], jsonArray, false);
			System.out.println("_+_++++++++++++++s+++++"+s);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result (no answer from the server) goes to the handler's failure branch.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}
}
