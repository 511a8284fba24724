/*
 * Tests of paying for a dormitory's electricity. pickRoom walks the dormitory list screen through
 * dorm, building, floor and room by tapping one position per level. It then builds the electricity
 * screen that the dormitory screen starts after the last pick. One test pays 20 for room 201 and
 * checks the success screen. The other tries 500 against a 150.00 balance and expects a toast and
 * no new screen.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.ListView;

import com.selvafen.zjwx.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Electricity, picking dorm, building, floor and room, then paying. */
@RunWith(RobolectricTestRunner.class)
public class ElectricTest extends AppTestBase {

	/** Opens the electricity screen and picks dorm, building, floor and room by position. */
	private static Activity pickRoom(MainActivity main, int... positions) {
		Activity electric = open(main, R.id.card_layout_electric);
		assertEquals("￥150.00", text(electric, R.id.electric_text_cardmonty));
		click(electric, R.id.electric_layout_dormitory);
		Activity dorms = next(electric);
		ListView list = (ListView) dorms.findViewById(R.id.dormitorylist_list);
		// Holds the previous level's adapter; each level sets a new adapter, so a different
		// adapter object is the sign that the next level has loaded.
		Adapter[] shown = { null };
		for (int position : positions) {
			waitFor(() -> list.getAdapter() != null && list.getAdapter() != shown[0]);
			shown[0] = list.getAdapter();
			list.performItemClick(null, position, 0);
		}
		return next(dorms);
	}

	@Test
	public void paysForThePickedRoom() {
		MainActivity main = loggedIn();
		Activity electric = pickRoom(main, 0, 0, 1, 0);
		assertEquals("201室", text(electric, R.id.electric_text_dormitory));
		// Submit stays disabled until an amount is typed.
		assertFalse(electric.findViewById(R.id.electric_btn_sumbit).isEnabled());
		type(electric, R.id.electric_edit_money, "20");
		assertTrue(electric.findViewById(R.id.electric_btn_sumbit).isEnabled());
		Activity success = confirm(electric, R.id.electric_btn_sumbit);
		assertEquals("电费充值", text(success, R.id.feesuccess_title));
		assertEquals("￥20", text(success, R.id.feesuccess_text_monty));
	}

	@Test
	public void aPaymentLargerThanTheBalanceIsRefused() {
		MainActivity main = loggedIn();
		Activity electric = pickRoom(main, 0, 0, 0, 1);
		type(electric, R.id.electric_edit_money, "500");
		click(electric, R.id.electric_btn_sumbit);
		clickInDialog(R.id.dialog_yes);
		waitForToast("一卡通余额不足");
		// The refusal keeps the user on this screen, so no screen was started.
		assertEquals(null, shadowOf(electric).peekNextStartedActivity());
	}
}
