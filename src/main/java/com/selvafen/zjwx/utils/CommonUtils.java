/*
 * Utility reached through the getInstance field. getVersionInfo reads the app's own versionName
 * from the PackageManager and returns "" when the package lookup fails.
 */
package com.selvafen.zjwx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 通用工具
 */
public class CommonUtils {

	public static final CommonUtils getInstance = new CommonUtils();

	/**
	 * 当前安装的版本名
	 */
	public String getVersionInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
