/*
 * Shows the user's avatar, nickname and collection count, and sends taps on each row to another
 * screen. Show() reads MyApplication.user_phone: an empty or null phone shows placeholder content,
 * while any other value starts a Task that posts the shared json to Api.InitPersonalWallet. The
 * reply reaches the handler as message 1, where it is parsed into a QueryWalletOrderCountPojo and
 * applied to the views. onResume adds the fragment to NetBroadcastReceiver.mListeners and onPause
 * removes it, and onNetChange calls Show() again when the network comes back. judge() sends
 * logged-out users to the login screen instead of the requested one.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannetix.liuliu.beans.QueryWalletOrderCountPojo;
import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.mian.Tou_SuActivity;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.route.CollectionActivity;
import com.lannetix.liuliu.route.Feed_BackActivity;
import com.lannetix.liuliu.route.My_Wallet_Activity;
import com.lannetix.liuliu.route.Order_Activity;
import com.lannetix.liuliu.route.PersonalDataActivity;
import com.lannetix.liuliu.route.Recommend_upload;
import com.lannetix.liuliu.route.Set_UpActivity;
import com.lannetix.liuliu.utils.CircleImageView;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.PullTo;

import java.lang.reflect.Type;

/***
 * 个人信息的实现
 * 
 **/
public class Mine_fragment extends Fragment implements View.OnClickListener,NetBroadcastReceiver.OnNetChangeListener{
	private View view;// 视图对象
	RelativeLayout setupLayout, feedback; // 布局对象
	TextView userlogin;// 登陆注册
	LinearLayout collection; // 收藏
	RelativeLayout complaint; // 投诉
	RelativeLayout myorder;
	private RelativeLayout amrelativer4;
	ImageView userimage;
	private CircleImageView apuserimage;//头像
	private TextView apusername,shoucang;//用户名,收藏数量
	JSONObject json;
	private String str;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fixes the font scale at 1 on the shared Resources before inflating, so the layout's text
		// sizes do not follow the system font setting.
		Resources res = super.getResources(); // Resource对象
		Configuration config = new Configuration(); // Configuration对象
		config.fontScale = (float) 1; // 0.85 小, 1 标准大小, 1.15 大,2
		res.updateConfiguration(config, res.getDisplayMetrics()); // 设置字体大小
		view = inflater.inflate(R.layout.activity_mine, null);
		initView();
		return view;

	}

	@Override
	public void onResume() {
		// Show() runs on every resume, so the header refreshes each time the user returns. On
		// first display it also runs from initView, so two requests go out.
		Show();
		super.onResume();
		// The fragment is added on each resume and removed in onPause, so it only receives
		// network-change callbacks while it is in the foreground.
		NetBroadcastReceiver.mListeners.add(this);
	}
	private void initView() {
		// json must exist before Show() runs, because Show() writes the phone number into it and
		// Task posts it.
		json=new JSONObject();
		// 个人设置的我按钮布局对象
		setupLayout = (RelativeLayout) view.findViewById(R.id.amrelative3);
		feedback = (RelativeLayout) view.findViewById(R.id.amrelative5);
		userlogin = (TextView) view.findViewById(R.id.apusername);// 注册登录
		collection = (LinearLayout) view.findViewById(R.id.collection);// 收藏
		amrelativer4= (RelativeLayout) view.findViewById(R.id.amrelativer4);
		userimage=(ImageView) view.findViewById(R.id.apuserimage);
		complaint=(RelativeLayout) view.findViewById(R.id.amrelative2);
		shoucang=(TextView) view.findViewById(R.id.shoucang);
		apuserimage= (CircleImageView) view.findViewById(R.id.apuserimage);
		apusername=(TextView) view.findViewById(R.id.apusername);
		Show();
		setupLayout.setOnClickListener(this);
		feedback.setOnClickListener(this);
		userlogin.setOnClickListener(this);
		collection.setOnClickListener(this);
		amrelativer4.setOnClickListener(this);
		userimage.setOnClickListener(this);
		complaint.setOnClickListener(this);
		// The two order entries and four wallet entries share onClick, which picks the start page
		// from the view id.
		for (int id : new int[] {R.id.aporder, R.id.aporder2, R.id.apwallet5, R.id.apwallet1, R.id.apwallet2, R.id.apwallet3}) {
			view.findViewById(id).setOnClickListener(this);
		}
		PullTo pullToRefreshLayout = (PullTo) view.findViewById(R.id.home_cl);
		pullToRefreshLayout.setOnRefreshListener(new PullTo.OnRefreshListener() {
			@Override
			public void onRefresh(PullTo pullToRefreshLayout) {
				// 下拉刷新操作

				pullToRefreshLayout.loadmoreFinish(3);

			}

			@Override
			public void onLoadMore(PullTo pullToRefreshLayout) {
				// 加载操作

				pullToRefreshLayout.loadmoreFinish(3);
			}
		});

	}

	private void Show() {
		// The phone is stored before the login check, so a logged-out user leaves an empty or null
		// value in json. That value is never sent, because only the else branch starts a request.
		json.put("loginPhoneNumber", MyApplication.user_phone);
		if ("".equals(MyApplication.user_phone)||MyApplication.user_phone==null) {
			apuserimage.setImageResource(R.drawable.wd_img_touxiang);
			apusername.setText("遛遛旅行客");
			shoucang.setText("收藏");
			
		}else {
			 Task task=new Task();
			 task.execute(Api.InitPersonalWallet);
		}
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The reply can arrive after the fragment has left its activity. getActivity() is then
			// null, and the Toast and image calls below need a live context.
			if (getActivity() == null) return; // 回复到达时已离开界面
			switch (msg.what) {
			case 1:
				str=(String) msg.obj;
				if (str!=null&&!"".equals(str)) {
					// The exact reply "NetError" is treated as the network being off and gives a
					// toast instead of parsing.
					if (str.equals("NetError")) {//网络没有打开
						Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();
						
					}else {
						Type type=new TypeToken<QueryWalletOrderCountPojo>(){}.getType();
						QueryWalletOrderCountPojo pojo = HttpPostUtil.parseReply(str.toString(), type);
						// A reply that is no such object counts as no reply: the views keep their values.
						if (pojo==null) {
							break;
						}
						// Each field is applied only when it is non-null, so a partial reply
						// updates some views and leaves the rest as they were. The image path is
						// appended to Api.picture.
						if (pojo.getImgUrl()!=null) {
							 ImageLoader.getInstance().displayImage(Api.picture+pojo.getImgUrl(), apuserimage);
						}
						if (pojo.getNickName()!=null) {
							apusername.setText(pojo.getNickName());
						}
						if (pojo.getRouteScenicCollectCount()!=null) {
							shoucang.setText("收藏"+pojo.getRouteScenicCollectCount());
						}
					}
				}
				
				break;
			}
			super.handleMessage(msg);
		};
	};
	private class  Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			 // Runs off the main thread and reads the shared json field that Show() filled just
			 // before execute.
			 String str=HttpPostUtil.httpPost(params[0], json, false);
			 System.out.println("_+_++++++++++++++++++++++"+str);
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null reply sends no message, so the views keep their current contents.
			if (result!=null) {
				Message msg=handler.obtainMessage(1,result);
				handler.sendMessage(msg);
			}
		}
		
	}
	/**
	 * 判断用户是否登录
	 * */
	private void judge(Intent intent){
		// Both an empty and a null phone count as logged out. For example, a null phone on the
		// collection tap opens Login_Activity, not CollectionActivity.
		if ("".equals(MyApplication.user_phone)||MyApplication.user_phone==null) {
			Toast.makeText(getActivity(), "你还未登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intents=new Intent(getActivity(),Login_Activity.class);
			startActivity(intents);
			
		}else {
			
			startActivity(intent);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amrelative3: // 设置
			Intent intent = new Intent(getActivity(),
					Set_UpActivity.class);
			startActivity(intent);
			break;
		case R.id.amrelative5: // 投诉建议
			// Only an empty phone is caught here. A null phone falls through to judge(), which
			// also sends it to login.
			if ("".equals(MyApplication.user_phone)) {
				Intent loginintent = new Intent(getActivity(),
						Login_Activity.class);
				startActivity(loginintent);

			} else {
				Intent feedintent = new Intent(getActivity(),
						Feed_BackActivity.class);
				judge(feedintent);
			}

			break;
		// Tapping the avatar opens the login screen when logged out and the personal data screen
		// otherwise. The name tap below uses the same rule.
		case R.id.apuserimage: // 注册、登陆
			if ("".equals(MyApplication.user_phone)) {
				Intent intent2 = new Intent(getActivity(),
						Login_Activity.class);
				startActivity(intent2);

			} else {
				Intent intents = new Intent(getActivity(),
						PersonalDataActivity.class);
				startActivity(intents);
			}
			break;
		case R.id.apusername: // 注册、登陆
			if ("".equals(MyApplication.user_phone)) {
				Intent intent2 = new Intent(getActivity(),
						Login_Activity.class);
				startActivity(intent2);

			} else {
				Intent intents = new Intent(getActivity(),
						PersonalDataActivity.class);
				startActivity(intents);
			}
			break;
		case R.id.collection: // 收藏
			Intent intent1 = new Intent(getActivity(),
					CollectionActivity.class);
			judge(intent1);
			break;
		// Complaint, settings and route upload open without a login check.
		case R.id.amrelative2:
			Intent complaintintent = new Intent(getActivity(),
					Tou_SuActivity.class);
			startActivity(complaintintent);
			break;
		case R.id.amrelativer4: // 线路上传
			Intent recommendlintent = new Intent(getActivity(),
					Recommend_upload.class);
			startActivity(recommendlintent);
			break;
		case R.id.aporder: // 订单, 从已支付页开始
		case R.id.aporder2: // 待付款
			Intent orderintent = new Intent(getActivity(), Order_Activity.class);
			// aporder opens Order_Activity on page 0 and aporder2 opens it on page 1.
			orderintent.putExtra("id", v.getId() == R.id.aporder ? 0 : 1);
			judge(orderintent);
			break;
		case R.id.apwallet5: // 钱包, 从银行卡页开始
		case R.id.apwallet1: // 银行卡
		case R.id.apwallet2: // 代金券
		case R.id.apwallet3: // 红包
			Intent walletintent = new Intent(getActivity(), My_Wallet_Activity.class);
			// apwallet2 opens page 1 and apwallet3 opens page 2, while apwallet5 and apwallet1
			// both open page 0.
			walletintent.putExtra("id", v.getId() == R.id.apwallet2 ? 1 : v.getId() == R.id.apwallet3 ? 2 : 0);
			judge(walletintent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onNetChange() {
		// A state of 0 is handled as offline, which matches the toast text. Setting Ncishu to 1
		// shows the toast once per outage, and setting Ycishu to 0 lets the next reconnect
		// through.
		if (NetUtils.getNetworkState(getActivity()) == 0) {
			if (NetBroadcastReceiver.getNcishu() != 1) {
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
				Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
			}

		} else {
			// Show() runs once per reconnect. Ycishu becomes 1 until the next outage resets it, so
			// repeated broadcasts while online do not reload.
			if (NetBroadcastReceiver.getYcishu() == 0) {
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);
				Show();
			}
		}
	}
	@Override
	public void onPause() {
		// The listener is removed after super.onPause(), so a broadcast that arrives during pause
		// can still reach this fragment.
		super.onPause();
		// Registered in onResume and removed here, leaving other screens' listeners in place.
		NetBroadcastReceiver.mListeners.remove(this);
	}
}
