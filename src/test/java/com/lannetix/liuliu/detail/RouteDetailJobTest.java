/*
 * Checks the route detail screen, both against the backend and against hand-fed replies. open
 * starts LineDetailsActivity for a route sid and waits for its scroll view to become visible;
 * ShareJobTest reuses it. One test injects a reply whose first spot has an empty picture list,
 * using SpotDetailJobTest.reply. The other walks route 1's spot list, picture count and collect
 * toggle, and verifies the stored collection through Users.collected.
 */
package com.lannetix.liuliu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.slideimage.Images;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteDetailJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	static LineDetailsActivity open(String sid) throws InterruptedException {
		final LineDetailsActivity a = Robolectric.buildActivity(LineDetailsActivity.class, new Intent().putExtra("sid", sid)).setup().get();
		// The scroll view turning visible signals that the route reply has been handled.
		TestBackend.await(() -> a.findViewById(R.id.ldscrollview).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void showsARouteWhoseFirstSpotHasNoPicturesAndNoCollectState() throws Exception {
		MyApplication.user_phone = TestBackend.newUser("123456");
		// For sid 999 the screen's own request ends with the failure toast awaited below, and the
		// route reply is then fed in by hand through its response field.
		LineDetailsActivity a = Robolectric.buildActivity(LineDetailsActivity.class, new Intent().putExtra("sid", "999")).setup().get();
		TestBackend.await(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
		// The first spot has no images and the second has one, so the names are joined with "+"
		// and the count reads "1张".
		SpotDetailJobTest.reply(a, "response", "{\"scenicSpotAmountPojo\":{\"sumManAmount\":\"60\"},\"scenicSpotLst\":["
				+ "{\"sid\":\"1\",\"scenicName\":\"古城博物馆\",\"imageLst\":[]},{\"sid\":\"4\",\"scenicName\":\"民俗剧场\",\"imageLst\":[{\"imagesUrl\":\"files/spot4a.png\"}]}]}");
		assertEquals("古城博物馆+民俗剧场", ((TextView) a.findViewById(R.id.ldcontent)).getText().toString());
		assertEquals("1张", ((TextView) a.findViewById(R.id.ldcount)).getText().toString());
		// with no collect state known, a tap on collect does nothing
		a.findViewById(R.id.line_detail_collection).performClick();
		// The latest toast is still the earlier failure one, which shows the click produced
		// nothing.
		assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsARouteOpensItsSpotsAndCollectsIt() throws Exception {
		final String phone = TestBackend.newUser("123456");
		MyApplication.user_phone = phone;
		LineDetailsActivity a = open("1");
		assertEquals("古城博物馆+民俗剧场", ((TextView) a.findViewById(R.id.ldcontent)).getText().toString());
		// Route 1's spots hold four pictures between them, the same number later expected in
		// Images.list.
		assertEquals("4张", ((TextView) a.findViewById(R.id.ldcount)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.line_detail_pinglun_leirong)).getText().length() > 0);

		ListView spots = (ListView) a.findViewById(R.id.line_detail_listview);
		// There is one row per spot, and clicking row 1 opens the second spot, sid 4.
		assertEquals(2, spots.getAdapter().getCount());
		shadowOf(spots).performItemClick(1);
		Intent spot = shadowOf(a).getNextStartedActivity();
		assertEquals("4", spot.getStringExtra("sid"));
		final Activity_Group_Detail s = Robolectric.buildActivity(Activity_Group_Detail.class, spot).setup().get();
		TestBackend.await(() -> s.findViewById(R.id.group_detail_scroll).getVisibility() == View.VISIBLE);
		// back on the route, its picture count opens the route's pictures, not the spot's
		a.findViewById(R.id.ldcount).performClick();
		// Images.list is static, and opening spot 4 came in between. It must hold the route's four
		// pictures again after the count is clicked.
		assertEquals(4, Images.list.size());

		a.findViewById(R.id.line_detail_collection).performClick();
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		// The app does not await the collect request, so the backend is polled until the route
		// appears in the user's collection.
		TestBackend.await(() -> !"".equals(Users.collected(phone, Api.QueryTouristRouteCollect)));
		LineDetailsActivity again = open("1");
		// A freshly opened screen shows the collected icon, based on what the backend holds.
		assertEquals(R.drawable.btn_collection_click, SpotDetailJobTest.icon(again, R.id.line_detail_collection));
		again.findViewById(R.id.line_detail_collection).performClick();
		assertEquals("已取消!", ShadowToast.getTextOfLatestToast());
		// After the cancel, the collection is polled until it is empty, and then a third screen
		// must show the plain icon.
		TestBackend.await(() -> "".equals(Users.collected(phone, Api.QueryTouristRouteCollect)));
		assertEquals(R.drawable.btn_collection, SpotDetailJobTest.icon(open("1"), R.id.line_detail_collection));
	}
}
