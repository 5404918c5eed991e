package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The app's start here: the backend stand-in on 127.0.0.1, the app pointed at it, and the launcher
 * run under Robolectric (the host), which follows each activity that the app starts or finishes as
 * Android would; the phone's other apps answer a picture request with a placeholder picture and
 * print any other request. Reads one command a line from standard input: screen, tap X, hold X,
 * type X TEXT, pull up|down, back, wait, shot FILE (X@N: the Nth view that X names).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Devices.Microphone.class, Devices.Gallery.class})
public class AppHost {

	// Opened by class name through Class.forName in open(), so it must name an Activity subclass
	// on the class path.
	private static final String LAUNCHER = "com.lannetix.liuliu.start.StartActivity";

	// stack and startedBy run in step: entry i of startedBy is the intent that started entry i of
	// stack, or null for the launcher.
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Intent> startedBy = new ArrayList<>();
	private Toast shownToast;

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		BackendServer server = BackendServer.start(0);
		// Set before the test runs, so the app launched inside it points at this backend.
		System.setProperty("liuliu.server", server.baseUrl());
		System.out.println("backend: " + server.baseUrl());
		// Failures are printed, not thrown, and the process always exits with status 0.
		JUnitCore.runClasses(AppHost.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(0);
	}

	@Test
	public void run() throws Exception {
		// The devices are in place before the launcher starts, so its first screen already has
		// them.
		Devices.setUp();
		open(new Intent().setClassName(RuntimeEnvironment.getApplication(), LAUNCHER), null);
		pass();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		System.out.println("> ");
		// Stops at the end of input or once the last activity has finished. A prompt follows each
		// command.
		for (String line; (line = in.readLine()) != null && !stack.isEmpty(); System.out.println("> ")) {
			// Splits into at most three parts, so the TEXT of type keeps its spaces.
			String[] cmd = line.trim().split(" ", 3);
			try {
				switch (cmd[0]) {
				case "screen": screen(); break;
				// The key is the rest of the line, so it may hold spaces. "tap" alone throws and
				// is printed as an error.
				case "tap": tap(line.trim().substring(4).trim()); break;
				// Views with a long-press target come first. When none takes it, run() on null
				// throws and is printed as an error.
				case "hold": press(find(line.trim().substring(5).trim(), false, v -> press(v, true) != null), true).run(); break;
				// type with no TEXT empties the field.
				case "type": ((EditText) find(cmd[1], true, v -> v instanceof EditText)).setText(cmd.length > 2 ? cmd[2] : ""); break;
				case "pull": pull("down".equals(cmd[1]) ? 20 : -20); break;
				case "back": back(); break;
				case "wait": pass(); break;
				case "shot": shot(cmd[1]); break;
				default: System.out.println("commands: screen | tap X | hold X | type X TEXT | pull up|down | back | wait | shot FILE (X@N: the Nth X)");
				}
			} catch (Exception e) {
				// A failed command is printed and the loop goes on.
				System.out.println("error: " + e);
			}
			// Runs after failed commands too, since they may already have started or finished an
			// activity.
			settle();
		}
	}

