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
import com.selvafen.zjwx.model.Elec;

import java.util.ArrayList;

/**
 * 宿舍、楼栋、楼层、房间列表
 */
public class DormitoryListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<Elec> list;

	public DormitoryListAdapter(Context mContext, ArrayList<Elec> list) {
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
			convertView = mInflater.inflate(R.layout.elec_list_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.elec_text_name.setText(list.get(position).getElecname());
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.elec_text_name)
		public TextView elec_text_name;
	}
}
