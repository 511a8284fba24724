/*
 * Opens the password change screen from the card tab. A valid change leads to a success screen,
 * and the new password then logs in. A too-short, mismatched or wrong old password each gives its
 * own toast and starts no screen.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selvafen.zjwx.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password change. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTestBase {

	/**
	 * Fills the old, new and confirm fields in that order, then presses submit.
	 */
	private static void submit(Activity screen, String former, String fresh, String affirm) {
		type(screen, R.id.password_edit_former, former);
		type(screen, R.id.password_edit_new, fresh);
		type(screen, R.id.password_edit_affirm, affirm);
		click(screen, R.id.password_btn_sumbit);
	}

	@Test
	public void theNewPasswordIsTheOneThatLogsIn() {
		Activity screen = open(loggedIn(), R.id.card_layout_password);
		submit(screen, "123456", "abcdef", "abcdef");
		// next() is read only after a started activity has been recorded.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals("密码修改成功", text(next(screen), R.id.success_title));
		assertNotNull(login(0, "20150101", "abcdef"));
	}

	@Test
	public void shortMismatchedOrWrongOldPasswordsAreRefused() {
		Activity screen = open(loggedIn(), R.id.card_layout_password);
		// Five characters, one short of the six the toast asks for.
		submit(screen, "123456", "abcde", "abcde");
		waitForToast("密码不能少于6位");
		submit(screen, "123456", "abcdef", "abcdeg");
		waitForToast("确认密码和密码不一致");
		submit(screen, "000000", "abcdef", "abcdef");
		waitForToast("原密码错误");
		// None of the three refused attempts started the success screen.
		assertEquals(null, shadowOf(screen).peekNextStartedActivity());
	}
}
