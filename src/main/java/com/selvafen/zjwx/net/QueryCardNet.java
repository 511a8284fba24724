/*
 * Fetches card details for the stored student from api/<rowId>/queryCardInfo.do and reports them
 * to a Handler. The constructor reads RowId and StuCode from SharedPreferencesUtils and sends
 * immediately. On errCode "0000", requestJson converts the cardInfo object into a CardInfo kept in
 * a field. message() then bundles that field under "cardInfo" next to errMsg, with what
 * MSG_WHAT_QueryCard.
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
import com.selvafen.zjwx.model.CardInfo;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardNet {

	private final static String TAG = "QueryCardNet";

	private int rowId;
	private String stuCode;
	Context context;
	/**
	 * Stays null until a successful reply, so failure messages carry null under "cardInfo".
	 */
	private CardInfo cardInfo;

	private Handler mHander;

	public QueryCardNet(Context context, Handler mHander) {
		super();
		this.context = context;
		this.mHander = mHander;
		// Defaults of 0 and "null" are used when nothing was saved.
		rowId = (Integer) SharedPreferencesUtils.getParam(context, "RowId", 0);
		stuCode = (String) SharedPreferencesUtils.getParam(context, "StuCode",
				"null");
		HttpClick();
	}

	private void HttpClick() {

		Log.i(TAG, "到了线程里…………");

		RequestParams pa = new RequestParams();
		// Only the student code is sent; the school is chosen by the row id in the path.
		pa.addBodyParameter("stuCode", stuCode);

		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(10000);

		http.send(HttpRequest.HttpMethod.POST,
				RequestURL.URL + "api/" + rowId + "/queryCardInfo.do", pa,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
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
						Log.i(TAG, "失败" + msg);
						// The library message is only logged.
						message(MsgConfig.MSG_ARG_QueryCard_FAILURE, "访问数据失败");
					}
				});
	}

	private void requestJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String errCode = json.getString("errCode");
			if (errCode.equals("0000")) {
				// Throws if cardInfo is missing or not an object; the catch block turns that into
				// a failure message.
				JSONObject data = json.getJSONObject("cardInfo");
				Gson gson = new Gson();
				// Gson builds the object from the JSON text of the cardInfo node.
				cardInfo = gson.fromJson(data.toString(),
						new TypeToken<CardInfo>() {
						}.getType());
				// The message is sent after the field is assigned, because message() reads
				// cardInfo.
				message(MsgConfig.MSG_ARG_QueryCard_SUCCESS, null);
			} else {
				String errMsg = json.getString("errMsg");
				message(MsgConfig.MSG_ARG_QueryCard_FAILURE, errMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			message(MsgConfig.MSG_ARG_QueryCard_FAILURE, "访问数据失败");
		}
	}

	private void message(int mes, String errMsg) {
		Message msg = mHander.obtainMessage();
		msg.what = MsgConfig.MSG_WHAT_QueryCard;
		msg.arg1 = mes;
		Bundle b = new Bundle();
		b.putString("errMsg", errMsg);
		// putSerializable takes a Serializable, so CardInfo must implement it for this line to
		// compile.
		b.putSerializable("cardInfo", cardInfo);
		msg.setData(b);

		if (mHander != null) {
			mHander.sendMessage(msg);
		}
	}

}
