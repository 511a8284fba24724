/*
 * Loads a list of payable items with FinanceListNet when the screen opens and again on retry,
 * showing a progress dialog while it waits. The handler switches between three views, the list, a
 * retry layout and an empty layout, according to the result. The list adapter is given mHandler,
 * and the same handler also takes MSG_WHAT_PayFinance results: success opens FeeSuccessActivity
 * with the paid amount, and failure shows a toast.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.adapter.FinanceListAdapter;
import com.selvafen.zjwx.base.MyApplication;
import com.selvafen.zjwx.dialog.MyProgressDialog;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.model.Financial;
import com.selvafen.zjwx.net.FinanceListNet;

import java.util.ArrayList;

public class FinanceFeeActivity extends Activity implements OnClickListener {

	private static final String TAG = "FinanceFeeActivity";
	@ViewInject(R.id.financefee_btn_exit)
	ImageView financefee_btn_exit;
	@ViewInject(R.id.intefee_text_cardmonty)
	TextView intefee_text_cardmonty;
	@ViewInject(R.id.financefee_list)
	ListView financefee_list;
	@ViewInject(R.id.financefee_layout_resume)
	LinearLayout financefee_layout_resume;
	@ViewInject(R.id.financefee_btn_resume)
	Button financefee_btn_resume;
	@ViewInject(R.id.financefee_layout_null)
	LinearLayout financefee_layout_null;
	MyApplication app = MyApplication.getInstance();
	FinanceListAdapter financeListAdapter;
	/**
	 * Source data for the adapter, replaced on each successful load.
	 */
	private ArrayList<Financial> financialList;
	private MyProgressDialog dlg;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            //缴费列表
			case MsgConfig.MSG_WHAT_Financiallist:
				if (msg.arg1 == MsgConfig.MSG_ARG_Financiallist_SUCCESS) {
					closeDialog();
					Bundle bundle = msg.getData();
					financialList = (ArrayList<Financial>) bundle
							.getSerializable("financialList");
					Log.i(TAG, "####" + financialList.size());
					financeListAdapter = new FinanceListAdapter(FinanceFeeActivity.this,
							mHandler, financialList);
					financefee_list.setAdapter(financeListAdapter);

					// Each of the three outcomes leaves exactly one of the list, the retry layout
					// and the empty layout visible.
					financefee_layout_resume.setVisibility(View.GONE);
					financefee_list.setVisibility(View.VISIBLE);
					financefee_layout_null.setVisibility(View.GONE);
				}
				//失败
				if (msg.arg1 == MsgConfig.MSG_ARG_Financiallist_ERROR) {
					closeDialog();
					financefee_layout_resume.setVisibility(View.VISIBLE);
					financefee_list.setVisibility(View.GONE);
					financefee_layout_null.setVisibility(View.GONE);
				}
				//没有数据
				if (msg.arg1 == MsgConfig.MSG_ARG_Financiallist_FAILURE) {
					closeDialog();
					financefee_layout_resume.setVisibility(View.GONE);
					financefee_list.setVisibility(View.GONE);
					financefee_layout_null.setVisibility(View.VISIBLE);
				}
				break;
				//支付结果
				case MsgConfig.MSG_WHAT_PayFinance:
					if (msg.arg1 == MsgConfig.MSG_ARG_PayFinance_SUCCESS) {
						closeDialog();
						// financeListAdapter is set only by the list-success branch above;
						// notifyDataSetInvalidated makes the list drop its current row views.
						financeListAdapter.notifyDataSetInvalidated();
						String payMoney=msg.getData().getString("payMoney");
						Intent feeSuccessIntent = new Intent(FinanceFeeActivity.this,FeeSuccessActivity.class);
						feeSuccessIntent.putExtra("Money", payMoney);
						// No Title extra is sent and this activity is not finished, so
						// FeeSuccessActivity keeps its default title and this screen stays beneath
						// it.
						startActivity(feeSuccessIntent);

					}
					if (msg.arg1 == MsgConfig.MSG_ARG_PayFinance_FAILURE) {
						String errMsg = msg.getData().getString("errMsg");
						Toast.makeText(FinanceFeeActivity.this, errMsg, Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financefee);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {

		// The dialog opens before the request so the handler's closeDialog has something to
		// dismiss.
		showDialog();
		new FinanceListNet(this, mHandler);

		financefee_btn_resume.setOnClickListener(this);
		financefee_btn_exit.setOnClickListener(this);
		
		// Shows the balance from the application's card information as it was when the screen
		// opened.
		intefee_text_cardmonty.setText(app.getInformation().getBalance());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 重试
		case R.id.financefee_btn_resume:
			// Retry repeats the start-up request; the handler closed the previous dialog, so dlg
			// can be replaced.
			showDialog();
			new FinanceListNet(this, mHandler);
			break;
		// 退出
		case R.id.financefee_btn_exit:
			
			finish();
			break;

		}
	}

	public void showDialog() {
		dlg = new MyProgressDialog(this, R.style.selectorDialog);
		dlg.setCanceledOnTouchOutside(false);
		// Neither outside touches nor the back key can close it; only closeDialog does.
		dlg.setCancelable(false);
		dlg.show();
		dlg.setCurrentActionText("正在获取数据...");
	}

	public void closeDialog() {
		// The null check and reset make repeated close calls harmless.
		if (dlg != null) {
			dlg.dismiss();
			dlg = null;
		}
	}
}
