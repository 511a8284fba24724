/*
 * Main screen with two tabs. onCreate adds a CardFragment and a MyFragment to realtabcontent once,
 * and a tap on a child of tabs shows one fragment and hides the other. onCreate also registers
 * this activity with MyApplication as the main-screen refresh callback and pushes it onto
 * ActivityManagerUtils, so finishAllActivity can close it. refreshFragment forwards to the card
 * fragment's callback held in MyApplication.
 */
package com.selvafen.zjwx.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.base.MyApplication;
import com.selvafen.zjwx.fragment.CardFragment;
import com.selvafen.zjwx.fragment.MyFragment;
import com.selvafen.zjwx.ui.impl.MainActivityImpl;
import com.selvafen.zjwx.utils.ActivityManagerUtils;

/**
 * 主界面：一卡通、我的 两个标签
 */
public class MainActivity extends FragmentActivity implements MainActivityImpl,
		View.OnClickListener {

	@ViewInject(R.id.tabs)
	LinearLayout tabs;

	MyApplication app = MyApplication.getInstance();

	private Fragment[] fragments = { new CardFragment(), new MyFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		app.setMainActivityImpl(this);
		ActivityManagerUtils.getScreenManager().pushActivity(this);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			ft.add(R.id.realtabcontent, fragment);
		}
		ft.commit();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setOnClickListener(this);
		}
		// Opens on index 0, the card fragment.
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		// The tab index is the child's position in tabs, so the children of tabs must follow the
		// order of fragments.
		showTab(tabs.indexOfChild(v));
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
			// getChildAt(i) expects tabs to have at least as many children as there are fragments.
			tabs.getChildAt(i).setSelected(i == index);
		}
		ft.commit();
	}

	@Override
	public void refreshFragment() {
		app.getCardFragmentImpl().refreshFragment();
	}
}
