/*
 * Screen for topping up a card. The user picks a preset amount or types one, confirms in a custom
 * dialog, and the request is handed to CardMoneyNet together with mHandler. The field money
 * carries the amount from the submit click to the handler, which either opens FeeSuccessActivity
 * with that amount or shows the server's error text in a toast.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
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
import com.selvafen.zjwx.dialog.MyProgressDialog;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.net.CardMoneyNet;

public class CardChargeMoneyActivity extends Activity implements
		View.OnClickListener {
	@ViewInject(R.id.cardmoney_btn_exit)
	ImageView cardmoney_btn_exit;
	@ViewInject(R.id.cardmoney_btn_sumbit)
	Button cardmoney_btn_sumbit;
	@ViewInject(R.id.my_layout_my)
	RelativeLayout my_layout_my;
	@ViewInject(R.id.cardmoney_text_money)
	TextView cardmoney_text_money;

	/**
	 * The last entry is a sentinel that opens manual entry rather than an amount; each preset
	 * begins with the one-character "￥" sign that submit strips.
	 */
	private String[] moneyItems = { "￥30.00", "￥50.00", "￥100.00", "￥200.00",
			"手动输入" };
	private Dialog apd;
	private MyProgressDialog dlg;
	/**
	 * Set on submit and read back by mHandler for the success screen's "Money" extra.
	 */
	String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardmoney);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		cardmoney_btn_exit.setOnClickListener(this);
		my_layout_my.setOnClickListener(this);
		cardmoney_btn_sumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cardmoney_btn_exit:
			finish();
			break;
		case R.id.my_layout_my:
			moneyListDialog();
			break;
		case R.id.cardmoney_btn_sumbit:
			// substring(1) drops the leading currency sign, e.g. "￥50.00" becomes "50.00".
			money = cardmoney_text_money.getText().toString().substring(1);
			if (money != null) {
				showAffDialog();
			}
			break;
		default:
			break;
		}
	}

	private void moneyListDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(moneyItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Index 4, the sentinel, opens manual entry; indexes 0 to 3 copy the preset text
				// directly.
				if (which == moneyItems.length - 1) {
					moneyInputDialog();
				} else {
					cardmoney_text_money.setText(moneyItems[which]);
				}
			}
		});
		builder.create().show();
	}

	private void moneyInputDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText editText = new EditText(this);
		// A number-class keyboard limits typing to digits.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setView(editText);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// 未输入金额时保持原值
				if (editText.getText().toString().length() == 0) {
					return;
				}
				// Float.valueOf normalises the text, e.g. "50" is shown as "￥50.0", so money later
				// becomes "50.0" rather than the two-decimal preset form.
				cardmoney_text_money.setText("￥"
						+ Float.valueOf(editText.getText().toString()));
			}

		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	// 确认充值
	public void showAffDialog() {
		// Yes closes this dialog, shows the spinner and hands money to CardMoneyNet; the instance
		// isn't kept, and the outcome is handled by the MSG_WHAT_CardMoney case in mHandler.
		apd = new Dialog(this, R.style.affirmpswDialog);
		apd.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_affirmpsw, null);
		TextView tv = (TextView) view.findViewById(R.id.affirm_text);
		tv.setText("您确定充值吗？");
		Button dialog_yes = (Button) view.findViewById(R.id.dialog_yes);
		Button dialog_no = (Button) view.findViewById(R.id.dialog_no);
		dialog_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apd.dismiss();
				showDialog();
				new CardMoneyNet(CardChargeMoneyActivity.this,
						mHandler, money);
			}
		});
		dialog_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apd.dismiss();
			}
		});
		// 手动设置Dialog的宽、高
		DisplayMetrics metric = new DisplayMetrics();
		// The dialog is sized from the screen: width minus a seventh by a quarter of the height,
		// e.g. 1080x1920 gives 1080-154=926 by 480 pixels.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）

		// 通过addContentView的第2个参数来设置窗口大小
		apd.addContentView(view, new ViewGroup.LayoutParams(width - width / 7,
				height / 4));
		apd.show();
	}

	/**
	 * Runs on the UI thread. Success closes the spinner, forwards money and the title, and
	 * finishes so Back doesn't return to this form. Failure reads errMsg from the message's data
	 * Bundle.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgConfig.MSG_WHAT_CardMoney:
				if (msg.arg1 == MsgConfig.MSG_ARG_CardMoney_SUCCESS) {
					Intent feeSuccessIntent = new Intent(
							CardChargeMoneyActivity.this,
							FeeSuccessActivity.class);
					closeDialog();
					feeSuccessIntent.putExtra("Money", money);
					feeSuccessIntent.putExtra("Title", "一卡通充值");
					startActivity(feeSuccessIntent);
					finish();
				}
				if (msg.arg1 == MsgConfig.MSG_ARG_CardMoney_FAILURE) {
					closeDialog();
					String errMsg = msg.getData().getString("errMsg");
					Toast.makeText(CardChargeMoneyActivity.this, errMsg,
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Cannot be cancelled by Back or outside touches, so the user waits for the charge result.
	 */
	public void showDialog() {
		dlg = new MyProgressDialog(CardChargeMoneyActivity.this,
				R.style.selectorDialog);

		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.show();
		dlg.setCurrentActionText("正在获取数据...");
	}

	/**
	 * Does nothing if showDialog never ran; dlg is not reset afterwards.
	 */
	public void closeDialog() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}
}
