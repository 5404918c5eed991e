/*
 * Opens the settings screen, taps the entry that starts the about screen, builds that screen from
 * the captured intent and checks that its version line reads the app name followed by " V1.0".
 */
package com.lannetix.liuliu.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.setup.About_LiuliuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

	@Test
	public void settingsOpenTheAboutScreenWithTheVersion() {
		Set_UpActivity settings = Robolectric.buildActivity(Set_UpActivity.class).setup().get();
		settings.findViewById(R.id.surelative7).performClick();
		// The about screen is built from the exact intent that settings started, so any extras it
		// passes arrive as they would in the app.
		Activity about = Robolectric.buildActivity(About_LiuliuActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals(settings.getString(R.string.app_name) + " V1.0", ((TextView) about.findViewById(R.id.about_version_code)).getText().toString());
	}
}
