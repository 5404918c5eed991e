/*
 * Drives the order screens end to end against TestBackend. Each test logs in a fresh user and
 * creates route orders through the API with order(), optionally paying them through the payment
 * screen. It then opens Order_Activity and checks its tabs. The tests cover refunding a paid
 * order, choosing, paying and deleting unpaid orders against a running total, mailing a travelled
 * order's itinerary, and handing odd replies to each tab and to the itinerary screen. list() waits
 * until a tab's adapter reaches an exact row count, and page() finds a tab fragment by class.
 */
package com.lannetix.liuliu.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.beans.Order;
import com.lannetix.liuliu.detail.ItineraryDetailActivity;
import com.lannetix.liuliu.fragement.Already_Pay_fragment;
import com.lannetix.liuliu.fragement.No_Payment_fragment;
import com.lannetix.liuliu.fragement.Refund_Pay_fragment;
import com.lannetix.liuliu.fragement.Travel_Itinerary_fragment;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.payment.PaymentActivity;
import com.lannetix.liuliu.submit.RefundActivity;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pay.WalletPay;

@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

	/**
	 * The user created in login(); every order is placed under this number.
	 */
	private String phone;

	@Before
	public void login() throws Exception {
		TestBackend.start();
		// A new user before every test keeps each test's row counts limited to the orders it
		// creates itself.
		phone = TestBackend.newUser("123456");
		MyApplication.saveLoginStatus(phone);
	}

	/** A route order of one ticket (route 1: 140, route 2: 170), paid by WeChat Pay when paid is true. */
	private String order(String route, String day, boolean paid) throws Exception {
		JSONObject json = new JSONObject();
		json.put("loginPhoneNumber", phone);
		json.put("sid", route);
		json.put("ticketPurchaseNum", 1);
		json.put("orderUseTimeStr", day);
		// orderId from the reply is returned, so callers can match the order in payment lists
		// later.
		String id = JSONObject.parseObject(HttpPostUtil.httpPost(Api.AddRouteOrder, json, false)).getString("orderId");
		if (paid) {
			// The payment test flag is raised only around the payment screen and cleared in
			// finally, so a failed wait cannot leave it set for later tests.
			WalletPay.setPaidForTest(true);
			try {
				// A single order id with find "1"; compare the list sent with find "2" in
				// chooseCancelAndPayUnpaidOrders.
				PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
						new Intent().putExtra("find", "1").putExtra("order_id", id)).setup().get();
				pay.findViewById(R.id.wx_layout).performClick();
				// WeChat Pay is chosen first, then confirmed. The wait ends once the payment
				// screen starts its next activity.
				pay.findViewById(R.id.appay).performClick();
				TestBackend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
			} finally {
				WalletPay.setPaidForTest(false);
			}
		}
		return id;
	}

	private static ListView list(Order_Activity orders, int id, int rows) throws Exception {
		ListView list = (ListView) orders.findViewById(id);
		// Waits for both an adapter and the exact count, so callers can rely on the rows being
		// there.
		TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** Hands the screen's own handler the reply its request would bring. */
	private static Fragment page(Order_Activity orders, Class<?> type) {
		// Returns the first attached fragment of the given class, or fails the test naming that
		// class when none is attached.
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f;
		}
		throw new AssertionError(type);
	}

	@Test
	public void refundAPaidOrderAndSeeItInTheRefundTab() throws Exception {
		// One paid ticket for route 1, which costs 140. That amount appears in both refund fields
		// below.
		order("1", "2030-01-01", true);
		// 我的: 我的订单, 从已支付页开始
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("1", 3)).setup().get();
		main.findViewById(R.id.aporder).performClick();
		Order_Activity orders = Robolectric.buildActivity(Order_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The refund tap must come only after the paid tab shows its single row.
		list(orders, R.id.aplistview, 1);
		orders.findViewById(R.id.alreadytext4).performClick();

		RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		ListView paid = (ListView) refund.findViewById(R.id.refund_listView);
		// Selects the only paid order on the refund screen and submits. The wait ends when the
		// refund screen starts the order screen again.
		paid.getAdapter().getView(0, null, paid).findViewById(R.id.order_refund_relative2).performClick();
		refund.findViewById(R.id.activity_refund_text2).performClick();
		TestBackend.await(() -> shadowOf(refund).peekNextStartedActivity() != null);

		Order_Activity after = Robolectric.buildActivity(Order_Activity.class, shadowOf(refund).getNextStartedActivity()).setup().get();
		ListView refunds = list(after, R.id.refundlistView, 1);
		View row = refunds.getAdapter().getView(0, null, refunds);
		assertEquals("¥140.0", ((TextView) row.findViewById(R.id.refundtext10)).getText().toString());
		assertEquals("¥140.0", ((TextView) row.findViewById(R.id.refundtext11)).getText().toString());
		assertEquals("退款处理中", ((TextView) row.findViewById(R.id.refundtext4)).getText().toString());
	}

	@Test
	public void chooseCancelAndPayUnpaidOrders() throws Exception {
		// Prices 140, 170 and 140, so selecting all three gives 450.
		String first = order("1", "2030-01-01", false);
		order("2", "2030-01-01", false);
		order("1", "2030-02-01", false);
		ActivityController<Order_Activity> screen = Robolectric.buildActivity(Order_Activity.class).setup();
		Order_Activity orders = screen.get();
		ListView unpaid = list(orders, R.id.nolistview, 3);
		TextView total = (TextView) orders.findViewById(R.id.noimage_price);

		// Row 1 is the route 2 order, so choosing it alone totals 170.
		unpaid.getAdapter().getView(1, null, unpaid).findViewById(R.id.noigarbage).performClick();
		assertEquals("¥170.0", total.getText().toString());
		// 行重绑后再点同一行: 取消选中, 再点又选中
		unpaid.getAdapter().getView(1, null, unpaid).findViewById(R.id.noigarbage).performClick();
		assertEquals("¥0.0", total.getText().toString());
		unpaid.getAdapter().getView(1, null, unpaid).findViewById(R.id.noigarbage).performClick();
		assertEquals("¥170.0", total.getText().toString());
		// 全选: 已选的那一单不会付两次
		orders.findViewById(R.id.nolinear).performClick();
		// Select-all adds only the two unchosen orders to the one already chosen: 170 + 140 + 140
		// = 450, not 620.
		assertEquals("¥450.0", total.getText().toString());
		orders.findViewById(R.id.notext1).performClick();
		Intent pay = shadowOf(orders).getNextStartedActivity();
		// The payment intent carries all three chosen orders, with the first-created order first.
		assertEquals("2", pay.getStringExtra("find"));
		@SuppressWarnings("unchecked")
		List<Order> chosen = (List<Order>) pay.getSerializableExtra("list");
		assertEquals(3, chosen.size());
		assertEquals(first, chosen.get(0).getOrder_id());
		// 全选后点一行: 只取消这一行
		unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.noigarbage).performClick();
		// Unchoosing row 0 (140) leaves 450 − 140 = 310.
		assertEquals("¥310.0", total.getText().toString());

		// 从支付页回来: 选择清空, 付过的订单不会再送去支付
		ListAdapter before = unpaid.getAdapter();
		screen.pause().resume();
		assertEquals("¥0.0", total.getText().toString());
		orders.findViewById(R.id.notext1).performClick();
		// With the selection cleared, paying starts no activity.
		assertNull(shadowOf(orders).getNextStartedActivity());
		TestBackend.await(() -> unpaid.getAdapter() != before);

		unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.noigarbage).performClick();
		// Deletes row 2 through the confirm dialog while row 0 is chosen. Once the list drops to 2
		// rows the total is back to 0, and picking row 0 again gives 140.
		unpaid.getAdapter().getView(2, null, unpaid).findViewById(R.id.noidelete1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		TestBackend.await(() -> unpaid.getAdapter().getCount() == 2);
		assertEquals("¥0.0", total.getText().toString());
		unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.noigarbage).performClick();
		assertEquals("¥140.0", total.getText().toString());
	}

	@Test
	public void mailTheItineraryOfATravelledOrder() throws Exception {
		// A paid order with a 2024 use date, which the test expects to find in the travel_lv list.
		order("1", "2024-05-01", true);
		Order_Activity orders = Robolectric.buildActivity(Order_Activity.class, new Intent().putExtra("id", 3)).setup().get();
		ListView travelled = list(orders, R.id.travel_lv, 1);
		// A null view with id 0 still fires the item listener for position 0.
		travelled.performItemClick(null, 0, 0);

		ItineraryDetailActivity detail = Robolectric.buildActivity(ItineraryDetailActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		ListView days = (ListView) detail.findViewById(R.id.itinerary_lv);
		// The itinerary loads asynchronously and must list two days before the mail is sent.
		TestBackend.await(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2);
		detail.findViewById(R.id.itinerary_email_send).performClick();
		Intent mail = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		// The mail text is the itinerary entries joined with ';' in list order.
		assertEquals("----古城博物馆;2024-05-01;----博物馆站----民俗剧场;第2天;----剧场站", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void oddRepliesLeaveTheOrderListsStanding() throws Exception {
		String paid = order("1", "2024-05-01", true);
		order("2", "2030-01-01", false);
		ActivityController<Order_Activity> screen = Robolectric.buildActivity(Order_Activity.class).setup();
		Order_Activity orders = screen.get();
		// Waits for one paid and one unpaid row, so the real replies have landed before the odd
		// ones are injected.
		list(orders, R.id.aplistview, 1);
		list(orders, R.id.nolistview, 1);
		// 一单的线路没有景点, 一单缺景点表
		String noSpots = "[{\"sid\":\"9\",\"orderNumber\":\"LL9\",\"orderAmount\":\"10\",\"touristRoute\":{\"scenicSpotLst\":[]}},"
				+ "{\"sid\":\"8\",\"orderNumber\":\"LL8\",\"orderAmount\":\"10\",\"touristRoute\":{}}]";
		// pages and lists are parallel arrays; a 0 in lists marks the refund tab, whose row count
		// is not checked.
		Class<?>[] pages = { Already_Pay_fragment.class, No_Payment_fragment.class, Refund_Pay_fragment.class, Travel_Itinerary_fragment.class };
		int[] lists = { R.id.aplistview, R.id.nolistview, 0, R.id.travel_lv };
		Fragment[] shown = new Fragment[pages.length];
		for (int i = 0; i < pages.length; i++) {
			// At the travel tab (index 3), the test taps its header and waits for its row first,
			// so the fragment is attached before page() looks it up.
			if (i == 3) {
				orders.findViewById(R.id.aoorder4).performClick();
				list(orders, R.id.travel_lv, 1);
			}
			Fragment page = shown[i] = page(orders, pages[i]);
			if (lists[i] != 0) {
				ListView rows = (ListView) page.getView().findViewById(lists[i]);
				ThemedRoutesJobTest.reply(page, noSpots);
				// Both odd orders still become rows, one with an empty spot list and one with no
				// spot list at all.
				assertEquals(2, rows.getCount());
				ThemedRoutesJobTest.reply(page, "[]");
				assertEquals(0, rows.getCount());
			}
			// An error object and a literal "null" must also pass through every page without
			// throwing.
			ThemedRoutesJobTest.reply(page, "{\"result\":\"error\"}");
			ThemedRoutesJobTest.reply(page, "null");
		}

		// 景点的请求还没回时答来空数组: 加载框也关上
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		ItineraryDetailActivity detail = Robolectric.buildActivity(ItineraryDetailActivity.class,
				new Intent().putExtra("orderId", paid).putExtra("time", "2024-05-01")).setup().get();
		ThemedRoutesJobTest.reply(detail, "[]");
		// The loading dialog must be closed by the empty array even though the spots request never
		// returned.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ThemedRoutesJobTest.reply(detail, "{\"result\":\"error\"}");

		// 请求未回就离开了页面
		screen.pause().stop().destroy();
		for (Fragment page : shown) {
			// Each destroyed page still gets a late reply. The test passes as long as none of them
			// throws.
			ThemedRoutesJobTest.reply(page, "NetError");
		}
	}
}
