/*
 * Shows Elec items as single-text rows of elec_list_item, with each item's getElecname value in
 * elec_text_name. NameListAdapter inflates and reuses the rows.
 */
package com.selvafen.zjwx.adapter;

import android.content.Context;

import com.selvafen.zjwx.R;
import com.selvafen.zjwx.model.Elec;

import java.util.ArrayList;

/**
 * 宿舍、楼栋、楼层、房间列表
 */
public class DormitoryListAdapter extends NameListAdapter<Elec> {

	public DormitoryListAdapter(Context mContext, ArrayList<Elec> list) {
		super(mContext, list, R.layout.elec_list_item, R.id.elec_text_name);
	}

	@Override
	protected String nameOf(Elec elec) {
		return elec.getElecname();
	}
}
