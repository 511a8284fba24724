/*
 * Shows the campus card screen: a grid of service tiles built from a saved school menu, the school
 * name, and either the balance and user name or a login prompt. onCreateView injects the views and
 * runs initView, which builds the grid, registers this fragment with the MyApplication instance
 * and picks the header layout. Each onResume calls refreshFragment, which starts an InformationNet
 * request with the saved RowId and StuCode; mHandler receives the reply and reads balance and name
 * from the application object. onClick starts an activity chosen by the clicked view's id.
 */
package com.selvafen.zjwx.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.base.MyApplication;
import com.selvafen.zjwx.fragment.impl.CardFragmentImpl;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.model.Information;
import com.selvafen.zjwx.model.schoolMenu;
import com.selvafen.zjwx.net.InformationNet;
import com.selvafen.zjwx.ui.CardChargeMoneyActivity;
import com.selvafen.zjwx.ui.CardLossActivity;
import com.selvafen.zjwx.ui.CheckActivity;
import com.selvafen.zjwx.ui.ElectricChargeActivity;
import com.selvafen.zjwx.ui.FinanceFeeActivity;
import com.selvafen.zjwx.ui.InteFeeActivity;
import com.selvafen.zjwx.ui.LoginActivity;
import com.selvafen.zjwx.ui.ModificationPasswordActivity;
import com.selvafen.zjwx.utils.LoginUtils;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class CardFragment extends Fragment implements View.OnClickListener,CardFragmentImpl{
	@ViewInject(R.id.card_layout_visit)
	LinearLayout card_layout_visit;//游客登陆布局
	@ViewInject(R.id.card_layout_money)
	LinearLayout card_layout_money;//余额显示布局
	@ViewInject(R.id.card_layout_cardloss)
	LinearLayout card_layout_cardloss;//一卡通挂失布局
	@ViewInject(R.id.card_layout_charge)
	LinearLayout card_layout_charge;//一卡通充值布局
	@ViewInject(R.id.card_layout_check)
	LinearLayout card_layout_check;//一卡通支出布局
	@ViewInject(R.id.card_layout_electric)
	LinearLayout card_layout_electric;//电费充值布局
	@ViewInject(R.id.card_layout_financefee)
	LinearLayout card_layout_financefee;//财务缴费布局
	@ViewInject(R.id.card_layout_intefee)
	LinearLayout card_layout_intefee;//网费充值布局
	@ViewInject(R.id.card_layout_password)
	LinearLayout card_layout_password;//密码重置布局
	@ViewInject(R.id.card_text_money)
	TextView card_text_money;//余额显示
	@ViewInject(R.id.card_text_username)
	TextView card_text_username;//姓名显示
	@ViewInject(R.id.card_text_name)
	TextView card_text_name;//学校显示
	@ViewInject(R.id.tablelayout)
	private TableLayout tablelayout;
	private LayoutInflater mInflater;
	ArrayList<schoolMenu> schoolMenuList;
	LoginUtils loginUtils;
	MyApplication app=MyApplication.getInstance();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_card, container, false);
		// Injection has to run before initView, which uses the injected fields.
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	private void initView() {
		loginUtils = new LoginUtils(getActivity());
		initModule();
		app.setCardFragmentImpl(this);
		card_layout_visit.setOnClickListener(this);
		String name=(String)SharedPreferencesUtils.getParam(getActivity(), "schoolName", "");
		card_text_name.setText(name);
		// Exactly one of the balance layout and the login prompt is shown, chosen by the login
		// state when the view is created.
		if(loginUtils.isLogin()){
			card_layout_money.setVisibility(View.VISIBLE);
			card_layout_visit.setVisibility(View.GONE);
		}else{
			card_layout_money.setVisibility(View.GONE);
			card_layout_visit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_layout_visit:// 登陆
			Intent intent=new Intent(getActivity(), LoginActivity.class);	
			startActivity(intent);
			break;
		case R.id.card_layout_cardloss:// 卡片挂失
			Intent cardLossIntent=new Intent(getActivity(), CardLossActivity.class);
			startActivity(cardLossIntent);
			break;
		case R.id.card_layout_charge://一卡通充值
			Intent cardMoneyActivity=new Intent(getActivity(), CardChargeMoneyActivity.class);
			startActivity(cardMoneyActivity);
			break;
		case R.id.card_layout_check:// 支出账单
			Intent checkIntent=new Intent(getActivity(), CheckActivity.class);
			startActivity(checkIntent);
			break;		
		case R.id.card_layout_electric:// 电费充值
			Intent electricChargeIntent=new Intent(getActivity(), ElectricChargeActivity.class);
			startActivity(electricChargeIntent);
			break;
		case R.id.card_layout_financefee://财务缴费
			Intent financeFeeIntent=new Intent(getActivity(), FinanceFeeActivity.class);
			startActivity(financeFeeIntent);
			break;		
		case R.id.card_layout_intefee:// 网费充值
			Intent intefeeIntent=new Intent(getActivity(), InteFeeActivity.class);
			startActivity(intefeeIntent);
			break;
		case R.id.card_layout_password:// 密码重置
			Intent modificationPasswordIntent=new Intent(getActivity(), ModificationPasswordActivity.class);
			startActivity(modificationPasswordIntent);
			break;
		default:
			break;
		}
	}
	@Override
	public void refreshFragment() {//在Application里用到
		 // The stored values must be an Integer and a String; a value saved with another type
		 // would throw ClassCastException at these casts.
		 int rowId=(Integer)(SharedPreferencesUtils.getParam(getActivity(), "RowId", 0));
		 String stuCode=(String)SharedPreferencesUtils.getParam(getActivity(), "StuCode", "");
		 // The result comes back to mHandler as MSG_WHAT_USERINFO.
		 new InformationNet(getActivity(), mHandler,rowId, stuCode);//刷新余额信息
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MsgConfig.MSG_WHAT_USERINFO:// 余额信息
				// On success the data is read from the application object.
				if (msg.arg1 == MsgConfig.MSG_ARG_USERINFO_SUCCESS) {
					Information information=app.getInformation();
					// Both texts change only on success; on any other arg1 the values already on
					// screen stay.
					card_text_money.setText(information.getBalance());
					card_text_username.setText(information.getName());
				}
				break;
			default:
				break;
			}

		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here reloads the balance each time the fragment resumes, not only when it is
		// first created.
		refreshFragment();
	}

	/**
	 * Maps a menu code to its tile layout by exact string match; any code not listed gets
	 * view_null, so an unknown code still takes a grid cell. Views are inflated without a parent,
	 * and the layout params are given when they are added to a row.
	 */
	private View menuView(String menuCode) {
		mInflater = LayoutInflater.from(getActivity());
		return menuCode.equals("yktcz") ? 
				mInflater.inflate(R.layout.view_charge, null)
				:menuCode.equals("dfjn")?
				mInflater.inflate(R.layout.view_electric, null)
				:menuCode.equals("wfcz")?
				mInflater.inflate(R.layout.view_intefee, null)
				:menuCode.equals("cwjf")?
				mInflater.inflate(R.layout.view_financefee, null)
				:menuCode.equals("zd")?
				mInflater.inflate(R.layout.view_check, null)
				:menuCode.equals("yktgs")?
				mInflater.inflate(R.layout.view_cardloss, null)
				:menuCode.equals("kmmxg")?
				mInflater.inflate(R.layout.view_password, null)
				:mInflater.inflate(R.layout.view_null, null);
	}


	private void initModule() {
		// The list saved under schoolMenuList must exist, since size() is called on it with no
		// null check.
		schoolMenuList = (ArrayList<schoolMenu>) SharedPreferencesUtils.readOAuth(getActivity(), "schoolMenuList");
		// Rounds up to whole rows of three: 7 menus give 7 / 3 = 2, plus one row for the
		// remainder, so 3 rows.
		int rownum = schoolMenuList.size() / 3;
		if (schoolMenuList.size() % 3 != 0) {
			rownum++;
		}
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		// Each row's inner loop starts at 3 * i and stops after an index where j + 1 is a multiple
		// of three, or at the end of the list; with 7 menus row 0 gets 0 to 2, row 1 gets 3 to 5
		// and row 2 only 6.
		for (int i = 0; i < rownum; i++) {
			TableRow tableRow = new TableRow(getActivity());
			for (int j = 3 * i; j < schoolMenuList.size(); j++) {
				View view = menuView(schoolMenuList.get(j).getMenuCode());
				view.setOnClickListener(this);
				// Each cell is a third of the screen width and a sixth of its height, for example
				// 360 by 320 pixels on a 1080×1920 display.
				tableRow.addView(view, new TableRow.LayoutParams(width / 3,
						height / 6));
				if ((j + 1) % 3 == 0) {
					break;
				}
			}
			tablelayout.addView(tableRow);
		}
	}
}
