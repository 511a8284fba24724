/*
 * Shows a list of Financial payment items, one row each with name, amount and a pay button, and
 * asks for confirmation in a dialog before paying. getView recycles rows through a ViewHolder
 * whose fields xUtils fills, and ViewContent binds one item to that holder. Tapping pay opens
 * showAffDialog for that item. Confirming dismisses the dialog and creates a FinancialPaymentNet
 * with the handler given to the constructor, so any result goes to that handler's owner.
 */
package com.selvafen.zjwx.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.model.Financial;
import com.selvafen.zjwx.net.FinancialPaymentNet;

import java.util.ArrayList;

public class FinanceListAdapter extends BaseAdapter{
	private Context mContext;
	private Handler handler;
	private LayoutInflater mInflater;
	private Dialog apd;
	private ArrayList<Financial> list;
	public FinanceListAdapter(Context mContext, Handler handler,	ArrayList<Financial> list) {
		super();
		this.mContext = mContext;
		// The passed list is kept by reference, so changes to it show only after
		// notifyDataSetChanged.
		this.list = list;
		this.handler = handler;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is stored as the tag; otherwise the earlier holder is read back and no lookups
		// are repeated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.finance_list_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ViewContent(holder,list.get(position));
		return convertView;
	}
	private void ViewContent(ViewHolder holder, final Financial financial) {
		holder.finance_text_name.setText(financial.getPaymentname());
		holder.finance_text_money.setText("￥"+financial.getPaymentmoney());
		// The listener is set again on every bind, because a recycled row would otherwise still
		// pay for the item it showed before.
		holder.finance_btn_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAffDialog(financial);
			}

			
		});
	}
	public void showAffDialog(final Financial financial) {
		apd = new Dialog(mContext, R.style.affirmpswDialog);
		// Taps outside the dialog do not close it, so the user has to answer with one of the two
		// buttons.
		apd.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_affirmpsw, null);
		TextView affirm_text = (TextView) view.findViewById(R.id.affirm_text);
		affirm_text.setText("您确定支付吗？");
		Button dialog_yes = (Button) view.findViewById(R.id.dialog_yes);
		Button dialog_no = (Button) view.findViewById(R.id.dialog_no);
		dialog_yes.setOnClickListener(new View.OnClickListener() {//确定按钮
			@Override
			public void onClick(View v) {
				apd.dismiss();
				new FinancialPaymentNet(mContext,handler,financial.getPaymentid(),financial.getPaymentmoney());
			}
		});
		dialog_no.setOnClickListener(new View.OnClickListener() {//取消按钮
			@Override
			public void onClick(View v) {
				apd.dismiss();
			}
		});
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// The dialog takes the screen width minus a seventh of it and a quarter of the height;
		// with integer division a 1080×1920 screen gives 1080 - 154 = 926 by 480 pixels.
		apd.addContentView(view, new ViewGroup.LayoutParams(width - (width / 7),
				height / 4));
		apd.show();

	}
	private class ViewHolder{
		@ViewInject(R.id.finance_text_name)
		public TextView finance_text_name;
		@ViewInject(R.id.finance_text_money)
		public TextView finance_text_money;
		@ViewInject(R.id.finance_btn_pay)
		public Button finance_btn_pay;
	}
}
