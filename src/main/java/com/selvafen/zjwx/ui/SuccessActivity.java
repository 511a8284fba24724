/*
 * Confirmation screen that shows the "MsgName" extra as both its title and name text. Its OK
 * button opens MainActivity, asks the application's MainActivityImpl to refresh, and finishes this
 * screen.
 */
package com.selvafen.zjwx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.base.MyApplication;
import com.selvafen.zjwx.ui.impl.MainActivityImpl;

public class SuccessActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.losssuccess_btn_ok)
	Button losssuccess_btn_ok;
	@ViewInject(R.id.success_title)
	TextView success_title;
	@ViewInject(R.id.success_name)
	TextView success_name;
	MyApplication app = MyApplication.getInstance();
	private MainActivityImpl mainActivityImpl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_losssuccess);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		losssuccess_btn_ok.setOnClickListener(this);
		// Taken once at creation, so onClick does not see a different implementation set on the
		// application later.
		mainActivityImpl = app.getMainActivityImpl();
		// A missing MsgName, or no extras at all, keeps the default texts.
		String MsgName = getIntent().getStringExtra("MsgName");
		if (MsgName != null) {
			success_title.setText(MsgName);
			success_name.setText(MsgName);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.losssuccess_btn_ok:
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			// Runs after MainActivity has been requested but before this screen finishes, on the
			// instance captured in initData.
			mainActivityImpl.refreshFragment();
			finish();
			break;

		default:
			break;
		}

	}

}
