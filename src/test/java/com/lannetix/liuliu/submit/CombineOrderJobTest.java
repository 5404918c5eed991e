/*
 * Tests combined spot orders. The first test picks two spots from the leisure group list, passing
 * each detail screen's result back by hand. It then opens the combined order form and is refused a
 * sold-out child ticket before reaching payment. The second test builds the form straight from
 * InitData. It covers a recycled row, a refused order, a non-JSON reply and a decimal price.
 */
package com.lannetix.liuliu.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.beans.InitData;
import com.lannetix.liuliu.detail.Activity_Group_Detail;
import com.lannetix.liuliu.group.Activity_Xiu_Group;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.payment.PaymentActivity;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CombineOrderJobTest {

	@Test
	public void combineTwoSpotsAndOrderTheirTickets() throws Exception {
		// Each test starts the backend and logs in as a freshly created user.
		TestBackend.start();
		String phone = TestBackend.newUser("123456");
		MyApplication.saveLoginStatus(phone);

		// 休闲景点: 海洋世界 (儿童票已售完) 和 民俗剧场
		Activity_Xiu_Group group = Robolectric.buildActivity(Activity_Xiu_Group.class).setup().get();
		ListView spots = (ListView) group.findViewById(R.id.remen_group_listview);
		// The group list loads asynchronously; the test waits for its two spots.
		TestBackend.await(() -> spots.getAdapter() != null && spots.getAdapter().getCount() == 2);
		for (int row = 0; row < 2; row++) {
			// performItemClick(null, position, id) calls the list's item click listener directly.
			spots.performItemClick(null, row, row);
			Activity_Group_Detail detail = Robolectric.buildActivity(Activity_Group_Detail.class,
					shadowOf(group).getNextStartedActivity()).setup().get();
			// The test waits until the detail screen has shown the spot's name.
			TestBackend.await(() -> ((TextView) detail.findViewById(R.id.group_detail_name)).length() > 0);
			// Tapping the price area finishes the detail screen with a result. Robolectric does
			// not deliver that result, so receiveResult hands it back to the group screen.
			detail.findViewById(R.id.group_price_rel).performClick();
			assertTrue(detail.isFinishing());
			shadowOf(group).receiveResult(new Intent(group, Activity_Group_Detail.class), Activity.RESULT_OK,
					shadowOf(detail).getResultIntent());
		}
		TextView line = (TextView) group.findViewById(R.id.remen_group_show);
		// The picked names are joined with "+" in pick order.
		assertEquals("海洋世界+民俗剧场", line.getText().toString());
		line.performClick();

		Activity_Combination_Orders orders = Robolectric.buildActivity(Activity_Combination_Orders.class,
				shadowOf(group).getNextStartedActivity()).setup().get();
		ListView tickets = (ListView) orders.findViewById(R.id.combination_listview);
		// Row 0 is the first picked spot, the one whose child tickets are sold out.
		View ocean = tickets.getAdapter().getView(0, null, tickets);
		// One child ticket is added, so the submit is refused with a toast naming the spot and
		// ticket type.
		ocean.findViewById(R.id.combination_dingdan_ertong_add).performClick();
		((EditText) orders.findViewById(R.id.combination_name)).setText("溜溜");
		((EditText) orders.findViewById(R.id.combination_duanxing)).setText("13900000002");
		orders.findViewById(R.id.combination_dingdan_tijiao).performClick();
		TestBackend.await(() -> "海洋世界 儿童票\n余票不足".equals(ShadowToast.getTextOfLatestToast()));

		// Taking the child ticket off again lets the same form submit and start payment.
		ocean.findViewById(R.id.combination_dingdan_ertong_reduce).performClick();
		orders.findViewById(R.id.combination_dingdan_tijiao).performClick();
		TestBackend.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("海洋世界+民俗剧场", pay.getStringExtra("line"));
		// 成人票各一张: 150 + 80
		assertEquals(230f, pay.getFloatExtra("line_price", 0), 0);
	}

	@Test
	public void aReusedRowARefusedOrderAndADecimalPrice() throws Exception {
		TestBackend.start();
		MyApplication.saveLoginStatus(TestBackend.newPhone()); // the stand-in knows no such user
		// Each InitData takes an id, a name and two prices. The first spot's first price of 80.1
		// is the one summed below.
		Intent form = new Intent().putExtra("jdlist", new ArrayList<InitData>(Arrays.asList(
				new InitData("3", "海洋世界", 80.1f, 80), new InitData("4", "民俗剧场", 80, 40))));
		Activity_Combination_Orders orders = Robolectric.buildActivity(Activity_Combination_Orders.class, form).setup().get();
		ListView tickets = (ListView) orders.findViewById(R.id.combination_listview);
		// Each spot starts at one ticket, and the add makes spot 0's two. Reusing the same view
		// for position 1 must show spot 1's own count of 1, not the leftover 2.
		View row = tickets.getAdapter().getView(0, null, tickets);
		row.findViewById(R.id.combination_add).performClick();
		tickets.getAdapter().getView(1, row, tickets);
		assertEquals("1", ((TextView) row.findViewById(R.id.combination_geshu)).getText().toString());

		((EditText) orders.findViewById(R.id.combination_name)).setText("溜溜");
		((EditText) orders.findViewById(R.id.combination_duanxing)).setText("13900000002");
		// The refused order shows the failure toast and must also close the progress dialog.
		orders.findViewById(R.id.combination_dingdan_tijiao).performClick();
		TestBackend.await(() -> "提交订单失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Toasts are cleared so the next assertion can only pass on a new toast.
		ShadowToast.reset();
		// Putting HTML in str and sending message 2 checks that a non-JSON reply also ends in the
		// failure toast.
		ReflectionHelpers.setField(orders, "str", "<html>502 Bad Gateway</html>");
		ReflectionHelpers.<Handler>getField(orders, "handler").sendEmptyMessage(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("提交订单失败", ShadowToast.getTextOfLatestToast());

		// After logging in as a real user, the same form is submitted again without being rebuilt.
		MyApplication.saveLoginStatus(TestBackend.newUser("123456"));
		orders.findViewById(R.id.combination_dingdan_tijiao).performClick();
		TestBackend.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
		// 80.1 × 2 + 80
		assertEquals(240.2f, shadowOf(orders).getNextStartedActivity().getFloatExtra("line_price", 0), 0);
	}
}
