package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 12: update check and download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
		Activity update = open(loggedIn(), R.id.my_layout_update);
		assertEquals("当前版本：1.0", text(update, R.id.update_text_var));
		click(update, R.id.update_imagebtn_sumbit);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("zjwx update package 1.1",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void theSameVersionIsTheLatest() {
		server.version = "1.0";
		Activity update = open(loggedIn(), R.id.my_layout_update);
		click(update, R.id.update_imagebtn_sumbit);
		waitForToast("已经是最新版本，无需更新！");
	}
}
