/*
 * Drives the login screen under Robolectric and checks texts, stored preferences, toasts and
 * dialog state. Most tests go through the helper login(school index, student code, password),
 * which yields the main screen on success and null on failure. One test builds the login screen
 * itself to check when submit is enabled. Results are checked only after waitFor or waitForToast
 * has seen the expected text.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.selvafen.zjwx.dialog.MyProgressDialog;
import com.selvafen.zjwx.ui.LoginActivity;
import com.selvafen.zjwx.ui.MainActivity;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Start and log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	@Test
	public void loginStoresTheSchoolAndOpensTheMainScreen() {
		MainActivity main = login(0, "20150101", "123456");
		// Waiting for the balance text marks that the main screen has its data. The assertions
		// after it read texts and preferences without waiting.
		waitFor(() -> text(main, R.id.card_text_money).equals("150.00"));
		assertEquals("张三", text(main, R.id.card_text_username));
		assertEquals("浙江职业技术学院", text(main, R.id.card_text_name));
		// Picking the first school (index 0) stores row id 1. The defaults 0 and empty string make
		// a missing preference fail these checks.
		assertEquals(1, SharedPreferencesUtils.getParam(main, "RowId", 0));
		assertEquals("20150101", SharedPreferencesUtils.getParam(main, "StuCode", ""));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		assertNull(login(0, "20150101", "000000"));
		waitForToast("用户名或密码错误");
		// After the refused login, the latest dialog must still be the connecting progress dialog,
		// and it must already be dismissed.
		Dialog connecting = ShadowDialog.getLatestDialog();
		assertTrue(connecting instanceof MyProgressDialog);
		assertFalse(connecting.isShowing());
	}

	@Test
	public void aReplyThatIsNotJsonShowsTheFailure() {
		// Text put under the login path replaces that one reply, so the app gets HTML where it
		// expects JSON.
		server.files.put("api/1/login.do", "<html>502 Bad Gateway</html>");
		assertNull(login(0, "20150101", "123456"));
		waitForToast("访问数据失败");
	}

	@Test
	public void submitNeedsSchoolUserAndPassword() {
		// Built directly rather than through login() so the form can be checked before anything is
		// sent.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> text(login, R.id.login_text_selectschool_hint).equals("请选择你所在的学校"));
		type(login, R.id.login_edit_user, "20150101");
		type(login, R.id.login_edit_pass, "123456");
		// With user and password filled but no school chosen, submit stays disabled while the user
		// field's clear icon shows.
		assertFalse(login.findViewById(R.id.login_btn_sumbit).isEnabled());
		assertTrue(shown(login, R.id.login_image_user_edl));

		click(login, R.id.login_layout_selectschool);
		// Choosing the second school in the dialog puts its name in the hint and enables submit.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("浙江第二中学", text(login, R.id.login_text_selectschool_hint));
		assertTrue(login.findViewById(R.id.login_btn_sumbit).isEnabled());

		// Clearing the password empties the field, hides its icon and disables submit again, so
		// school, user and password are all needed.
		click(login, R.id.login_image_pass_edl);
		assertEquals("", text(login, R.id.login_edit_pass));
		assertEquals(View.GONE, login.findViewById(R.id.login_image_pass_edl).getVisibility());
		assertFalse(login.findViewById(R.id.login_btn_sumbit).isEnabled());
	}
}