	/** Lets two seconds pass: the clock of the main thread and the replies of the other threads. */
	private void pass() throws Exception {
		// 20 rounds of 100 ms make two seconds. The real sleep lets other threads answer, and
		// idleFor moves the main clock by the same amount.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			settle();
			if (!stack.isEmpty()) draw(root()); // drawing runs the views' scroll animations
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void open(Intent intent, Intent caller) throws Exception {
		// The current top is paused and stopped before the new one is built, in Android's order.
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity to resumed and visible.
		stack.add(Robolectric.buildActivity(type, intent).setup());
		startedBy.add(caller);
	}

	/**
	 * Finishes a pager's move, runs pending main-thread work, then starts and finishes activities as
	 * Android would; a request to another app goes to answer().
	 */
	private void settle() throws Exception {
		glide();
		for (boolean changed = true; changed && !stack.isEmpty();) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			// idle() runs first, so activities started by the work just run are recorded.
			IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
			// An explicit component is one of the app's activities. Anything else is a request to
			// another app.
			if (next != null && next.intent.getComponent() != null) {
				// The intent is also kept as the request, so its result can later go back to the
				// caller.
				open(next.intent, next.intent);
				changed = true;
			} else if (next != null) {
				answer(next);
				changed = true;
			}
			// Walks from the top down, so removing entry i leaves the indices still to visit
			// unchanged.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity a = stack.get(i).get();
				if (!a.isFinishing() && !a.isDestroyed()) continue;
				boolean wasTop = i == stack.size() - 1;
				ActivityController<? extends Activity> c = stack.remove(i);
				Intent request = startedBy.remove(i);
				// Only the top is resumed. The others were already paused and stopped when they
				// were covered.
				if (wasTop) c.pause().stop();
				c.destroy();
				if (wasTop && !stack.isEmpty()) {
					if (request != null) {
						try {
							shadowOf(top()).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
						} catch (RuntimeException notForResult) {
							// started with startActivity: no result goes back
						}
					}
					// The uncovered activity comes back to the front.
					stack.get(stack.size() - 1).restart().resume();
				}
				changed = true;
			}
		}
	}

	/**
	 * The phone's other apps: a gallery pick, a camera shot or a crop gets the placeholder picture,
	 * written where the request's EXTRA_OUTPUT says or handed back as its data; any other request
	 * is printed, as no app here answers it.
	 */
	private void answer(IntentForResult request) throws Exception {
		Intent intent = request.intent;
		Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A negative request code means no result was asked for. Otherwise only a camera shot or a
		// request with an image/ type is answered. With no type, String.valueOf gives "null",
		// which does not match.
		if (request.requestCode < 0 || !MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())
				&& !String.valueOf(intent.getType()).startsWith("image/")) {
			System.out.println("no app answers: " + intent.getAction() + " " + intent.getDataString());
			return;
		}
		Uri picture = Devices.picture(out);
		// With EXTRA_OUTPUT the picture is written there and no data comes back. Otherwise its Uri
		// is the result's data.
		shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, out != null ? null : new Intent().setData(picture));
	}

	/** Runs frames until no pager on the screen is between two pages. */
	private void glide() {
		// Runs at most 100 frames of 16 ms, about 1.6 s, so a pager that never rests cannot hang
		// the host.
		for (int i = 0; i < 100 && !stack.isEmpty() && seen(root(), new ArrayList<>()).stream().anyMatch(AppHost::moving); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			draw(root()); // drawing runs the views' scroll animations
		}
	}

	private static boolean moving(View v) {
		if (!(v instanceof ViewPager)) return false;
		ViewPager p = (ViewPager) v;
		// A resting pager's scrollX is item × (width + margin). For example, item 2 at width 720
		// with margin 0 rests at 1440. Width 0 means the pager is not laid out, and it counts as
		// at rest.
		return p.getWidth() > 0 && p.getScrollX() != p.getCurrentItem() * (p.getWidth() + p.getPageMargin());
	}

	/** The visible views from v down, v first. */
	private static List<View> seen(View v, List<View> views) {
		// A hidden view hides its whole subtree. The list holds each parent before its children.
		if (unseen(v)) return views;
		views.add(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) seen(g.getChildAt(i), views);
		}
		return views;
	}

	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog counts only while it is showing.
		return d != null && d.isShowing() ? d : null;
	}

	private View root() {
		// Commands see a showing dialog first, then a showing popup, then the top activity.
		Dialog d = dialog();
		if (d != null) return d.getWindow().getDecorView();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (p != null && p.isShowing()) return p.getContentView();
		return top().getWindow().getDecorView();
	}

	private void screen() {
		Dialog d = dialog();
		System.out.println("screen: " + (d != null ? "dialog over " : "") + top().getClass().getName());
		print(root(), "");
		Toast toast = ShadowToast.getLatestToast();
		// Each toast is printed once, on the first screen after it appears.
		if (toast != null && toast != shownToast) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		shownToast = toast;
	}

	/** Hidden views, and the pages of a pager that are not the one shown. */
	private static boolean unseen(View v) {
		return v.getVisibility() != View.VISIBLE
				|| v.getParent() instanceof ViewPager && v.getLeft() != ((View) v.getParent()).getScrollX();
	}

	private void print(View v, String indent) {
		if (unseen(v)) return;
		StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
		// getId() > 0 skips View.NO_ID (-1).
		if (v.getId() > 0 && v.getResources() != null) {
			try {
				s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException noName) {
				// an id made in code
			}
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			s.append(" \"").append(t.getText()).append('"');
			if (t.getText().length() == 0 && t.getHint() != null) s.append(" hint \"").append(t.getHint()).append('"');
		}
		// Views without an id, text or list are not printed, but their children are still indented
		// one level deeper.
		if (v.getId() > 0 || v instanceof TextView || v instanceof AdapterView) System.out.println(s);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
		}
	}

	/**
	 * The visible view whose id name, text or hint is the key, those that the command can use first;
	 * "X@N" is the Nth of them.
	 */
	private View find(String key, boolean withHint, Predicate<View> usable) {
		int n = 1;
		// "row@2" is the second match, so a key that itself ends in @ and digits cannot be matched
		// as written.
		Matcher nth = Pattern.compile("(.+)@(\\d+)").matcher(key);
		if (nth.matches()) {
			key = nth.group(1);
			n = Integer.parseInt(nth.group(2));
		}
		String name = key;
		List<View> found = seen(root(), new ArrayList<>());
		found.removeIf(v -> !named(v, name, withHint));
		// false sorts before true, so usable views come first. The sort is stable, so tree order
		// is kept within each group.
		found.sort(Comparator.comparing(v -> !usable.test(v)));
		if (found.size() < n) throw new IllegalArgumentException("no view " + key + (n > 1 ? "@" + n : ""));
		return found.get(n - 1);
	}

	/** Whether the view's id name, text or hint (withHint) is the key. */
	private static boolean named(View v, String key, boolean withHint) {
		if (v.getId() > 0) {
			try {
				if (key.equals(v.getResources().getResourceEntryName(v.getId()))) return true;
			} catch (RuntimeException noName) {
				// an id made in code
			}
		}
		// Hints count only for type, where an empty field shows just its hint.
		return v instanceof TextView && (key.equals(((TextView) v).getText().toString())
				|| withHint && ((TextView) v).getHint() != null && key.equals(((TextView) v).getHint().toString()));
	}

	private void tap(String key) {
		View v = find(key, false, w -> w instanceof ViewPager || press(w, false) != null);
		if (v instanceof ViewPager) { // a tap on a pager swipes to its next page
			((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1);
			return;
		}
		Runnable press = press(v, false);
		if (press != null) press.run();
	}

	/**
	 * What a finger on v presses (held, when hold): the nearest view that takes the press, v itself
	 * or an ancestor, or the row of a list; null when nothing takes it.
	 */
	private static Runnable press(View v, boolean hold) {
		// Climbs from v through its parents, stopping at the first parent that is not a View.
		for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
			// x changes each round, so the lambdas capture this copy instead.
			View pressed = x;
			if (hold ? x.isLongClickable() : x.isClickable() || x.hasOnClickListeners()) {
				return hold ? pressed::performLongClick : pressed::performClick;
			}
			// A row of a list takes the press through the list's item listener, with the row's
			// position and id.
			if (x.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) x.getParent();
				int position = list.getPositionForView(x);
				long id = list.getItemIdAtPosition(position);
				if (!hold) return () -> list.performItemClick(pressed, position, id);
				// Without a long-click listener, the row does not take a hold and the climb goes
				// on.
				if (list.getOnItemLongClickListener() != null) {
					return () -> list.getOnItemLongClickListener().onItemLongClick(list, pressed, position, id);
				}
			}
		}
		return null;
	}

	/** A long drag on the screen's pull-to-refresh list, step pixels a move: down refreshes, up loads the next page. */
	private void pull(float step) {
		View layout = seen(root(), new ArrayList<>()).stream().filter(v -> v instanceof PullToRefreshLayout).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("nothing to pull"));
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// 200 moves 10 ms apart, each step pixels from the last, starting at the centre. With 20
		// that is a 4000 px drag over 2 s, released at 2010 ms.
		for (int i = 1; i <= 200; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 2010, MotionEvent.ACTION_UP, x, y + 200 * step, 0));
	}

	private void back() {
		Dialog d = dialog();
		// A showing dialog takes back first. Otherwise the activity gets a full key press, down
		// then up.
		if (d != null) d.onBackPressed();
		else {
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
	}

	private static Bitmap draw(View v) {
		// createBitmap rejects a zero size, so a view that is not laid out still gets a 1×1
		// bitmap.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	private void shot(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG ignores the quality value.
			draw(root()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
