/*
 * Shows the personal menu page. onCreateView inflates the layout, fills the @ViewInject row fields
 * through xUtils and makes this fragment the click listener of four rows. onClick picks an
 * activity by the clicked view's id and starts it; an id with no case falls through to default and
 * starts nothing.
 */
package com.selvafen.zjwx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.ui.MyInfoActicity;
import com.selvafen.zjwx.ui.OpinionActivity;
import com.selvafen.zjwx.ui.UpdateActivity;

public class MyFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = "MyFragment";
	@ViewInject(R.id.my_layout_myinfo)
	RelativeLayout my_layout_myinfo;//我的信息布局
	@ViewInject(R.id.my_layout_opinion)
	RelativeLayout my_layout_opinion;//意见反馈布局
	@ViewInject(R.id.my_layout_update)
	RelativeLayout my_layout_update;//版本更新布局
	@ViewInject(R.id.my_layout_about)
	RelativeLayout my_layout_about;//关于我们布局
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		// Injection has to come before initView, which sets listeners on the injected fields, and
		// those fields stay null until injection runs.
		ViewUtils.inject(this, view);
		initView();
		return view;
	}
	private void initView() {
		 	Log.i(TAG, "~~~~~~");
		 	my_layout_myinfo.setOnClickListener(this);
		 	my_layout_opinion.setOnClickListener(this);
		 	my_layout_update.setOnClickListener(this);
		 	my_layout_about.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Each case builds an explicit Intent from getActivity(), so the fragment must still be
		// attached when a click arrives.
		switch(view.getId()){
		case R.id.my_layout_myinfo:
			Intent myInfoIntent=new Intent(getActivity(), MyInfoActicity.class);
			startActivity(myInfoIntent);
			break;
		case R.id.my_layout_opinion:
			Intent opinionIntent=new Intent(getActivity(), OpinionActivity.class);
			startActivity(opinionIntent);
			break;
		case R.id.my_layout_update:
			Intent updateIntent=new Intent(getActivity(), UpdateActivity.class);
			startActivity(updateIntent);
			break;
		default:
			break;
		}
	}
}
