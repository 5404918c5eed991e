/*
 * Checks the launch flow: on a first run the splash leads to the intro pages, and the intro leads
 * to the tabbed main screen. A later splash goes straight to the tabs. next advances the main
 * looper's clock and expects the screen to be finishing with one activity started. The backend is
 * started before each test.
 */
package com.lannetix.liuliu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Before
	public void backend() throws Exception {
		TestBackend.start();
	}

	/**
	 * idleFor runs every delayed message due within millis: 1500 for the splash and 2000 for the
	 * intro.
	 */
	private static Intent next(android.app.Activity from, long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		assertTrue(from.isFinishing());
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheIntroThenTheTabsAndLaterRunsGoStraightToTheTabs() {
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent intro = next(splash, 1500);
		assertEquals(FristLoginActivity.class.getName(), intro.getComponent().getClassName());

		FristLoginActivity pages = Robolectric.buildActivity(FristLoginActivity.class, intro).setup().get();
		// Four dots in sll_dot match the four intro pages.
		assertEquals(4, ((LinearLayout) pages.findViewById(R.id.sll_dot)).getChildCount());
		ViewPager turn = pages.findViewById(R.id.my_firstlogin_viewpager);
		// The test turns to the last page, away from it, and back, so the last page is reached
		// twice.
		turn.setCurrentItem(3);
		turn.setCurrentItem(2);
		turn.setCurrentItem(3);
		Intent main = next(pages, 2000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Reaching the last page twice still starts MainActivity only once.
		assertNull(shadowOf(pages).getNextStartedActivity());

		MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ViewPager pager = tabs.findViewById(R.id.view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		tabs.findViewById(R.id.TabMine_rt).performClick();
		// Clicking the mine tab moves the four-page pager to index 3.
		assertEquals(3, pager.getCurrentItem());

		// In the same test, state left by the first run carries over, so this splash skips the
		// intro.
		StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), next(again, 1500).getComponent().getClassName());
	}
}
