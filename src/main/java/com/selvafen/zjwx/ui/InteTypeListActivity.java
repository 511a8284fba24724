/*
 * Fetches the internet usage modes with InteTypeNet, shows them through InteTypeAdapter, and hands
 * the tapped mode to InteFeeActivity as a serialized InteType. It finishes itself after the
 * hand-off. InteFeeActivity also finishes when it opens this list, so the two screens replace each
 * other rather than stacking.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.adapter.InteTypeAdapter;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.model.InteType;
import com.selvafen.zjwx.net.InteTypeNet;

import java.util.ArrayList;

public class InteTypeListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.intetype_btn_exit)
	ImageView intetype_btn_exit;

	@ViewInject(R.id.inte_list)
	ListView inte_list;

	InteTypeAdapter inteTypeAdapter;

	/**
	 * Set only by mHandler on success. onItemClick indexes it by list position, and the positions
	 * line up because the adapter is built from this same list.
	 */
	private ArrayList<InteType> inteTypeList;

	private static final String TAG = "InteTypeListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intetype);

		ViewUtils.inject(this);

		initData();
	}

	private void initData() {
		// The fetched list comes back to mHandler as MSG_WHAT_INTETYPE.
		new InteTypeNet(this, mHandler);
		intetype_btn_exit.setOnClickListener(this);
		inte_list.setOnItemClickListener(this);

	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgConfig.MSG_WHAT_INTETYPE:
				if (msg.arg1 == MsgConfig.MSG_ARG_INTETYPE_SUCCESS) {
					Bundle bun = msg.getData();
					inteTypeList = (ArrayList<InteType>) bun
							.getSerializable("InteTypeList");
					// An empty result leaves the ListView without an adapter, so there is nothing
					// to tap and onItemClick cannot run.
					if (inteTypeList.size() > 0) {
						inteTypeAdapter = new InteTypeAdapter(
								InteTypeListActivity.this, inteTypeList);
						inte_list.setAdapter(inteTypeAdapter);
					}
					
				}
				if(msg.arg1 == MsgConfig.MSG_ARG_INTETYPE_FAILURE){
					String errMsg = msg.getData().getString("errMsg");
					Toast.makeText(InteTypeListActivity.this, errMsg, Toast.LENGTH_LONG)
							.show();
				}

				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intetype_btn_exit:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped row's position in inteTypeList.
		InteType inteType = inteTypeList.get(arg2);
		Log.i(TAG, inteType.getUsageModeName());
		Intent intefeeIntent = new Intent(InteTypeListActivity.this, InteFeeActivity.class);
		Bundle bundle = new Bundle();

		// This key must match the one InteFeeActivity.initData reads; otherwise the fee screen
		// opens without a mode.
		bundle.putSerializable("InteTypeBun", inteType);

		intefeeIntent.putExtras(bundle);
		startActivity(intefeeIntent);
		// Finishing here means back from the fee screen does not return to this list.
		finish();
	}
}
