/*
 * Fetches the list of usage modes (InteType) for the school and delivers it to a Handler. Only the
 * school id is needed; it is read from shared preferences and goes into the path, and the POST
 * body stays empty. The constructor sends the request, and requestJson converts the usageMode
 * array to a list with Gson. message then posts the list under the bundle key "InteTypeList".
 * Failures report FAILURE with either the server's errMsg or a fixed network error text.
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
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.globaldata.RequestURL;
import com.selvafen.zjwx.model.InteType;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费类型方法
 * @Title: InteTypeNet.java 
 * @Package com.selvafen.zjwx.net 
 */
public class InteTypeNet {
	private static final String TAG = "InteTypeNet";

	Context context;
	
	private Handler mHander;
	/**
	 * Null until a success response has been parsed.
	 */
	private ArrayList<InteType> inteTypeList;

	private int rowId;// 学校ID

		
	/**
	 * 消费模块
	 * @param context 上下文
	 * @param handler 传回值
	 */
	public InteTypeNet(Context context, Handler handler) {
		this.context = context;
		this.mHander = handler;

		rowId = (Integer) SharedPreferencesUtils.getParam(context, "RowId", 0);

		
		httpClick();
	}

	private void httpClick() {

		Log.i(TAG, "到了线程里…………");
		// No body fields are added, so the server identifies the school only from the path.
		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(10000);

		// With rowId 12 the request goes to RequestURL.URL + "api/12/usageMode.do".
		http.send(HttpRequest.HttpMethod.POST, RequestURL.URL + "api/" + rowId + "/usageMode.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG, "成功" + responseInfo.result);

						requestJson(responseInfo.result);

					}

					@Override
					public void onStart() {
						Log.i(TAG, "开始");

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "访问数据失败");
						message(MsgConfig.MSG_ARG_INTETYPE_FAILURE, "访问数据失败");
					}
				});
	}
	
	//JSON解析
	private void requestJson(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			String errCode = jsonObject.getString("errCode");

			if (errCode.equals("0000")) {

				JSONArray data = jsonObject.getJSONArray("usageMode");

				Gson gson = new Gson();
				// Gson builds an ArrayList for a List type, which is why the result can be
				// assigned to the ArrayList field.
				inteTypeList = gson.fromJson(data.toString(), new TypeToken<List<InteType>>(){}.getType());
				
				message(MsgConfig.MSG_ARG_INTETYPE_SUCCESS, null);
			} else {
				String errMsg = jsonObject.getString("errMsg");
				// A missing errMsg throws JSONException and ends in the catch below with the fixed
				// error text.
				message(MsgConfig.MSG_ARG_INTETYPE_FAILURE, errMsg);
			}

		} catch (JSONException e) {
			
			e.printStackTrace();
			message(MsgConfig.MSG_ARG_INTETYPE_FAILURE, "访问数据失败");
		}
	}
	
	//消息传回Handler
	private void message(int mes, String errMsg) {
		Message message = this.mHander.obtainMessage();
		message.what = MsgConfig.MSG_WHAT_INTETYPE;
		message.arg1 = mes;

		Bundle bundle = new Bundle();
		bundle.putString("errMsg", errMsg);				
		// Put in the bundle on every outcome; after a failure it is null.
		bundle.putSerializable("InteTypeList", inteTypeList);
		message.setData(bundle);

		if (mHander != null) {
			this.mHander.sendMessage(message);
		}

	}

}
