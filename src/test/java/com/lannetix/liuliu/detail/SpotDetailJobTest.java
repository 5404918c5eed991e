/*
 * Tests the spot detail screen with its real backend reply and with replies injected through
 * reply. reply sets a private field by reflection and sends message 1 to the screen's handler.
 * open starts Activity_Group_Detail with one id as both sid and scenicId and waits for its scroll
 * view, and icon reads an ImageView's resource id. The full test covers the picture pager, the
 * travel notice link, playback through ShadowMediaPlayer and collecting, which needs a login
 * first. RouteDetailJobTest and ShareJobTest reuse open, icon and reply.
 */
package com.lannetix.liuliu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.slideimage.Activity_Slide_Image;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpotDetailJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	static Activity_Group_Detail open(String sid) throws InterruptedException {
		// These are the same extras ReviewJobTest opens the screen with; count is "0", and sid and
		// scenicId carry the same id.
		Intent intent = new Intent().putExtra("count", "0").putExtra("sid", sid).putExtra("scenicId", sid);
		final Activity_Group_Detail a = Robolectric.buildActivity(Activity_Group_Detail.class, intent).setup().get();
		TestBackend.await(() -> a.findViewById(R.id.group_detail_scroll).getVisibility() == View.VISIBLE);
		return a;
	}

	static int icon(Activity v, int id) {
		// Returns the resource id the drawable was created from, so icons are compared by
		// resource.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Hands the screen's handler message 1 with this reply in its field, as its worker does. */
	public static void reply(Object screen, String field, String body) throws Exception {
		// getDeclaredField searches only the screen's own class, so both the reply field and
		// handler must be declared there. Otherwise it throws NoSuchFieldException.
		Field f = screen.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(screen, body);
		Field h = screen.getClass().getDeclaredField("handler");
		h.setAccessible(true);
		((Handler) h.get(screen)).sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsASpotWithNoClipAndNoPictures() throws Exception {
		Activity_Group_Detail a = open("1");
		// An empty voice list hides the play button, and the single image entry without imagesUrl
		// is expected to count as "0张".
		reply(a, "str", "{\"scenicName\":\"古城博物馆\",\"voiceLst\":[],\"imageLst\":[{\"sid\":\"1\"}]}");
		assertEquals(View.GONE, a.findViewById(R.id.group_detail_yuyin).getVisibility());
		assertEquals("0张", ((TextView) a.findViewById(R.id.group_detail_count)).getText().toString());
	}

	@Test
	public void showsPlaysAndCollectsASpot() throws Exception {
		String phone = TestBackend.newUser("123456");
		// An empty phone means no user, so the first collect click below opens Login_Activity.
		MyApplication.user_phone = "";
		Activity_Group_Detail a = open("1");
		assertEquals("古城博物馆", ((TextView) a.findViewById(R.id.group_detail_name)).getText().toString());
		assertEquals("千年古城的历史与文物。", ((TextView) a.findViewById(R.id.lddetails)).getText().toString());
		// Spot 1 has two pictures on the backend, and the pager opened from this count must show
		// the same two.
		assertEquals("2张", ((TextView) a.findViewById(R.id.group_detail_count)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.group_detail_pinglun_leirong)).getText().length() > 0);

		a.findViewById(R.id.group_detail_count).performClick();
		Intent pictures = shadowOf(a).getNextStartedActivity();
		ViewPager pages = (ViewPager) Robolectric.buildActivity(Activity_Slide_Image.class, pictures).setup().get().findViewById(R.id.vp);
		assertEquals(2, pages.getAdapter().getCount());
		a.findViewById(R.id.group_detail_travel_notice).performClick();
		assertEquals(Travel_NoticeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// the spot's clip lasts a second: it plays to its end, then plays again and is stopped
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Api.picture + "files/voice1.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The media info registered for the clip's URL has a duration of 1000 ms and no
		// preparation delay, so the click plays at once and the pause icon shows.
		a.findViewById(R.id.group_detail_yuyin).performClick();
		assertEquals(R.drawable.pause, icon(a, R.id.group_detail_yuyin_img));
		// Two seconds of looper time pass the clip's one-second end, so completion restores the
		// play icon.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.btn_yuyin, icon(a, R.id.group_detail_yuyin_img));
		a.findViewById(R.id.group_detail_yuyin).performClick();
		assertEquals(R.drawable.pause, icon(a, R.id.group_detail_yuyin_img));
		// Clicking while the clip plays stops it and restores the icon.
		a.findViewById(R.id.group_detail_yuyin).performClick();
		assertEquals(R.drawable.btn_yuyin, icon(a, R.id.group_detail_yuyin_img));

		a.findViewById(R.id.group_detail_collection).performClick();
		assertEquals(Login_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		MyApplication.user_phone = phone;
		// With the user now set, the same click collects the spot.
		a.findViewById(R.id.group_detail_collection).performClick();
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		// Polled because the app does not wait for the collect request.
		TestBackend.await(() -> !"".equals(Users.collected(phone, Api.QueryScenicSpotsCollect)));
		Activity_Group_Detail again = open("1");
		assertEquals(R.drawable.btn_collection_click, icon(again, R.id.group_detail_collection));
		again.findViewById(R.id.group_detail_collection).performClick();
		assertEquals("已取消!", ShadowToast.getTextOfLatestToast());
		TestBackend.await(() -> "".equals(Users.collected(phone, Api.QueryScenicSpotsCollect)));
		// After the cancel, a third screen must show the plain icon.
		assertEquals(R.drawable.btn_collection, icon(open("1"), R.id.group_detail_collection));
	}
}
