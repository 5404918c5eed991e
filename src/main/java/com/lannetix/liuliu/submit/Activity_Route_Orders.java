/*
 * Builds a route order from intent extras sent by a detail page: line name, unit price, route name
 * and sid. The user sets a date, the ticket count and a contact name and phone. The count and
 * total live in two text views plus the BigDecimal addprice, and the add and reduce buttons update
 * all three together. Submitting needs both input checks to pass and a login phone in
 * MyApplication. A background thread then posts the JSON body and messages the handler, which
 * opens the payment screen on an "ok" result and finishes this screen.
 */
package com.lannetix.liuliu.submit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.payment.PaymentActivity;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

// 填写路线订单步骤
public class Activity_Route_Orders extends BaseActivity implements View.OnClickListener {

	// 成人添加减少 儿童添加减少
	private LinearLayout adultdelete, adultadd, childdelete, childadd, back,
			route_add;
	private Button route_dingdan_tijiao;
	private TextView adulttotal, childtotal, adultcount, childcount,
			route_dingdan_name, line_name;

	/**
	 * Unit price string from the intent; it is parsed again on every add or reduce, so it must
	 * stay numeric for the screen's lifetime.
	 */
	private String lineprice;

	// 从详情页面传过来的路线名字 路线价格
	private String linename;

	private String routename;

	// adultcount 随之改变变化的时候此价格也变化
	private BigDecimal addprice;

	/**
	 * Route sid from the intent; it is sent as the order's "sid" and forwarded to the payment
	 * screen.
	 */
	private String sidString;

	private EditText startDateTime, name, phone;

	/**
	 * Today's date in the pattern below; it is the field's initial text and the picker's starting
	 * value.
	 */
	private String initStartDateTime;

	private SimpleDateFormat format;

	private EditText card;

	/**
	 * One JSONObject reused by every submit; each submit overwrites the same seven keys before the
	 * thread serialises it.
	 */
	JSONObject json;

