/*
 * Checks that the complaint screen's phone entry starts a dial intent, rather than a call, for the
 * fixed complaint number.
 */
package com.lannetix.liuliu.mian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComplaintLineJobTest {

	@Test
	public void theComplaintLineOpensTheDialer() {
		Tou_SuActivity complaint = Robolectric.buildActivity(Tou_SuActivity.class).setup().get();
		complaint.findViewById(R.id.computer_phone).performClick();
		// ACTION_DIAL only opens the dialer with the number filled in, so the test needs no call
		// permission.
		Intent dial = shadowOf(complaint).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-55501234", dial.getDataString());
	}
}
