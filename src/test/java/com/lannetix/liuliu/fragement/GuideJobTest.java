/*
 * Drives the guide tab of MainActivity. A simulated GPS fix fills the start field and location
 * label, a pull-down on the PullTo ancestor ends in its failure state, and the start is located
 * again after the tab's view is rebuilt. A place picked in DingweiActivity is handed back with
 * receiveResult and must survive the relocation after resume. Search with no end gives a prompt
 * toast; the quick-pick button then fills the end, and search starts NavigeFrist with both places
 * as extras.
 */
package com.lannetix.liuliu.fragement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.navigation.DingweiActivity;
import com.lannetix.liuliu.navigation.NavigeFrist;
import com.lannetix.liuliu.utils.PullTo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	/** The device's fix fills the start, the location bar picks another, a quick pick the end; search opens the route. */
	@Test
	public void locatesPicksAPlaceAndSearchesARoute() throws Exception {
		// The shadow location manager is prepared before MainActivity starts, so the tab finds an
		// enabled GPS provider with a fix.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);

		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = tabs.get();
		main.findViewById(R.id.TabElectron_rt).performClick();
		// The start field may not exist until the tab's view is built, so the await also checks
		// for null.
		TestBackend.await(() -> main.findViewById(R.id.culture_line_star_et) != null
				&& ((EditText) main.findViewById(R.id.culture_line_star_et)).length() > 0);
		EditText start = (EditText) main.findViewById(R.id.culture_line_star_et);
		EditText end = (EditText) main.findViewById(R.id.culture_line_end_et);
		// The start field holds the fix as "latitude,longitude" with the values set above.
		assertEquals("31.23,121.47", start.getText().toString());
		assertEquals("31.23,121.47", ((TextView) main.findViewById(R.id.guide_dingwei)).getText().toString());
		View pull = (View) start.getParent();
		while (!(pull instanceof PullTo)) pull = (View) pull.getParent();
		long t = SystemClock.uptimeMillis();
		// Event times come from uptimeMillis, and the move from y 10 to 2000 is a long pull
		// downward.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 2000, 0));
		assertEquals("刷新失败", ((TextView) pull.findViewById(R.id.state_tv)).getText().toString()); // the pull down ends

		start.setText(""); // cleared, then the tab is left and shown again (a new view): located again
		main.findViewById(R.id.TabHomePage_rt).performClick();
		main.findViewById(R.id.TabElectron_rt).performClick();
		// The tab's view is new, so the fields are looked up again after this.
		TestBackend.await(() -> ((EditText) main.findViewById(R.id.culture_line_star_et)).length() > 0);
		assertEquals("31.23,121.47", ((EditText) main.findViewById(R.id.culture_line_star_et)).getText().toString());
		start = (EditText) main.findViewById(R.id.culture_line_star_et);
		end = (EditText) main.findViewById(R.id.culture_line_end_et);

		main.findViewById(R.id.dingwei_layout).performClick();
		// Clicking the location bar starts DingweiActivity for a result.
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DingweiActivity.class.getName(), asked.intent.getComponent().getClassName());
		// The main screen is paused and stopped while the picker is shown.
		tabs.pause().stop();
		DingweiActivity dingwei = Robolectric.buildActivity(DingweiActivity.class, asked.intent).setup().get();
		// Row 1 of the picker's list is the place expected in the fields below.
		shadowOf((ListView) dingwei.findViewById(R.id.ListView_nav_search_list_poi)).performItemClick(1);
		// Delivers the picker's result code and intent to main, in place of the system's result
		// dispatch.
		shadowOf(main).receiveResult(asked.intent, shadowOf(dingwei).getResultCode(), shadowOf(dingwei).getResultIntent());
		tabs.restart().resume(); // locates again: the picked place stays
		// Ten short sleeps with idles give location callbacks and replies triggered by the resume
		// time to arrive before the checks.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// start refers to the rebuilt view's field, which keeps the picked place rather than the
		// fix.
		assertEquals("上海火车站", start.getText().toString());
		assertEquals("上海火车站", ((TextView) main.findViewById(R.id.guide_dingwei)).getText().toString());

		main.findViewById(R.id.serch).performClick();
		assertEquals("请输入准确的起始位置", ShadowToast.getTextOfLatestToast());
		// g_button1 is a quick pick that fills the end field.
		main.findViewById(R.id.g_button1).performClick();
		assertEquals("上海外滩", end.getText().toString());
		main.findViewById(R.id.serch).performClick();
		Intent route = shadowOf(main).getNextStartedActivity();
		assertEquals(NavigeFrist.class.getName(), route.getComponent().getClassName());
		// The route screen receives the start and end as the chufadi and mudi extras.
		assertEquals("上海火车站", route.getStringExtra("chufadi"));
		assertEquals("上海外滩", route.getStringExtra("mudi"));
	}
}
