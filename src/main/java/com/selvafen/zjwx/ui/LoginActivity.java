/*
 * Signs a student in. It first loads the school list through SchoolNet behind a progress dialog,
 * then lets the user pick a school from an AlertDialog, and finally sends the school's row id with
 * the user name and password to LoginNet. The watcher keeps the clear icons and the submit button
 * in step with the fields, and submit stays disabled until a school is picked. Both network
 * replies return to mHandler. On login success, the row id, school name and user name are written
 * to SharedPreferences, where InteFeeActivity later reads "StuCode", and MainActivity opens.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.base.MyApplication;
import com.selvafen.zjwx.dialog.MyProgressDialog;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.model.School;
import com.selvafen.zjwx.net.LoginNet;
import com.selvafen.zjwx.net.SchoolNet;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class LoginActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.login_btn_exit)
	ImageView login_btn_exit;

	@ViewInject(R.id.login_layout_selectschool)
	RelativeLayout login_layout_selectschool;

	@ViewInject(R.id.login_edit_user)
	EditText login_edit_user;

	@ViewInject(R.id.login_edit_pass)
	EditText login_edit_pass;

	@ViewInject(R.id.login_image_user_edl)
	ImageView login_image_user_edl;

	@ViewInject(R.id.login_image_pass_edl)
	ImageView login_image_pass_edl;

	@ViewInject(R.id.login_btn_sumbit)
	Button login_btn_sumbit;

	@ViewInject(R.id.login_text_selectschool_hint)
	TextView login_text_selectschool_hint;

	/**
	 * Filled by a successful school reply; ListDialog reads it, which happens only once isSchool
	 * is true.
	 */
	ArrayList<School> schoolList;
	String schoolName;

	/**
	 * True only after a school list has arrived; until then, tapping the school row requests the
	 * list again instead of opening the picker.
	 */
	boolean isSchool = false;

	/**
	 * Row id of the picked school; 0 means no school has been picked yet and keeps submit
	 * disabled.
	 */
	int rowId = 0;

	MyApplication app = MyApplication.getInstance();

	/**
	 * At most one progress dialog exists at a time: showDialog creates it only when this is null,
	 * and closeDialog clears it.
	 */
	private MyProgressDialog dlg;

	private static final String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		ViewUtils.inject(this);
		initData();
	}

	private void initData() {

		showDialog();

		new SchoolNet(this, mHandler);

		login_btn_sumbit.setOnClickListener(this);

		login_btn_exit.setOnClickListener(this);

		login_image_user_edl.setOnClickListener(this);

		login_image_pass_edl.setOnClickListener(this);

		login_layout_selectschool.setOnClickListener(this);

		login_edit_user.addTextChangedListener(watcher);

		login_edit_pass.addTextChangedListener(watcher);

		// The school label is watched too because picking a school changes its text, which re-runs
		// the check after rowId has been updated.
		login_text_selectschool_hint.addTextChangedListener(watcher);
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each clear icon is visible only while its field has text.
			if (login_edit_user.getText().length() > 0) {
				login_image_user_edl.setVisibility(View.VISIBLE);
			} else {
				login_image_user_edl.setVisibility(View.GONE);
			}

			if (login_edit_pass.getText().length() > 0) {
				login_image_pass_edl.setVisibility(View.VISIBLE);
			} else {
				login_image_pass_edl.setVisibility(View.GONE);
			}

			// For example, with both user name and password filled but rowId still 0, submit stays
			// disabled.
			if (login_edit_user.getText().length() > 0
					&& login_edit_pass.getText().length() > 0
					&& rowId != 0) {
				login_btn_sumbit.setBackgroundResource(R.color.card_top_bg_color);
				login_btn_sumbit.setEnabled(true);
			} else {
				login_btn_sumbit.setBackgroundResource(R.color.login_btn_color);
				login_btn_sumbit.setEnabled(false);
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

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgConfig.MSG_WHAT_LOGIN:
				if (msg.arg1 == MsgConfig.MSG_ARG_LOGIN_SUCCESS) {
					closeDialog();
					// Stores the picked school's RowId and schoolName, and StuCode taken from the
					// user name field as typed.
					SharedPreferencesUtils.setParam(LoginActivity.this,
							"RowId", rowId);
					SharedPreferencesUtils.setParam(LoginActivity.this,
							"schoolName", schoolName);
					SharedPreferencesUtils.setParam(LoginActivity.this,
							"StuCode", login_edit_user.getText().toString());
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
				if (msg.arg1 == MsgConfig.MSG_ARG_LOGIN_FAILURE) {
					closeDialog();
					Log.i(TAG, "~~~!!");
					String errMsg = msg.getData().getString("errMsg");
					Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_LONG)
							.show();
				}
				break;

			case MsgConfig.MSG_WHAT_SCHOOL:
				if (msg.arg1 == MsgConfig.MSG_ARG_SCHOOL_SUCCESS) {
					Bundle bun = msg.getData();
					schoolList = (ArrayList<School>) bun
							.getSerializable("schoolList");
					// Setting the hint fires the watcher, which keeps submit disabled while rowId
					// is still 0.
					login_text_selectschool_hint.setText("请选择你所在的学校");
					isSchool = true;
					closeDialog();
				}
				if (msg.arg1 == MsgConfig.MSG_ARG_SCHOOL_FAILURE) {
					// After a failure, the next tap on the school row fetches the list again; that
					// retry does not show the progress dialog, and closing a missing dialog does
					// nothing.
					closeDialog();
					isSchool = false;
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_layout_selectschool:
			if (isSchool) {
				ListDialog();
			} else {
				new SchoolNet(this, mHandler);
			}
			break;
		case R.id.login_btn_exit:
			finish();
			break;
		case R.id.login_image_user_edl:
			login_edit_user.setText("");
			break;
		case R.id.login_image_pass_edl:
			login_edit_pass.setText("");
			break;
		case R.id.login_btn_sumbit:
			// Only a login reply in mHandler closes the dialog shown here.
			showDialog();
			new LoginNet(LoginActivity.this, mHandler, rowId,
					login_edit_user.getText().toString(), login_edit_pass
							.getText().toString());
			break;
		default:
			break;
		}
	}

	private void ListDialog() {
		// Names are copied in list order, so the picker's index which maps straight back to
		// schoolList.
		String[] schoolNames = new String[schoolList.size()];
		for (int i = 0; i < schoolList.size(); i++) {
			schoolNames[i] = schoolList.get(i).getSchoolName();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(schoolNames, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, schoolList.get(which).getRowId() + "%%%%");
				// rowId must be set before the label text changes, because that setText fires the
				// watcher, and the watcher needs the new rowId to enable submit.
				rowId = schoolList.get(which).getRowId();
				login_text_selectschool_hint.setText(schoolList.get(which)
						.getSchoolName());
				login_text_selectschool_hint.setTextColor(Color.BLACK);
				schoolName = schoolList.get(which).getSchoolName();
			}
		});
		builder.create().show();
	}

	/**
	 * 在联网时候显示dialog
	 */
	public void showDialog() {
		// A call while a dialog already exists does nothing; the action text is set only after
		// show().
		if (dlg == null) {
			dlg = new MyProgressDialog(this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setTitle("正在连接中，请稍后...");
			dlg.show();
			dlg.setCurrentActionText("正在与服务通信...");
		}
	}

	public void closeDialog() {
		// Nulling the field lets the next showDialog build a new dialog; calling this when no
		// dialog exists does nothing.
		if (dlg != null) {
			dlg.dismiss();
			dlg = null;
		}
	}

}
