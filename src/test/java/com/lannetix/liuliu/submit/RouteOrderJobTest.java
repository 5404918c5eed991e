/*
 * Books a route from its detail page and checks the order form's rules. These cover required
 * fields, ticket count times price per person, a refusal when too few tickets are left, and a
 * non-JSON reply. A new user is created and logged in before each test.
 */
package com.lannetix.liuliu.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.detail.LineDetailsActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.payment.PaymentActivity;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RouteOrderJobTest {

	@Before
	public void login() throws Exception {
		// Runs before each test, so every test orders as a new, logged-in user.
		TestBackend.start();
		String phone = TestBackend.newUser("123456");
		MyApplication.saveLoginStatus(phone);
	}

	@Test
	public void bookARouteFromItsDetailPage() throws Exception {
		// Route sid "1" is loaded; the test waits until its content text is filled.
		LineDetailsActivity detail = Robolectric.buildActivity(LineDetailsActivity.class, new Intent().putExtra("sid", "1")).setup().get();
		TestBackend.await(() -> ((TextView) detail.findViewById(R.id.ldcontent)).length() > 0);
		// Tapping the price area starts the order form with the per-person price as a string
		// extra.
		detail.findViewById(R.id.ldpricelinear).performClick();
		Intent form = shadowOf(detail).getNextStartedActivity();
		// 每人的价格: 线路上各景点成人票之和 (60 + 80)
		assertEquals("140.0", form.getStringExtra("lineprice"));

		Activity_Route_Orders orders = Robolectric.buildActivity(Activity_Route_Orders.class, form).setup().get();
		// With name and phone empty, the submit only shows a toast and starts nothing.
		orders.findViewById(R.id.route_dingdan_tijiao).performClick();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(orders).getNextStartedActivity());

		((EditText) orders.findViewById(R.id.order_name)).setText("溜溜");
		((EditText) orders.findViewById(R.id.order_phone)).setText("13900000001");
		// One add takes the count from one to two tickets: 140.0 × 2 shows as 280.0.
		orders.findViewById(R.id.route_dingdan_add).performClick();
		assertEquals("280.0", ((TextView) orders.findViewById(R.id.route_orders_price)).getText().toString());
		orders.findViewById(R.id.route_dingdan_tijiao).performClick();
		TestBackend.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		// The payment intent carries the ticket count as a string and the total as a float.
		assertEquals("2", pay.getStringExtra("ticket_number"));
		assertEquals(280f, pay.getFloatExtra("line_price", 0), 0);
	}

	@Test
	public void moreTicketsThanLeftIsRefused() throws Exception {
		// 半日古城漫步只有 2 张票
		Intent form = new Intent().putExtra("sid", "3").putExtra("lineprice", "80.1").putExtra("linename", "古城博物馆+天心公园");
		Activity_Route_Orders orders = Robolectric.buildActivity(Activity_Route_Orders.class, form).setup().get();
		((EditText) orders.findViewById(R.id.order_name)).setText("溜溜");
		((EditText) orders.findViewById(R.id.order_phone)).setText("13900000001");
		// Two adds give three tickets, more than the two left, and 80.1 × 3 shows as 240.3.
		for (int i = 0; i < 2; i++) {
			orders.findViewById(R.id.route_dingdan_add).performClick();
		}
		assertEquals("240.3", ((TextView) orders.findViewById(R.id.route_orders_price)).getText().toString());
		orders.findViewById(R.id.route_dingdan_tijiao).performClick();
		TestBackend.await(() -> "余票不足".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal shows "余票不足" and opens no payment screen.
		assertNull(shadowOf(orders).getNextStartedActivity());
		// Putting HTML in response and sending message 1 checks that a non-JSON reply ends in the
		// failure toast.
		ReflectionHelpers.setField(orders, "response", "<html>502 Bad Gateway</html>");
		ReflectionHelpers.<Handler>getField(orders, "handler").sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("提交订单失败", ShadowToast.getTextOfLatestToast());
	}
}
