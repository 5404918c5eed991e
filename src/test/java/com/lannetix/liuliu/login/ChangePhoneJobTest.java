/*
 * Registers a fresh backend user and stores the login directly in MyApplication. It then changes
 * the account's phone from the profile screen, passing the SMS code step through
 * Accounts.confirmWithCode. Finally it checks that the stored phone now holds the new number and
 * that only the new number can log in.
 */
package com.lannetix.liuliu.login;

import static com.lannetix.liuliu.login.Accounts.started;
import static com.lannetix.liuliu.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.PersonalDataActivity;
import com.lannetix.liuliu.setup.Modify_Phone_Activity;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void movesTheAccountToANewPhoneAfterTheSmsCode() throws Exception {
		// newUser registers a phone with the given password and returns that phone; newPhone
		// returns a number with no account.
		String phone = TestBackend.newUser("abc123"), newPhone = TestBackend.newPhone();
		// Saving the login here skips the login screen, so the profile screen opens already logged
		// in.
		MyApplication.saveLoginStatus(phone);
		MyApplication.saveLoginPasWord("abc123");
		PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		profile.findViewById(R.id.personal_shouji_rt).performClick();
		// started waits until the profile screen has started its next activity, then takes that
		// intent.
		Modify_Phone_Activity modify = Robolectric.buildActivity(Modify_Phone_Activity.class, started(profile)).setup().get();
		type(modify, R.id.amptext2, newPhone);
		type(modify, R.id.amptext4, "abc123");
		modify.findViewById(R.id.amptext5).performClick();
		Identify_Code_Activity code = Accounts.confirmWithCode(started(modify));
		// The code screen finishing is the sign that the backend accepted the change, so the
		// checks below wait on it.
		TestBackend.await(code::isFinishing);

		assertEquals(newPhone, MyApplication.user_phone);
		// The same password on the old number must now be refused.
		assertFalse(Accounts.logIn(phone, "abc123"));
		assertTrue(Accounts.logIn(newPhone, "abc123"));
	}
}
