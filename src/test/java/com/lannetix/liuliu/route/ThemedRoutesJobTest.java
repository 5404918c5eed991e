/*
 * Drives the special offers, parent-child and weekend route lists against the local backend. The
 * first test reaches each list from a Home tile, waits for its rows, pulls up past the only page
 * and checks that every row opens LineDetailsActivity with its own sid. The other two tests turn
 * off the async executor, so no backend reply reaches the screens. They then feed bodies into each
 * screen's handler, or a null into its Task's onPostExecute, through reflection. That lets them
 * check odd JSON, non-JSON and lost replies on the first and later pages.
 */
package com.lannetix.liuliu.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.detail.LineDetailsActivity;
import com.lannetix.liuliu.fragement.Culture_fragment;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.submit.Recommend_LineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Special offers, parent-child and weekend routes: listed from Home's tiles, pulled to the end, opened. */
@RunWith(RobolectricTestRunner.class)
public class ThemedRoutesJobTest {

	/** Routes with a spot without images and an odd score, a spot with no images, no spots, no spot list. */
	public static final String ODD_ROUTES = "{'totalResult':4,'totalPage':1,'dataList':["
			+ "{'sid':'1','specialScore':'x','scenicSpotLst':[{'scenicName':'A'}]},"
			+ "{'sid':'2','scenicSpotLst':[{'scenicName':'B','imageLst':[]}]},{'sid':'3','scenicSpotLst':[]},{'sid':'4'}]}";

