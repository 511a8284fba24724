/*
 * Holds process-wide state reached through getInstance: the user's Information and two refresh
 * callbacks, one for the card screen and one for the main screen. Other code stores these
 * callbacks and later calls them. instance is only set in onCreate, so getInstance returns null
 * before that.
 */
package com.selvafen.zjwx.base;

import android.app.Application;

import com.selvafen.zjwx.fragment.impl.CardFragmentImpl;
import com.selvafen.zjwx.model.Information;
import com.selvafen.zjwx.ui.impl.MainActivityImpl;

/**
 * 全局Application：保存用户信息与刷新回调
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	private Information information;// 用户信息
	/**
	 * MainActivity.refreshFragment calls through this field, so it must be set before that call.
	 */
	private CardFragmentImpl cardFragmentImpl;// 一卡通界面刷新
	private MainActivityImpl mainActivityImpl;// 主界面刷新

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public Information getInformation() {
		return information;
	}

	public void setInformation(Information information) {
		this.information = information;
	}

	public CardFragmentImpl getCardFragmentImpl() {
		return cardFragmentImpl;
	}

	public void setCardFragmentImpl(CardFragmentImpl cardFragmentImpl) {
		this.cardFragmentImpl = cardFragmentImpl;
	}

	public MainActivityImpl getMainActivityImpl() {
		return mainActivityImpl;
	}

	public void setMainActivityImpl(MainActivityImpl mainActivityImpl) {
		this.mainActivityImpl = mainActivityImpl;
	}
}
