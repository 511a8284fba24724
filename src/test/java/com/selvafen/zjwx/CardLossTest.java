/*
 * Tests of reporting a card lost. The first student's main card starts in the normal state, is
 * reported lost, and on reopening shows the lost state with submit disabled. The second student's
 * card is labelled as a secondary card.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selvafen.zjwx.ui.MainActivity;
import com.selvafen.zjwx.ui.SuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Card loss. */
@RunWith(RobolectricTestRunner.class)
public class CardLossTest extends AppTestBase {

	@Test
	public void aNormalCardIsReportedLostAndStaysLost() {
		MainActivity main = loggedIn();
		Activity loss = open(main, R.id.card_layout_cardloss);
		waitFor(() -> text(loss, R.id.cardloss_text_state).equals("正常"));
		assertEquals("60001001(主卡)", text(loss, R.id.cardloss_text_cardid));
		click(loss, R.id.cardloss_btn_sumbit);
		// No confirm dialog is involved here, so the test waits directly for the screen the report
		// starts.
		waitFor(() -> shadowOf(loss).peekNextStartedActivity() != null);
		Activity success = next(loss);
		assertEquals(SuccessActivity.class, success.getClass());
		assertEquals("挂失成功", text(success, R.id.success_title));

		// Reopens from the same main screen; the lost state comes from the server, which keeps it
		// until the reset before the next test.
		Activity again = open(main, R.id.card_layout_cardloss);
		waitFor(() -> text(again, R.id.cardloss_text_state).equals("挂失"));
		assertFalse(again.findViewById(R.id.cardloss_btn_sumbit).isEnabled());
	}

	@Test
	public void aSecondaryCardShowsAsSuch() {
		MainActivity main = login(0, "20150102", "654321");
		waitFor(() -> text(main, R.id.card_text_money).length() > 0);
		Activity loss = open(main, R.id.card_layout_cardloss);
		waitFor(() -> text(loss, R.id.cardloss_text_cardid).equals("60001002(副卡)"));
	}
}
