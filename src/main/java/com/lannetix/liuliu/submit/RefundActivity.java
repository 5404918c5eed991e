/*
 * A background thread posts one state update per chosen order and hands the last reply to a
 * main-thread handler. The handler dismisses the shared loading dialog and picks a toast; on
 * success it returns to the order screen.
 */
package com.lannetix.liuliu.submit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.adapter.Refund_OrderAdapter;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.beans.Order;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.Order_Activity;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款: 列出已支付的订单 (extra "already"), 选中的订单转为退款 (orderState 3, refundState
 * "1" 退款处理中), 之后在退款页显示。
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener {

	private Refund_OrderAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refund);
		// The extra holds a serialized List<Order>, hence the unchecked cast; the adapter records
		// the user's picks in chosen.
		adapter = new Refund_OrderAdapter(this, (List<Order>) getIntent().getSerializableExtra("already"));
		((ListView) findViewById(R.id.refund_listView)).setAdapter(adapter);
		findViewById(R.id.activity_refund_back).setOnClickListener(this);
		findViewById(R.id.activity_refund_text2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_refund_back:
			finish();
			break;
		case R.id.activity_refund_text2:
			if (adapter.chosen.isEmpty()) {
				Toast.makeText(this, "请选择要退款的订单", Toast.LENGTH_SHORT).show();
				break;
			}
			// The copy lets the worker thread iterate its own list rather than the adapter's
			// collection, which taps keep changing.
			final List<Order> orders = new ArrayList<Order>(adapter.chosen);
			MyApplication.showDialog(this);
			new Thread() {
				@Override
				public void run() {
					// 每个订单一次请求, 遇到不是 "ok" 的回复就停下, 交给 handler 的是最后那个回复
					String str = null;
					for (Order order : orders) {
						JSONObject json = new JSONObject();
						json.put("loginPhoneNumber", MyApplication.user_phone);
						json.put("orderId", order.getOrder_id());
						json.put("orderState", 3);
						json.put("refundState", "1");
						str = HttpPostUtil.httpPost(Api.UpdateRouteOrderState, json, false);
						// Because str keeps the failing reply, the handler's message matches the
						// first order that failed.
						if (!ok(str)) {
							break;
						}
					}
					handler.obtainMessage(1, str).sendToTarget();
				}
			}.start();
			break;
		}
	}

	/**
	 * Created with the no-argument constructor on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyApplication.cancle();
			String str = (String) msg.obj;
			if (ok(str)) {
				Toast.makeText(RefundActivity.this, "退款申请已提交", Toast.LENGTH_SHORT).show();
				// 订单页重新打开在退款页, 各页重新加载, 退款的订单显示在退款页
				Intent intent = new Intent(RefundActivity.this, Order_Activity.class);
				intent.putExtra("id", 2);
				// CLEAR_TOP finishes any activities stacked above an existing Order_Activity
				// instead of adding a second copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (str == null || "".equals(str)) {
				// httpPost returns null when the server cannot be reached or does not answer 200.
				Toast.makeText(RefundActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			} else if (str.equals("NetError")) {
				Toast.makeText(RefundActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(RefundActivity.this, "退款申请失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/** 服务器答 {"result":"ok"} */
	private static boolean ok(String str) {
		// The "{" test keeps replies such as "NetError" away from the JSON parser; the match
		// ignores case, so {"result":"OK"} also counts.
		return str != null && str.startsWith("{")
				&& "ok".equalsIgnoreCase(JSONObject.parseObject(str, Login_Result.class).getResult());
	}
}
