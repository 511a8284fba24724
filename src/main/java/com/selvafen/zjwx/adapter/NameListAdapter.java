/*
 * Base for adapters whose rows carry a single text. A subclass passes the row layout and its
 * TextView id, and nameOf turns an item into that text. getView inflates only when no recycled row
 * is given, then finds the TextView by id and sets it.
 */
package com.selvafen.zjwx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 单行名称列表：每行一个文本，按列表顺序显示
 */
public abstract class NameListAdapter<T> extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<T> list;
	private int layoutId;
	private int textId;

	public NameListAdapter(Context mContext, ArrayList<T> list, int layoutId, int textId) {
		super();
		this.list = list;
		this.layoutId = layoutId;
		this.textId = textId;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Called once per getView with the item at that row's position.
	 */
	protected abstract String nameOf(T item);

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
		if (convertView == null) {
			convertView = mInflater.inflate(layoutId, null);
		}
		((TextView) convertView.findViewById(textId)).setText(nameOf(list.get(position)));
		return convertView;
	}
}
