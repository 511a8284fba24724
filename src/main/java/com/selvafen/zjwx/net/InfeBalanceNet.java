/*
 * Queries a network-usage balance for a given card number and usage mode, and posts the balance to
 * a Handler. Unlike most requests here, the card number comes from the caller; only the school id
 * is read from shared preferences. The constructor starts the POST at once, and the success
 * callback parses the body in requestJson. message then posts one Message whose bundle key
 * "balance" holds the result. Every failure, whether transport, server code or parse, reports the
 * same FAILURE code with a null balance and no error text.
 */
package com.selvafen.zjwx.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvafen.zjwx.base.MyApplication;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.globaldata.RequestURL;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络余额查询
 * @Title: InfeBalanceNet.java 
 * @Package com.selvafen.zjwx.net 
 */
public class InfeBalanceNet {
	private static final String TAG = "InfeBalanceNet";

	MyApplication app = MyApplication.getInstance();
	Context context;
	
	private Handler mHander;

	private int rowId;// 学校ID
	private String stuCode;// 卡号
	/**
	 * Usage mode passed in by the caller and sent as the useMode body field.
	 */
	String useMode;
	
	/**
	 * 网络余额查询方法
	 * @param context 上下文
	 * @param handler 传回值
	 * @param value 使用方式
	 * @param Code 卡号
	 */
	public InfeBalanceNet(Context context, Handler handler,String value,String Code ) {
		this.context = context;
		this.mHander = handler;
		rowId = (Integer) SharedPreferencesUtils.getParam(context, "RowId", 0);
		this.useMode=value;
		this.stuCode=Code;
		httpClick();
	}

	private void httpClick() {

		Log.i(TAG, "到了线程里…………");
		RequestParams params = new RequestParams();
		params.addBodyParameter("useMode", useMode);
		params.addBodyParameter("stuCode", stuCode);
		
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(10000);

		// With rowId 12 the query goes to RequestURL.URL + "api/12/queryInternetPayment.do".
		http.send(HttpRequest.HttpMethod.POST, RequestURL.URL + "api/" + rowId + "/queryInternetPayment.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG, "成功 获取网络余额:" + responseInfo.result);

						requestJson(responseInfo.result);

					}

					@Override
					public void onStart() {
						Log.i(TAG, "开始");

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "访问数据失败");
						message(MsgConfig.MSG_ARG_INTEBALANCE_FAILURE, null);
					}
				});
	}
	
	//JSON解析
	private void requestJson(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			String errCode = jsonObject.getString("errCode");

			if (errCode.equals("0000")) {

				// The balance sits in the nested balanceInfo object. If that object or its balance
				// key is missing, JSONException sends control to the failure path.
				JSONObject balanceInfo = jsonObject.getJSONObject("balanceInfo");

				String balance = balanceInfo.getString("balance");
				// Passed on as a string, exactly as the server formatted it.
				message(MsgConfig.MSG_ARG_INTEBALANCE_SUCCESS, balance);

			} else {
				// The server's errMsg is not read here, so the handler gets no reason for a
				// rejected query.
				message(MsgConfig.MSG_ARG_INTEBALANCE_FAILURE, null);
			}

		} catch (JSONException e) {
			
			e.printStackTrace();
			message(MsgConfig.MSG_ARG_INTEBALANCE_FAILURE, null);
		}
	}
	
	//消息传回Handler
	private void message(int mes, String balance) {
		Message message = this.mHander.obtainMessage();
		message.what = MsgConfig.MSG_WHAT_INTEBALANCE;
		message.arg1 = mes;

		Bundle bundle = new Bundle();
		// On failure this stores null under "balance", so the handler must check arg1 before using
		// the value.
		bundle.putString("balance", balance);
		
		message.setData(bundle);

		if (mHander != null) {
			this.mHander.sendMessage(message);
		}

	}

}