	// 返回的状态
	private Login_Result msgg;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because a window feature must be
		// requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_route_orders);
		MyApplication.getInstance().addActivity(this);
		// The submit code depends on this shape: it turns the 年 and 月 characters into dashes and
		// cuts off the trailing 日.
		format = new SimpleDateFormat("yyyy年MM月dd日");
		initStartDateTime = format.format(new Date());
		Intent intent = getIntent();
		linename = intent.getStringExtra("linename");
		lineprice = intent.getStringExtra("lineprice");
		routename = intent.getStringExtra("routename");
		sidString = intent.getStringExtra("sid");
		datainit();
	}

	private void datainit() {
		json = new JSONObject();
		name = (EditText) findViewById(R.id.order_name);
		phone = (EditText) findViewById(R.id.order_phone);
		findViewById(R.id.order_name_img).setOnClickListener(this);
		findViewById(R.id.order_phone_img).setOnClickListener(this);
		route_dingdan_tijiao = (Button) super
				.findViewById(R.id.route_dingdan_tijiao);
		back = (LinearLayout) findViewById(R.id.submit_orders_back_);
		adultdelete = (LinearLayout) findViewById(R.id.route_dingdan_reduce);
		adultadd = (LinearLayout) findViewById(R.id.route_dingdan_add);
		adultcount = (TextView) findViewById(R.id.route_dingdan_geshu);
		adulttotal = (TextView) findViewById(R.id.route_orders_price);
		startDateTime = (EditText) findViewById(R.id.inputDate);
		line_name = (TextView) super.findViewById(R.id.line_name);
		route_dingdan_name = (TextView) super
				.findViewById(R.id.route_dingdan_name);
		startDateTime.setText(initStartDateTime);
		line_name.setText(linename);
		adulttotal.setText(lineprice);
		route_dingdan_name.setText(routename);

		// Throws if the "lineprice" extra is missing or not numeric. The running total starts at
		// one ticket's price, matching an initial count of 1.
		addprice = new BigDecimal(lineprice);

		startDateTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						Activity_Route_Orders.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(startDateTime);
			}
		});

		route_dingdan_tijiao.setOnClickListener(this);
		back.setOnClickListener(this);
		adultdelete.setOnClickListener(this);
		adultadd.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 从新返回
		case R.id.submit_orders_back_:
			finish();
			break;
		// 票数减少
		case R.id.route_dingdan_reduce:
			// 判断总数是否大于1
			int count2 = Integer.valueOf(adultcount.getText().toString());
			// The count never drops below 1, so the total never drops below one unit price.
			if (count2 > 1) {
				adultcount.setText((count2 - 1) + "");
				// The total is kept as an exact decimal, so 0.1 added three times shows 0.3.
				addprice = addprice.subtract(new BigDecimal(lineprice));
				adulttotal.setText(addprice.toPlainString());
			}
			break;
		// 票数添加
		case R.id.route_dingdan_add:
			int count3 = Integer.valueOf(adultcount.getText().toString());
			adultcount.setText((count3 + 1) + "");
			addprice = addprice.add(new BigDecimal(lineprice));
			adulttotal.setText(addprice.toPlainString());
			break;
		case R.id.order_name_img:
			name.setText("");
			break;
		case R.id.order_phone_img:
			phone.setText("");
			break;
		case R.id.route_dingdan_tijiao:
			if (StringUtils.isNotNull(this, name)
					&& StringUtils.isPhone(this, phone)) {
				// Trace for a null user_phone: "".equals(null) is false, so the first test passes
				// and the null test then rejects it; both empty and null lead to the login screen.
				if (!"".equals(MyApplication.user_phone)
						&& MyApplication.user_phone != null) {
					MyApplication.showDialog(this);
					String dateTime = startDateTime.getText().toString();
					// With the pattern yyyy年MM月dd日 the text becomes yyyy-MM-dd日, and the substring
					// below removes the last character, leaving yyyy-MM-dd.
					dateTime = dateTime.replace("年", "-").replace("月", "-");
					json.put("sid", sidString);
					json.put("orderAmount", adulttotal.getText().toString());
					json.put("orderUseTimeStr",
							dateTime.substring(0, dateTime.length() - 1));
					json.put("appUserName", name.getText().toString());
					json.put("obligatePhoneNumber", phone.getText().toString());
					json.put("ticketPurchaseNum", adultcount.getText()
							.toString());
					json.put("loginPhoneNumber", MyApplication.user_phone);

					// The network call runs off the main thread; it stores the reply in the
					// response field and posts what 1 so the handler can touch views on the main
					// thread.
					new Thread() {
						@Override
						public void run() {
							response = HttpPostUtil.httpPost(Api.AddRouteOrder,
									json, false);
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}.start();
				} else {
					Toast.makeText(this, "你还未登录，请登录", Toast.LENGTH_SHORT)
							.show();
					Intent intents = new Intent(Activity_Route_Orders.this,
							Login_Activity.class);
					startActivity(intents);
				}
			}
			break;
		}
	}

	/**
	 * 自身使用的handles
	 */
	private String response;
	/**
	 * Created in a field initializer, so it is bound to the main thread's looper and handles what
	 * 1 from the submit thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null reply closes the progress dialog and sets msgg to an empty result, with
				// no message shown to the user.
				if (response == null) {
					MyApplication.cancle();
					msgg = new Login_Result();
				} else if (response.equals("NetError")) {
					MyApplication.cancle();
					Toast.makeText(Activity_Route_Orders.this, "请开启网络",
							Toast.LENGTH_SHORT).show();
				} else {
					msgg = HttpPostUtil.parseReply(response.toString(),
							Login_Result.class);
					// "error" means too few tickets; any other result, or a reply that is no
					// result, closes the progress dialog and says the order failed.
					if (msgg != null && "ok".equalsIgnoreCase(msgg.getResult())) {
						MyApplication.cancle();

						// The payment screen gets the route, ticket count, contact phone and the
						// order id from the server reply.
						Intent intent = new Intent(Activity_Route_Orders.this,
								PaymentActivity.class);
						intent.putExtra("find", "1");
						intent.putExtra("sid", sidString);
						intent.putExtra("line", linename);
						intent.putExtra("ticket_number", adultcount.getText()
								.toString());
						// This passes the total as a float, while the request body sent the
						// displayed text of the same total.
						intent.putExtra("line_price", addprice.floatValue());
						intent.putExtra("phone_number", phone.getText()
								.toString());
						intent.putExtra("order_id", msgg.getOrderId());
						startActivity(intent);

						finish();
					} else if (msgg != null && "error".equalsIgnoreCase(msgg.getResult())) {
						MyApplication.cancle();
						Toast.makeText(Activity_Route_Orders.this, "余票不足",
								Toast.LENGTH_SHORT).show();
					} else {
						MyApplication.cancle();
						Toast.makeText(Activity_Route_Orders.this, "提交订单失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

			}
			super.handleMessage(msg);
		}
	};
}
