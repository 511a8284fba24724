/*
 * Loads the student's account information, stores it in the application object, then signals a
 * Handler. The caller supplies both the school id and the card number, so nothing is read from
 * shared preferences. The constructor sends the POST straight away. requestJson maps the
 * accountInfo object to Information with Gson and saves it through MyApplication.setInformation
 * before posting success. The success message carries no data of its own, so the handler has to
 * read the result from the application object.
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
import com.selvafen.zjwx.model.Information;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 * @Title: InformationNet.java 
 * @Package com.selvafen.zjwx.net 
 */
public class InformationNet {
	private static final String TAG = "InformationNet";

	MyApplication app = MyApplication.getInstance();
	Context context;
	
	private Handler mHander;
	private Information information;
	/**
	 * Taken from the constructor argument, not from shared preferences as in the other requests.
	 */
	private int rowId;// 学校ID
	private String stuCode;// 卡号

	
	/**
	 * 用户信息
	 * @param context 上下文
	 * @param handler 传回值
	 * @param rowId 学校ID
	 * @param value 卡号
	 */
	public InformationNet(Context context, Handler handler, int rowId, String value) {
		this.context = context;
		this.mHander = handler;

		this.rowId = rowId;
		this.stuCode = value;

		httpClick();
	}

	private void httpClick() {

		Log.i(TAG, "到了线程里…………");
		RequestParams params = new RequestParams();
		params.addBodyParameter("stuCode", stuCode);
		// clientKind is always sent as the fixed value "0".
		params.addBodyParameter("clientKind", "0");

		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(10000);

		// With rowId 12 the request goes to RequestURL.URL + "api/12/stuInfo.do".
		http.send(HttpRequest.HttpMethod.POST, RequestURL.URL + "api/" + rowId + "/stuInfo.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG, "获取用户信息:" + responseInfo.result);


						requestJson(responseInfo.result);

					}

					@Override
					public void onStart() {
						Log.i(TAG, "开始");

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "访问数据失败");
						message(MsgConfig.MSG_ARG_USERINFO_FAILURE, "访问数据失败");
					}
				});
	}
	
	//JSON解析
	private void requestJson(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			String errCode = jsonObject.getString("errCode");

			if (errCode.equals("0000")) {

				JSONObject myinformationInfo = jsonObject.getJSONObject("accountInfo");

				Gson gson = new Gson();
				information = gson.fromJson(myinformationInfo.toString(), new TypeToken<Information>() {}.getType());
				// Saved before the success message is posted, so a handler reacting to that
				// message finds it already set.
				app.setInformation(information);
				
				message(MsgConfig.MSG_ARG_USERINFO_SUCCESS, null);
			} else {
				String errMsg = jsonObject.getString("errMsg");
				// Server rejection forwards the server's text, while network and parse failures
				// use the fixed text "访问数据失败". All three share one FAILURE code.
				message(MsgConfig.MSG_ARG_USERINFO_FAILURE, errMsg);
			}

		} catch (JSONException e) {
			
			e.printStackTrace();
			message(MsgConfig.MSG_ARG_USERINFO_FAILURE, "访问数据失败");
		}
	}
	
	//消息传回Handler
	private void message(int mes, String errMsg) {
		Message message = this.mHander.obtainMessage();
		message.what = MsgConfig.MSG_WHAT_USERINFO;
		message.arg1 = mes;

		Bundle bundle = new Bundle();
		// errMsg is null on success and holds the reason text on failure.
		bundle.putString("errMsg", errMsg);

		message.setData(bundle);

		if (mHander != null) {
			this.mHander.sendMessage(message);
		}

	}

}
