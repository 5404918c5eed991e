/*
 * Collects a phone number and password, asks the server whether the flow may go on, and then opens
 * Identify_Code_Activity to confirm by SMS code. The mode comes from the "1" extra. "1" is
 * registration, which queries Api.QueryAppUserPhoneIsExsit and continues only when the result is
 * "error"; any other value is the forgotten-password flow, which queries Api.Forget_password and
 * continues only on "ok". A worker thread posts the JSON body, stores the raw reply in response
 * and sends message 2 or 1, and the handler branches on that value. Phone, password and mode are
 * passed on as extras "1", "2" and "3".
 */
package com.lannetix.liuliu.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.lannetix.liuliu.utils.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 注册页面，发送验证码
 */
public class Register_Activity extends BaseActivity implements
		OnClickListener {
	private LinearLayout back;
	private TextView mima;
	private EditText et_phone;
	private EditText et_password;
	private TextView huoqu;
	private TextView regtitle;
	/**
	 * Mode from the "1" extra, "1" or "2" as sent by Login_Activity; it picks the request and is
	 * forwarded as extra "3".
	 */
	private String type;
	static List<NameValuePair> pairList;
	/**
	 * Raw reply written by the worker thread before it sends its message.
	 */
	private String response;
	JSONObject json;
	/**
	 * Runs on the main thread, so it can show toasts and start the next activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				/**
				 * 请求结果正确时 忘记密码的情况
				 */
				if (response != null && !"".equals(response)) {
                    // A reply equal to NetError is shown as the network being off and is not
                    // parsed.
                    if(response.equals("NetError")){
                        Toast.makeText(Register_Activity.this,"请开启网络",Toast.LENGTH_SHORT).show();
                    }else{
                        if (response != null) {
                            // Parsed with fastjson directly rather than through
                            // HttpPostUtil.parseReply.
                            Login_Result loginResult = JSONObject
                                    .parseObject(response, Login_Result.class);
                            // In forgot-password mode only "ok", in any case, goes on; any other
                            // result is reported as the account not being registered.
                            if (loginResult.getResult().equalsIgnoreCase("ok")) {
                                Intent intent = new Intent(
                                        Register_Activity.this,
                                        Identify_Code_Activity.class);
                                // Keys "1", "2" and "3" match what Identify_Code_Activity reads in
                                // onCreate.
                                intent.putExtra("1", et_phone.getText().toString());
                                intent.putExtra("2", et_password.getText().toString());
                                intent.putExtra("3", type);
                                startActivity(intent);

                            } else {
                                /**
                                 * 失败
                                 */
                                Toast.makeText(Register_Activity.this,
                                        "您的账号还未注册，请注册", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
				} else {
					Toast.makeText(Register_Activity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2:
				/**
				 * 注册 判断账号是否已经被注册
				 */
				if (response != null && !"".equals(response)) {
                    if(response.equals("NetError")){
                        Toast.makeText(Register_Activity.this,"请开启网络",Toast.LENGTH_SHORT).show();
                    }else{
                        if (response != null) {
                            Login_Result loginResult = JSONObject
                                    .parseObject(response, Login_Result.class);
                            // In registration mode "error" is the go-ahead: any other result is
                            // reported as the account already being registered.
                            if (loginResult.getResult().equalsIgnoreCase("error")) {
                                Intent intent = new Intent(
                                        Register_Activity.this,
                                        Identify_Code_Activity.class);
                                intent.putExtra("1", et_phone.getText().toString());
                                intent.putExtra("2", et_password.getText().toString());
                                intent.putExtra("3", type);
                                startActivity(intent);

                            } else {
                                Toast.makeText(Register_Activity.this,
                                        "您的账号已注册，请直接登录。", Toast.LENGTH_SHORT).show();
                                // Returns from handleMessage early; here this has the same effect
                                // as the break.
                                return;
                            }
                        }
                    }
				}
				else {
					Toast.makeText(Register_Activity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_);
		initView();

	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.regbacklinear);
		huoqu = (TextView) findViewById(R.id.regtext5);
		regtitle = (TextView) super.findViewById(R.id.regtitle);
		mima = (TextView) super.findViewById(R.id.register_psd_tv);
		et_phone = (EditText) findViewById(R.id.regtext4);
		et_password = (EditText) findViewById(R.id.register_psd_et);
		findViewById(R.id.register_phoneedit_img).setOnClickListener(this);
		findViewById(R.id.register_psdedit_img).setOnClickListener(this);
		type = getIntent().getStringExtra("1");
		// Mode "2" changes the title to forgotten password and the password label to new password;
		// other modes keep the layout's text.
		if(type.equals("2")){
			regtitle.setText("忘记密码");
			mima.setText("新密码");
		}

		back.setOnClickListener(this);
		huoqu.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.regbacklinear:
			finish();
			break;
		case R.id.register_phoneedit_img:
			et_phone.setText("");
			break;

		case R.id.register_psdedit_img:
			et_password.setText("");
			break;

		case R.id.regtext5:// 点击获取按钮跳转到验证码页面
			// Both fields are checked in both modes because the password is forwarded to the code
			// screen for the later submission.
			if (StringUtils.isPhone(Register_Activity.this, et_phone)
					&& StringUtils.isPassword(Register_Activity.this,
							et_password)) {
				if(type.equals("1")){
					System.out.println("登录");
					json = new JSONObject();
					// Only the phone number goes to the server here; the password stays on the
					// device until the code screen submits it.
					json.put("loginPhoneNumber", et_phone.getText().toString());
					new Thread() {
						public void run() {
							response = HttpPostUtil.httpPost(
									Api.QueryAppUserPhoneIsExsit, json, false);
							System.out.println("+++++++++" + response);
							Message msg = new Message();
							// what 2 selects the registration branch; the forgot-password thread
							// below sends what 1.
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}.start();
				}else{
					System.out.println("忘记密码");
					json = new JSONObject();
					json.put("loginPhoneNumber", et_phone.getText().toString());
					new Thread() {
						public void run() {
							response = HttpPostUtil.httpPost(
									Api.Forget_password, json, false);
							System.out.println("+++++++++" + response);
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}.start();
				}

			}
			break;
		default:
			break;
		}
	}

}
