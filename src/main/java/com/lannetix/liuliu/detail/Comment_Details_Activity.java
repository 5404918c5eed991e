/*
 * Shows the paginated reviews of one tourist route (type "1") or scenic spot (type "2") whose id
 * arrives as the "sid" extra, and lets a logged-in user post a review and like or unlike one.
 * Every request goes through the shared json field: Task posts it off the UI thread and hands the
 * reply to handler as message 1, which appends the parsed page to list and rebinds the ListView
 * through adapter(). Posting runs on a plain thread that stores the reply in strr and sends
 * message 2; on success the list is cleared and page 1 is fetched again. Network changes arrive
 * through onNetChange while the activity is registered between onStart and onPause.
 */
package com.lannetix.liuliu.detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannetix.liuliu.beans.AppUser;
import com.lannetix.liuliu.beans.Comments;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.beans.Page;
import com.lannetix.liuliu.beans.UserTouristRouteReviews;
import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver.OnNetChangeListener;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.DateUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论详情
 */
@SuppressLint("InflateParams")
public class Comment_Details_Activity extends BaseActivity implements
		OnClickListener ,OnNetChangeListener{
	private ListView listView;
	private LinearLayout back;
	private String sid;// 获取传过来的id
	/**
	 * Raw reply of the latest page query, read only inside the handler.
	 */
	private String str;
	/**
	 * Backing list shared with CommentsAdapter; pages are appended here and it is cleared only
	 * after a successful post.
	 */
	private List<Comments> list = new ArrayList<Comments>();
	private CommentsAdapter adapter;
	/**
	 * Single request body reused by the page queries and the review post, so keys put for a post
	 * stay in later page requests.
	 */
	private JSONObject json;
	private String type;// 区分景点 路线
	private LinearLayout comment;
	private LayoutInflater inflater;
	private View view;
	private Login_Result msgg;
	/**
	 * Reply of the review post; written by the background thread and read in the handler only
	 * after message 2 arrives.
	 */
	private String strr;
	/**
	 * Page count from the server, copied only from the first reply after isFind1 is set.
	 */
	private int totalPage;
	/**
	 * Size of list after the previous bind, used to scroll near the first newly appended row.
	 */
	private int lastListPos = 0;
	public static boolean isFind = false;// 区分，为发表评论后
	private int pageIndex =1;
	/**
	 * Gate for copying totalPage; reset to true before each post so the reload after posting picks
	 * up the new page count.
	 */
	private boolean isFind1 =true;
	private EditText editText;
	private View popview;
	private LinearLayout redcomment;
	/**
	 * True makes adapter() build a new CommentsAdapter; false only notifies the existing one.
	 */
	private boolean isUserNotify = true;

	/**
	 * type must be present in the intent, because initView and later handlers call type.equals
	 * without a null check.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment__details_);
		Intent intent = getIntent();
		sid = intent.getStringExtra("sid");
		type = intent.getStringExtra("type");
		initView();
	}

	private void initView() {
		// The progress dialog shown here is dismissed by MyApplication.cancle() in the handler
		// once a reply is processed.
		MyApplication.showDialog(this);
		json = new JSONObject();
		listView = (ListView) findViewById(R.id.cdlistview);
		back = (LinearLayout) findViewById(R.id.cdbacklinear);
		comment = (LinearLayout) findViewById(R.id.cdcomment);
		json.put("sid", sid);
		json.put("currentPage", pageIndex);
		// Any type other than "1" or "2" sends no request, so the list stays empty.
		if (type.equals("1")) {
			new Task().execute(Api.QueryTouristRouteReviewByRouteIdWithPage);
		} else if (type.equals("2")) {
			new Task().execute(Api.QueryScenicSpotsReviewByScenicIdWithPage);
		}
		PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view_comment);
		ptrl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				
			}
			@Override
			public void onLoadMore(
					PullToRefreshLayout pullToRefreshLayout) {
				// Example: with totalPage 3, pulls raise pageIndex from 1 to 2 and then 3; a
				// further pull only ends the load-more state.
				if(pageIndex < totalPage){
					json.put("currentPage", ++pageIndex);
						isUserNotify = true;
						if (type.equals("1")) {
							new Task()
									.execute(Api.QueryTouristRouteReviewByRouteIdWithPage);
						} else if (type.equals("2")) {
							new Task()
									.execute(Api.QueryScenicSpotsReviewByScenicIdWithPage);
						}
				    // Load-more is ended right after the task starts, before its reply has
				    // arrived.
				    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}else{
					// 已到最后一页
					pullToRefreshLayout.loadmoreFinish(2);
				}
			}
        });
		inflater = LayoutInflater.from(this);
		back.setOnClickListener(this);
		comment.setOnClickListener(this);
	}

	/**
	 * Runs on the UI thread: message 1 carries a page reply in msg.obj, message 2 signals that
	 * strr holds the review post reply.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				str = (String) msg.obj;
				// Task sends only non-null results, so this else branch is reached only for an
				// empty string.
				if(str!=null && !"".equals(str)){
					// "NetError" is the text this code treats as a network failure; the dialog is
					// closed and nothing is parsed.
					if(str.equals("NetError")){
						MyApplication.cancle();
						Toast.makeText(Comment_Details_Activity.this, "请开启网络", Toast.LENGTH_SHORT).show();
					}else{
						if (str.length() != 0) {
						
							Gson gson = new Gson();
							// Both route and scenic replies are parsed into the same
							// Page<UserTouristRouteReviews> shape.
							java.lang.reflect.Type type = new TypeToken<Page<UserTouristRouteReviews>>() {}.getType();
							Page<UserTouristRouteReviews> lists =gson.fromJson(str
									.toString(), type);
						// An empty result shows the no-data toast and returns early, skipping
						// super.handleMessage.
						if(lists.getTotalResult()<1){
							MyApplication.cancle();
							Toast.makeText(Comment_Details_Activity.this, "暂无数据", Toast.LENGTH_SHORT).show();
							return;
						}
						List<UserTouristRouteReviews> ustrr = lists
								.getDataList();
						if(isFind1){
							totalPage =lists.getTotalPage();
							System.out.println("++++++++---t"+totalPage);
							isFind1 =false;
						}
						
						int len = ustrr.size();
						for (int i = 0; i < len; i++) {
							Comments comments = new Comments();
							// Null fields leave the matching Comments property unset; a null entry
							// still adds an empty row.
							if(ustrr.get(i)!=null){
								if(ustrr.get(i).getReviewContent()!=null){
									comments.setComment_details_content(ustrr.get(i).getReviewContent());
								}
								if(ustrr.get(i).getReviewTime()!=null){
									comments.setComment_details_item_time(DateUtils.timeStampToDateStr(ustrr.get(i).getReviewTime()));
								}
								
								if(ustrr.get(i).getHit()!=null){
									comments.setComment_details_count(ustrr.get(i).getHit());
								}
								
								if(ustrr.get(i).getReviewAppUser()!=null){
									AppUser user = ustrr.get(i).getReviewAppUser();
									if(user.getNickName()!=null){
										comments.setComment_details_name(user.getNickName());
									}
									if(user.getImgUrl()!=null){
										// The avatar address is Api.picture followed by the user's
										// relative image path.
										comments.setComment_details_image(Api.picture + user.getImgUrl());
									}
									// The review sid is copied only when the review has a user,
									// since this check sits inside that block.
									if(ustrr.get(i).getSid()!=null){
										comments.setSid(ustrr.get(i).getSid());
									}
								}
							}
							list.add(comments);
						}
						// Every parsed row has been appended before adapter() rebinds, so the list
						// grows by one page at a time.
						MyApplication.cancle();
						adapter();
					
					}
				}
				}else{
					MyApplication.cancle();
					Toast.makeText(Comment_Details_Activity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if(strr!=null && !"".equals(strr)){
					if(strr.equals("NetError")){
						Toast.makeText(Comment_Details_Activity.this, "请开启网络", Toast.LENGTH_SHORT).show();
					}else{
						msgg = JSONObject.parseObject(strr
								.toString(), Login_Result.class);
						// The result text is compared ignoring case; any other result changes
						// nothing on screen.
						if (msgg.getResult().equalsIgnoreCase("ok")) {
							// 评论成功
							isFind = true;
							// The list is cleared and paging restarts at 1 so the new review
							// appears in a fresh first page.
							list.clear();
							json.put("sid", sid);
							json.put("currentPage", 1);
							pageIndex = 1;
							isUserNotify = true;
							if (type.equals("1")) {
								new Task()
										.execute(Api.QueryTouristRouteReviewByRouteIdWithPage);
							} else if (type.equals("2")) {
								new Task()
										.execute(Api.QueryScenicSpotsReviewByScenicIdWithPage);
							}
						}
					}
				}else{
					Toast.makeText(Comment_Details_Activity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Rebinds the list after each page: a fresh adapter when isUserNotify is set, otherwise a
	 * notify on the current one.
	 */
	private void adapter() {
		listView.setVerticalScrollBarEnabled(false);
		// Example: after a first page of 10 rows lastListPos is 10, so appending page 2 selects
		// position 11.
		listView.setSelection(lastListPos+1);
		// onLoadMore and the reloads all set isUserNotify first, so each of them builds a new
		// adapter and its like states start empty.
		if (isUserNotify) {
			adapter = new CommentsAdapter(this, list);
			listView.setAdapter(adapter);
			isUserNotify = false;
		} else {
			adapter.notifyDataSetChanged();
		}
		lastListPos = list.size();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cdbacklinear:
			finish();
			break;
		case R.id.cdcomment:
			// A missing or empty phone number counts as not logged in and opens the login screen
			// instead of the dialog.
			if ("".equals(MyApplication.user_phone)|| MyApplication.user_phone == null) {
				Toast.makeText(Comment_Details_Activity.this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(Comment_Details_Activity.this,Login_Activity.class);
				startActivity(intent);
			}else{
					View dialogView = inflater.inflate(R.layout.redcomment, null);
					editText = (EditText) dialogView.findViewById(R.id.rcedit);
					AlertDialog.Builder dialog = new AlertDialog.Builder(this)
							.setView(dialogView)
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog1,
												int whichButton) {
											
										}
									})
							.setPositiveButton("发表",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog2,
												int whichButton) {
											// Empty text is rejected with a toast and no request
											// is sent.
											if (editText.getText().toString()
													.length() != 0) {
												json.put("loginPhoneNumber",
														MyApplication.user_phone);
												json.put("reviewContent",
														editText.getText()
																.toString());
												// The id goes under routeId for type "1" and
												// scenicId for type "2", both added to the shared
												// json.
												if (type.equals("1")) {
													
													json.put("routeId", sid);
												} else if (type.equals("2")) {
													json.put("scenicId", sid);
												}
												isFind1 = true;
												// The post runs on a plain thread; only the handler
												// message brings the result back to the UI thread.
												new Thread() {
													public void run() {
														strr = HttpPostUtil
																.httpPost(
																		Api.AddReview,
																		json,false);
														Message msg = new Message();
														msg.what = 2;
														handler.sendMessage(msg);
													};
												}.start();
											} else {
												Toast.makeText(
														Comment_Details_Activity.this,
														"请输入你想说的话",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
							dialog.show();
	}
			break;
	}
 }
	public class CommentsAdapter extends BaseAdapter {
		Context context;
		/**
		 * Holds the activity's list itself once the constructor runs, so rows appended there are
		 * seen here after notifyDataSetChanged.
		 */
		List<Comments> list = new ArrayList<Comments>();
		LayoutInflater mInflater;
		// 每行的点赞状态, 按位置: false 表示已点赞; 行被复用时在 getView 里恢复
		Map<Integer, Boolean> isdianzan = new HashMap<Integer, Boolean>();
		View view;
		public CommentsAdapter(Context context, List<Comments> list) {
			this.context = context;
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard holder reuse: views are looked up once per inflated row and cached in its
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.comment_details_item,
						null);
				holder.comment_details_name = (TextView) convertView
						.findViewById(R.id.comment_details_name);
				holder.comment_details_item_time = (TextView) convertView
						.findViewById(R.id.comment_details_item_time);
				holder.comment_details_count = (TextView) convertView
						.findViewById(R.id.comment_details_count);
				holder.comment_details_content = (TextView) convertView
						.findViewById(R.id.comment_details_content);
				holder.comment_details_image = (ImageView) convertView
						.findViewById(R.id.comment_details_image);
				holder.comment_details_zan = (ImageView) convertView
						.findViewById(R.id.comment_details_zan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.comment_details_name.setText(list.get(position)
					.getComment_details_name());
			holder.comment_details_item_time.setText(list.get(position)
					.getComment_details_item_time());
			holder.comment_details_count.setText(list.get(position)
					.getComment_details_count());
			holder.comment_details_content.setText(list.get(position)
					.getComment_details_content());
			String uri = list.get(position).getComment_details_image(); //头像图片地址
			ImageLoader.getInstance().displayImage(uri,holder.comment_details_image);
			
			// The like count must be a numeric string here, because the like display and click
			// both pass it to Integer.valueOf.
			final String dainzanshu = list.get(position).getComment_details_count();
			final String commentsid = list.get(position).getSid();
			final ViewHolder holder1 = holder;
			final int row = position;
			// A position with no entry counts as not liked, since only an explicit false means
			// liked.
			if (Boolean.FALSE.equals(isdianzan.get(row))) {
				holder.comment_details_zan.setImageResource(R.drawable.icon_zan_click);
				holder.comment_details_count.setText(""+(Integer.valueOf(dainzanshu)+1));
			} else {
				holder.comment_details_zan.setImageResource(R.drawable.icon_zan);
			}
			holder.comment_details_zan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.err.println("...........");
					final JSONObject hitJson = new JSONObject();
					// Example: for a count of "5", liking shows 6 and sends hit "6"; tapping again
					// shows 5 and sends "5", so the server gets the full value rather than a
					// change.
					if (!Boolean.FALSE.equals(isdianzan.get(row))) {
						holder1.comment_details_zan.setImageResource(R.drawable.icon_zan_click);
						isdianzan.put(row, false);
						holder1.comment_details_count.setText(""+(Integer.valueOf(dainzanshu)+1));
						hitJson.put("hit", ""+(Integer.valueOf(dainzanshu)+1));
						hitJson.put("sid", commentsid);
						// Any type other than "1" sends scenicId here, unlike the request code
						// that checks for "2".
						if(type.equals("1")){
							hitJson.put("routeId", sid);
						}else{
							hitJson.put("scenicId", sid);
						}
						
					}else{
						holder1.comment_details_zan.setImageResource(R.drawable.icon_zan);
						holder1.comment_details_count.setText(""+(Integer.valueOf(dainzanshu)));
						System.err.println("" + Integer.valueOf(dainzanshu));
						hitJson.put("hit", "" + Integer.valueOf(dainzanshu));
						hitJson.put("sid", commentsid);
						if (type.equals("1")) {
							hitJson.put("routeId", sid);
						} else {
							hitJson.put("scenicId", sid);
						}
						isdianzan.put(row, true);
					}
					// 同步上传服务器
					new Thread() {
						public void run() {
							// The reply is ignored; the new count is shown on screen whatever the
							// server answers.
							HttpPostUtil.httpPost(Api.UpdateReview, hitJson,false);
						};
					}.start();
				}
			});
			return convertView;
		}

			public class ViewHolder {
				private TextView comment_details_name;
				private TextView comment_details_item_time;
				private TextView comment_details_count;
				private TextView comment_details_content;
				private ImageView comment_details_image;
				private ImageView comment_details_zan;

			}
		}

		/**
		 * Posts the shared json to the URL given as the first parameter and forwards a non-null
		 * reply to the handler as message 1.
		 */
		private class Task extends AsyncTask<String, Integer, String> {
			@Override
			protected String doInBackground(String... params) {
				String str = HttpPostUtil.httpPost(params[0], json,false);
				return str;
			}

			@Override
			protected void onPostExecute(String result) {
				// A null reply sends no message, so the handler never sees it.
				if(result!=null){
					Message msg = handler.obtainMessage(1,result);
					handler.sendMessage(msg);
				}
			}
		}
		@Override
		public void onNetChange() {
			// NetUtils.getNetworkState returning 0 is handled as no connection; the Ncishu and
			// Ycishu counters in NetBroadcastReceiver limit each state change to one reaction.
			if(NetUtils.getNetworkState(this)==0){
				// The lost-network toast appears once until a reconnect resets Ncishu to 0.
				if(NetBroadcastReceiver.getNcishu() != 1){
					NetBroadcastReceiver.setYcishu(0);
					NetBroadcastReceiver.setNcishu(1);
					Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
				}
			}else{
				if(NetBroadcastReceiver.getYcishu() == 0){
					NetBroadcastReceiver.setNet(true);
					NetBroadcastReceiver.setNcishu(0);
					NetBroadcastReceiver.setYcishu(1);
					// An empty list means no page was loaded yet, so the current page is fetched
					// again with a new json holding only sid and currentPage.
					if(list.size()==0){
						isUserNotify = true;
						json = new JSONObject();
						json.put("sid", sid);
						json.put("currentPage", pageIndex);
						if (type.equals("1")) {
							new Task().execute(Api.QueryTouristRouteReviewByRouteIdWithPage);
						} else if (type.equals("2")) { 
							new Task().execute(Api.QueryScenicSpotsReviewByScenicIdWithPage);
						}
					}else{
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		@Override
		protected void onPause() {
			super.onPause();
			// Clears every registered listener in the shared static list, not only this activity.
			NetBroadcastReceiver.mListeners.clear();
		}
		@Override
		protected void onStart() {
			super.onStart();
			// Registers for network changes each time the activity becomes visible, undoing the
			// clear done in onPause.
			NetBroadcastReceiver.mListeners.add(this);
		}
}
