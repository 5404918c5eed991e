/*
 * Collects a text suggestion, keeps a live character count beside the box, and posts the text with
 * the stored phone number to the suggestion feedback endpoint. A tap on the submit view fills the
 * shared json field and starts a background thread that calls HttpPostUtil.httpPost. That thread
 * stores the raw reply in str and sends a what=1 message, and the handler reads str on the
 * activity's thread to pick a toast. initView must run before any click, because it creates json
 * and wires every listener.
 */
package com.lannetix.liuliu.route;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

public class Feed_BackActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout back;
	EditText editText;
	String text;
	private TextView textView;
	TextView tijiaoTextView;

	private JSONObject json;
	private String str;
	/**
	 * This handler is created with the activity, so it is bound to that thread's looper and its
	 * toasts and setText calls run there, not on the posting thread. It reads str, which the
	 * worker thread writes just before sending the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The reply is checked in order: null or empty means the server could not be
				// reached, the literal "NetError" means no network, and anything else is parsed as
				// a Login_Result. Only a case-insensitive "ok" counts as success and clears the
				// box.
				if (str == null || "".equals(str)) {

					Toast.makeText(Feed_BackActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
				} else {
					if (str.equals("NetError")) {
						Toast.makeText(Feed_BackActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
					} else {
						Login_Result login_Result = JSONObject.parseObject(str, Login_Result.class);
						if (login_Result.getResult().equalsIgnoreCase("ok")) {
							Toast.makeText(Feed_BackActivity.this, "意见提交成功", Toast.LENGTH_SHORT).show();
							editText.setText("");
						} else {
							Toast.makeText(Feed_BackActivity.this, "网络故障，请稍后尝试", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feed__back);

		initView();
	}

	private void initView() {
		json = new JSONObject();
		back = (LinearLayout) findViewById(R.id.fbbacklinear);
		editText = (EditText) findViewById(R.id.fbedit);
		tijiaoTextView = (TextView) findViewById(R.id.fbtext);
		textView = (TextView) findViewById(R.id.fbnum1);
		back.setOnClickListener(this);
		editText.setOnClickListener(this);
		tijiaoTextView.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count is the String length in chars, so typing "abc" shows 3 and clearing
				// after a successful send shows 0.
				String string = editText.getText().toString();
				textView.setText(string.length() + "");
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.fbbacklinear:
			finish();
			break;
		case R.id.fbedit:// 编辑框
			// Removes the placeholder hint once the user taps into the box.
			editText.setHint(null);
			break;
		case R.id.fbtext:// 提交意见
			// Blank input only shows a toast, and no request is sent.
			if (editText.getText().toString() == null || "".equals(editText.getText().toString())) {
				Toast.makeText(this, "输入的内容为空哦", Toast.LENGTH_SHORT).show();
			} else {
				// The same json object is reused, so each submit overwrites these two keys instead
				// of adding new ones.
				json.put("loginPhoneNumber", MyApplication.user_phone);
				json.put("suggestion", editText.getText().toString());
				// The blocking HTTP call runs off the UI thread, and its result reaches the UI
				// only through handler.
				new Thread() {
					@Override
					public void run() {
						str = HttpPostUtil.httpPost(Api.UserSuggestionFeedBack, json, false);

						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}

}
