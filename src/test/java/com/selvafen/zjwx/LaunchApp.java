/*
 * Prints results rather than asserting them. It resolves the launcher activity declared for this
 * package, builds it, and waits for the school hint. It prints each visible TextView of the login
 * screen, then opens the school picker and prints each entry of its list. print walks the view
 * tree depth first and skips any view that is not VISIBLE, along with all its children. It shows
 * the hint in brackets when a TextView's text is empty and marks disabled views.
 */
package com.selvafen.zjwx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: starts the card server stand-in, launches the manifest's launcher
 * activity and prints what the login screen shows, then the school list it offers.
 * mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends AppTestBase {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first match; get(0) throws IndexOutOfBoundsException if the manifest declares
		// no launcher activity.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
		System.out.println("card server stand-in: " + server.url());
		System.out.println("launcher: " + launcher.activityInfo.name);
		Activity screen = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		waitFor(() -> text(screen, R.id.login_text_selectschool_hint).equals("请选择你所在的学校"));
		System.out.println("--- login screen ---");
		print(screen.getWindow().getDecorView());
		click(screen, R.id.login_layout_selectschool);
		AlertDialog schools = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = schools.getListView();
		System.out.println("--- school list ---");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each entry is printed through its toString.
			System.out.println(list.getAdapter().getItem(i));
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText and Button are TextView subclasses, so input fields and buttons are printed
		// too.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: "[" + text.getHint() + "]";
			System.out.println(text.getClass().getSimpleName() + ": " + shown
					+ (view.isEnabled() ? "" : " (disabled)"));
		}
		// Children are reached only through visible parents, because the check above returns
		// first.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
