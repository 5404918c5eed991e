/*
 * Changes the nickname of the logged-in phone number. The save click rejects empty input, posts
 * the trimmed name to UpdatePersonalInfo on a worker thread, and handler reports the reply held in
 * str, finishing when the server answers ok. The clear view empties the input.
 */
package com.lannetix.liuliu.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.StringUtils;

/** 修改昵称: 保存成功后关闭, 个人信息界面在 onResume 时重新加载 */
public class Change_NameActivity extends BaseActivity implements View.OnClickListener {
	private EditText shuru;
	/**
	 * Reused across saves; each save overwrites both keys.
	 */
	private JSONObject json = new JSONObject();
	/**
	 * Written by the worker before it signals handler, read by handler afterwards.
	 */
	private String str;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyApplication.cancle();
			if (str == null || "".equals(str)) {
				Toast.makeText(Change_NameActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
			} else if (str.equals("NetError")) {
				Toast.makeText(Change_NameActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
			} else if (JSONObject.parseObject(str, Login_Result.class).getResult().equalsIgnoreCase("ok")) {
				Toast.makeText(Change_NameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(Change_NameActivity.this, "网络故障，请稍后尝试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_nickname);
		shuru = (EditText) findViewById(R.id.change_nickname_shuru);
		findViewById(R.id.change_nickname_back).setOnClickListener(this);
		findViewById(R.id.change_nickname_clean).setOnClickListener(this);
		findViewById(R.id.change_nickname_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_nickname_back:
			finish();
			break;
		case R.id.change_nickname_clean:
			shuru.setText("");
			break;
		case R.id.change_nickname_save:// 保存昵称
			if (StringUtils.isNotNull(this, shuru)) {
				json.put("loginPhoneNumber", MyApplication.user_phone);
				// The name is trimmed at the ends before sending, so leading and trailing spaces
				// are not stored.
				json.put("nickName", shuru.getText().toString().trim());
				MyApplication.showDialog(this);
				new Thread() {
					public void run() {
						// The assignment precedes the message so handler reads this request's
						// reply.
						str = HttpPostUtil.httpPost(Api.UpdatePersonalInfo, json, false);
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
			break;
		}
	}
}
