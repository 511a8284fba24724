/*
 * Shows InteType items as rows of intetype_list_item, with each item's usage mode name in
 * text_usagemodename. NameListAdapter handles counting, inflation and row reuse.
 */
package com.selvafen.zjwx.adapter;

import android.content.Context;

import com.selvafen.zjwx.R;
import com.selvafen.zjwx.model.InteType;

import java.util.ArrayList;

/**
 * 上网方式列表
 */
public class InteTypeAdapter extends NameListAdapter<InteType> {

	public InteTypeAdapter(Context mContext, ArrayList<InteType> list) {
		super(mContext, list, R.layout.intetype_list_item, R.id.text_usagemodename);
	}

	@Override
	protected String nameOf(InteType inteType) {
		return inteType.getUsageModeName();
	}
}
