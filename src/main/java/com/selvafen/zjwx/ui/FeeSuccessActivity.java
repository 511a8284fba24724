/*
 * Shows a finished payment for whichever screen started it, using the optional Money and Title
 * extras. The OK button returns to MainActivity and asks the MainActivityImpl held by the
 * application to refresh its fragments before this screen closes.
 */
package com.selvafen.zjwx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.base.MyApplication;
import com.selvafen.zjwx.ui.impl.MainActivityImpl;

public class FeeSuccessActivity extends Activity implements OnClickListener{

	@ViewInject(R.id.feesuccess_btn_ok)
	Button feesuccess_btn_ok;
	@ViewInject(R.id.feesuccess_text_monty)
	TextView feesuccess_text_monty;
	@ViewInject(R.id.feesuccess_title)
	TextView feesuccess_title;
	MyApplication app = MyApplication.getInstance();
	private MainActivityImpl mainActivityImpl = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feesuccess);
		ViewUtils.inject(this);
		initData();
	}
	

	private void initData() {
		feesuccess_btn_ok.setOnClickListener(this);
		String money=getIntent().getStringExtra("Money");
		String title=getIntent().getStringExtra("Title");
		// A missing extra leaves the layout's own text; FinanceFeeActivity, for one, sends no
		// Title.
		if (money!=null) {
			feesuccess_text_monty.setText("￥"+money);
		}
		if (title!=null) {
			feesuccess_title.setText(title);
		}
		// Read once here and used later when OK is pressed.
		mainActivityImpl = app.getMainActivityImpl();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feesuccess_btn_ok:
			Intent mainIntent = new Intent(this,MainActivity.class);
			startActivity(mainIntent);
			//刷新其他界面模块
			mainActivityImpl.refreshFragment();
			finish();
			break;

		default:
			break;
		}
		
	}
}
