package com.selvafen.zjwx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cardserver.CardServer;

import com.selvafen.zjwx.ui.LoginActivity;
import com.selvafen.zjwx.ui.MainActivity;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the card server stand-in once, points zjwx.url at it, and gives each test fresh seed data.
 */
public abstract class AppTestBase {

	protected static CardServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The static server lives for the whole run, so it starts once, and zjwx.url is set before
		// any screen reads it.
		if (server == null) {
			server = new CardServer(0, "stubs/server/seed.txt");
			System.setProperty("zjwx.url", server.url());
		}
	}

	@Before
	public void resetServer() throws Exception {
		// Each test starts from the seed data, so a lost card or a paid fee does not carry into
		// the next test.
		server.reset();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		// 500 rounds of 20 ms give the ten seconds. Each round runs pending main-thread work
		// first.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle and check, so a condition met in the final round still passes.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		// The click must be handled. Idling lets the posted work run before the next step.
		assertTrue(activity.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a button of the latest dialog's content, such as dialog_yes, and checks that the dialog closes. */
	protected static void clickInDialog(int id) {
		Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("the dialog stays open", dialog.isShowing());
	}

	/** Runs the steps with the card server stopped, then starts it again on its port. */
	protected static void withServerStopped(Runnable steps) throws IOException {
		// The restart reuses this port, so zjwx.url stays valid.
		int port = URI.create(server.url()).getPort();
		server.stop();
		try {
			steps.run();
		} finally {
			server = new CardServer(port, "stubs/server/seed.txt");
		}
	}

	/** Picks a school on the login screen, logs in and returns the main screen that opens. */
	protected static MainActivity login(int school, String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The hint appears once the school list has loaded, so the list can be opened.
		waitFor(() -> text(login, R.id.login_text_selectschool_hint).equals("请选择你所在的学校"));
		click(login, R.id.login_layout_selectschool);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// school is the position in the school list.
		shadowOf(list).clickOnItem(school);
		type(login, R.id.login_edit_user, user);
		type(login, R.id.login_edit_pass, password);
		click(login, R.id.login_btn_sumbit);
		// Either a started screen or a toast ends the wait. A toast means the login failed, and
		// null is returned.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		// peek leaves the intent queued, while get takes it off the queue.
		Intent next = shadowOf(login).getNextStartedActivity();
		return next == null ? null : Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Taps submit, confirms in the dialog and builds the screen that the answer opens. */
	protected static Activity confirm(Activity screen, int submitId) {
		click(screen, submitId);
		clickInDialog(R.id.dialog_yes);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return next(screen);
	}

	/** Logs in as the first school's student 20150101 and waits for the balance. */
	protected static MainActivity loggedIn() {
		MainActivity main = login(0, "20150101", "123456");
		// The balance text stays empty until the account info arrives.
		waitFor(() -> text(main, R.id.card_text_money).length() > 0);
		return main;
	}

	/** Builds the next screen started (the queue of started screens is the application's). */
	protected static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen was started", intent != null);
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps a service tile or row of the main screen and builds the screen it opens. */
	protected static Activity open(MainActivity main, int id) {
		assertTrue(main.findViewById(id).performClick());
		return next(main);
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
