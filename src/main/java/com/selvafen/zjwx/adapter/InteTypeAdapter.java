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
import com.selvafen.zjwx.model.InteType;

import java.util.ArrayList;

/**
 * 网费类型列表
 */
public class InteTypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<InteType> list;

	public InteTypeAdapter(Context mContext, ArrayList<InteType> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.intetype_list_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_usagemodename.setText(list.get(position).getUsageModeName());
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.text_usagemodename)
		public TextView text_usagemodename;
	}
}
