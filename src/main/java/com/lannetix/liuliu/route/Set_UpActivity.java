/*
 * Settings screen whose rows open personal data, password change and about screens, and whose exit
 * text logs the user out through MyApplication.logout and closes the screen. Every click is routed
 * through one onClick switch on the view id.
 */
package com.lannetix.liuliu.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.setup.About_LiuliuActivity;
import com.lannetix.liuliu.setup.Change_Login_Pasword;
import com.lannetix.liuliu.utils.MyApplication;

/*
 * 设置界面
 */
public class Set_UpActivity extends BaseActivity implements OnClickListener {
	/**
	 * about, personal and surelative3 map to layout ids surelative7, surelative1 and surelative3.
	 */
	private RelativeLayout about, personal,surelative3;//关于六六 个人信息
	private LinearLayout back;
	private ImageView move;
	private TextView exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置内容区域
		setContentView(R.layout.activity_set_up);
		initView();// 初始化数据
	}

	/*
	 * 初始化数据
	 */
	private void initView() {
		back = (LinearLayout) findViewById(R.id.subacklinear);
		personal = (RelativeLayout) findViewById(R.id.surelative1);
		about = (RelativeLayout) findViewById(R.id.surelative7);
		// super.findViewById returns the same view as findViewById, since this class does not
		// override it.
		surelative3=(RelativeLayout) super.findViewById(R.id.surelative3);
		exit = (TextView) findViewById(R.id.sutext_exit);

		back.setOnClickListener(this);
		personal.setOnClickListener(this);

		about.setOnClickListener(this);
		surelative3.setOnClickListener(this);
		exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Shared by the first three screens; the password case builds its own intent2.
		Intent intent;
		switch (v.getId()) {
		case R.id.subacklinear:
			this.finish();
			break;
		case R.id.surelative1:
			intent = new Intent(this, PersonalDataActivity.class);
			startActivity(intent);
			break;

		case R.id.surelative7:
			intent = new Intent(this, About_LiuliuActivity.class);
			startActivity(intent);
			break;

		case R.id.sutext_exit:
			// The session is cleared before finish, so the screen behind this one is shown logged
			// out.
			MyApplication.logout();
			finish();
			break;
		case R.id.surelative3://修改密码
			Intent intent2 = new Intent(this, Change_Login_Pasword.class);
			startActivity(intent2);
			break;
		}
	}
}
