/*
 * Binds a list of Check records to rows of check_list_item, showing each record's trade branch
 * name, consume time and consume amount after a yuan sign. getView inflates a row only when no
 * recycled row is passed in. Each new row gets a ViewHolder that xUtils fills from its @ViewInject
 * ids, and the holder is stored as the row's tag. Later calls on a reused row read the holder back
 * from the tag instead of searching the views again.
 */
package com.selvafen.zjwx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.model.Check;

import java.util.ArrayList;

/**
 * 消费记录列表：名称、时间、金额
 */
public class CheckListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Only a reference is stored, so later changes to this list are what the adapter reports.
	 */
	private ArrayList<Check> list;

	public CheckListAdapter(Context mContext, ArrayList<Check> list) {
		super();
		this.list = list;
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
		// The row id is the position itself, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.check_list_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Check check = list.get(position);
		holder.check_text_name.setText(check.getTradeBranchName());
		holder.check_text_date.setText(check.getConsumeTime());
		// The amount is joined to the sign exactly as the model returns it, for example "8.50"
		// shows as "￥8.50".
		holder.check_text_money.setText("￥" + check.getConsumeAmount());
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.check_text_name)
		public TextView check_text_name;
		@ViewInject(R.id.check_text_date)
		public TextView check_text_date;
		@ViewInject(R.id.check_text_money)
		public TextView check_text_money;
	}
}
