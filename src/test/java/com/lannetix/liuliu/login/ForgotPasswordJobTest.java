/*
 * Opens Login_Activity's forgot-password link and checks that Register_Activity comes up in that
 * mode. It then submits a known user's phone with a new password and passes the SMS step. Two
 * failure replies are injected into the code screen's handler to check their toasts. Last, it
 * checks that only the new password logs in.
 */
package com.lannetix.liuliu.login;

import static com.lannetix.liuliu.login.Accounts.started;
import static com.lannetix.liuliu.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void setsANewPasswordAfterTheSmsCode() throws Exception {
		String phone = TestBackend.newUser("old111");
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		// The forgot-password link opens the same Register_Activity used for sign-up; the title
		// assertion below is what tells the two modes apart.
		login.findViewById(R.id.altext6).performClick();
		Register_Activity forgot = Robolectric.buildActivity(Register_Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals("忘记密码", ((TextView) forgot.findViewById(R.id.regtitle)).getText().toString());
		type(forgot, R.id.regtext4, phone);
		type(forgot, R.id.register_psd_et, "new222");
		forgot.findViewById(R.id.regtext5).performClick();
		Identify_Code_Activity code = Accounts.confirmWithCode(started(forgot));
		// Consumes the intent the code screen starts once the change succeeds, so the backend
		// already holds the new password.
		started(code);
		// Both private reply fields are set to an HTML error page, and message 1 is sent straight
		// to the handler. This imitates a bad server reply without touching the backend.
		ReflectionHelpers.setField(code, "response", "<html>502 Bad Gateway</html>");
		ReflectionHelpers.setField(code, "codeResponse", "<html>502 Bad Gateway</html>");
		ReflectionHelpers.<Handler>getField(code, "handler").sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码修改失败,请重试", ShadowToast.getTextOfLatestToast());
		// Message 2 takes the network-error branch, which shows its own toast.
		ReflectionHelpers.<Handler>getField(code, "handler").sendEmptyMessage(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络错误,请稍后重试", ShadowToast.getTextOfLatestToast());

		// The injected failures ran after the real change, so the backend must still have the new
		// password.
		assertFalse(Accounts.logIn(phone, "old111"));
		assertTrue(Accounts.logIn(phone, "new222"));
	}
}
