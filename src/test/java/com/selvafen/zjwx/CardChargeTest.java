/*
 * Robolectric tests of the card top-up screen against the seeded card server. One test picks a
 * preset amount from the list dialog and the other types its own amount. Both confirm and then
 * check the success screen.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.selvafen.zjwx.ui.FeeSuccessActivity;
import com.selvafen.zjwx.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Card top-up, and the main screen's balance refresh after it. */
@RunWith(RobolectricTestRunner.class)
public class CardChargeTest extends AppTestBase {

	@Test
	public void pickedAmountIsChargedAndTheBalanceRefreshes() {
		MainActivity main = loggedIn();
		Activity charge = open(main, R.id.card_layout_charge);
		click(charge, R.id.my_layout_my);
		// Item 1 of the amount list is expected to give ￥50.00.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("￥50.00", text(charge, R.id.cardmoney_text_money));
		Activity success = confirm(charge, R.id.cardmoney_btn_sumbit);
		assertEquals(FeeSuccessActivity.class, success.getClass());
		assertEquals("￥50.00", text(success, R.id.feesuccess_text_monty));
		assertEquals("一卡通充值", text(success, R.id.feesuccess_title));

		click(success, R.id.feesuccess_btn_ok);
		// The seeded balance of 150.00 plus the 50.00 charged gives 200.00, shown once the OK
		// button leads back and the main screen refreshes.
		waitFor(() -> text(main, R.id.card_text_money).equals("200.00"));
	}

	@Test
	public void typedAmountIsCharged() {
		MainActivity main = loggedIn();
		Activity charge = open(main, R.id.card_layout_charge);
		click(charge, R.id.my_layout_my);
		// Item 4 opens a second dialog whose view is an EditText for a custom amount.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText("25");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A typed amount shows with one decimal, so 25 becomes ￥25.0, not ￥25.00 as the preset
		// showed.
		waitFor(() -> text(charge, R.id.cardmoney_text_money).equals("￥25.0"));
		assertEquals("￥25.0", text(confirm(charge, R.id.cardmoney_btn_sumbit), R.id.feesuccess_text_monty));
	}
}
