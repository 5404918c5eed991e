package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
 * Android would. Reads one command a line from standard input: screen, tap X, type X TEXT, back,
 * wait, shot FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Devices.Microphone.class)
public class AppHost {

	private static final String LAUNCHER = "com.lannetix.liuliu.start.StartActivity";

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Intent> startedBy = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		BackendServer server = BackendServer.start(0);
		System.setProperty("liuliu.server", server.baseUrl());
		System.out.println("backend: " + server.baseUrl());
		JUnitCore.runClasses(AppHost.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(0);
	}

	@Test
	public void run() throws Exception {
		Devices.setUp();
		open(new Intent().setClassName(RuntimeEnvironment.getApplication(), LAUNCHER), null);
		pass();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		System.out.println("> ");
		for (String line; (line = in.readLine()) != null && !stack.isEmpty(); System.out.println("> ")) {
			String[] cmd = line.trim().split(" ", 3);
			try {
				switch (cmd[0]) {
				case "screen": screen(); break;
				case "tap": tap(line.trim().substring(4).trim()); break;
				case "type": ((EditText) find(root(), cmd[1], true)).setText(cmd.length > 2 ? cmd[2] : ""); break;
				case "back": back(); break;
				case "wait": pass(); break;
				case "shot": shot(cmd[1]); break;
				default: System.out.println("commands: screen | tap X | type X TEXT | back | wait | shot FILE");
				}
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			settle();
		}
	}

	/** Lets two seconds pass: the clock of the main thread and the replies of the other threads. */
	private void pass() throws Exception {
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
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.add(Robolectric.buildActivity(type, intent).setup());
		startedBy.add(caller);
	}

	/** Runs pending main-thread work, then starts and finishes activities as Android would. */
	private void settle() throws Exception {
		for (boolean changed = true; changed && !stack.isEmpty();) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent() != null) {
				open(next.intent, next.intent);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity a = stack.get(i).get();
				if (!a.isFinishing() && !a.isDestroyed()) continue;
				boolean wasTop = i == stack.size() - 1;
				ActivityController<? extends Activity> c = stack.remove(i);
				Intent request = startedBy.remove(i);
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
					stack.get(stack.size() - 1).restart().resume();
				}
				changed = true;
			}
		}
	}

	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private View root() {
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
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) System.out.println("toast: " + toast);
	}

	/** Hidden views, and the pages of a pager that are not the one shown. */
	private static boolean unseen(View v) {
		return v.getVisibility() != View.VISIBLE
				|| v.getParent() instanceof ViewPager && v.getLeft() != ((View) v.getParent()).getScrollX();
	}

	private void print(View v, String indent) {
		if (unseen(v)) return;
		StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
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
		if (v.getId() > 0 || v instanceof TextView || v instanceof AdapterView) System.out.println(s);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
		}
	}

	/** The visible view whose id name, text or hint is the key. */
	private View find(View v, String key, boolean withHint) {
		if (unseen(v)) return null;
		if (v.getId() > 0) {
			try {
				if (key.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
			} catch (RuntimeException noName) {
				// an id made in code
			}
		}
		if (v instanceof TextView && (key.equals(((TextView) v).getText().toString())
				|| withHint && ((TextView) v).getHint() != null && key.equals(((TextView) v).getHint().toString()))) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), key, withHint);
				if (found != null) return found;
			}
		}
		return null;
	}

	private void tap(String key) {
		View v = find(root(), key, false);
		if (v == null) throw new IllegalArgumentException("no view " + key);
		if (v instanceof ViewPager) { // a tap on a pager swipes to its next page
			((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1);
			return;
		}
		for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		v.performClick();
	}

	private void back() {
		Dialog d = dialog();
		if (d != null) d.onBackPressed();
		else {
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
	}

	private static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	private void shot(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw(root()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
