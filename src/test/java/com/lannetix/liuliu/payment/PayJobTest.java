/*
 * Creates an unpaid order over HTTP for a new user, then opens the payment screen for it. A WeChat
 * charge and a bank-card charge that answer unpaid must leave the order unpaid. Once WalletPay is
 * switched to paid, the bank-card charge must move the order to the paid list with the bank-card
 * payment type. The test then checks the success screen's two buttons.
 */
package com.lannetix.liuliu.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.Order_Activity;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pay.WalletPay;

@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

	/**
	 * WalletPay's paid switch is static, so it is reset after each test to keep the next one
	 * unpaid.
	 */
	@After
	public void unpaid() {
		WalletPay.setPaidForTest(false);
	}

	@Test
	public void chargesThatAnswerUnpaidLeaveTheOrderUnpaidAndAPaidBankCardChargePaysIt() throws Exception {
		TestBackend.start();
		String phone = TestBackend.newUser("123456");
		JSONObject json = new JSONObject();
		json.put("loginPhoneNumber", phone);
		MyApplication.saveLoginStatus(phone);
		json.put("sid", "1");
		json.put("ticketPurchaseNum", 1);
		json.put("orderUseTimeStr", "2030-01-01");
		// The order is created straight through the API, and its id is read from the JSON reply.
		String orderId = JSONObject.parseObject(HttpPostUtil.httpPost(Api.AddRouteOrder, json, false)).getString("orderId");

		// These extras are what the payment screen shows and charges; line_price must be a float
		// extra.
		Intent order = new Intent().putExtra("find", "1").putExtra("order_id", orderId).putExtra("line", "古城博物馆+民俗剧场")
				.putExtra("ticket_number", "1").putExtra("line_price", 140f).putExtra("phone_number", "13900000003");
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, order).setup().get();
		// Selects the WeChat option before pressing pay.
		payment.findViewById(R.id.wx_layout).performClick();
		payment.findViewById(R.id.appay).performClick();
		assertEquals("支付未完成，订单仍待支付", ShadowToast.getTextOfLatestToast());
		// The order is still listed under state 2, which this test treats as awaiting payment.
		assertEquals(1, orders(phone, 2).size());

		// Selects the bank-card option, so pressing pay opens the card screen instead of charging
		// at once.
		payment.findViewById(R.id.aplinear1).performClick();
		payment.findViewById(R.id.appay).performClick();
		Bank_CardActivity card = Robolectric.buildActivity(Bank_CardActivity.class,
				shadowOf(payment).getNextStartedActivity()).setup().get();
		card.findViewById(R.id.bcpay).performClick();
		assertEquals("支付未完成，订单仍待支付", ShadowToast.getTextOfLatestToast());
		// An unpaid charge must not open the success screen.
		assertNull(shadowOf(card).peekNextStartedActivity());
		assertEquals(1, orders(phone, 2).size());

		WalletPay.setPaidForTest(true);
		card.findViewById(R.id.bcpay).performClick();
		TestBackend.await(() -> shadowOf(card).peekNextStartedActivity() != null);
		Pay_SuccessActivity success = Robolectric.buildActivity(Pay_SuccessActivity.class,
				shadowOf(card).getNextStartedActivity()).setup().get();
		// After the paid charge, the order has left state 2 and appears under state 1 with the
		// bank-card payment type.
		assertEquals(0, orders(phone, 2).size());
		assertEquals(PaymentActivity.BANK_CARD, orders(phone, 1).getJSONObject(0).getJSONObject("payment").getIntValue("paymentType"));

		// 返回首页: MainActivity 读 "1" 里的页码
		success.findViewById(R.id.apstext1).performClick();
		Intent home = shadowOf(success).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(2, home.getIntExtra("1", -1));
		success.findViewById(R.id.pssee).performClick();
		Intent paid = shadowOf(success).getNextStartedActivity();
		assertEquals(Order_Activity.class.getName(), paid.getComponent().getClassName());
		// The see-order button opens the order list with tab index 0.
		assertEquals(0, paid.getIntExtra("id", -1));
		// Both the success screen and the payment screen must close.
		assertTrue(success.isFinishing() && payment.isFinishing());
	}

	/**
	 * Queries the backend for this phone's orders in the given state and parses the reply as a
	 * JSON array; the test uses 2 for unpaid and 1 for paid.
	 */
	private static JSONArray orders(String phone, int state) {
		JSONObject json = new JSONObject();
		json.put("loginPhoneNumber", phone);
		json.put("orderState", state);
		return JSONArray.parseArray(HttpPostUtil.httpPost(Api.QueryOderPaidUnPaidRefund, json, false));
	}
}