	/**
	 * The backend is started once, before the first test of the class runs.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void themedRouteListsOpenTheirRoutes() throws Exception {
		// setup() takes the activity through create, start and resume, so the Home tiles are laid
		// out and can be clicked.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The offers screen's banner pager, found inside kanner2, is expected to hold three pages.
		Activity offers = open(main, R.id.homeimage2);
		assertEquals(3, ((ViewPager) offers.findViewById(R.id.kanner2).findViewById(R.id.vp)).getAdapter().getCount());
		// The backend gives two offer routes, with sids "1" and "3" in that order, on a single
		// page.
		ListView rows = list(offers, R.id.solistView, 2, R.id.refresh_view_spicial, "1", "3");
		// special score 20: (100 - 20) / 10
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("8.0折", ((TextView) first.findViewById(R.id.special_favourable_show)).getText().toString());

		// The parent-child list holds one route (sid "2") and the weekend list holds two (sids "2"
		// and "3").
		list(open(main, R.id.homeimage5), R.id.qinzi_lv, 1, R.id.refresh_view_qinzi, "2");
		list(open(main, R.id.homeimage6), R.id.wk_lv, 2, R.id.refresh_view_wk, "2", "3");
	}

	@Test
	public void themedListsTakeOddReplies() throws Exception {
		// With a no-op executor, tasks queued by setup() are dropped. A task's background work
		// therefore never runs.
		ShadowPausedAsyncTask.overrideExecutor(r -> {}); // only the replies handed below arrive
		Activity qinzi = Robolectric.buildActivity(QinziActivity.class).setup().get();
		// A reply with totalResult 0 and no dataList must still close the loading dialog.
		reply(qinzi, "{'totalResult':0}");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Each pair holds a list id and the id of its top-three marker. A 0 marks the offers list,
		// which has no marker and skips that check.
		int[][] lists = {{R.id.qinzi_lv, R.id.qinzi_imt}, {R.id.wk_lv, R.id.week_imt}, {R.id.solistView, 0}};
		Activity[] screens = {qinzi, Robolectric.buildActivity(Week_Travel_Activity.class).setup().get(),
				Robolectric.buildActivity(Special_OfferActivity.class).setup().get()};
		for (int s = 0; s < screens.length; s++) {
			// ODD_ROUTES must yield four rows despite what each route lacks. The HTML body that
			// follows is not JSON and must raise the failure toast without clearing those rows.
			reply(screens[s], ODD_ROUTES);
			reply(screens[s], "<html>");
			assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
			ListView rows = (ListView) screens[s].findViewById(lists[s][0]);
			assertEquals(4, rows.getAdapter().getCount());
			if (lists[s][1] != 0) { // the top-three marker leaves a row recycled for the fourth
				// Row 0 shows the marker. Passing that same view back in for row 3 checks that the
				// adapter sets GONE itself instead of keeping the old visibility.
				View row = rows.getAdapter().getView(0, null, rows);
				assertEquals(View.VISIBLE, row.findViewById(lists[s][1]).getVisibility());
				assertEquals(View.GONE, rows.getAdapter().getView(3, row, rows).findViewById(lists[s][1]).getVisibility());
			}
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void themedListsTakeALostReply() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(r -> {}); // only the replies handed below arrive
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking the culture tab brings in Culture_fragment, so its pull layout refresh_view_cl
		// can be found through main.
		main.findViewById(R.id.TabCulture_rt).performClick();
		// lists and pulls run in parallel, so index s pairs a screen class with its pull layout
		// id. The null last entry means the culture fragment, which is reached through main and is
		// not started.
		Class<?>[] lists = {Activity_Cultrue_Line.class, QinziActivity.class, Special_OfferActivity.class,
				Week_Travel_Activity.class, Recommend_LineActivity.class, null};
		int[] pulls = {R.id.refresh_view, R.id.refresh_view_qinzi, R.id.refresh_view_spicial, R.id.refresh_view_wk,
				R.id.refresh_view_recommend, R.id.refresh_view_cl};
		// The fragment is picked by type from the support fragment manager. get() throws if the
		// tab click added no Culture_fragment.
		Object culture = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Culture_fragment).findFirst().get();
		for (int s = 0; s < lists.length; s++) {
			Object screen = culture;
			View pull = main.findViewById(pulls[s]);
			if (lists[s] != null) {
				// The same intent, with the "string" extra, builds both instances of each screen.
				Intent intent = new Intent(main, lists[s]).putExtra("string", "半天");
				// The first instance only sees a null first-page result, and its loading dialog
				// must still close.
				lost(Robolectric.buildActivity((Class<Activity>) lists[s], intent).setup().get()); // the first page never answers
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
				// A second, fresh instance is used for paging, so the lost first page leaves no
				// state behind.
				screen = Robolectric.buildActivity((Class<Activity>) lists[s], intent).setup().get();
				pull = ((Activity) screen).findViewById(pulls[s]);
			}
			// Two of three rows on page 1 of 2, so a pull-up must start loading page 2.
			reply(screen, "{'totalResult':3,'totalPage':2,'dataList':[{'sid':'1'},{'sid':'2'}]}");
			// pullUp reads the footer straight after the touch, while the page-2 request is still
			// pending.
			assertEquals(main.getString(R.string.loading), pullUp(pull));
			// A null page-2 result must end with the footer showing load_succeed instead of
			// staying on loading.
			lost(screen); // the next page never answers
			assertEquals(main.getString(R.string.load_succeed), ((TextView) pull.findViewById(R.id.loadstate_tv)).getText().toString());
		}
	}

	/** Hands the screen's task a null result, as when the server never answers. */
	private static void lost(Object screen) throws Exception {
		// The nested class is found by its binary name Outer$Task. The first declared constructor
		// is used, and for an inner class it takes the enclosing screen as its argument.
		Constructor<?> make = Class.forName(screen.getClass().getName() + "$Task").getDeclaredConstructors()[0];
		make.setAccessible(true);
		Object task = make.newInstance(screen);
		// getDeclaredMethod does not search superclasses, so Task itself must declare
		// onPostExecute(String).
		Method post = task.getClass().getDeclaredMethod("onPostExecute", String.class);
		post.setAccessible(true);
		// The cast to Object makes null a single argument instead of the varargs array.
		post.invoke(task, (Object) null);
		// Idling runs whatever the task posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the screen's handler the reply its task would send. */
	public static void reply(Object screen, String body) throws Exception {
		// getDeclaredField only looks at the screen's own class, so that class must declare a
		// Handler named handler.
		Field handler = screen.getClass().getDeclaredField("handler");
		handler.setAccessible(true);
		((Handler) handler.get(screen)).obtainMessage(1, body).sendToTarget();
		// The message, with what 1 and the body as obj, is only handled when the main looper is
		// idled here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the tile and builds whichever activity class the resulting intent names, with that
	 * intent, so the screen gets any extras the tile set. getNextStartedActivity consumes the
	 * intent, and a tile that starts nothing gives null.
	 */
	@SuppressWarnings("unchecked")
	static Activity open(Activity from, int tile) throws Exception {
		from.findViewById(tile).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** Scrolls the pull layout's content to its end and pulls up; answers the footer's text. */
	public static String pullUp(View pull) {
		((ViewGroup) pull).getChildAt(1).scrollTo(0, 10000);
		// Child 1 of the pull layout is scrolled to y 10000 so its content sits at the end. All
		// three events share down time t. Down at y 400, then move and up at y 100, give a
		// 300-pixel upward drag at x 10.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
		// The footer is read right after ACTION_UP, before any load the pull started can answer.
		return ((TextView) pull.findViewById(R.id.loadstate_tv)).getText().toString();
	}

	/** Waits for the rows, pulls up past the last page (nothing more comes), and opens each row's route. */
	private static ListView list(Activity screen, int listId, int count, int pullId, String... sids) throws Exception {
		ListView rows = (ListView) screen.findViewById(listId);
		// Polls until the adapter is set and holds exactly count rows.
		TestBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
		// With one page only, pulling up must report load_fail and add no rows.
		assertEquals(screen.getString(R.string.load_fail), pullUp(screen.findViewById(pullId)));
		assertEquals(count, rows.getAdapter().getCount());
		for (int i = 0; i < count; i++) {
			// Each click goes through the list's item click listener. sids needs at least count
			// entries, in row order.
			shadowOf(rows).performItemClick(i);
			Intent route = shadowOf(screen).getNextStartedActivity();
			assertEquals(LineDetailsActivity.class.getName(), route.getComponent().getClassName());
			assertEquals(sids[i], route.getStringExtra("sid"));
		}
		return rows;
	}
}
