/*
 * Shows the payment-success screen and routes clicks from its four views. The back bar and the
 * second text only finish this screen. The first text opens MainActivity with extra "1" set to 2
 * and leaves this screen open. The see text opens Order_Activity with id 0, then calls
 * MyApplication.getInstance().exit() and finishes.
 */
package com.lannetix.liuliu.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.Order_Activity;
import com.lannetix.liuliu.utils.MyApplication;

public class Pay_SuccessActivity extends BaseActivity implements OnClickListener {
	private LinearLayout back;
	private TextView see;
	private TextView textView1,textView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题：
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_success);
		initView();
	}

	private void initView() {
		see = (TextView) findViewById(R.id.pssee);
		back = (LinearLayout) findViewById(R.id.psbacklinear);
		textView1 = (TextView) findViewById(R.id.apstext1);
		textView2 = (TextView) findViewById(R.id.apstext2);

		see.setOnClickListener(this);
		back.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.psbacklinear:
			finish();
			break;
		case R.id.pssee:
			Intent mIntent = new Intent(Pay_SuccessActivity.this, Order_Activity.class);
			mIntent.putExtra("id", 0);
			startActivity(mIntent);
			// Runs only after startActivity has already requested the orders screen, so that
			// launch is queued whatever exit() then does.
			MyApplication.getInstance().exit();
			finish();
			break;
		case R.id.apstext1:
			// Unlike the orders button, this leaves the activity stack intact; MainActivity reads
			// the tab under the key "1".
			Intent intent = new Intent(Pay_SuccessActivity.this, MainActivity.class);
			intent.putExtra("1",2);
			startActivity(intent);
			break;
		// Same effect as the back bar: this screen closes, with no extras passed and nothing new
		// opened.
		case R.id.apstext2:
			finish();
			break;
		default:
			break;
		}
	}
}
