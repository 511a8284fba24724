/*
 * Sends a student's login request to a per-school endpoint and reports the outcome to the caller's
 * Handler. The constructor stores the handler, row id and credentials, then calls HttpClick, so
 * creating the object is what fires the request. The xUtils callback passes the response body to
 * requestJson. On success, requestJson stores the parsed school menu list under the key
 * "schoolMenuList" through SharedPreferencesUtils.saveOAuth before signalling. Every outcome ends
 * in message(), which posts one Message with what MSG_WHAT_LOGIN and the result code in arg1.
 */
package com.selvafen.zjwx.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvafen.zjwx.base.MyApplication;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.globaldata.RequestURL;
import com.selvafen.zjwx.model.schoolMenu;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginNet {

	private final static String TAG = "LoginNet";

	Context context;

	MyApplication app = MyApplication.getInstance();

	private Handler mHander;

	private String stuCode;
	private String stupsw;
	/**
	 * Used only as a path segment of the login URL.
	 */
	private int rowId;

	public LoginNet(Context context, Handler mHander, int rowId,
			String stuCode, String stupsw) {
		super();
		this.context = context;
		this.mHander = mHander;
		this.rowId = rowId;
		this.stuCode = stuCode;
		this.stupsw = stupsw;
		// Runs last, so every field HttpClick reads is already set.
		HttpClick();
	}

	private void HttpClick() {

		Log.i(TAG, "到了线程里…………");

		RequestParams pa = new RequestParams();
		// Credentials go as form body parameters named stuCode and stupsw.
		pa.addBodyParameter("stuCode", stuCode);
		pa.addBodyParameter("stupsw", stupsw);

		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(10000);

		// The URL embeds the row id: with rowId 12 the path ends in api/12/login.do.
		http.send(HttpRequest.HttpMethod.POST,
				RequestURL.URL + "api/" + rowId
				+ "/login.do", pa,
				new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, "登录：" + responseInfo.result);
				requestJson(responseInfo.result);
			}

			@Override
			public void onStart() {
				Log.i(TAG, "开始");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i(TAG, "访问数据失败");
				// Transport failures carry fixed text in errMsg instead of the library's msg.
				message(MsgConfig.MSG_ARG_LOGIN_FAILURE, "访问数据失败");
			}
		});
	}

	/**
	 * A body that is not JSON or has no errCode throws JSONException, which is caught and reported
	 * as failure with the same fixed text as a network error.
	 */
	private void requestJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String errCode = json.getString("errCode");
			// Only the exact string "0000" counts as success; any other code takes the errMsg
			// branch.
			if(errCode.equals("0000")){
				JSONArray data = json.getJSONArray("schoolMenu");
				Gson gson = new Gson();
				// The TypeToken supplies the element type that erasure would drop, so Gson builds
				// schoolMenu objects rather than maps.
				ArrayList<schoolMenu> schoolMenuList = gson.fromJson(data.toString(),
						new TypeToken<ArrayList<schoolMenu>>() {}.getType());
						SharedPreferencesUtils.saveOAuth(context,schoolMenuList, "schoolMenuList");
						// Success is posted only after the list is saved, so a receiver reading
						// the stored list finds it there.
						message(MsgConfig.MSG_ARG_LOGIN_SUCCESS, null);
			}else{
				// If errMsg is absent, getString throws and the catch block reports the generic
				// failure text instead.
				String errMsg = json.getString("errMsg");
				message(MsgConfig.MSG_ARG_LOGIN_FAILURE, errMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			message(MsgConfig.MSG_ARG_LOGIN_FAILURE, "访问数据失败");
		}
	}

	private void message(int mes,String errMsg) {
		Message msg = mHander.obtainMessage();
		msg.what = MsgConfig.MSG_WHAT_LOGIN;
		msg.arg1 = mes;
		Bundle b = new Bundle();
		// errMsg is null on success, so receivers should check arg1 before using it.
		b.putString("errMsg", errMsg);
		msg.setData(b);
		
		if(mHander != null){
			mHander.sendMessage(msg);
		}
	}

}
