/*
 * Shows the signed-in user's name and code from the application's Information, and the school name
 * from preferences. It has a back button and a logout button. Logout asks for confirmation first.
 * Confirming writes RowId 0, which LoginUtils.isLogin reads as logged out, and then calls
 * finishAllActivity on the same screen manager that initData pushed this activity onto.
 */
package com.selvafen.zjwx.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.base.MyApplication;
import com.selvafen.zjwx.model.Information;
import com.selvafen.zjwx.utils.ActivityManagerUtils;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

public class MyInfoActicity extends Activity implements View.OnClickListener {
	private static final String TAG = "MyInfoActicity";
	/**
	 * Read once when the activity object is built; initData takes the Information from it.
	 */
	MyApplication app = MyApplication.getInstance();
	Information information = null;
	@ViewInject(R.id.myinfo_btn_exit)
	ImageView myinfo_btn_exit;
	@ViewInject(R.id.electric_btn_sysexit)
	Button electric_btn_sysexit;
	@ViewInject(R.id.myinfo_text_name)
	TextView myinfo_text_name;
	@ViewInject(R.id.myinfo_text_school)
	TextView myinfo_text_school;
	@ViewInject(R.id.myinfo_text_code)
	TextView myinfo_text_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		// Pushed onto the same screen manager whose finishAllActivity the exit dialog calls.
		ActivityManagerUtils.getScreenManager().pushActivity(this);
		myinfo_btn_exit.setOnClickListener(this);
		electric_btn_sysexit.setOnClickListener(this);
		information = app.getInformation();
		myinfo_text_name.setText(information.getName());
		myinfo_text_code.setText(information.getStuCode());
		String schoolName = (String) SharedPreferencesUtils.getParam(this,
				"schoolName", "");
		myinfo_text_school.setText(schoolName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_btn_exit:
			finish();
			break;
		case R.id.electric_btn_sysexit:
			Log.i(TAG, getPackageName());
			showAffDialog();
			break;

		default:
			break;
		}

	}

	private Dialog apd;

	public void showAffDialog() {
		// Each call builds a fresh dialog into apd, and the button listeners dismiss whichever
		// dialog apd holds when they run.
		apd = new Dialog(this, R.style.affirmpswDialog);
		apd.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_affirmpsw, null);
		TextView affirm_text = (TextView) view.findViewById(R.id.affirm_text);
		affirm_text.setText("您确退出吗？");
		Button dialog_yes = (Button) view.findViewById(R.id.dialog_yes);
		Button dialog_no = (Button) view.findViewById(R.id.dialog_no);
		dialog_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A RowId of 0 is what LoginUtils.isLogin treats as not logged in; the dialog is
				// dismissed before the activities are finished.
				SharedPreferencesUtils.setParam(MyInfoActicity.this, "RowId", 0);
				apd.dismiss();
				ActivityManagerUtils.getScreenManager().finishAllActivity();
			}
		});
		dialog_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apd.dismiss();
			}
		});
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 宽度
		int height = metric.heightPixels; // 高度
		// The dialog is six-sevenths of the screen width and a quarter of its height, using
		// integer division. For example, a 1080×1920 screen gives 1080 - 154 = 926 by 1920 / 4 =
		// 480 pixels.
		apd.addContentView(view, new ViewGroup.LayoutParams(width - width / 7,
				height / 4));
		apd.show();
	}

}
