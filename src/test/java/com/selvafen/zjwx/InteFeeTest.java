/*
 * Tests of the internet fee screen. The full path picks the second of two usage types, sees its
 * balance and pays 10. Two more tests build InteFeeActivity directly with an InteType under the
 * InteTypeBun extra. One uses code 99, whose balance the server refuses, so the screen reports no
 * data; the other gets a payment reply that is not JSON and a failure toast.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selvafen.zjwx.model.InteType;
import com.selvafen.zjwx.ui.InteFeeActivity;
import com.selvafen.zjwx.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Internet fee, picking a type, seeing its balance and paying. */
@RunWith(RobolectricTestRunner.class)
public class InteFeeTest extends AppTestBase {

	@Test
	public void paysForThePickedType() {
		MainActivity main = loggedIn();
		Activity fee = open(main, R.id.card_layout_intefee);
		assertEquals("150.00", text(fee, R.id.intefee_text_cardmonty));
		click(fee, R.id.intefee_layout_type);
		Activity types = next(fee);
		ListView list = (ListView) types.findViewById(R.id.inte_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 0);
		Activity picked = next(types);
		assertEquals("校园网计时", text(picked, R.id.intefee_text_type));
		// The balance for the picked type arrives after the screen opens, so the test waits for
		// it.
		waitFor(() -> text(picked, R.id.inte_text_balance).equals("3.00"));

		// Typing then clearing checks that an emptied field disables submit again, not just a
		// field never touched.
		type(picked, R.id.intefee_edit_money, "1");
		type(picked, R.id.intefee_edit_money, "");
		assertFalse(picked.findViewById(R.id.intefee_btn_sumbit).isEnabled());
		type(picked, R.id.intefee_edit_money, "10");
		Activity success = confirm(picked, R.id.intefee_btn_sumbit);
		assertEquals("网费充值", text(success, R.id.feesuccess_title));
		// The amount shows as typed, ￥10, with no decimals added.
		assertEquals("￥10", text(success, R.id.feesuccess_text_monty));
	}

	@Test
	public void aBalanceTheServerRefusesShowsNoData() {
		// Logs in as on the normal path before building the screen by hand.
		loggedIn();
		InteType gone = new InteType();
		gone.setUsageModeCode("99");
		gone.setUsageModeName("已停用");
		Intent intent = new Intent().putExtra("InteTypeBun", gone);
		Activity fee = Robolectric.buildActivity(InteFeeActivity.class, intent).setup().get();
		waitFor(() -> text(fee, R.id.inte_text_balance).equals("数据无法获取"));
	}

	@Test
	public void aPaymentReplyThatIsNotJsonShowsTheFailure() {
		server.files.put("api/1/internetPayment.do", "<html>502 Bad Gateway</html>");
		loggedIn();
		InteType monthly = new InteType();
		monthly.setUsageModeCode("01");
		Intent intent = new Intent().putExtra("InteTypeBun", monthly);
		Activity fee = Robolectric.buildActivity(InteFeeActivity.class, intent).setup().get();
		type(fee, R.id.intefee_edit_money, "10");
		click(fee, R.id.intefee_btn_sumbit);
		clickInDialog(R.id.dialog_yes);
		waitForToast("数据访问失败");
	}
}
