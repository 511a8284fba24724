/*
 * Shows the installed version from CommonUtils and starts an update check through UpdateManagerNet
 * when the submit button is pressed. The Handler and the horizontal, determinate ProgressDialog
 * are built once in initData. Every UpdateManagerNet created by a click receives that same pair.
 */
package com.selvafen.zjwx.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.net.UpdateManagerNet;
import com.selvafen.zjwx.utils.CommonUtils;

public class UpdateActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.update_btn_exit)
	ImageView update_btn_exit;
	@ViewInject(R.id.update_imagebtn_sumbit)
	ImageButton update_imagebtn_sumbit;
	@ViewInject(R.id.update_text_var)
	TextView update_text_var;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		ViewUtils.inject(this);
		initData();
		String clientVer = CommonUtils.getInstance.getVersionInfo(this);
		update_text_var.setText("当前版本：" + clientVer);
	}

	private void initData() {
		update_imagebtn_sumbit.setOnClickListener(this);
		update_btn_exit.setOnClickListener(this);
		// Created on the main thread during onCreate, so it is bound to the main looper and
		// anything posted to it runs on the UI thread.
		mHandler = new Handler();
		m_progressDlg = new ProgressDialog(this);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);
	}

	private Handler mHandler;// ///进程处理UI
	private ProgressDialog m_progressDlg;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.update_btn_exit:
			finish();
			break;
		case R.id.update_imagebtn_sumbit:
			new UpdateManagerNet(this, mHandler, m_progressDlg);
			break;
		default:
			break;
		}

	}

}
