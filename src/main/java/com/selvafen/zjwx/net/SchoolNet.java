/*
 * Fetches the list of schools with a POST that has no body parameters to api/schoolList.do, and
 * reports it to a Handler. The constructor sends at once. requestJson treats a reply as success
 * only when errCode is "0000" and the schoolInfo array is non-empty. message() posts what
 * MSG_WHAT_SCHOOL with the list under "schoolList". No errMsg is forwarded; every failure path
 * sends a null list.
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.globaldata.RequestURL;
import com.selvafen.zjwx.model.School;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器获取学校列表
 */
public class SchoolNet {

	private final static String TAG = "SchoolNet";
	
	/**
	 * Holds the most recently parsed list; message() receives its list as a parameter.
	 */
	private ArrayList<School> schoolList;
	
	Context context;
	private Handler mHander;

	public SchoolNet(Context context,Handler mHander) {
		super();
		this.context = context;
		this.mHander = mHander;
		HttpClick();
	}

	private void HttpClick() {

		Log.i(TAG, "到了线程里…………");


		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(10000);

		// This send overload takes no RequestParams, so the POST carries no form fields.
		http.send(HttpRequest.HttpMethod.POST,
				RequestURL.URL + "api/schoolList.do",
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG, "成功"+responseInfo.result);
						requestJson(responseInfo.result);
					}

					@Override
					public void onStart() {
						Log.i(TAG, "开始");

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "失败" + msg);
						// Unlike the other requests, failures carry no error text, only the
						// failure code and a null list.
						message(MsgConfig.MSG_ARG_SCHOOL_FAILURE, null);
					}
				});
	}

	private void requestJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String errCode = json.getString("errCode");
			if(errCode.equals("0000")){
				JSONArray data = json.getJSONArray("schoolInfo");
				Gson gson = new Gson();
				// The type is List<School>, but Gson builds an ArrayList for a List, so the value
				// fits the ArrayList field.
				schoolList = gson.fromJson(data.toString(),
						new TypeToken<List<School>>() {}.getType());
				// An empty array, such as "schoolInfo": [], has size 0 and is reported as failure
				// rather than as an empty success.
				if(schoolList.size() > 0){
					message(MsgConfig.MSG_ARG_SCHOOL_SUCCESS, schoolList);
				}else{
					message(MsgConfig.MSG_ARG_SCHOOL_FAILURE, null);
				}
			}else{
				// The server's errMsg is not read here; only the failure code is sent.
				message(MsgConfig.MSG_ARG_SCHOOL_FAILURE, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			message(MsgConfig.MSG_ARG_SCHOOL_FAILURE, null);
		}
	}

	private void message(int mes, ArrayList<School> schoolList) {
		Message msg = mHander.obtainMessage();
		msg.what = MsgConfig.MSG_WHAT_SCHOOL;
		msg.arg1 = mes;
		Bundle b = new Bundle();
		// A null list is stored as null under the same key, so receivers should check arg1 first.
		b.putSerializable("schoolList", schoolList);
		msg.setData(b);
		
		if(mHander != null){
			mHander.sendMessage(msg);
		}
	}

}
