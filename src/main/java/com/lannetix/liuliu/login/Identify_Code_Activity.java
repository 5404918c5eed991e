/*
 * Confirms a phone number with an SMS code and then submits one of three account changes, chosen
 * by the type extra: "1" registers, "2" sets a new login password, and any other value moves the
 * account to a new phone number. Each tap that talks to the server starts a worker thread that
 * posts JSON through HttpPostUtil, stores the raw reply in a field and sends a message: what 2 for
 * the code request, what 1 for the submission. The handler reads that field, shows toasts, saves
 * credentials through MyApplication on success and finishes the screen. A code request must return
 * a parsable reply before the submit button sends anything.
 */
package com.lannetix.liuliu.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.beans.MsgCode;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.StringUtils;
import com.lannetix.liuliu.utils.TimeButton;

public class Identify_Code_Activity extends BaseActivity implements OnClickListener {
    private EditText et_code;
    private LinearLayout back;
    private Button nextButton;
    private String type;
    private TextView identify_code_phone;
    /**
     * Phone number from the "1" extra; in the phone-change flow this is the new number, and the
     * current one comes from MyApplication.user_phone.
     */
    private String phonestr;
    /**
     * Password from the "2" extra; it is sent as loginPwd when registering or changing phone, and
     * as newPassword when changing the password.
     */
    private String psdstr;
    /**
     * Stays null until a code request reply parses; submit checks only that it is non-null, so the
     * user must request a code first.
     */
    private String code;
    /**
     * Written by worker threads just before they send their message; the handler reads them only
     * after that message arrives.
     */
    String response;
    String codeResponse;
    /**
     * Request body shared with the worker threads; each tap replaces it before starting its
     * thread.
     */
    JSONObject json;
    MsgCode result;
    private TimeButton identify_code_send;
    Send_Message send = new Send_Message();


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may update views and show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // The three branches differ in toast text and in what follows "ok":
                    // registration and password change save phone and password and open
                    // MainActivity, while phone change saves only the phone and returns to the
                    // previous screen.
                    if (type.equals("1")) {
                            /**
                             * 请求结果中为ok时 ，注册成功
                             */
                        if (response != null && !"".equals(response)) {
                            // A reply equal to NetError is reported as the network being off and
                            // is never handed to the parser.
                            if(response.equals("NetError")){
                                Toast.makeText(Identify_Code_Activity.this,"请开启网络",Toast.LENGTH_SHORT).show();
                            }else{
                                // "ok" is matched ignoring case but "codeError" exactly, so "OK"
                                // succeeds while "codeerror" falls to the final else, as does a
                                // null parse result.
                                Login_Result loginResult = HttpPostUtil.parseReply(response, Login_Result.class);
                                if (loginResult != null && "ok".equalsIgnoreCase(loginResult.getResult())) {
                                    Toast.makeText(Identify_Code_Activity.this,
                                            "注册成功", Toast.LENGTH_SHORT).show();
                                    // Phone and password are stored as the logged-in account
                                    // before leaving this screen.
                                    MyApplication.saveLoginStatus(phonestr);
                                    MyApplication.saveLoginPasWord(psdstr);
                                    Intent intent = new Intent(
                                            Identify_Code_Activity.this, MainActivity.class);
                                    // Passes the int 3 under key "1"; MainActivity reads this
                                    // extra as an int, unlike the String extras this screen
                                    // receives.
                                    intent.putExtra("1", 3);
                                    startActivity(intent);
                                    // Finishing removes this screen so Back does not return to
                                    // code entry.
                                    finish();
                                } else if (loginResult != null && "codeError".equals(loginResult.getResult())) {
                                    Toast.makeText(Identify_Code_Activity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
                                } else {
                                    /**
                                     * 用户名已存在
                                     */
                                    Toast.makeText(Identify_Code_Activity.this,
                                            "用户名已存在,可以直接登录!", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        } else {
                            Toast.makeText(Identify_Code_Activity.this,
                                    "连接服务器异常,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    } else if (type.equals("2")) {
                            /**
                             * 修改密码成功
                             */
                        if (response != null && !"".equals(response)) {
                            if(response.equals("NetError")){
                                Toast.makeText(Identify_Code_Activity.this,"请开启网络",Toast.LENGTH_SHORT).show();
                            }else{
                                Login_Result loginResult = HttpPostUtil.parseReply(response, Login_Result.class);
                                if (loginResult != null && "ok".equalsIgnoreCase(loginResult.getResult())) {
                                    Toast.makeText(Identify_Code_Activity.this,
                                            "密码修改成功", Toast.LENGTH_SHORT).show();
                                    MyApplication.saveLoginStatus(phonestr);
                                    MyApplication.saveLoginPasWord(psdstr);
                                    Intent intent = new Intent(
                                            Identify_Code_Activity.this, MainActivity.class);
                                    intent.putExtra("1", 3);
                                    startActivity(intent);
                                    finish();
                                } else if (loginResult != null && "codeError".equals(loginResult.getResult())) {
                                    Toast.makeText(Identify_Code_Activity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Identify_Code_Activity.this,
                                            "密码修改失败,请重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(Identify_Code_Activity.this,
                                    "网络错误,请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                    } else {
						/**
						 * 修改手机号成功
						 */
                    if (response != null && !"".equals(response)) {
                        if(response.equals("NetError")){
                            Toast.makeText(Identify_Code_Activity.this,"请开启网络",Toast.LENGTH_SHORT).show();
                        }else{
                            // Phone-change replies use the same ok and codeError rules as the
                            // other two flows.
                            Login_Result loginResult = HttpPostUtil.parseReply(response, Login_Result.class);
                            if (loginResult != null && "ok".equalsIgnoreCase(loginResult.getResult())) {
                                Toast.makeText(Identify_Code_Activity.this, "修改手机号成功",
                                        Toast.LENGTH_SHORT).show();
                                // Only the new phone is saved; the stored password is left as it
                                // was.
                                MyApplication.saveLoginStatus(phonestr);
                                // No MainActivity launch here; finishing returns to whichever
                                // screen started this one.
                                finish();

                            } else if (loginResult != null && "codeError".equals(loginResult.getResult())) {
                                Toast.makeText(Identify_Code_Activity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Identify_Code_Activity.this,
                                        "手机号修改失败,请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(Identify_Code_Activity.this,
                                "网络错误,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
                    break;
                case 2:
                    // The code reply only has to parse; its result string is stored in code, which
                    // unlocks the submit button.
                    if (codeResponse != null && !"".equals(codeResponse)) {
                        if(codeResponse.equals("NetError")){
                            Toast.makeText(Identify_Code_Activity.this,"请开启网络",Toast.LENGTH_SHORT).show();
                        }else{
                            try {
                                // A malformed reply throws JSONException and leaves code
                                // unchanged, so submit stays blocked unless an earlier request
                                // succeeded.
                                result = com.alibaba.fastjson.JSONObject.parseObject(codeResponse,
                                        MsgCode.class);
                                code = result.getResult();
                            } catch (JSONException e) {
                                Toast.makeText(Identify_Code_Activity.this,
                                        "网络错误,请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Toast.makeText(Identify_Code_Activity.this,
                                "网络错误,请稍后重试", Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_identify_code);
        Intent intent = getIntent();
        // Extras "1", "2" and "3" carry phone, password and flow type, matching what
        // Register_Activity puts into its intent.
        phonestr = intent.getStringExtra("1");
        psdstr = intent.getStringExtra("2");
        type = intent.getStringExtra("3");
        initView();

    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.identify_code_back);
        back.setOnClickListener(this);
        findViewById(R.id.identify_edit_image).setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.phone_code_et);
        nextButton = (Button) findViewById(R.id.identify_code_next);
        identify_code_phone = (TextView) super.findViewById(R.id.identify_code_phone);
        // Shows the number the code is sent to, with a colon in front.
        identify_code_phone.setText(":" + phonestr);
        identify_code_send = (TimeButton) super.findViewById(R.id.identify_code_send);
        // Sets the resend button's labels and passes a length of 60 * 1000 = 60000 to TimeButton.
        identify_code_send.setTextAfter("秒后重新获取").setTextBefore("获取验证码")
                .setLenght(60 * 1000);
        nextButton.setOnClickListener(this);
        identify_code_send.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identify_code_back:
                finish();
                break;
            case R.id.identify_code_send:
                json = new JSONObject();
                // The code request carries only the phone number; in the phone-change flow this is
                // the new number.
                json.put("loginPhoneNumber", phonestr);
                new Thread() {
                    public void run() {
                        codeResponse = HttpPostUtil.httpPost(
                                Api.SendMsgCode, json, false);
                        Message msg = new Message();
                        // what 2 routes the reply to the code branch of the handler, which reads
                        // codeResponse rather than response.
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }.start();

                break;
            case R.id.identify_edit_image:
                et_code.setText("");
                break;

            case R.id.identify_code_next:
                /**
                 *    已获取验证码时提交, 验证码是否正确由服务器判断
                 */
                if (StringUtils.isVerCode(Identify_Code_Activity.this, et_code)
                        && code!=null ) {
                    json = new JSONObject();
                    // Every submission carries the typed code; the other fields depend on type.
                    json.put("code", et_code.getText().toString());

                    if (type.equals("1")) {
                        try {
                            json.put("loginPhoneNumber", phonestr);
                            json.put("loginPwd", psdstr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        choose(Api.Register);
                    } else if (type.equals("2")) {
                        try {
                            json.put("loginPhoneNumber", phonestr);
                            json.put("newPassword", psdstr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        choose(Api.UpdateLoginPassword);
                    } else {
                        try {
                            // The current account phone identifies the account, psdstr is its
                            // password, and phonestr becomes the new number.
                            json.put("loginPhoneNumber", MyApplication.user_phone);
                            json.put("loginPwd", psdstr);
                            json.put("newLoginPhoneNum", phonestr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        choose(Api.UpdateLoginPhoneNum);
                    }
                } else {
                    Toast.makeText(Identify_Code_Activity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts json to the given endpoint from a worker thread, because Android does not allow
     * network I/O on the main thread.
     */
    private void choose(final String url) {
        new Thread() {
            public void run() {
                response = HttpPostUtil.httpPost(
                        url, json, false);
                Message msg = new Message();
                // what 1 sends the reply to the submission branch, which uses type to interpret
                // it.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }.start();
    }

}
