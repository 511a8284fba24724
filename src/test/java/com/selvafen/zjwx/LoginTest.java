package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selvafen.zjwx.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	@Test
	public void loginOpensMainScreenWithBalanceAndTiles() {
		MainActivity main = login(0, "20150101", "123456");
		assertNotNull(main);
		waitFor(() -> text(main, R.id.card_text_money).equals("150.00"));
		assertEquals("张三", text(main, R.id.card_text_username));
		assertEquals("浙江职业技术学院", text(main, R.id.card_text_name));
	}
}
