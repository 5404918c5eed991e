/*
 * Starts from the sign-up link on Login_Activity. A phone that is already registered is refused
 * with a toast. A new phone reaches the SMS code screen, where the send button starts a countdown
 * and a wrong code is rejected. The right code opens MainActivity with the user logged in. Last,
 * the test advances the clock past the countdown to check that the button resets.
 */
package com.lannetix.liuliu.login;

import static com.lannetix.liuliu.login.Accounts.started;
import static com.lannetix.liuliu.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.MyApplication;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void registersANewPhoneWithTheSmsCodeAndShowsItOnTheMineTab() throws Exception {
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.findViewById(R.id.alzhuce).performClick();
		Register_Activity register = Robolectric.buildActivity(Register_Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(register, R.id.regtext4, "13800000000");
		type(register, R.id.register_psd_et, "abc123");
		register.findViewById(R.id.regtext5).performClick();
		// 13800000000 already has an account on the backend, so the first submit only toasts.
		TestBackend.await(() -> "您的账号已注册，请直接登录。".equals(ShadowToast.getTextOfLatestToast()));

		String phone = TestBackend.newPhone();
		type(register, R.id.regtext4, phone);
		register.findViewById(R.id.regtext5).performClick();
		Identify_Code_Activity code = Robolectric.buildActivity(Identify_Code_Activity.class, started(register)).setup().get();
		Button send = (Button) code.findViewById(R.id.identify_code_send);
		send.performClick();
		// The button is disabled and shows the countdown text right after the click, before any
		// reply arrives.
		assertFalse(send.isEnabled());
		assertEquals("60秒后重新获取", send.getText().toString());
		// result is set by the send reply, so the SMS can be read from the backend only after
		// this.
		TestBackend.await(() -> code.result != null);
		String sms = TestBackend.start().sms(phone);
		assertEquals("ok", code.result.getResult());
		// The wrong code is picked so it can never equal the real one. If the SMS is "000000" the
		// test types "000001"; otherwise it types "000000".
		type(code, R.id.phone_code_et, sms.equals("000000") ? "000001" : "000000");
		code.findViewById(R.id.identify_code_next).performClick();
		TestBackend.await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected code must not start the next screen.
		assertNull(shadowOf(code).peekNextStartedActivity());
		type(code, R.id.phone_code_et, sms);
		code.findViewById(R.id.identify_code_next).performClick();

		Intent main = started(code);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(phone, MyApplication.user_phone);
		TextView name = (TextView) Robolectric.buildActivity(MainActivity.class, main).setup().get().findViewById(R.id.apusername);
		// The Mine tab's name view fills in from a backend reply, so the test waits until it shows
		// the phone.
		TestBackend.await(() -> phone.equals(name.getText().toString()));

		// Advances the main looper's clock by 61 seconds, just past the 60-second countdown, so
		// the button must be enabled again with its original text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(send.isEnabled());
		assertEquals("获取验证码", send.getText().toString());
	}
}
