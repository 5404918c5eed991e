/*
 * Shows one tourist route: it fetches the route detail from the server on a background thread,
 * parses it with Gson on the main thread and fills the header carousel, photo count, first review,
 * collect icon and list of scenic spots. startThread posts the route sid with the login phone,
 * keeps the reply in the response field and sends message 1, which the handler turns into views
 * and into the shared static Images.list of image URLs. Clicks lead to the comment, notice,
 * slideshow, order, login and spot screens, or toggle the collect flag, which is posted in the
 * background and tracked locally in IsFind. The data is reloaded when Comment_Details_Activity
 * raises its static isFind flag or when the network comes back.
 */
package com.lannetix.liuliu.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lannetix.liuliu.adapter.LineDetailAdapter;
import com.lannetix.liuliu.beans.AppUser;
import com.lannetix.liuliu.beans.Linedetailbean;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.TouristRoute;
import com.lannetix.liuliu.beans.UserTouristRouteReviews;
import com.lannetix.liuliu.krelve.view.Kanner;
import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.slideimage.Activity_Slide_Image;
import com.lannetix.liuliu.slideimage.Images;
import com.lannetix.liuliu.submit.Activity_Route_Orders;
import com.lannetix.liuliu.utils.CircleImageView;
import com.lannetix.liuliu.utils.DateUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.WholeListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情界面
 */
