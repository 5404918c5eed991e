/*
 * Signs a user in with phone number and password, and links to the registration and
 * forgotten-password screens. Login checks both fields through StringUtils, posts them as JSON
 * from a worker thread, stores the raw reply in response and sends message 1. The handler, running
 * on the main thread, parses the reply and on "ok" saves the credentials through MyApplication and
 * closes the screen. The register and forgot-password taps both open Register_Activity and set its
 * "1" extra to "1" or "2" to choose its mode.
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

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.StringUtils;

/**
 * 登录页面
 */
public class Login_Activity extends BaseActivity implements OnClickListener{
    /**
     * Request body built on the main thread and read by the worker thread started right after.
     */
    JSONObject json;
    /**
     * Raw server reply, set by the worker thread before message 1 is sent.
     */
    private String response;
    private EditText et_phone;
    private EditText et_psd;
    private LinearLayout back;
    private LinearLayout register;
    private TextView fogetpwd;
    private TextView next;
    /**
     * Bound to the main thread's looper, so the reply is handled where toasts and finish() may be
     * called.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                /**
                 * 请求结果正确时
                 */
                    if (response != null && !"".equals(response)) {
                        // A reply equal to NetError is shown as the network being off and is not
                        // parsed.
                        if(response.equals("NetError")){
                            Toast.makeText(Login_Activity.this,"请开启网络",Toast.LENGTH_SHORT).show();
                        }else{
                            Login_Result loginResult = HttpPostUtil.parseReply(response, Login_Result.class);
                            if (loginResult == null) {// 无法解析的回复同连接失败
                                Toast.makeText(Login_Activity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT)
                                        .show();
                            } else if ("ok".equalsIgnoreCase(loginResult.getResult())) {
                                // The saved values are read from the fields when the reply
                                // arrives, not taken from json.
                                MyApplication.saveLoginStatus( et_phone.getText().toString());
                                MyApplication.saveLoginPasWord( et_psd.getText().toString());
                                // Finishes without opening another screen, returning to the
                                // caller.
                                finish();
                            } else {
                                Toast.makeText(Login_Activity.this, "用户名或密码错误，或未注册",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(Login_Activity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_);
        initView();
    }

    private void initView() {
        next = (TextView) findViewById(R.id.altext5);
        fogetpwd = (TextView) findViewById(R.id.altext6);

        register = (LinearLayout) findViewById(R.id.alzhuce);
        back = (LinearLayout) findViewById(R.id.albacklinear);
        et_phone = (EditText) findViewById(R.id.login_phoneedit);
        et_psd = (EditText) findViewById(R.id.login_psdedit);
        findViewById(R.id.login_phoneedit_img).setOnClickListener(this);
        findViewById(R.id.login_psdedit_img).setOnClickListener(this);
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        fogetpwd.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.albacklinear:
                finish();
                break;
            case R.id.alzhuce:
               /**
                 * 点击注册按钮时,跳转到账号注册页面
             */
                Intent intent2 = new Intent(this, Register_Activity.class);
                // Mode "1" makes Register_Activity check that the number is unused before moving
                // to the code screen.
                intent2.putExtra("1", "1");
                startActivity(intent2);
                break;

            case R.id.login_phoneedit_img:
                et_phone.setText("");
                break;

            case R.id.login_psdedit_img:
                et_psd.setText("");
                break;

            case R.id.altext5:
                // With &&, isPassword runs only when the phone passes, so an invalid phone stops
                // the request before the password is checked.
                if (StringUtils.isPhone(Login_Activity.this, et_phone)
                        && StringUtils.isPassword(Login_Activity.this, et_psd)) {
                    json = new JSONObject();
                    try {
                        json.put("loginPhoneNumber", et_phone.getText().toString());
                        json.put("loginPwd", et_psd.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Network I/O runs on a worker thread, and the result comes back through the
                    // handler.
                    new Thread() {
                        public void run() {
                            response = HttpPostUtil.httpPost(Api.Login, json, false);
                            System.out.println("登录" + response);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }

                    }.start();
                }
                break;

            case R.id.altext6:
            /**
             * 忘记密码界面
             */
                Intent intent = new Intent(this, Register_Activity.class);
                // Mode "2" switches Register_Activity to forgotten-password labels and the
                // Forget_password endpoint.
                intent.putExtra("1", "2");
                startActivity(intent);

                break;
            default:
                break;
        }

    }

}
