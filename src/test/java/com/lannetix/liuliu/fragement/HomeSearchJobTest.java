/*
 * Drives the Home tab through Robolectric against the local test backend. The first test checks
 * the banner's page count, a keyword with no match that only toasts, a keyword with one match that
 * opens the search screen, and a result row that opens the detail screen with the spot's id. The
 * second test feeds the search screen its JSON directly through the intent's "content" extra,
 * covering a spot with an empty image list and an empty result array. The third test sends a
 * search reply to the fragment's handler after the activity is destroyed, and checks that nothing
 * is started.
 */
package com.lannetix.liuliu.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.detail.Activity_Group_Detail;
import com.lannetix.liuliu.group.Activity_Search;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home tab: the banner, a search by keyword, the result list and a row that opens the spot. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobTest {

	/**
	 * Starts the backend before any test in the class runs, because every search below waits on a
	 * reply from it.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void searchFindsASpotAndOpensIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banner = (ViewPager) main.findViewById(R.id.kanner).findViewById(R.id.vp);
		assertEquals(3, banner.getAdapter().getCount());

		EditText box = (EditText) main.findViewById(R.id.home_spinner);
		// The first search goes through the button. The reply arrives asynchronously, so the test
		// polls for the toast instead of asserting right away.
		box.setText("月球");
		main.findViewById(R.id.homesearch).performClick();
		TestBackend.await(() -> "搜索内容不存在!".equals(ShadowToast.getTextOfLatestToast()));

		box.setText("公园");
		// Gives the box focus, as a real keyboard would, before the search action is sent through
		// the editor instead of the button.
		shadowOf(main).setCurrentFocus(box);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// peek leaves the intent queued, so the getNextStartedActivity call below still returns
		// it.
		TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent found = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_Search.class.getName(), found.getComponent().getClassName());

		// The search screen is built from the exact intent MainActivity started, so it sees
		// whatever extras the search put there.
		Activity_Search search = Robolectric.buildActivity(Activity_Search.class, found).setup().get();
		ListView rows = (ListView) search.findViewById(R.id.sousuo_list);
		assertEquals(1, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		Intent spot = shadowOf(search).getNextStartedActivity();
		assertEquals(Activity_Group_Detail.class.getName(), spot.getComponent().getClassName());
		// The id travels as a string extra, so the expected value is the string "2", not an int.
		assertEquals("2", spot.getStringExtra("sid"));
	}

	@Test
	public void searchShowsSpotsWithoutImagesAndEmptyResults() throws Exception {
		Intent found = new Intent().putExtra("content", "[{\"sid\":\"2\",\"scenicName\":\"天心公园\",\"imageLst\":[]}]");
		Activity_Search search = Robolectric.buildActivity(Activity_Search.class, found).setup().get();
		assertEquals(1, ((ListView) search.findViewById(R.id.sousuo_list)).getAdapter().getCount());

		// A "[]" result must still leave the latest dialog dismissed, so no loading dialog hangs
		// over an empty list.
		Robolectric.buildActivity(Activity_Search.class, new Intent().putExtra("content", "[]")).setup();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void searchReplyAfterLeavingIsDropped() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Takes the first Home_fragment among the support fragments; get() throws if the tab holds
		// none.
		Home_fragment home = (Home_fragment) controller.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof Home_fragment).findFirst().get();
		// The activity is fully torn down before the reply is posted, so the handler runs against
		// a destroyed screen.
		controller.pause().stop().destroy();
		home.handler.obtainMessage(1, "[]").sendToTarget();
		// Idling the main looper runs the queued message. If no activity starts afterwards, the
		// late reply was dropped.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
	}
}
