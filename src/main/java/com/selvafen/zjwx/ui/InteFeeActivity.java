/*
 * Lets the user top up the internet fee for one usage mode. It reads the chosen InteType from the
 * launching intent, shows the card balance cached in MyApplication, and asks InfeBalanceNet for
 * that mode's balance. Typing an amount runs the watcher, which copies the mode code and the
 * amount into usageModeCode and payMoney and switches the submit button on or off. Submit opens a
 * confirm dialog whose yes button sends those two fields to InternetPaymentNet. Both network
 * results come back through mHandler, and a successful payment moves on to FeeSuccessActivity.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.model.Information;
import com.selvafen.zjwx.model.InteType;
import com.selvafen.zjwx.net.InfeBalanceNet;
import com.selvafen.zjwx.net.InternetPaymentNet;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

public class InteFeeActivity extends Activity implements
		View.OnClickListener {

	@ViewInject(R.id.intefee_btn_exit)
	ImageView intefee_btn_exit;

	@ViewInject(R.id.intefee_layout_type)
	RelativeLayout intefee_layout_type;

	@ViewInject(R.id.intefee_btn_sumbit)
	Button intefee_btn_sumbit;

	@ViewInject(R.id.intefee_edit_money)
	EditText intefee_edit_money;

	@ViewInject(R.id.intefee_text_cardmonty)
	TextView intefee_text_cardmonty;

	@ViewInject(R.id.intefee_text_type)
	TextView intefee_text_type;

	@ViewInject(R.id.inte_text_balance)
	TextView inte_text_balance;

	/**
	 * Confirm dialog; showAffDialog builds a new one on each submit tap, and its buttons dismiss
	 * whichever dialog this field holds when they are pressed.
	 */
	private Dialog apd;

	private static final String TAG = "InteFeeActivity";

	MyApplication app = MyApplication.getInstance();
	/**
	 * Fetched from MyApplication in initData; only its balance is used here.
	 */
	Information information = null;

	/**
	 * Written only by the watcher on each edit of the amount field, so it stays null until the
	 * amount is first edited; the confirm dialog reads it when yes is pressed.
	 */
	String usageModeCode = null;

	/**
	 * Raw amount text, set alongside usageModeCode by the watcher; it is sent to
	 * InternetPaymentNet and then passed on to the success screen.
	 */
	String payMoney;

	/**
	 * Selected mode; initData replaces the blank default with the one serialized under
	 * "InteTypeBun" when the intent carries extras.
	 */
	InteType inteType;

	@SuppressLint({ "HandlerLeak", "DefaultLocale" })
	Handler mHandler = new Handler() {

		// Results from the network classes arrive here: MSG_WHAT_INTEBALANCE is the balance query
		// started in initData, and MSG_WHAT_ChargeMoney is the payment result.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgConfig.MSG_WHAT_INTEBALANCE:
				if (msg.arg1 == MsgConfig.MSG_ARG_INTEBALANCE_SUCCESS) {
					String balance = msg.getData().getString("balance");
					Log.i(TAG, balance);
					// Double.valueOf throws on non-numeric text, and %.2f rounds with the device's
					// default locale, e.g. "12.5" becomes "12.50" and "3.456" becomes "3.46".
					double bal = Double.valueOf(balance);
					String result = String.format("%.2f", bal);
					inte_text_balance.setText(result);
				}

				if (msg.arg1 == MsgConfig.MSG_ARG_INTEBALANCE_FAILURE) {
					inte_text_balance.setText("数据无法获取");
				}
				break;

			case MsgConfig.MSG_WHAT_ChargeMoney:
				if (msg.arg1 == MsgConfig.MSG_ARG_ChargeMoney_SUCCESS) {

					// Passes the amount text unchanged, then finishes so that back does not return
					// to the filled-in form.
					Intent feeSuccessIntent = new Intent(InteFeeActivity.this,
							FeeSuccessActivity.class);
					feeSuccessIntent.putExtra("Money", payMoney);
					feeSuccessIntent.putExtra("Title", "网费充值");
					startActivity(feeSuccessIntent);
					finish();
				}
				if (msg.arg1 == MsgConfig.MSG_ARG_ChargeMoney_FAILURE) {
					String errMsg = msg.getData().getString("errMsg");
					Toast.makeText(InteFeeActivity.this, errMsg, Toast.LENGTH_LONG)
							.show();
				}
				break;
			}
		};
	};

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every keystroke: submit is enabled only when the mode has a code and the
			// amount text is non-empty. The text is not parsed as a number, so any non-empty text
			// such as "0" enables it.
			usageModeCode = inteType.getUsageModeCode();
			payMoney = intefee_edit_money.getText().toString();
			if (usageModeCode == null || payMoney.length() == 0) {
				intefee_btn_sumbit.setBackgroundResource(R.color.login_btn_color);
				intefee_btn_sumbit.setEnabled(false);
			} else {
				intefee_btn_sumbit.setBackgroundResource(R.color.card_top_bg_color);
				intefee_btn_sumbit.setEnabled(true);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intefee);

		ViewUtils.inject(this);

		initData();
	}

	private void initData() {
		information = app.getInformation();
		intefee_btn_exit.setOnClickListener(this);
		intefee_layout_type.setOnClickListener(this);
		intefee_btn_sumbit.setOnClickListener(this);
		intefee_edit_money.addTextChangedListener(watcher);
		// Shows the cached card balance exactly as stored, unlike the mode balance, which mHandler
		// formats.
		intefee_text_cardmonty.setText(information.getBalance());
		Bundle bun = this.getIntent().getExtras();
		inteType = new InteType();
		// Without extras, inteType stays a blank InteType, the type label is left unchanged and no
		// balance query is made.
		if (bun != null) {
			inteType = (InteType) bun.getSerializable("InteTypeBun");
			intefee_text_type.setText(inteType.getUsageModeName());
			
			// StuCode is the user name that LoginActivity stores on a successful login; "null" is
			// only the fallback used when nothing is stored.
			String StuCode = (String) SharedPreferencesUtils.getParam(this,
					"StuCode", "null");
			new InfeBalanceNet(this, mHandler, inteType.getUsageModeCode(),
					StuCode);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intefee_btn_exit:
			finish();
			break;
		// Picking another mode restarts the flow. This activity finishes, and InteTypeListActivity
		// starts a fresh InteFeeActivity with the new mode, so any amount already entered is lost.
		case R.id.intefee_layout_type:
			Intent inteTypeListActivity = new Intent(this,
					InteTypeListActivity.class);
			startActivity(inteTypeListActivity);
			finish();
			break;
		case R.id.intefee_btn_sumbit:
			showAffDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh confirmation dialog on each call. Only its yes button starts the payment, and
	 * it reads usageModeCode and payMoney as they are at the moment yes is pressed.
	 */
	@SuppressLint("InflateParams")
	public void showAffDialog() {
		apd = new Dialog(this, R.style.affirmpswDialog);
		apd.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_affirmpsw,
				null);

		((TextView) view.findViewById(R.id.affirm_text)).setText("您确定充值吗？");

		Button dialog_yes = (Button) view.findViewById(R.id.dialog_yes);
		Button dialog_no = (Button) view.findViewById(R.id.dialog_no);
		dialog_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apd.dismiss();
				new InternetPaymentNet(InteFeeActivity.this, mHandler,
						usageModeCode, payMoney);
			}
		});
		dialog_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apd.dismiss();
			}
		});

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		// The dialog size uses integer division: a 1080 by 1920 screen gives 1080 - 1080/7 = 1080
		// - 154 = 926 pixels wide and 1920/4 = 480 pixels high.
		apd.addContentView(view, new ViewGroup.LayoutParams(width - width / 7, height / 4));
		apd.show();
	}
}
