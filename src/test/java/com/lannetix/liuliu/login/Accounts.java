package com.lannetix.liuliu.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: the SMS code step, logging in on Login_Activity. */
public final class Accounts {
	/** The next activity the screen starts, once its reply has come. */
	public static Intent started(Activity activity) throws InterruptedException {
		// Peeking keeps the intent in the queue while waiting; getting it afterwards removes it,
		// so the next call sees the following start.
		TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Identify_Code_Activity opened with the intent: asks for the code and submits the one the SMS brings. */
	public static Identify_Code_Activity confirmWithCode(Intent intent) throws Exception {
		Identify_Code_Activity screen = Robolectric.buildActivity(Identify_Code_Activity.class, intent).setup().get();
		screen.findViewById(R.id.identify_code_send).performClick();
		// result is filled by the send-code reply, and typing the code before it arrives would be
		// too early.
		TestBackend.await(() -> screen.result != null);
		// start() reaches the running backend; the SMS is looked up by the phone in the intent's
		// "1" extra.
		type(screen, R.id.phone_code_et, TestBackend.start().sms(intent.getStringExtra("1")));
		screen.findViewById(R.id.identify_code_next).performClick();
		return screen;
	}

	/** Logs in on Login_Activity; false when the screen refuses. */
	public static boolean logIn(String phone, String password) throws InterruptedException {
		// Clearing toasts stops an older toast from ending the wait early as a refusal.
		ShadowToast.reset();
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		type(login, R.id.login_phoneedit, phone);
		type(login, R.id.login_psdedit, password);
		login.findViewById(R.id.altext5).performClick();
		// Accepted means the screen finishes; refused means a toast.
		TestBackend.await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login.isFinishing();
	}
}
