/*
 * Pays either one new order or a batch of unpaid orders. initView reads the intent to fill the
 * screen and compute total, and the user then picks bank card, Alipay or WeChat. The pay button
 * either hands the intent extras plus total to Bank_CardActivity or calls charge. charge asks
 * WalletPay for the money and, on success, calls paid. paid posts the new order state on a worker
 * thread and opens the success screen when the server answers ok.
 */
package com.lannetix.liuliu.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.beans.Order;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.util.List;

import pay.WalletPay;

/**
 * 订单支付: "find" 为 "1" 时是刚下的一个订单 (sid, line, ticket_number, line_price, phone_number,
 * order_id), 为 "2" 时是待支付页选中的一组订单 ("list")。银行卡经 Bank_CardActivity 支付;
 * 银行卡、微信和支付宝都由 WalletPay 收款 (charge)。
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

	// 支付方式, 与已支付页读 payment.paymentType 的取值一致
	public static final int BANK_CARD = 1, WECHAT = 2, ALIPAY = 3;

	private ImageView bankChoose, aliChoose, wxChoose;
	/**
	 * Bank card is preselected. choose changes this value and the three check icons together.
	 */
	private int payment = BANK_CARD;
	/**
	 * Set in initView. In batch mode it is summed starting from the field default of 0.
	 */
	private float total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payment);
		MyApplication.getInstance().addActivity(this);
		initView();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		TextView line = (TextView) findViewById(R.id.aptext1);
		TextView number = (TextView) findViewById(R.id.apnumber);
		TextView phone = (TextView) findViewById(R.id.apphone);
		TextView price = (TextView) findViewById(R.id.apprice);
		bankChoose = (ImageView) findViewById(R.id.apchoose1);
		aliChoose = (ImageView) findViewById(R.id.apchoose2);
		wxChoose = (ImageView) findViewById(R.id.wx_chose);
		Intent intent = getIntent();
		// Any "find" other than "2", including a missing one, takes the single-order branch.
		if ("2".equals(intent.getStringExtra("find"))) {
			// 待支付的订单一起付: 每行 "订单编号 线路", 合计各单的待支付金额
			List<Order> list = (List<Order>) intent.getSerializableExtra("list");
			String names = "";
			for (Order order : list) {
				// The first order is added without a prefix and each later one after "\n", so two
				// orders give two lines. The phone view is left unset in this branch.
				names += (names.length() == 0 ? "" : "\n") + order.getOrder_name() + "  " + order.getOrder_count();
				// Float sum of each order's total price, e.g. 12.5 + 8 = 20.5.
				total += order.getTotal_price();
			}
			line.setText(names);
			number.setText(list.size() + "个订单");
		} else {
			line.setText(intent.getStringExtra("line"));
			number.setText(intent.getStringExtra("ticket_number") + "张");
			phone.setText(intent.getStringExtra("phone_number"));
			// Falls back to 0 when line_price was not passed as a float.
			total = intent.getFloatExtra("line_price", 0);
		}
		// Float to string, so 20.5 shows "¥20.5" and 20 shows "¥20.0".
		price.setText("¥" + total);
		findViewById(R.id.apbacklinear).setOnClickListener(this);
		findViewById(R.id.aplinear1).setOnClickListener(this);
		findViewById(R.id.aplinear2).setOnClickListener(this);
		findViewById(R.id.wx_layout).setOnClickListener(this);
		findViewById(R.id.appay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apbacklinear:
			finish();
			break;
		case R.id.aplinear1:
			choose(BANK_CARD);
			break;
		case R.id.aplinear2:
			choose(ALIPAY);
			break;
		case R.id.wx_layout:
			choose(WECHAT);
			break;
		case R.id.appay:
			if (payment == BANK_CARD) {
				// 银行卡页付款时要知道付的是哪些订单
				Intent intent = new Intent(this, Bank_CardActivity.class);
				// Copies every extra, so the bank card screen receives the same find, list or
				// order_id values that paid reads.
				intent.putExtras(getIntent());
				intent.putExtra("total", total);
				startActivity(intent);
			} else {
				charge(this, payment, total);
			}
			break;
		}
	}

	/**
	 * Exactly one icon shows as chosen, matching the stored payment value.
	 */
	private void choose(int payment) {
		this.payment = payment;
		bankChoose.setImageResource(payment == BANK_CARD ? R.drawable.icon_choose_click : R.drawable.icon_choose);
		aliChoose.setImageResource(payment == ALIPAY ? R.drawable.icon_choose_click : R.drawable.icon_choose);
		wxChoose.setImageResource(payment == WECHAT ? R.drawable.icon_choose_click : R.drawable.icon_choose);
	}

	/**
	 * 经 WalletPay 收款: 付了就把 activity 收到的订单记为已付 (paid) 并打开支付成功页,
	 * 没付则提示订单仍待支付。
	 */
	static void charge(Activity activity, int payment, float total) {
		// If the payment is not completed, the server-side order is not touched and stays unpaid.
		if (WalletPay.pay(payment, total)) {
			// Passing activity.getIntent() means charge must be called from an activity started
			// with PaymentActivity's extras.
			paid(activity, activity.getIntent(), payment, new Intent(activity, Pay_SuccessActivity.class));
		} else {
			Toast.makeText(activity, "支付未完成，订单仍待支付", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 已付款: 把订单状态 (1 已支付) 和支付方式交给服务器, 服务器答 "ok" 时打开 success。
	 * order 带着 PaymentActivity 收到的 extras: "find" 1 更新一个订单, 2 更新一组待支付订单。
	 */
	@SuppressWarnings("unchecked")
	public static void paid(final Activity activity, Intent order, int payment, final Intent success) {
		// The same body serves both endpoints. Only the order key differs: orderIds for a batch,
		// orderId for one order.
		final JSONObject json = new JSONObject();
		json.put("loginPhoneNumber", MyApplication.user_phone);
		json.put("orderState", 1);
		json.put("paymentType", payment);
		final String url;
		// Batch mode joins the ids with commas (orders 7 and 9 give "7,9") and uses the batch
		// endpoint. Otherwise the single order_id goes to the route order endpoint.
		if ("2".equals(order.getStringExtra("find"))) {
			String ids = "";
			for (Order o : (List<Order>) order.getSerializableExtra("list")) {
				ids += (ids.length() == 0 ? "" : ",") + o.getOrder_id();
			}
			json.put("orderIds", ids);
			url = Api.UpdateBatchMyUnPaidOrderState;
		} else {
			json.put("orderId", order.getStringExtra("order_id"));
			url = Api.UpdateRouteOrderState;
		}
		// Paired with MyApplication.cancle at the start of handleMessage, so every reply closes
		// it.
		MyApplication.showDialog(activity);
		// Handler() binds to the calling thread's Looper, so paid must run on a thread that has
		// one, such as the UI thread, and the reply is handled there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				MyApplication.cancle();
				String str = (String) msg.obj;
				// A null or empty reply means no connection and "NetError" means the network is
				// off. Any other reply is parsed, and only a result of "ok" (any case) opens
				// success.
				if (str == null || "".equals(str)) {
					Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_SHORT).show();
				} else if (str.equals("NetError")) {
					Toast.makeText(activity, "请开启网络", Toast.LENGTH_SHORT).show();
				} else if ("ok".equalsIgnoreCase(JSONObject.parseObject(str, Login_Result.class).getResult())) {
					activity.startActivity(success);
				} else {
					Toast.makeText(activity, "订单状态更新失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// The reply travels in msg.obj, so the worker and the handler need no shared
				// field.
				handler.obtainMessage(1, HttpPostUtil.httpPost(url, json, false)).sendToTarget();
			}
		}.start();
	}
}
