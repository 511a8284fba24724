/*
 * Exercises the update screen, which shows current version 1.0. Pressing check asks the server for
 * its version and offers a download when the server reports a newer one. Confirming saves the
 * package and starts an install intent. The other tests cover a version equal to the app's, a
 * download that cannot be saved, and a check made while the server is stopped. Each of these ends
 * in a toast or a closed dialog.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Update check and download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
		Activity update = open(loggedIn(), R.id.my_layout_update);
		assertEquals("当前版本：1.0", text(update, R.id.update_text_var));
		click(update, R.id.update_imagebtn_sumbit);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本", shadowOf(offer).getTitle().toString());
		// Accepting the offer starts the download. The test then waits for the install activity to
		// be started.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
		Intent install = shadowOf(update).getNextStartedActivity();
		// The install intent views the saved file as an Android package. Reading that file back
		// from the intent's data path shows the bytes the server sent.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("zjwx update package 1.1",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void theSameVersionIsTheLatest() {
		// A server version equal to the app's 1.0 makes the check report that no update is needed.
		server.version = "1.0";
		Activity update = open(loggedIn(), R.id.my_layout_update);
		click(update, R.id.update_imagebtn_sumbit);
		waitForToast("已经是最新版本，无需更新！");
	}

	@Test
	public void aDownloadThatCannotBeSavedShowsTheError() throws Exception {
		// A plain file named ZJWX is created in external storage, so saving the download fails.
		new File(Environment.getExternalStorageDirectory(), "ZJWX").createNewFile();
		Activity update = open(loggedIn(), R.id.my_layout_update);
		click(update, R.id.update_imagebtn_sumbit);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("下载更新出错！");
		// The latest dialog must be closed after the error.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aCheckThatFailsClosesItsProgressDialog() throws Exception {
		Activity update = open(loggedIn(), R.id.my_layout_update);
		// With the server stopped the check fails. The test passes once the progress dialog opened
		// by the click is no longer showing.
		withServerStopped(() -> {
			click(update, R.id.update_imagebtn_sumbit);
			Dialog checking = ShadowDialog.getLatestDialog();
			waitFor(() -> !checking.isShowing());
		});
	}
}
