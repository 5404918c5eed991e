/*
 * Opens the culture tab of MainActivity and checks the route list loaded from the backend, the top
 * button, the row-click intent, and paging after the fragment is told the network is back. Two
 * replies are then injected with ThemedRoutesJobTest.reply: ODD_ROUTES, and text that is not JSON.
 * After both, the list holds eight rows.
 */
package com.lannetix.liuliu.fragement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.detail.LineDetailsActivity;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.route.ThemedRoutesJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Culture tab: the cultural routes with how many want to go; a row opens the route; the next page after the network is back. */
@RunWith(RobolectricTestRunner.class)
public class CultureTabJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void culturalRoutesOpenTheirDetail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.TabCulture_rt).performClick();
		ListView rows = (ListView) main.findViewById(R.id.culture_line_lv);
		// The first page holds three cultural routes.
		TestBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("0人想去", ((TextView) first.findViewById(R.id.cultrue_line_detail_count)).getText().toString());
		assertEquals("古城博物馆+民俗剧场", ((TextView) first.findViewById(R.id.cultrue_line_detail_name)).getText().toString());

		main.findViewById(R.id.cf_top_btn).performClick();
		// Clicking the top button hides it.
		assertEquals(View.GONE, main.findViewById(R.id.cf_top_btn).getVisibility());

		shadowOf(rows).performItemClick(1);
		Intent route = shadowOf(main).getNextStartedActivity();
		assertEquals(LineDetailsActivity.class.getName(), route.getComponent().getClassName());
		// Row 1 opens route 3, passed as the sid extra.
		assertEquals("3", route.getStringExtra("sid"));

		// The fragment is found by type among the activity's fragments.
		Culture_fragment culture = (Culture_fragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof Culture_fragment).findFirst().get();
		NetBroadcastReceiver.setYcishu(0);
		culture.onNetChange(); // the network is back
		// A pull-up on the list's refresh layout then fetches the second page.
		ThemedRoutesJobTest.pullUp(main.findViewById(R.id.refresh_view_cl));
		TestBackend.await(() -> rows.getAdapter().getCount() > 3);
		assertEquals(4, rows.getAdapter().getCount()); // the second page of cultural routes: route 5 alone

		ThemedRoutesJobTest.reply(culture, ThemedRoutesJobTest.ODD_ROUTES);
		ThemedRoutesJobTest.reply(culture, "<html>");
		// The four rows plus whatever the two injected replies add come to eight.
		assertEquals(8, rows.getAdapter().getCount());
	}
}
