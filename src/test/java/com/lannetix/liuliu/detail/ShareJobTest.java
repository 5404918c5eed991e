/*
 * Shares a spot and a route through the share dialog and reads what was sent from the
 * "ShareAction" log tag, where lastShare returns the newest entry. By their toasts, dialog item 0
 * is QQ and item 4 is SINA. It then checks that the two platform callback activities are declared
 * and that each is finishing right after setup with an empty intent.
 */
package com.lannetix.liuliu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.util.Log;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.mian.WBShareActivity;
import com.lannetix.liuliu.mian.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void sharesASpotAndARoute() throws Exception {
		SpotDetailJobTest.open("2").findViewById(R.id.group_detail_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
		// The logged line is platform, app name and spot name, then two free fields, then a
		// picture URL ending in spot 2's image.
		assertTrue(lastShare().matches("QQ: 遛遛旅游 \\| 天心公园 \\| .* \\| .*files/spot2a.png"));

		RouteDetailJobTest.open("2").findViewById(R.id.imageView1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals("SINA 分享成功啦", ShadowToast.getTextOfLatestToast());
		assertTrue(lastShare().startsWith("SINA: 遛遛旅游 | 天心公园+海洋世界 | "));

		// the platforms' callback screens are declared and, with nothing to read, close
		for (Class<?> c : new Class<?>[] {WBShareActivity.class, WXEntryActivity.class}) {
			// getActivityInfo throws NameNotFoundException when the activity is not declared,
			// which fails the test.
			RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), c), 0);
		}
		// Started with an empty intent, each callback screen is expected to be finishing as soon
		// as setup returns.
		assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}

	static String lastShare() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
		// Throws IndexOutOfBoundsException if nothing was logged under the tag, since the index
		// would be -1.
		return logs.get(logs.size() - 1).msg;
	}
}
