/*
 * Collects an amount and a room for an electricity top-up and sends the payment. The room comes
 * from DormitoryListActivity: this screen finishes itself to open the picker, and the picker
 * starts a new instance that carries the chosen ids as extras. A text watcher keeps the submit
 * button enabled only while an amount is typed and a room name is known. Submitting opens a
 * confirm dialog whose Yes button starts ElectricityPaymentNet. Its result comes back through
 * mHandler, and success leads on to FeeSuccessActivity.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.selvafen.zjwx.model.Information;
import com.selvafen.zjwx.net.ElectricityPaymentNet;

public class ElectricChargeActivity extends Activity implements OnClickListener {

	private static final String TAG = "ElectricChargeActivity";
	@ViewInject(R.id.electric_btn_exit)
	ImageView electric_btn_exit;
	@ViewInject(R.id.electric_btn_sumbit)
	Button electric_btn_sumbit;
	@ViewInject(R.id.electric_layout_dormitory)
	RelativeLayout electric_layout_dormitory;
	@ViewInject(R.id.electric_text_dormitory)
	TextView electric_text_dormitory;
	@ViewInject(R.id.electric_edit_money)
	EditText electric_edit_money;
	@ViewInject(R.id.electric_text_cardmonty)
	TextView electric_text_cardmonty;
	private Dialog apd;// 充值确认框
	/**
	 * Application-wide instance taken when the activity is constructed; it supplies the card
	 * information whose balance is shown.
	 */
	MyApplication app = MyApplication.getInstance();
	Information information=null;//我的卡信息
	/**
	 * Room ids arrive only as extras from DormitoryListActivity and are passed unchanged to the
	 * payment request.
	 */
	String dormid= null;
	String buildingid=null;
	String floorid=null;
	String roomno=null;
	String roomnoName=null;
	/**
	 * Set when submit is clicked, then read by the confirm button and by the success handler.
	 */
	String payMoney=null;//缴费金额
	private MyProgressDialog dlg;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgConfig.MSG_WHAT_Elec:
				if (msg.arg1 == MsgConfig.MSG_ARG_Elec_SUCCESS) {
					
					// On success the entered amount and a fixed title go to FeeSuccessActivity,
					// and finish keeps the filled form off the back stack.
					Intent feeSuccessIntent = new Intent(ElectricChargeActivity.this,FeeSuccessActivity.class);
					feeSuccessIntent.putExtra("Money", payMoney);
					feeSuccessIntent.putExtra("Title", "电费充值");
					startActivity(feeSuccessIntent);
					finish();
					
					
				}
				
				// On failure the form stays open with its values, so the user can submit again.
				if (msg.arg1 == MsgConfig.MSG_ARG_Elec_FAILURE) {
					String errMsg = msg.getData().getString("errMsg");
					Toast.makeText(ElectricChargeActivity.this, errMsg, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electric);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		information=app.getInformation();
		electric_btn_exit.setOnClickListener(this);
		electric_layout_dormitory.setOnClickListener(this);
		electric_btn_sumbit.setOnClickListener(this);
		
		
		// Needs app to already hold card information; the balance is shown after the yuan sign.
		electric_text_cardmonty.setText("￥"+information.getBalance());
		// watcher is a field initialised when the instance is constructed, so it already exists
		// when onCreate reaches this line.
		electric_edit_money.addTextChangedListener(watcher);
		// Watching the room label as well means the button state is checked again when a chosen
		// room name is written into it below.
		electric_text_dormitory.addTextChangedListener(watcher);
		
		// Extras are present only when the picker started this screen after a room was chosen; a
		// plain start leaves every id null.
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null) {
			Log.i(TAG, "***");
			dormid=bundle.getString("dormid");
			buildingid=bundle.getString("buildingid");
			floorid=bundle.getString("floorid");
			roomno=bundle.getString("roomno");
			// roomnoName is assigned before setText, so the watcher fired by setText already sees
			// it. With the amount still empty, the button ends up disabled.
			roomnoName=bundle.getString("roomnoName");
			 if (roomnoName!=null) {
				 electric_text_dormitory.setText(roomnoName);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.electric_btn_exit:
			finish();
			break;
		case R.id.electric_layout_dormitory:
			// Because this screen finishes, any amount typed so far is lost when the picker
			// returns with a new instance.
			Intent dormitoryListIntent = new Intent(this,DormitoryListActivity.class);
			dormitoryListIntent.putExtra("Title", "校区");
			startActivity(dormitoryListIntent);
			finish();
			break;
		case R.id.electric_btn_sumbit:
			 // Kept in a field because the confirm button and the success handler read it later.
			 payMoney= electric_edit_money.getText().toString();
			 if (payMoney!=null) {
				 showAffDialog();
			}
			break;

		default:
			break;
		}
	}
	public void showDialog() {
		dlg = new MyProgressDialog(this, R.style.selectorDialog);
		dlg.setCanceledOnTouchOutside(false);
		// Unlike the picker's progress dialog, this one also ignores the back key.
		dlg.setCancelable(false);
		dlg.show();
		dlg.setCurrentActionText("正在获取数据...");
	}

	public void closeDialog() {
		if (dlg != null) {
			dlg.dismiss();
			dlg = null;
		}
	}
	/**
	 * 显示充值确认框
	 */
	public void showAffDialog() {
		apd = new Dialog(ElectricChargeActivity.this,
				R.style.affirmpswDialog);
		apd.setCanceledOnTouchOutside(false);
		
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_affirmpsw, null);
		
		TextView affirm_text = (TextView) view
				.findViewById(R.id.affirm_text);
		affirm_text.setText("您确定充值吗？");

		Button dialog_yes = (Button) view.findViewById(R.id.dialog_yes);
		Button dialog_no = (Button) view.findViewById(R.id.dialog_no);

		dialog_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The confirm dialog closes before the request runs; the result arrives through
				// mHandler as MSG_WHAT_Elec.
				apd.dismiss();
				// The ids and amount are read when Yes is pressed, so they reflect the fields at
				// that moment.
				new ElectricityPaymentNet(ElectricChargeActivity.this, mHandler,payMoney, dormid, buildingid,
						floorid, roomno);
			}
		});

		dialog_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				apd.dismiss();
			}
		});
		// 将视图添加到Dialog中，宽度为屏幕的6/7，高度为屏幕的1/4
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// Example: on a 1080 by 1920 screen the width is 1080 - 1080 / 7 = 1080 - 154 = 926 pixels
		// and the height is 1920 / 4 = 480, with integer division dropping remainders.
		apd.addContentView(view, new ViewGroup.LayoutParams(width - width / 7, height/4));
		apd.show();
	}
	
	/**
	 * 金额已填写且已选择宿舍时才允许提交
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Example: typing one character after a room was chosen enables the button, and
			// deleting it disables the button again. Colour and enabled state always change
			// together.
			if (((electric_edit_money.getText().length() > 0)) && roomnoName!=null) {
				electric_btn_sumbit.setBackgroundResource(R.color.card_top_bg_color);
				electric_btn_sumbit.setEnabled(true);
			} else {
				electric_btn_sumbit.setBackgroundResource(R.color.login_btn_color);
				electric_btn_sumbit.setEnabled(false);
			}
		}

		// These two callbacks are required by the interface and do nothing.
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
