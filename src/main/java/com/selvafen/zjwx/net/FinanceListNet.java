/*
 * Fetches the student's fee payment list from the server and reports the outcome to a Handler.
 * Creating the object is the whole call: the constructor reads the school id and card number from
 * shared preferences, then starts an asynchronous POST through xUtils. The success callback hands
 * the body to requestJson, which parses it into a list of Financial objects and picks an outcome
 * code. message then posts one Message whose bundle carries that list and any error text. Each
 * instance sends one request and reports once, either for the response or for the transport
 * failure.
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
import com.selvafen.zjwx.model.Financial;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财务缴费列表
 * @Title: FinanceListNet.java
 * @Package com.selvafen.zjwx.net
 */
public class FinanceListNet {
	private static final String TAG = "FinanceListNet";

	MyApplication app = MyApplication.getInstance();
	Context context;
	
	private Handler mHander;

	private int rowId;// 学校ID
	private String stuCode;// 卡号
	/**
	 * Stays null unless a success response is parsed, so every failure message carries a null
	 * list.
	 */
	private ArrayList<Financial> financialList;//财务缴费
		

	/**
	 * 财务缴费列表查询
	 * @param context 上下文
	 * @param handler 数据回传  
	 */
	public FinanceListNet(Context context, Handler handler ) {
		this.context = context;
		this.mHander = handler;

		// Both values must be set before httpClick runs, because it builds the request path and
		// body from these fields.
		rowId = (Integer) SharedPreferencesUtils.getParam(context, "RowId", 0);
		stuCode = (String) SharedPreferencesUtils.getParam(context, "StuCode", "null");

		httpClick();
	}

	private void httpClick() {

		Log.i(TAG, "到了线程里…………");
		RequestParams params = new RequestParams();
	
		params.addBodyParameter("stuCode", stuCode);

		HttpUtils http = new HttpUtils();
		// Sets this client's response cache expiry to 10000 milliseconds.
		http.configDefaultHttpCacheExpiry(10000);

		// The school id is part of the path: with rowId 12 the request goes to RequestURL.URL +
		// "api/12/queryFinancialList.do".
		http.send(HttpRequest.HttpMethod.POST, RequestURL.URL + "api/" + rowId + "/queryFinancialList.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG, "成功 获取财务列表:" + responseInfo.result);


						requestJson(responseInfo.result);

					}

					@Override
					public void onStart() {
						Log.i(TAG, "开始");

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "访问数据失败");
						// A transport failure and a parse failure use the same ERROR code and
						// text, so the handler sees them as one case.
						message(MsgConfig.MSG_ARG_Financiallist_ERROR, "访问数据失败");
					}
				});
	}
	
	//JSON解析
		private void requestJson(String result) {

			try {
				JSONObject jsonObject = new JSONObject(result);
				String errCode = jsonObject.getString("errCode");

				// Only errCode "0000" counts as success. Any other code reports FAILURE with the
				// server's errMsg, and a missing errCode or errMsg throws JSONException, which
				// reports ERROR.
				if (errCode.equals("0000")) {

					JSONArray data = jsonObject.getJSONArray("financialList");

					Gson gson = new Gson();
					// The TypeToken keeps the generic element type, so Gson builds Financial
					// objects rather than plain maps.
					financialList = gson.fromJson(data.toString(), new TypeToken<ArrayList<Financial>>() {}.getType());
					message(MsgConfig.MSG_ARG_Financiallist_SUCCESS, null);
				} else {
					String errMsg = jsonObject.getString("errMsg");
					message(MsgConfig.MSG_ARG_Financiallist_FAILURE, errMsg);
				}

			} catch (JSONException e) {
				
				e.printStackTrace();
				message(MsgConfig.MSG_ARG_Financiallist_ERROR, "访问数据失败");
			}
		}
		
		//消息传回Handler
		private void message(int mes, String errMsg) {
			Message message = this.mHander.obtainMessage();
			// what marks the message as a finance-list result, and arg1 carries the outcome code
			// chosen by the caller.
			message.what = MsgConfig.MSG_WHAT_Financiallist;
			message.arg1 = mes;

			Bundle bundle = new Bundle();
			bundle.putString("errMsg", errMsg);
			bundle.putSerializable("financialList", financialList);
			message.setData(bundle);

			if (mHander != null) {
				this.mHander.sendMessage(message);
			}

		}

}
