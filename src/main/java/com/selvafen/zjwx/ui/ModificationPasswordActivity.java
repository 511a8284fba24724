/*
 * Changes the account password using three fields: current, new and confirmation. The watcher
 * enables submit only when all three are non-empty. Submit then checks the new password locally
 * before starting ChangePasswordNet, whose reply comes back to mHandler. mHandler opens
 * SuccessActivity on success or shows the returned error text on failure.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.net.ChangePasswordNet;

public class ModificationPasswordActivity extends Activity implements
		View.OnClickListener {

	@ViewInject(R.id.password_edit_former)
	EditText password_edit_former;

	@ViewInject(R.id.password_edit_new)
	EditText password_edit_new;

	@ViewInject(R.id.password_edit_affirm)
	EditText password_edit_affirm;

	@ViewInject(R.id.password_btn_sumbit)
	Button password_btn_sumbit;

	@ViewInject(R.id.password_btn_exit)
	ImageView password_btn_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modificationpassword);

		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		password_btn_exit.setOnClickListener(this);
		password_btn_sumbit.setOnClickListener(this);

		password_edit_former.addTextChangedListener(watcher);
		password_edit_new.addTextChangedListener(watcher);
		password_edit_affirm.addTextChangedListener(watcher);

	}

	/**
	 * On success this activity is not finished, so it stays beneath SuccessActivity on the back
	 * stack.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgConfig.MSG_WHAT_ChangePassword:
				if (msg.arg1 == MsgConfig.MSG_ARG_ChangePassword_SUCCESS) {
					Intent successIntent = new Intent(
							ModificationPasswordActivity.this,
							SuccessActivity.class);
					Bundle bundle = new Bundle();
					// SuccessActivity receives its message text under the "MsgName" key.
					bundle.putString("MsgName", "密码修改成功");

					successIntent.putExtras(bundle);
					startActivity(successIntent);
				}
				if (msg.arg1 == MsgConfig.MSG_ARG_ChangePassword_FAILURE) {
					String errMsg = msg.getData().getString("errMsg");
					Toast.makeText(ModificationPasswordActivity.this, errMsg,
							Toast.LENGTH_LONG).show();
				}

				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_btn_exit:
			finish();
			break;
		case R.id.password_btn_sumbit:
			// Checks run in order, length first: "abc12" (5 characters) is rejected even when both
			// new fields match, while "abc123" typed into both fields passes both checks.
			if (password_edit_new.getText().toString().length() < 6) {
				Toast.makeText(ModificationPasswordActivity.this, "密码不能少于6位",
						Toast.LENGTH_LONG).show();
			} else if (!(password_edit_new.getText().toString()
					.equals(password_edit_affirm.getText().toString()))) {
				Toast.makeText(ModificationPasswordActivity.this,
						"确认密码和密码不一致", Toast.LENGTH_LONG).show();
			} else {
				// The confirmation field is sent as the new password; after the equality check it
				// holds the same text as the new field.
				new ChangePasswordNet(this, mHandler,
						password_edit_former.getText().toString(),
						password_edit_affirm.getText().toString());
			}

			break;
		default:
			break;
		}
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only emptiness is checked here; the minimum length and the match are checked when
			// submit is tapped.
			if (password_edit_former.getText().length() > 0
					&& password_edit_new.getText().length() > 0
					&& password_edit_affirm.getText().length() > 0) {
				password_btn_sumbit.setEnabled(true);
				password_btn_sumbit
						.setBackgroundResource(R.color.card_top_bg_color);
			} else {
				password_btn_sumbit.setEnabled(false);
				password_btn_sumbit
						.setBackgroundResource(R.color.login_btn_color);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
