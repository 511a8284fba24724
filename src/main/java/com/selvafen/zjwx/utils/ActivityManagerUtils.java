/*
 * Lazily created singleton that keeps pushed activities on a stack. finishAllActivity pops the
 * activities and finishes them, newest first, until the stack is empty; with nothing pushed, it
 * does nothing.
 */
package com.selvafen.zjwx.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理：退出登录时关闭所有登记的界面
 */
public class ActivityManagerUtils {

	private static ActivityManagerUtils instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManagerUtils getScreenManager() {
		if (instance == null) {
			instance = new ActivityManagerUtils();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
