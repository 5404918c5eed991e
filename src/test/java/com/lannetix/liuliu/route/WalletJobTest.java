/*
 * Robolectric tests drive the wallet screen against the test backend started before each test,
 * with login status saved through MyApplication before any activity is built. Card binding runs
 * from the wallet click through the bind screen to a rebuilt wallet and its card list, which is
 * then grown by a direct API call plus a network-change callback and shrunk by a long-press
 * delete. Vouchers and red packets are reached from the main screen and claimed, and raw handler
 * messages are pushed into the fragments through reflection, including after the screen is
 * destroyed.
 */
package com.lannetix.liuliu.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.fragement.Bank_Card_fragment;
import com.lannetix.liuliu.fragement.Red_envelope_fragment;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.setup.BindingBankCardActivity;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

	/**
	 * Runs before every test, so each one talks to a started backend.
	 */
	@Before
	public void backend() throws Exception {
		TestBackend.start();
	}

	/**
	 * The adapter is checked for null before getCount, and the list is returned only once the
	 * adapter holds exactly the given number of rows.
	 */
	private static ListView list(My_Wallet_Activity wallet, int id, int rows) throws Exception {
		ListView list = (ListView) wallet.findViewById(id);
		TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void bindACardThenDeleteIt() throws Exception {
		// The value returned by newUser serves as the login phone and, in the card posted later,
		// as loginPhoneNumber.
		String phone = TestBackend.newUser("123456");
		MyApplication.saveLoginStatus(phone);

		My_Wallet_Activity wallet = Robolectric.buildActivity(My_Wallet_Activity.class, new Intent().putExtra("id", 0)).setup().get();
		wallet.findViewById(R.id.reirelative2).performClick();
		// The intent the wallet started on the click builds the bind screen, so the test follows
		// the app's own navigation.
		BindingBankCardActivity bind = Robolectric.buildActivity(BindingBankCardActivity.class,
				shadowOf(wallet).getNextStartedActivity()).setup().get();
		((EditText) bind.findViewById(R.id.abbctext1)).setText("溜溜");
		((EditText) bind.findViewById(R.id.abbctext3)).setText("6222 0200 1234 5678");
		((EditText) bind.findViewById(R.id.abbctext4)).setText("工商银行");
		bind.findViewById(R.id.abbctext5).performClick();
		// Waits until the bind screen starts another activity after submitting.
		TestBackend.await(() -> shadowOf(bind).peekNextStartedActivity() != null);

		My_Wallet_Activity again = Robolectric.buildActivity(My_Wallet_Activity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
		ListView cards = list(again, R.id.mbclistView, 1);
		// The row label is checked against the last four digits, 5678, of the entered number.
		assertEquals("尾号5678储蓄卡", ((TextView) cards.getAdapter().getView(0, null, cards).findViewById(R.id.bcitext2)).getText().toString());
		// 另一台手机绑的卡, 网络恢复后出现在列表里
		JSONObject card = new JSONObject();
		card.put("loginPhoneNumber", phone);
		card.put("bankCardNumber", "6222020012349999");
		card.put("bankCardName", "工商银行");
		// Posts a second card straight to the API, so the open list does not know it until the
		// refresh below.
		HttpPostUtil.httpPost(Api.AddBankCard, card, false);
		// Resets the receiver's static counter to 0 before the network-change callback is invoked.
		NetBroadcastReceiver.setYcishu(0);
		// The first fragment is taken as the card tab; the cast fails if another fragment comes
		// first.
		Bank_Card_fragment tab = (Bank_Card_fragment) again.getSupportFragmentManager().getFragments().get(0);
		tab.onNetChange();
		TestBackend.await(() -> cards.getAdapter().getCount() == 2);
		// A long press on row 0 opens a dialog whose btn_pos confirms the delete, taking the list
		// from 2 rows to 1.
		cards.getOnItemLongClickListener().onItemLongClick(cards, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		TestBackend.await(() -> cards.getAdapter().getCount() == 1);
		// 刷新读不出卡时, 列表不再留着已清掉的行
		reply(tab, "null");
		assertEquals(0, cards.getCount());
	}

	@Test
	public void vouchersAndAClaimedRedPacket() throws Exception {
		MyApplication.saveLoginStatus("13800000000");
		// 我的: 红包入口
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("1", 3)).setup().get();
		// The wallet is built from the intent the main screen started on this click.
		main.findViewById(R.id.apwallet3).performClick();
		My_Wallet_Activity wallet = Robolectric.buildActivity(My_Wallet_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView vouchers = list(wallet, R.id.my_voucher_listView, 2);
		// Row 1 of the two vouchers must show this rule text.
		assertEquals("满200减30", ((TextView) vouchers.getAdapter().getView(1, null, vouchers).findViewById(R.id.my_voucher_shuoming2)).getText().toString());

		ListView packets = list(wallet, R.id.mrelistView, 2);
		TextView claim = (TextView) packets.getAdapter().getView(0, null, packets).findViewById(R.id.redPacketState);
		assertEquals("领取", claim.getText().toString());
		claim.performClick();
		// Reads the backend until packet sid 5 has state "1", so the check below runs after the
		// claim is stored.
		TestBackend.await(() -> "1".equals(packet("5").getString("redPacketState")));
		// 重新绑定的行也显示已领取
		assertEquals("已领取", ((TextView) packets.getAdapter().getView(0, null, packets).findViewById(R.id.redPacketState)).getText().toString());
	}

	/** A volume key, a card list and a packet list that are no lists, a card delete answered by an error page, then the no-network marker after leaving. */
	@Test
	public void otherKeysBadRepliesAndLateRepliesLeaveTheWalletStanding() throws Exception {
		MyApplication.saveLoginStatus(TestBackend.newUser("123456"));
		ActivityController<My_Wallet_Activity> screen = Robolectric.buildActivity(My_Wallet_Activity.class, new Intent().putExtra("id", 1)).setup();
		My_Wallet_Activity wallet = screen.get();
		// A non-back key must not finish the activity.
		wallet.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(wallet.isFinishing());

		List<Fragment> tabs = new ArrayList<>();
		for (Fragment tab : wallet.getSupportFragmentManager().getFragments()) {
			if (tab instanceof Bank_Card_fragment || tab instanceof Red_envelope_fragment) tabs.add(tab);
		}
		assertEquals(2, tabs.size());
		// Each tab receives "null" and then an error JSON as what=1 messages.
		for (Fragment tab : tabs) reply(tab, "null", "{\"result\":\"error\"}");
		for (Fragment tab : tabs) if (tab instanceof Bank_Card_fragment) {
			// Sets the private str field to an HTML page and sends what=2, standing in for a
			// delete reply that is not JSON.
			ReflectionHelpers.setField(tab, "str", "<html>502 Bad Gateway</html>");
			ReflectionHelpers.<Handler>getField(tab, "handler").sendEmptyMessage(2);
		}
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().destroy();
		// Replies reach the tabs after destroy; the test passes if handling them throws nothing.
		for (Fragment tab : tabs) reply(tab, "NetError");
	}

	/**
	 * getDeclaredField looks only at the fragment's own class; each reply becomes a what=1 message
	 * with the string as obj, and the main looper is idled so all are handled before returning.
	 */
	private static void reply(Fragment tab, String... replies) throws Exception {
		Field handler = tab.getClass().getDeclaredField("handler");
		handler.setAccessible(true);
		for (String reply : replies) ((Handler) handler.get(tab)).obtainMessage(1, reply).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Queries the red packet list for the phone saved in the voucher test and returns the first
	 * entry whose sid matches, or null when none does.
	 */
	private static JSONObject packet(String sid) {
		JSONObject json = new JSONObject();
		json.put("loginPhoneNumber", "13800000000");
		for (Object o : JSONArray.parseArray(HttpPostUtil.httpPost(Api.QueryRedPacket, json, false))) {
			if (sid.equals(((JSONObject) o).getString("sid"))) return (JSONObject) o;
		}
		return null;
	}
}
