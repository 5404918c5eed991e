/*
 * Covers Login_Activity and the Mine tab. Login's handler is fed a non-JSON reply and then an
 * empty object. Real logins with a wrong and then a right password are checked through
 * Accounts.logIn, followed by logout from the settings screen. The Mine tab gets a bad profile
 * reply while alive and another reply after destruction.
 */
package com.lannetix.liuliu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.fragement.Mine_fragment;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.Set_UpActivity;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void logsInWithTheRightPasswordOnlyAndLogsOutFromSettings() throws Exception {
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		// The two replies take two branches. The HTML page gives the server-connection toast, and
		// "{}" gives the wrong-credentials toast. Each message is idled before the next is sent,
		// so both run in order.
		for (String reply : new String[] {"<html>502 Bad Gateway</html>", "{}"}) {
			ReflectionHelpers.setField(login, "response", reply);
			ReflectionHelpers.<Handler>getField(login, "handler").sendEmptyMessage(1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// showedToast checks the whole toast history, so the first toast is still found after the
		// second replaced it.
		assertTrue(ShadowToast.showedToast("连接服务器失败，请稍后重试"));
		assertEquals("用户名或密码错误，或未注册", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		// The backend knows this phone with the password 123456, as the next login shows; here the
		// password is wrong.
		assertFalse(Accounts.logIn("13800000000", "654321"));
		assertEquals("用户名或密码错误，或未注册", ShadowToast.getTextOfLatestToast());
		// MyApplication.user_phone is static and shared by the tests, so a failed login must leave
		// it empty.
		assertEquals("", MyApplication.user_phone);

		assertTrue(Accounts.logIn("13800000000", "123456"));
		assertEquals("13800000000", MyApplication.user_phone);

		Set_UpActivity settings = Robolectric.buildActivity(Set_UpActivity.class).setup().get();
		// The exit button must both clear the stored phone and close the settings screen.
		settings.findViewById(R.id.sutext_exit).performClick();
		assertTrue(settings.isFinishing());
		assertEquals("", MyApplication.user_phone);
	}

	/** The Mine tab, logged out: a reply that is no profile leaves its views, one after it is gone is dropped. */
	@Test
	public void mineTabSurvivesABadReplyAndOneAfterItIsGone() throws Exception {
		// Logging out first puts the Mine tab in its logged-out state, whatever earlier tests left
		// behind.
		MyApplication.logout();
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		tabs.get().findViewById(R.id.TabMine_rt).performClick();
		// Idling commits the tab switch, so the Mine fragment exists before it is searched for.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment mine = tabs.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Mine_fragment).findFirst().get();
		// The handler reference is kept, so it can still receive messages after the activity is
		// destroyed.
		Handler handler = ReflectionHelpers.getField(mine, "handler");
		handler.obtainMessage(1, "<html>502 Bad Gateway</html>").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		// A reply that is no profile must leave the default user name in place.
		assertEquals("遛遛旅行客", ((TextView) tabs.get().findViewById(R.id.apusername)).getText().toString());

		tabs.pause().stop().destroy();
		// After destruction, a "NetError" reply must not toast at all.
		handler.obtainMessage(1, "NetError").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("请开启网络"));
	}
}
