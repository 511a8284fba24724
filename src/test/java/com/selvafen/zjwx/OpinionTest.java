/*
 * Sends feedback twice. Eight characters are refused with a length toast, then thirteen are
 * accepted.
 */
package com.selvafen.zjwx;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback. */
@RunWith(RobolectricTestRunner.class)
public class OpinionTest extends AppTestBase {

	@Test
	public void feedbackOverTenCharactersIsSentAndShorterIsRefused() {
		Activity opinion = open(loggedIn(), R.id.my_layout_opinion);
		type(opinion, R.id.opinion_edit_context, "食堂的饭菜很好吃");
		click(opinion, R.id.opinion_btn_sumbit);
		waitForToast("内容必须大于10位");
		type(opinion, R.id.opinion_edit_context, "希望食堂晚上营业到九点以后");
		click(opinion, R.id.opinion_btn_sumbit);
		waitForToast("您的意见已经提交给我们");
	}
}
