/*
 * Tests the collection screen, whose view pager holds a spots tab (page 0) and a routes tab (page
 * 1), each a fragment with its own list and its own nothing_rt placeholder. The first test
 * collects spot 2 and route 2 through the real backend, checks each tab's row and the detail
 * screen a row click starts, then uncollects the route while the screen is stopped and expects the
 * routes tab to be empty after restart. The second test skips the network and posts replies
 * straight into each tab's handler, covering rows without pictures and an empty array. The static
 * helpers reach the tabs through the pager's FragmentPagerAdapter.
 */
package com.lannetix.liuliu.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.detail.Activity_Group_Detail;
import com.lannetix.liuliu.detail.LineDetailsActivity;
import com.lannetix.liuliu.detail.Users;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CollectionJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void listsTheCollectedSpotsAndRoutes() throws Exception {
		// A fresh user per test starts with no collections, so the counts below only see what this
		// test collects.
		String phone = TestBackend.newUser("123456");
		MyApplication.user_phone = phone;
		JSONObject collect = new JSONObject();
		collect.put("loginPhoneNumber", phone);
		collect.put("isCollect", "1");
		collect.put("scenicId", "2");
		HttpPostUtil.httpPost(Api.UpdateScenicRouteIsCollect, collect, false);
		// The same body is reused: scenicId is swapped for routeId, so the second post collects
		// route 2 at the same endpoint.
		collect.remove("scenicId");
		collect.put("routeId", "2");
		HttpPostUtil.httpPost(Api.UpdateScenicRouteIsCollect, collect, false);

		ActivityController<CollectionActivity> c = Robolectric.buildActivity(CollectionActivity.class).setup();
		CollectionActivity a = c.get();
		ViewPager pages = (ViewPager) a.findViewById(R.id.collection_page);
		ListView spots = list(pages, 0), routes = list(pages, 1);
		// Both tabs load asynchronously, so the asserts wait until each list has an adapter.
		TestBackend.await(() -> spots.getAdapter() != null && routes.getAdapter() != null);
		assertEquals(1, spots.getAdapter().getCount());
		assertEquals("天心公园", title(spots));
		shadowOf(spots).performItemClick(0);
		Intent spot = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Group_Detail.class.getName(), spot.getComponent().getClassName());
		assertEquals("2", spot.getStringExtra("sid"));

		// Tapping the routes header must move the pager to page 1.
		a.findViewById(R.id.collect_lx).performClick();
		assertEquals(1, pages.getCurrentItem());
		assertEquals("天心公园+海洋世界", title(routes));
		shadowOf(routes).performItemClick(0);
		Intent route = shadowOf(a).getNextStartedActivity();
		assertEquals(LineDetailsActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("2", route.getStringExtra("sid"));

		// uncollected in the route's detail: back in the tab, its row is gone
		shadowOf(Looper.getMainLooper()).idle();
		c.pause().stop();
		// collect still holds routeId 2 from above, so only isCollect changes and the same route
		// is uncollected.
		collect.put("isCollect", "0");
		HttpPostUtil.httpPost(Api.UpdateScenicRouteIsCollect, collect, false);
		// The uncollect is sent between stop and restart, so whatever the tab loads on return
		// already reflects it.
		c.restart().resume();
		View nothing = ((View) routes.getParent()).findViewById(R.id.nothing_rt);
		TestBackend.await(() -> nothing.getVisibility() == View.VISIBLE);
		assertEquals(0, routes.getChildCount());
	}

	@Test
	public void showsCollectionsWithoutPicturesAndEmptiesThem() throws Exception {
		MyApplication.user_phone = TestBackend.newUser("123456");
		CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		ViewPager pages = (ViewPager) a.findViewById(R.id.collection_page);
		ListView spots = list(pages, 0), routes = list(pages, 1);
		View noSpots = ((View) spots.getParent()).findViewById(R.id.nothing_rt), noRoutes = ((View) routes.getParent()).findViewById(R.id.nothing_rt);
		// A new user has nothing collected, so both placeholders must show before any reply is
		// injected.
		TestBackend.await(() -> noSpots.getVisibility() == View.VISIBLE && noRoutes.getVisibility() == View.VISIBLE);

		reply(pages, 0, "[{\"sid\":\"2\",\"scenicName\":\"天心公园\",\"imageLst\":[]}]");
		// Route 7 has an empty scenicSpotLst but still counts as a row, which is why the routes
		// adapter holds 2.
		reply(pages, 1, "[{\"sid\":\"7\",\"scenicSpotLst\":[]},{\"sid\":\"2\",\"scenicSpotLst\":[{\"scenicName\":\"天心公园,海洋世界\",\"imageLst\":[]}]}]");
		assertEquals("天心公园", title(spots));
		assertEquals(2, routes.getAdapter().getCount());
		assertEquals(View.GONE, noSpots.getVisibility());
		// the last one removed: the server answers an empty array
		reply(pages, 0, "[]");
		reply(pages, 1, "[]");
		assertEquals(View.VISIBLE, noSpots.getVisibility());
		assertEquals(View.VISIBLE, noRoutes.getVisibility());
		assertEquals(0, spots.getChildCount());
		assertEquals(0, routes.getChildCount());
	}

	/** Hands a tab's handler the reply its Task would send. */
	static void reply(ViewPager pages, int tab, String body) throws Exception {
		// getItem must return the fragment already on screen, because its handler is the one that
		// has to receive the message.
		Object tabFragment = ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab);
		Field h = tabFragment.getClass().getDeclaredField("handler");
		h.setAccessible(true);
		((Handler) h.get(tabFragment)).obtainMessage(1, body).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView list(ViewPager pages, int tab) {
		// getView is non-null only once the fragment is attached, so call this after the activity
		// is set up.
		return (ListView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView().findViewById(R.id.collect_listview);
	}

	static String title(ListView list) {
		// Inflates row 0 fresh with a null convertView instead of reading a laid-out child, and
		// throws if the list has no rows.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.collect_jd_title)).getText().toString();
	}
}
