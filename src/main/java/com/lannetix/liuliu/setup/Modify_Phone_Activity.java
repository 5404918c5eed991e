/*
 * Validates a new phone number and the login password, then passes both to the verification-code
 * screen and closes itself.
 */
package com.lannetix.liuliu.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lannetix.liuliu.login.Identify_Code_Activity;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.StringUtils;

/**
 * 修改手机号: 新手机号和登录密码交给验证码界面 (type "3"), 它发送验证码并调用 UpdateLoginPhoneNum。
 * 本界面随即关闭, 验证码界面关闭后回到个人信息界面重新加载。
 */
public class Modify_Phone_Activity extends BaseActivity implements View.OnClickListener {
	private EditText phone, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify__phone_);
		phone = (EditText) findViewById(R.id.amptext2);
		password = (EditText) findViewById(R.id.amptext4);
		findViewById(R.id.ampbacklinear).setOnClickListener(this);
		findViewById(R.id.amptext5).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ampbacklinear:
			finish();
			break;
		case R.id.amptext5:// 下一步, 获取验证码
			// && stops at the first failing check, so only one toast shows; the phone must be 1
			// followed by ten digits and the password 6 to 16 characters.
			if (StringUtils.isPhone(this, phone) && StringUtils.isPassword(this, password)) {
				Intent intent = new Intent(this, Identify_Code_Activity.class);
				intent.putExtra("1", phone.getText().toString());
				intent.putExtra("2", password.getText().toString());
				// The extras are keyed "1", "2" and "3"; the value "3" tells the code screen which
				// kind of request this is.
				intent.putExtra("3", "3");
				startActivity(intent);
				finish();
			}
			break;
		}
	}
}
