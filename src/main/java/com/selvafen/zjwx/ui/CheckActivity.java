/*
 * Shows a list of check records fetched by CheckNet. A spinner is shown before the request is
 * made. mHandler either reverses the returned list and binds it through CheckListAdapter, or swaps
 * the list for a failure layout, and both paths close the spinner.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.adapter.CheckListAdapter;
import com.selvafen.zjwx.dialog.MyProgressDialog;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.model.Check;
import com.selvafen.zjwx.net.CheckNet;

import java.util.ArrayList;
import java.util.Collections;

public class CheckActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "CheckActivity";
	@ViewInject(R.id.check_list)
	ListView check_list;
	@ViewInject(R.id.check_btn_exit)
	ImageView check_btn_exit;
	@ViewInject(R.id.check_layout_failure)
	LinearLayout check_layout_failure;

	/**
	 * Created by showDialog and dismissed by either result branch of mHandler.
	 */
	private MyProgressDialog dlg;

	CheckListAdapter checkListAdapter;
	/**
	 * Replaced by each success message; the adapter is built on this same list object.
	 */
	private ArrayList<Check> checkList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		// The spinner goes up before the request so it covers the whole wait.
		showDialog();
		new CheckNet(this, mHandler);
		check_btn_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_btn_exit:
			finish();
			break;
		default:
			break;
		}
	}

	public void showDialog() {
		dlg = new MyProgressDialog(CheckActivity.this, R.style.selectorDialog);

		dlg.setCanceledOnTouchOutside(false);
		// Only outside touches are blocked, so Back can still close the spinner while the request
		// runs.
		dlg.show();
		dlg.setCurrentActionText("正在获取数据...");
	}

	public void closeDialog() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgConfig.MSG_WHAT_Check:
				if (msg.arg1 == MsgConfig.MSG_ARG_Check_SUCCESS) {
					closeDialog();
					Bundle bundle = msg.getData();
					// The Bundle carries the list as a Serializable, so it is cast back to
					// ArrayList<Check>.
					checkList = (ArrayList<Check>) bundle
							.getSerializable("checkList");
					Log.i(TAG, "checkList size:" + checkList.size());
					// 反转数组顺序
					Collections.reverse(checkList);
					checkListAdapter = new CheckListAdapter(CheckActivity.this,
							checkList);
					check_list.setAdapter(checkListAdapter);
					check_list.setVisibility(View.VISIBLE);
					check_layout_failure.setVisibility(View.GONE);
				}
				// Failure hides the list and shows the failure layout instead.
				if (msg.arg1 == MsgConfig.MSG_ARG_Check_FAILURE) {
					closeDialog();
					check_list.setVisibility(View.GONE);
					check_layout_failure.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

}
