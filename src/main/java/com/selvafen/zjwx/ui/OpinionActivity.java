/*
 * Collects free-text feedback and submits it through OpinionNet once it is longer than ten
 * characters. Submitting opens a progress dialog and hands OpinionNet the text and mHandler. When
 * the result message arrives, the handler closes that dialog and shows a success or failure toast.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.dialog.MyProgressDialog;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.net.OpinionNet;

public class OpinionActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.opinion_btn_exit)
	ImageView opinion_btn_exit;
	@ViewInject(R.id.opinion_btn_sumbit)
	Button opinion_btn_sumbit;

	@ViewInject(R.id.opinion_edit_context)
	EditText opinion_edit_context;
	/**
	 * Results arrive as MSG_WHAT_Opinion, with arg1 MSG_ARG_Opinion_SUCCESS or
	 * MSG_ARG_Opinion_FAILURE; other values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Success and failure are tested separately, so an arg1 matching neither leaves the
			// progress dialog open.
			case MsgConfig.MSG_WHAT_Opinion:
				if (msg.arg1 == MsgConfig.MSG_ARG_Opinion_SUCCESS) {
					closeDialog();
					Toast.makeText(OpinionActivity.this, "您的意见已经提交给我们", Toast.LENGTH_LONG).show();
				}
				if (msg.arg1 == MsgConfig.MSG_ARG_Opinion_FAILURE) {
					closeDialog();
					Toast.makeText(OpinionActivity.this, "数据提交失败", Toast.LENGTH_LONG).show();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		opinion_btn_exit.setOnClickListener(this);
		opinion_btn_sumbit.setOnClickListener(this);
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.opinion_btn_exit:
			finish();
			break;

		case R.id.opinion_btn_sumbit:
			// The length must exceed 10: a 10-character entry is rejected with a toast, and an
			// 11-character one is submitted.
			if (opinion_edit_context.getText().toString().length() > 10) {
				showDialog();
				new OpinionNet(this, mHandler, opinion_edit_context.getText()
						.toString());
			} else {
				Toast.makeText(this, "内容必须大于10位", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}

	private MyProgressDialog dlg;

	public void showDialog() {
		// Each submission replaces dlg with a new dialog, so closeDialog dismisses only the most
		// recent one.
		dlg = new MyProgressDialog(this, R.style.selectorDialog);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		dlg.setCurrentActionText("正在获取数据...");
	}

	public void closeDialog() {
		// dlg stays null until showDialog has run at least once; this check lets closeDialog be
		// called before that without failing.
		if (dlg != null) {
			dlg.dismiss();
		}
	}

}
