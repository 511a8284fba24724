/*
 * Tests of the bill screen. With spending, the list holds three seeded entries, newest first, and
 * the failure layout is gone. For the second student, who has none, the failure layout shows and
 * the list is hidden.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.selvafen.zjwx.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bill of the last months, newest first. */
@RunWith(RobolectricTestRunner.class)
public class CheckTest extends AppTestBase {

	@Test
	public void billListsThisPeriodsSpendingNewestFirst() {
		MainActivity main = loggedIn();
		Activity check = open(main, R.id.card_layout_check);
		ListView list = (ListView) check.findViewById(R.id.check_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Passing null as convertView inflates a fresh row, so its texts can be read without
		// attaching it to the list.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("第一食堂", text(newest, R.id.check_text_name));
		assertEquals("￥8.50", text(newest, R.id.check_text_money));
		// Position 2 is the oldest of the three entries.
		assertEquals("第二食堂", text(list.getAdapter().getView(2, null, list), R.id.check_text_name));
		assertEquals(View.GONE, check.findViewById(R.id.check_layout_failure).getVisibility());
	}

	@Test
	public void noSpendingShowsTheFailureLayout() {
		MainActivity main = login(0, "20150102", "654321");
		waitFor(() -> text(main, R.id.card_text_money).length() > 0);
		Activity check = open(main, R.id.card_layout_check);
		waitFor(() -> shown(check, R.id.check_layout_failure));
		assertEquals(View.GONE, check.findViewById(R.id.check_list).getVisibility());
	}
}
