/*
 * Shows the user's card and lets them report it lost. On creation QueryCardNet is started, and its
 * result in mHandler fills in the card number with a primary or secondary label and the card
 * status. The submit button is enabled only while the status is normal. Submitting sends the
 * stored card id to LossCardNet, and its result either opens SuccessActivity or shows the server's
 * error text.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.model.CardInfo;
import com.selvafen.zjwx.net.LossCardNet;
import com.selvafen.zjwx.net.QueryCardNet;

public class CardLossActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.cardloss_btn_exit)
	ImageView cardloss_btn_exit;
	@ViewInject(R.id.cardloss_btn_sumbit)
	Button cardloss_btn_sumbit;
	@ViewInject(R.id.cardloss_text_cardid)
	TextView cardloss_text_cardid;
	@ViewInject(R.id.cardloss_text_state)
	TextView cardloss_text_state;
	
	/**
	 * Assigned only by a successful query message; submit reads its card id.
	 */
	private CardInfo cardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardloss);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		// The query starts before the listeners are set; its result comes back through mHandler.
		new QueryCardNet(this, mHandler);
		cardloss_btn_exit.setOnClickListener(this);
		cardloss_btn_sumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cardloss_btn_exit:
			finish();
			break;
		case R.id.cardloss_btn_sumbit:
			// Uses the card from the most recent successful query.
			new LossCardNet(this, mHandler, cardInfo.getCardID());
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgConfig.MSG_WHAT_QueryCard:
				if (msg.arg1 == MsgConfig.MSG_ARG_QueryCard_SUCCESS) {
					Bundle bundle = msg.getData();
					cardInfo = (CardInfo) bundle.getSerializable("cardInfo");
					// "1" marks the primary card; any other value is labelled as a secondary card.
					if (cardInfo.getFirstFlag().equals("1")) {
						cardloss_text_cardid.setText(cardInfo.getCardID()+"(主卡)");
					}else{
						cardloss_text_cardid.setText(cardInfo.getCardID()+"(副卡)");
					}
					// Status "1" means normal; any other value is shown as lost and disables
					// submit, so a lost card cannot be reported again.
					if (cardInfo.getStatus().equals("1")) {
						cardloss_text_state.setText("正常");
						cardloss_btn_sumbit.setEnabled(true);
						cardloss_btn_sumbit.setBackgroundResource(R.color.card_top_bg_color);
					} else {
						cardloss_text_state.setText("挂失");
						cardloss_btn_sumbit.setEnabled(false);
						cardloss_btn_sumbit.setBackgroundResource(R.color.login_btn_color);
					}
				}
				if (msg.arg1 == MsgConfig.MSG_ARG_QueryCard_FAILURE) {
					// A failed query disables submit and leaves the text fields unchanged.
					cardloss_btn_sumbit.setEnabled(false);
				}
				break;
			case MsgConfig.MSG_WHAT_LossCard:
				if (msg.arg1 == MsgConfig.MSG_ARG_LossCard_SUCCESS) {
					Intent lossIntent = new Intent(CardLossActivity.this, SuccessActivity.class);
					startActivity(lossIntent);
					// Finishing removes this screen, so Back from the success page skips it.
					finish();
				}
				if (msg.arg1 == MsgConfig.MSG_ARG_LossCard_FAILURE) {
					String errMsg = msg.getData().getString("errMsg");
					Toast.makeText(CardLossActivity.this, errMsg,
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}

		}
	};
}
