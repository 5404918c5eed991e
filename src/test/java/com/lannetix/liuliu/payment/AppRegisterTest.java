/*
 * Sends the refresh broadcast that WeChat's open API uses and checks that AppRegister receives it
 * and registers the app id through WXAPIFactory.
 */
package com.lannetix.liuliu.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

	@Test
	public void weChatsRefreshBroadcastRegistersTheApp() {
		// The static is cleared first, so the final assertion passes only if the broadcast set it.
		WXAPIFactory.registeredAppId = null;
		Application app = RuntimeEnvironment.getApplication();
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// AppRegister must be among the receivers that match the refresh action.
		assertTrue(shadowOf(app).getReceiversForIntent(refresh).stream().anyMatch(r -> r instanceof AppRegister));
		app.sendBroadcast(refresh);
		// The broadcast is delivered on the main looper, so it is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Constants.APP_ID, WXAPIFactory.registeredAppId);
	}
}
