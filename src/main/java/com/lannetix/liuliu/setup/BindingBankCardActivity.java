/*
 * Binds a bank card to the logged-in phone number. The confirm click checks all three fields with
 * StringUtils.isNotNull, fills an AddBankCardPojo, serializes it with fastjson and posts it on a
 * worker thread. handler then reads the reply from str. On ok it starts My_Wallet_Activity with id
 * 0, calls MyApplication's exit and finishes this screen.
 */
package com.lannetix.liuliu.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.beans.AddBankCardPojo;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.My_Wallet_Activity;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.StringUtils;

/**
 * 绑定银行卡: 持卡人, 卡号, 开户银行。绑定成功后重开钱包的银行卡页, 新卡出现在列表里。
 */
public class BindingBankCardActivity extends BaseActivity implements View.OnClickListener {

	private EditText name, number, bank;
	/**
	 * Reply slot written by the worker before it signals handler.
	 */
	private String str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_binding_bank_card);
		name = (EditText) findViewById(R.id.abbctext1);
		number = (EditText) findViewById(R.id.abbctext3);
		bank = (EditText) findViewById(R.id.abbctext4);
		findViewById(R.id.abbcback).setOnClickListener(this);
		findViewById(R.id.abbctext5).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.abbcback:
			finish();
			break;
		case R.id.abbctext5:
			// The checks stop at the first field that fails, and nothing is sent unless all three
			// pass.
			if (StringUtils.isNotNull(this, name) && StringUtils.isNotNull(this, number)
					&& StringUtils.isNotNull(this, bank)) {
				AddBankCardPojo card = new AddBankCardPojo();
				card.setLoginPhoneNumber(MyApplication.user_phone);
				card.setBankCardBindName(name.getText().toString().trim());
				// Every space is removed from the number, so "6222 0000 1234" becomes
				// "622200001234". The name and bank are only trimmed at the ends.
				card.setBankCardNumber(number.getText().toString().replace(" ", ""));
				card.setBankCardName(bank.getText().toString().trim());
				// Serialized on the UI thread, so the worker sends a fixed string rather than
				// reading the views.
				final String body = JSON.toJSONString(card);
				MyApplication.showDialog(this);
				new Thread() {
					@Override
					public void run() {
						str = HttpPostUtil.httpPost(Api.AddBankCard, body, false);
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
			break;
		}
	}

	/**
	 * Although declared after onClick, it is initialized when the instance is built, before any
	 * click can start a worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyApplication.cancle();
			if (str == null || "".equals(str)) {
				Toast.makeText(BindingBankCardActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			} else if (str.equals("NetError")) {
				Toast.makeText(BindingBankCardActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
			} else if ("ok".equalsIgnoreCase(JSONObject.parseObject(str, Login_Result.class).getResult())) {
				Toast.makeText(BindingBankCardActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
				// 银行卡列表只在页面建立时读取: 关掉钱包 (Bank_Card_fragment 记下了它), 从银行卡页重开
				Intent intent = new Intent(BindingBankCardActivity.this, My_Wallet_Activity.class);
				intent.putExtra("id", 0);
				startActivity(intent);
				MyApplication.getInstance().exit();
				finish();
			} else {
				Toast.makeText(BindingBankCardActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
