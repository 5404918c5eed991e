/*
 * Changes the login password. On confirm it needs a logged-in phone, compares the old password
 * with MyApplication.user_pasword, checks the new one with StringUtils.isPassword and against its
 * repeat, then posts phone, old and new passwords to UpdateLoginPassword on a worker thread.
 * handler reads str and, on ok, saves the new password and finishes.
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

/** 修改登录密码: 原密码与保存的密码比对, 新密码输入两次, 成功后保存新密码 */
public class Change_Login_Pasword extends BaseActivity implements View.OnClickListener {
	private EditText past, news, newsTwo;
	/**
	 * handler reads newPassword back from this object, so it holds the value that was just sent.
	 */
	private JSONObject json = new JSONObject();
	/**
	 * Reply slot written by the worker before it signals handler.
	 */
	private String str;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyApplication.cancle();
			if (str == null || "".equals(str)) {
				Toast.makeText(Change_Login_Pasword.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
			} else if (str.equals("NetError")) {
				Toast.makeText(Change_Login_Pasword.this, "请开启网络", Toast.LENGTH_SHORT).show();
			} else if (JSONObject.parseObject(str, Login_Result.class).getResult().equalsIgnoreCase("ok")) {
				// Saved only after the server accepts; a rejected change keeps the stored
				// password.
				MyApplication.saveLoginPasWord(json.getString("newPassword"));
				Toast.makeText(Change_Login_Pasword.this, "密码修改成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(Change_Login_Pasword.this, "密码修改失败,请重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_login_password);
		past = (EditText) findViewById(R.id.change_login_password_past);
		news = (EditText) findViewById(R.id.change_login_password_news);
		newsTwo = (EditText) findViewById(R.id.change_login_password_news_two);
		findViewById(R.id.change_login_password_back).setOnClickListener(this);
		findViewById(R.id.change_login_password_certain).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_login_password_back:
			finish();
			break;
		case R.id.change_login_password_certain:// 确认修改
			// An empty user_phone means no one is logged in, and nothing is sent.
			if ("".equals(MyApplication.user_phone)) {
				Toast.makeText(this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
			} else if (!past.getText().toString().equals(MyApplication.user_pasword)) {
				Toast.makeText(this, "原密码错误", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isPassword(this, news)) {
				// Exact match with no trimming, so "abc123 " and "abc123" count as different.
				if (!news.getText().toString().equals(newsTwo.getText().toString())) {
					Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
					// Leaves the switch without sending anything.
					break;
				}
				json.put("loginPhoneNumber", MyApplication.user_phone);
				// Sends the old password as typed, which has already matched the stored one.
				json.put("loginPwd", past.getText().toString());
				json.put("newPassword", news.getText().toString());
				MyApplication.showDialog(this);
				new Thread() {
					public void run() {
						str = HttpPostUtil.httpPost(Api.UpdateLoginPassword, json, false);
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
			break;
		}
	}
}
