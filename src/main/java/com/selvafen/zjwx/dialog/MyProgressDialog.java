/*
 * Loading dialog for network work. Both constructors set loading_indicator as the content, so
 * setCurrentActionText can find the current_action TextView and replace its text.
 */
package com.selvafen.zjwx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.selvafen.zjwx.R;

/**
 * 联网时的加载框
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context);
		setContentView(R.layout.loading_indicator);
	}

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading_indicator);
	}

	public void setCurrentActionText(String text) {
		((TextView) findViewById(R.id.current_action)).setText(text);
	}
}
