package com.lannetix.liuliu.payment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;

/**
 * Placeholder bank-card step: it takes no card data; paying here charges the bank card through
 * WalletPay for the orders that PaymentActivity passed on (its extras, with "total"). Only a paid
 * charge marks them paid and opens the success screen; otherwise they stay unpaid.
 */
public class Bank_CardActivity extends BaseActivity implements OnClickListener {
	LinearLayout back;
	TextView pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws when the window
		// feature is requested.
		super.onCreate(savedInstanceState);
		// 去掉标题：
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bank__card);
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.bcbacklinear);
		pay = (TextView) findViewById(R.id.bcpay);

		back.setOnClickListener(this);
		pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bcbacklinear:
			finish();
			break;
		// Starts the success screen without finishing this one, so back returns to the card
		// screen.
		case R.id.bcpay:
			PaymentActivity.charge(this, PaymentActivity.BANK_CARD, getIntent().getFloatExtra("total", 0));
			break;
		default:
			break;
		}
	}
}
