/*
 * Opens my info from the my tab and checks the student's name, code and school. It then logs out
 * through the confirm dialog and checks that the stored row id is reset and that both screens
 * finish.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.selvafen.zjwx.ui.MainActivity;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My info and logout. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest extends AppTestBase {

	@Test
	public void showsTheStudentAndLogoutClosesEveryScreen() {
		MainActivity main = loggedIn();
		((LinearLayout) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
		Activity info = open(main, R.id.my_layout_myinfo);
		assertEquals("张三", text(info, R.id.myinfo_text_name));
		assertEquals("20150101", text(info, R.id.myinfo_text_code));
		assertEquals("浙江职业技术学院", text(info, R.id.myinfo_text_school));

		click(info, R.id.electric_btn_sysexit);
		clickInDialog(R.id.dialog_yes);
		// Logout must write 0 rather than drop the key. With the key gone, the default 1 would
		// come back and fail the check.
		assertEquals(0, SharedPreferencesUtils.getParam(main, "RowId", 1));
		assertTrue(info.isFinishing());
		assertTrue(main.isFinishing());
	}
}
