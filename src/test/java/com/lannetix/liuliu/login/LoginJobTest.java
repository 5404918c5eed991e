package com.lannetix.liuliu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.Set_UpActivity;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void logsInWithTheRightPasswordOnlyAndLogsOutFromSettings() throws Exception {
		assertFalse(Accounts.logIn("13800000000", "654321"));
		assertEquals("用户名或密码错误，或未注册", ShadowToast.getTextOfLatestToast());
		assertEquals("", MyApplication.user_phone);

		assertTrue(Accounts.logIn("13800000000", "123456"));
		assertEquals("13800000000", MyApplication.user_phone);

		Set_UpActivity settings = Robolectric.buildActivity(Set_UpActivity.class).setup().get();
		settings.findViewById(R.id.sutext_exit).performClick();
		assertTrue(settings.isFinishing());
		assertEquals("", MyApplication.user_phone);
	}
}
