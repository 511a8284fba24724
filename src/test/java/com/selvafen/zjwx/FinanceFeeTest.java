/*
 * Tests of the finance fee screen. Paying the second of two unpaid fees removes it on the next
 * visit, and a student with none sees the empty layout. A stopped server brings up the retry
 * layout, whose button then loads the list. A payment reply that is not JSON ends in a failure
 * toast.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.selvafen.zjwx.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finance fees, listing the unpaid ones and paying one. */
@RunWith(RobolectricTestRunner.class)
public class FinanceFeeTest extends AppTestBase {

	/**
	 * Waits until the adapter exists and holds exactly count rows, since the list fills only after
	 * the server replies.
	 */
	private static ListView listOf(Activity fee, int count) {
		ListView list = (ListView) fee.findViewById(R.id.financefee_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void aPaidFeeLeavesTheList() {
		MainActivity main = loggedIn();
		Activity fee = open(main, R.id.card_layout_financefee);
		assertEquals("150.00", text(fee, R.id.intefee_text_cardmonty));
		ListView list = listOf(fee, 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("教材费", text(row, R.id.finance_text_name));
		assertEquals("￥35.50", text(row, R.id.finance_text_money));
		row.findViewById(R.id.finance_btn_pay).performClick();
		clickInDialog(R.id.dialog_yes);
		waitFor(() -> shadowOf(fee).peekNextStartedActivity() != null);
		assertEquals("￥35.50", text(next(fee), R.id.feesuccess_text_monty));

		// A fresh visit reloads from the server, where only the 2016 accommodation fee is left.
		ListView left = listOf(open(main, R.id.card_layout_financefee), 1);
		assertEquals("2016学年住宿费", text(left.getAdapter().getView(0, null, left), R.id.finance_text_name));
	}

	@Test
	public void noneLeftShowsTheEmptyLayout() {
		MainActivity main = login(0, "20150102", "654321");
		waitFor(() -> text(main, R.id.card_text_money).equals("20.00"));
		Activity fee = open(main, R.id.card_layout_financefee);
		waitFor(() -> shown(fee, R.id.financefee_layout_null));
		assertEquals(View.GONE, fee.findViewById(R.id.financefee_layout_resume).getVisibility());
	}

	@Test
	public void aNetworkFailureOffersRetry() throws Exception {
		MainActivity main = loggedIn();
		Activity[] fee = { null };
		// Only the opening and the failure check run while the server is down; the retry below
		// runs after a new server has started on the same port.
		withServerStopped(() -> {
			fee[0] = open(main, R.id.card_layout_financefee);
			waitFor(() -> shown(fee[0], R.id.financefee_layout_resume));
			assertEquals(View.GONE, fee[0].findViewById(R.id.financefee_layout_null).getVisibility());
		});
		click(fee[0], R.id.financefee_btn_resume);
		listOf(fee[0], 2);
		assertEquals(View.GONE, fee[0].findViewById(R.id.financefee_layout_resume).getVisibility());
	}

	@Test
	public void aPaymentReplyThatIsNotJsonShowsTheFailure() {
		// Replaces the payment path's reply in the server's file map before any request is made.
		server.files.put("api/1/financialPayment.do", "<html>502 Bad Gateway</html>");
		Activity fee = open(loggedIn(), R.id.card_layout_financefee);
		ListView list = listOf(fee, 2);
		list.getAdapter().getView(0, null, list).findViewById(R.id.finance_btn_pay).performClick();
		clickInDialog(R.id.dialog_yes);
		waitForToast("访问数据失败");
	}
}
