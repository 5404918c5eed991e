/*
 * Menu screen with two entries, recommend a route and upload a recording, plus a back button. Both
 * entries need a logged-in user: an empty or null MyApplication.user_phone opens Login_Activity
 * instead of the target screen.
 */
package com.lannetix.liuliu.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.setup.Recommendation;
import com.lannetix.liuliu.setup.RecordActivity;
import com.lannetix.liuliu.utils.MyApplication;

public class Recommend_upload extends BaseActivity implements OnClickListener {
	private RelativeLayout recommend_upload_tuijianxianlu;//用于推荐线路
	private RelativeLayout recommend_upload_shangchuanyuying;//上传录音
	private LinearLayout recommend_upload_back;//返回键
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // Must run before any content view is set, so it comes before super.onCreate and
		 // setContentView here.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.recommend_upload);
		initdata();//初始化数据
	}
	/*
	 * 初始化数据
	 */
	private void initdata() {
		// Each id must exist in recommend_upload or the cast and setOnClickListener below fail.
		recommend_upload_tuijianxianlu=(RelativeLayout) super.findViewById(R.id.recommend_upload_tuijianxianlu);//用于推荐线路
		recommend_upload_shangchuanyuying=(RelativeLayout) super.findViewById(R.id.recommend_upload_shangchuanyuying);//上传录音
		recommend_upload_back=(LinearLayout) super.findViewById(R.id.recommend_upload_back);//返回键
		
		recommend_upload_tuijianxianlu.setOnClickListener(this);
		recommend_upload_shangchuanyuying.setOnClickListener(this);
		recommend_upload_back.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommend_upload_back:
			finish();
			break;
		case R.id.recommend_upload_tuijianxianlu:
			// Both an empty and a null phone count as logged out. The login screen is opened
			// without a result, so after logging in the user must tap the entry again.
			if ("".equals(MyApplication.user_phone) || MyApplication.user_phone==null) {
				//跳转到登陆界面
				Intent intent=new Intent(Recommend_upload.this,Login_Activity.class);
				startActivity(intent);
			}else {
			Intent intent=new Intent(Recommend_upload.this,Recommendation.class);
			startActivity(intent);
			}
			break;
		case R.id.recommend_upload_shangchuanyuying:
			// Same login check as above, guarding the recording screen.
			if ("".equals(MyApplication.user_phone) || MyApplication.user_phone==null) {
				//跳转到登陆界面
				Intent intent=new Intent(Recommend_upload.this,Login_Activity.class);
				startActivity(intent);
			}else{
				Intent intent=new Intent(Recommend_upload.this,RecordActivity.class);
				startActivity(intent);
			}
			break;
		// Taps from any other view are ignored.
		default:
			break;
		}
	}
}
