/*
 * Exercises the personal data screen for a fresh logged-in user whose password is abc123. It
 * covers odd text in the screen's handler, the gender dialog, the nickname and email screens, the
 * password change reached from settings, and picking and cropping a gallery picture as the avatar.
 * shows() builds a new profile screen and waits for one view's text, so each check reads what the
 * backend now returns rather than a stale screen. save() taps a screen's save view and waits until
 * that screen finishes.
 */
package com.lannetix.liuliu.route;

import static com.lannetix.liuliu.login.Accounts.started;
import static com.lannetix.liuliu.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.login.Accounts;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.setup.Add_EmailActivity;
import com.lannetix.liuliu.setup.Change_Login_Pasword;
import com.lannetix.liuliu.setup.Change_NameActivity;
import com.lannetix.liuliu.utils.MyApplication;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
	private String phone;

	@Before
	public void loggedIn() throws Exception {
		TestBackend.start();
		phone = TestBackend.newUser("abc123");
		MyApplication.saveLoginStatus(phone);
		// The stored password is the one the password screen expects as the old value below.
		MyApplication.saveLoginPasWord("abc123");
	}

	/** The profile screen opened anew, once it shows the text in the view. */
	private PersonalDataActivity shows(int id, String text) throws InterruptedException {
		PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		// The profile loads asynchronously, so the view text is polled until it matches.
		TestBackend.await(() -> text.equals(((TextView) profile.findViewById(id)).getText().toString()));
		return profile;
	}

	private static void save(Activity screen, int id) throws InterruptedException {
		screen.findViewById(id).performClick();
		// Finishing is the sign that the save round trip is over, so callers can open a fresh
		// profile right after.
		TestBackend.await(screen::isFinishing);
	}

	@Test
	public void changesGenderNameEmailAndPassword() throws Exception {
		PersonalDataActivity profile = shows(R.id.preson_phone, phone);
		// Puts an HTML error page into str and sexStr, then sends what 1 and what 2 to the
		// screen's handler. The looper is idled after each send so the toast exists before its
		// assert.
		ReflectionHelpers.setField(profile, "str", "<html>502 Bad Gateway</html>");
		ReflectionHelpers.setField(profile, "sexStr", "<html>502 Bad Gateway</html>");
		ReflectionHelpers.<Handler>getField(profile, "handler").sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("连接服务器失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		ReflectionHelpers.<Handler>getField(profile, "handler").sendEmptyMessage(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络故障，请稍后尝试", ShadowToast.getTextOfLatestToast());
		profile.findViewById(R.id.personal_xingbie_rt).performClick();
		Dialog gender = ShadowDialog.getLatestDialog();
		// Picks the delivery_2 option and confirms. A newly built profile must then show the
		// changed gender.
		gender.findViewById(R.id.delivery_2).performClick();
		gender.findViewById(R.id.btn_pos).performClick();
		TestBackend.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		shows(R.id.personal_xingbie, "女");

		profile.findViewById(R.id.personal_nicheng_rt).performClick();
		// The name screen is built from the intent the profile screen started.
		Activity name = Robolectric.buildActivity(Change_NameActivity.class, started(profile)).setup().get();
		type(name, R.id.change_nickname_shuru, "小溜");
		save(name, R.id.change_nickname_save);
		profile.findViewById(R.id.personal_youxiang_rt).performClick();
		Activity email = Robolectric.buildActivity(Add_EmailActivity.class, started(profile)).setup().get();
		type(email, R.id.add_email_edit, "xiaoliu@example.com");
		save(email, R.id.add_email_text);
		// Email and nickname are each checked on a newly built profile after both saves are done.
		shows(R.id.preson_email, "xiaoliu@example.com");
		shows(R.id.preson_name, "小溜");

		Set_UpActivity settings = Robolectric.buildActivity(Set_UpActivity.class).setup().get();
		settings.findViewById(R.id.surelative3).performClick();
		Activity password = Robolectric.buildActivity(Change_Login_Pasword.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		type(password, R.id.change_login_password_past, "abc123");
		type(password, R.id.change_login_password_news, "xyz789");
		type(password, R.id.change_login_password_news_two, "xyz789");
		save(password, R.id.change_login_password_certain);
		// Logging in with the new password must succeed, which shows the change reached the
		// backend.
		assertTrue(Accounts.logIn(phone, "xyz789"));
	}

	@Test
	public void sendsTheCroppedGalleryPictureAsTheAvatar() throws Exception {
		PersonalDataActivity profile = shows(R.id.preson_phone, phone);
		// Kept to detect the upload: the wait below ends when the image URL differs.
		String before = profile.resultt.getImgUrl();
		profile.findViewById(R.id.personal_touxiang_rt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).performClick();
		IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// Answers the pick with a content URI, and the screen must then start a crop on that same
		// URI.
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 20×20 PNG is written to the file named by EXTRA_OUTPUT before success is reported, so
		// there is an image there to upload.
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		// The crop result carries no data; the picture is in the output file.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
		TestBackend.await(() -> !before.equals(profile.resultt.getImgUrl()));
		// The new avatar URL must start with "upload/".
		assertTrue(profile.resultt.getImgUrl().startsWith("upload/"));
	}
}
