/*
 * Callback that SuccessActivity fetches from the application and calls after reopening
 * MainActivity.
 */
package com.selvafen.zjwx.ui.impl;

public interface MainActivityImpl {

	public void refreshFragment();

}
