/*
 * Saves an email address for the logged-in phone number. The save click checks the text against
 * Patterns.EMAIL_ADDRESS and posts it to UpdatePersonalInfo on a worker thread. The worker stores
 * the reply in str and signals handler, which closes the dialog, reports the outcome and finishes
 * when the server answers ok.
 */
package com.lannetix.liuliu.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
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

/** 添加邮箱: 保存成功后关闭, 个人信息界面在 onResume 时重新加载 */
public class Add_EmailActivity extends BaseActivity implements View.OnClickListener {
	private EditText email;
	/**
	 * Reused across saves; each save overwrites both keys.
	 */
	private JSONObject json = new JSONObject();
	/**
	 * Shared reply slot: the worker writes it before sending the message, and handler reads it
	 * afterwards.
	 */
	private String str;

	/**
	 * Created along with the activity on the UI thread, so handleMessage runs there and can show
	 * toasts and finish.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyApplication.cancle();
			if (str == null || "".equals(str)) {
				Toast.makeText(Add_EmailActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
			} else if (str.equals("NetError")) {
				Toast.makeText(Add_EmailActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
			} else if (JSONObject.parseObject(str, Login_Result.class).getResult().equalsIgnoreCase("ok")) {
				Toast.makeText(Add_EmailActivity.this, "邮箱保存成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(Add_EmailActivity.this, "网络故障，请稍后尝试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add__email);
		email = (EditText) findViewById(R.id.add_email_edit);
		findViewById(R.id.activity_add_email_back).setOnClickListener(this);
		findViewById(R.id.add_email_edit_img).setOnClickListener(this);
		findViewById(R.id.add_email_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_add_email_back:
			finish();
			break;
		case R.id.add_email_edit_img:
			email.setText("");
			break;
		case R.id.add_email_text:// 保存邮箱
			String text = email.getText().toString().trim();
			// Empty text fails the pattern too, so no separate empty check is needed.
			if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
				Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
				break;
			}
			json.put("loginPhoneNumber", MyApplication.user_phone);
			json.put("email", text);
			MyApplication.showDialog(this);
			new Thread() {
				public void run() {
					// The assignment comes before the message so handler reads this request's
					// reply.
					str = HttpPostUtil.httpPost(Api.UpdatePersonalInfo, json, false);
					handler.sendEmptyMessage(1);
				}
			}.start();
			break;
		}
	}
}