public class LineDetailsActivity extends BaseActivity implements View.OnClickListener
		,NetBroadcastReceiver.OnNetChangeListener {
	// 声明变量
	private WholeListView listview;
	private LineDetailAdapter adapter;
	/**
	 * One entry per non-null scenic spot, in server order; it backs both the list adapter and the
	 * joined title string shown in ldcontent.
	 */
	private ArrayList<Linedetailbean> list = new ArrayList<Linedetailbean>();
	/**
	 * Carousel URLs: at most the first three entries of Images.list, rebuilt on each load.
	 */
	private ArrayList<String> cflist = new ArrayList<String>();
	private ArrayList<String> li=new ArrayList<String>();
	// 本线路的全部图片: 打开的景点详情会把 Images.list 换成景点的图片
	private ArrayList<String> pictures = new ArrayList<String>();
	private RelativeLayout relativeLayout1, relativeLayout2, pinglunLayout;
	private TextView morepicture;
	private Kanner kanner;
	private TextView pinglunView;
	private ImageView imageView1;
	private LinearLayout back;
	private LayoutInflater inflater;
	private View popview;
	private PopupWindow popupWindow;
	private String routename, str_sid, lineprice;
	private TextView ldcomment, line_detail_pinglin_name,
			line_detail_pinglun_leirong, ldcount,
			ldcontent, line_detail_time;
	private CircleImageView line_details_circle;
	private ScrollView ldscrollview;
	private ImageView collection;
	/**
	 * Request body shared by every startThread call; its two keys are overwritten each time, so a
	 * later call always sends the current phone and sid.
	 */
	JSONObject json;
	private String response;
	/**
	 * IsFind holds the server's collect flag as "0" or "1", or stays null when the reply has none;
	 * firstImageUrl is the share image and stays null until a loaded route has a picture.
	 */
	private String IsFind,firstImageUrl;// 判断是否收藏
	private RatingBar ratingbar_star;// 显示星数
	private RelativeLayout commentrelative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_line_details);
		MyApplication.getInstance().addActivity(this);
		// 初始化界面
		str_sid = getIntent().getStringExtra("sid");
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is static and set elsewhere; resetting it right after starting the reload means
		// one reload per time it is raised.
		if (Comment_Details_Activity.isFind) {
			MyApplication.showDialog(this);
			startThread();
			Comment_Details_Activity.isFind = false;
		}
	}

	/**
	 * 启动线程加载
	 */
	public void startThread() {
		// Both values are read at call time, so a login made since the last load is reflected in
		// the next request.
		json.put("loginPhoneNumber", MyApplication.user_phone);
		json.put("sid", str_sid);
		new Thread() {
			public void run() {
				// Runs off the main thread; the reply is kept in a field rather than in the
				// message, and the handler reads it after receiving what 1.
				response = HttpPostUtil.httpPost(Api.QueryTouristRouteDetailById,
						json, false);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Every handler path dismisses this dialog again: the two error branches and the end of a
		// successful parse.
		MyApplication.showDialog(this);
		// Must exist before startThread below, which writes its keys into it.
		json = new JSONObject();
		kanner = (Kanner) findViewById(R.id.ldimage);
		inflater = LayoutInflater.from(this);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.ldrelative2);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.ldrelative3);
		pinglunLayout = (RelativeLayout) findViewById(R.id.line_details_pinglun);
		pinglunView = (TextView) findViewById(R.id.line_detail_pinglun_leirong);
		back = (LinearLayout) findViewById(R.id.ldbacklinear);
		ldcount = (TextView) super.findViewById(R.id.ldcount);
		ldcontent = (TextView) super.findViewById(R.id.ldcontent);
		ratingbar_star = (RatingBar) super.findViewById(R.id.ratingbar_star);
		ldcomment = (TextView) super.findViewById(R.id.ldcomment);
		line_details_circle = (CircleImageView) super
				.findViewById(R.id.line_details_circle);
		line_detail_pinglin_name = (TextView) super
				.findViewById(R.id.line_detail_pinglin_name);
		line_detail_pinglun_leirong = (TextView) super
				.findViewById(R.id.line_detail_pinglun_leirong);
		ldscrollview = (ScrollView) super.findViewById(R.id.ldscrollview);
		line_detail_time = (TextView) super
				.findViewById(R.id.line_detail_time);
		collection = (ImageView) findViewById(R.id.line_detail_collection);
		// Same view id as ldcount, so this is the photo-count text; its clicks arrive in onClick
		// under R.id.ldcount.
		morepicture = (TextView) findViewById(R.id.ldcount);
		listview = (WholeListView) super
				.findViewById(R.id.line_detail_listview);
		commentrelative = (RelativeLayout) super
				.findViewById(R.id.line_details_pinglun);
		// listview嵌在ScrollView中，不抢占焦点
		listview.setFocusable(false);
		startThread();
		popupWindow = new PopupWindow(popview,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Position indexes list directly, which matches the adapter because the adapter
				// was built from that same list.
				Intent intent = new Intent(LineDetailsActivity.this,
						Activity_Group_Detail.class);
				intent.putExtra("count", "1");
				intent.putExtra("poi", position);
				// 封装跳转数据（传递对应的景点id）
				intent.putExtra("sid", list.get(position).getSid());
				intent.putExtra("scenicId", list.get(position).getScenicId());
				startActivity(intent);
			}
		});
		// 设置监听
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		pinglunLayout.setOnClickListener(this);
		pinglunView.setOnClickListener(this);
		back.setOnClickListener(this);
		collection.setOnClickListener(this);
		morepicture.setOnClickListener(this);
		findViewById(R.id.ldpricelinear).setOnClickListener(this);
		// 友盟集成分享
		imageView1 = (ImageView) super.findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new ShareUM());
		configPlatforms();
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent1, intent2, intent4, intent5, intents, intent6;
		switch (v.getId()) {
			// Three separate views (this block, the review block and the review text) all open the
			// same comment screen with the same sid and type "1".
			case R.id.ldrelative2:
				// 跳转到评论详细界面(Comment_Details_Activity)
				intent4 = new Intent(this, Comment_Details_Activity.class);
				intent4.putExtra("sid", str_sid);
				intent4.putExtra("type", "1");
				startActivity(intent4);
				break;
			case R.id.line_details_pinglun:
				intent1 = new Intent(this, Comment_Details_Activity.class);
				intent1.putExtra("sid", str_sid);
				intent1.putExtra("type", "1");
				startActivity(intent1);
				break;
			case R.id.line_detail_pinglun_leirong:
				intent5 = new Intent(this, Comment_Details_Activity.class);
				intent5.putExtra("sid", str_sid);
				intent5.putExtra("type", "1");
				startActivity(intent5);
				break;
			case R.id.ldrelative3:
				// 线路编号那一块布局点击跳转
				intent2 = new Intent(this, Travel_NoticeActivity.class);
				startActivity(intent2);
				break;
			case R.id.ldcount:
				/* 更多照片说明点击展示 */
				Images.list.clear();
				Images.list.addAll(pictures);
				intent6 = new Intent(this, Activity_Slide_Image.class);
				startActivity(intent6);
				break;
			case R.id.ldbacklinear:
				finish();
				break;
			case R.id.ldpricelinear:// 立即预订: 线路加载后才有价格
				if (lineprice != null) {
					intents = new Intent(this, Activity_Route_Orders.class);
					intents.putExtra("sid", str_sid);
					// Sends the joined spot names currently shown in ldcontent, e.g. "A+B+C".
					intents.putExtra("linename", ldcontent.getText().toString());
					intents.putExtra("routename", routename);
					intents.putExtra("lineprice", lineprice);
					startActivity(intents);
				}
				break;
			case R.id.line_detail_collection:
				// Order matters only for readability: "".equals(null) is false, so a null phone
				// still reaches the null check and goes to login.
				if (!"".equals(MyApplication.user_phone)
						&& MyApplication.user_phone != null) {
					// When the route has not loaded or the reply had no collect flag, IsFind is
					// null and neither branch runs, so the click does nothing.
					if ("0".equals(IsFind)) {
						// The icon, toast and local flag change at once; the request's reply is
						// not read, so the UI does not wait for or reflect the server's answer.
						collection.setImageResource(R.drawable.btn_collection_click);
						Toast.makeText(LineDetailsActivity.this, "收藏成功!", Toast.LENGTH_SHORT)
								.show();
						final JSONObject jsonObject = new JSONObject();
						jsonObject.put("loginPhoneNumber",
								MyApplication.user_phone);
						jsonObject.put("routeId", str_sid);
						jsonObject.put("isCollect", "1");
						new Thread() {
							@Override
							public void run() {
								HttpPostUtil
										.httpPost(
												Api.UpdateScenicRouteIsCollect,
												jsonObject, false);
							}
						}.start();
						// Flipping locally lets the next click send the opposite value without
						// reloading.
						IsFind = "1";
					} else if ("1".equals(IsFind)) {
						collection.setImageResource(R.drawable.btn_collection);
						Toast.makeText(LineDetailsActivity.this, "已取消!", Toast.LENGTH_SHORT)
								.show();
						final JSONObject jsonObject = new JSONObject();
						jsonObject.put("loginPhoneNumber",
								MyApplication.user_phone);
						jsonObject.put("routeId", str_sid);
						jsonObject.put("isCollect", "0");
						new Thread() {
							@Override
							public void run() {
								HttpPostUtil
										.httpPost(
												Api.UpdateScenicRouteIsCollect,
												jsonObject, false);
							}
						}.start();
						IsFind = "0";
					}
				} else {
					Toast.makeText(LineDetailsActivity.this, "你还未登录，请登录", Toast.LENGTH_SHORT)
							.show();
					intents = new Intent(this, Login_Activity.class);
					startActivity(intents);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; it only handles
	 * what 1 from startThread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 行程详情数据加载完成之后的处理操作
				case 1:
					// Empties the static list before rebuilding it, so a reload does not append
					// the same URLs a second time.
					Images.list.removeAll(Images.list);
					if (response != null && !"".equals(response)) {
						// "NetError" is a marker string the reply can carry instead of JSON, and
						// is checked before any parsing.
						if (response.equals("NetError")) {
							MyApplication.cancle();
							Toast.makeText(LineDetailsActivity.this, "请开启网络", Toast.LENGTH_SHORT)
									.show();
						} else {
							// Reloads reuse these lists, so they are cleared before refilling to
							// avoid duplicate spots and carousel entries.
							list.clear();
							cflist.clear();

							Gson gson = new Gson();// 使用Gson解析数据
							Type type = new TypeToken<TouristRoute>() {
							}.getType();
							TouristRoute liu = gson.fromJson(
									response.toString(), type);
							// Stored price doubles as the loaded marker that enables the booking
							// click.
							lineprice = liu.getScenicSpotAmountPojo().getSumManAmount();
							routename = liu.getRouteName();
							// Only a present flag is copied; the icon is switched to the collected
							// image for "1" and left as it is otherwise.
							if (liu.getRouteIsCollect() != null) {
								IsFind = liu.getRouteIsCollect();
								System.out.println("isfind---" + IsFind);
								if (IsFind.equals("1")) {
									collection
											.setImageResource(R.drawable.btn_collection_click);
								}
							}
							ArrayList<UserTouristRouteReviews> reviews = (ArrayList<UserTouristRouteReviews>) liu
									.getRouteReviewLst();
							// Only the first review is shown, and the total count is read from
							// that review's reviewCount; with no reviews the count reads "0" and
							// the review block is hidden.
							if (reviews!=null&&reviews.size()>0) {
								commentrelative.setVisibility(View.VISIBLE);
								line_detail_pinglun_leirong
										.setVisibility(View.VISIBLE);
								if (reviews.get(0).getReviewCount() != null) {
									ldcomment
											.setText(reviews.get(0)
													.getReviewCount());
								}
								if (reviews.get(0).getReviewContent() != null) {
									line_detail_pinglun_leirong
											.setText(reviews.get(0)
													.getReviewContent());
								}
								if (reviews.get(0).getReviewTime() != null) {
									line_detail_time
											.setText(DateUtils
													.timeStampToDateStr(reviews
															.get(0)
															.getReviewTime()));
								}
								final AppUser app = reviews.get(0).getReviewAppUser();
								if (reviews.get(0).getReviewAppUser() !=null) {
									if (app.getImgUrl() != null) {
										
										// Relative avatar paths are prefixed with Api.picture, the
										// same base used for route images.
										ImageLoader.getInstance().displayImage(Api.picture + app.getImgUrl(), line_details_circle);
									}
									if (app.getNickName() != null) {
										line_detail_pinglin_name.setText(app.getNickName());
									}
								}

							}
							else {
								ldcomment.setText("0");
								commentrelative.setVisibility(View.GONE);
								line_detail_pinglun_leirong
										.setVisibility(View.GONE);
							}
							List<ScenicSpots> scenicSpotLs = liu
									.getScenicSpotLst();
							/*** 获取景点信息 ***/
							int len = scenicSpotLs.size();
							for (int i = 0; i < len; i++) {
								Linedetailbean item = new Linedetailbean();
								// Null spots are skipped before anything is set, so they produce
								// no list row.
								if (scenicSpotLs.get(i) == null) {
									continue;
								}
								/*** 解析imagelists数组 ***/
								if (scenicSpotLs.get(i).getImageLst() != null) {
									List<com.lannetix.liuliu.beans.Images> img = scenicSpotLs.get(i).getImageLst();
									if (img != null) {
										for (int j = 0; j < img.size(); j++) {
											if (img.get(j).getImagesUrl() == null) {
												continue;
											}
											// One image record may hold several comma-separated
											// paths: "a.jpg,b.jpg" adds Api.picture+"a.jpg" and
											// Api.picture+"b.jpg" to the shared list.
											String[] strurl = img.get(j).getImagesUrl().split(",");
											li.clear();
											for (int s = 0; s < strurl.length; s++) {
												Images.list.add(Api.picture+ strurl[s]);
											}
											int len1=Images.list.size();
											for (int i1 = 0; i1 < len1; i1++) {
												if (i1 < 3) {
													li.add(Images.list.get(i1));
												}
											}
										}		
										// The first collected picture becomes the share image for
										// ShareUM, once there is one.
										if (Images.list.size() > 0) {
											// Images.list only grows during the loop, so this
											// always ends up as the first image of the first spot
											// that has images.
											firstImageUrl=Images.list.get(0);
										}
									}
								}
								if (scenicSpotLs.get(i).getScenicId() != null) {
									// 设置scid
									item.setScenicId(scenicSpotLs.get(i).getScenicId());
								}
								if (scenicSpotLs.get(i).getSid() != null) {
									item.setSid(scenicSpotLs.get(i).getSid());
								}
								if (scenicSpotLs.get(i).getScenicName() != null) {
									// 设置标题
									item.setTitle(scenicSpotLs.get(i).getScenicName());
								}
								if (scenicSpotLs.get(i).getScenicSynopsis() != null) {
									// 设置详情
									item.setShow(scenicSpotLs.get(i) .getScenicSynopsis());
								}
								list.add(item);
							}// 轮播图最多显示前3张图片
							int lem = Images.list.size();
							// Keeps indexes 0 to 2: with 5 images the carousel gets 3 URLs, with 2
							// images it gets both.
							for (int n = 0; n < lem; n++) {
								if (n <= 2) {
									cflist.add(Images.list.get(n));
								}
							}
							// 设置照片张数
							ldcount.setText(Images.list.size() + "张");
							// Snapshot of this route's full image list for the slideshow click,
							// since the static list can be replaced later.
							pictures = new ArrayList<String>(Images.list);

							int lens = list.size();
							String groupString = "";
							// Joins titles with "+" but adds none after the last one: titles A, B,
							// C give "A+B+C"; a spot without a name adds "null".
							for (int m = 0; m < lens; m++) {
								if (m == lens - 1) {
									groupString = groupString
											+ list.get(m).getTitle();
								} else {
									groupString = groupString
											+ list.get(m).getTitle() + "+";
								}
							}
							ldcontent.setText(groupString);
							// The scroll container is made visible and the adapter set only when
							// at least one spot was parsed.
							if (list.size() != 0) {
								// 数据紧缩成集合后，显示数据并让滚动父容器显示出来
								ldscrollview.setVisibility(View.VISIBLE);
								adapter = new LineDetailAdapter(
										LineDetailsActivity.this, list);
								listview.setAdapter(adapter);
							}
							// The carousel receives URLs only when there is at least one image.
							if (cflist.size() != 0) {
								kanner.setImagesUrl(cflist);
							}
							MyApplication.cancle();
						}
					} else {
						MyApplication.cancle();
						Toast.makeText(LineDetailsActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
					}

					break;
			}
		}
	};

	// 友盟分享集成
	private void configPlatforms() {
	}

	/**
	 * Reports the share outcome for the chosen platform as a short toast; the same listener serves
	 * every share started by ShareUM.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(LineDetailsActivity.this, platform + " 分享成功啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(LineDetailsActivity.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
		}

		// 分享取消事件监听
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(LineDetailsActivity.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results of screens the share library opened, so its callbacks to
		// umShareListener can fire.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private class ShareUM implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Uses the first route image, which is null if the route has not loaded or has no
			// pictures.
			UMImage image = new UMImage(LineDetailsActivity.this,firstImageUrl);
			new ShareAction(LineDetailsActivity.this)
					.setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
							SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
					.withText(ldcontent.getText().toString())
					.withMedia(image)
							// 应用下载页地址
					.withTargetUrl(
							"http://android.myapp.com/myapp/detail.htm?apkName=com.lannetix.liuliu.mian")
					.withTitle("遛遛旅游").setCallback(umShareListener).open();
		}

	}

	/*************************************************************************
	 * 网络监听广播
	 */
	@Override
	public void onNetChange() {
		// 0表示无网络
		if (NetUtils.getNetworkState(this) == 0) {
			// Static counters on the receiver make each change toast or reload once: on loss
			// Ncishu becomes 1, so more loss events stay silent; on return Ycishu becomes 1, so
			// more connect events do not reload again.
			if (NetBroadcastReceiver.getNcishu() != 1) {
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
				Toast.makeText(LineDetailsActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (NetBroadcastReceiver.getYcishu() == 0) {
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);
				// Reloads the route once the connection is back, with the same sid and current
				// phone.
				startThread();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// clear() empties the whole static listener list, removing every registered listener, not
		// only this activity.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers for network-change callbacks while the screen is started; onNetChange is only
		// called while this activity is in the static list.
		NetBroadcastReceiver.mListeners.add(this);
	}
}
