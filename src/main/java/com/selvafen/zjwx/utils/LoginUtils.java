/*
 * Treats the user as logged in when the stored "RowId" preference is nonzero, with 0 as the
 * default when unset.
 */
package com.selvafen.zjwx.utils;

import android.app.Activity;
import android.util.Log;

public class LoginUtils {
	Activity act;

	public LoginUtils(Activity act) {
		super();
		this.act = act;
	}

	public boolean isLogin() {
		int rowid = (Integer) SharedPreferencesUtils.getParam(act, "RowId", 0);
		Log.i("@@@",rowid+"");
		return rowid != 0;
	}
}
