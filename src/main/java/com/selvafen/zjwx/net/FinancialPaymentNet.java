/*
 * Submits one fee payment for the student and reports the result to a Handler. The constructor
 * stores the payment number and amount, reads the school id and card number from shared
 * preferences, and starts an asynchronous POST at once. The success callback passes the body to
 * requestJson, which turns errCode into a success or failure code for message. Network errors go
 * to message directly. Every outcome message also carries the requested amount, so the handler can
 * show it without keeping its own copy.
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
 * 财务缴费
 * 
 * @Title: FinancialPaymentNet.java
 * @Package com.selvafen.zjwx.net
 */
public class FinancialPaymentNet {
	private static final String TAG = "FinancialPaymentNet";

	MyApplication app = MyApplication.getInstance();
	Context context;

	private Handler mHander;
	private int rowId;// 学校ID
	private String stuCode;// 卡号
	/**
	 * Sent to the server exactly as passed in; nothing here formats or checks the amount.
	 */
	private String payMoney;// 缴费金额
	private String paymentId;// 缴费号

	/**
	 * 财务缴费方法
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            传回值
	 * @param paymentId
	 *            缴费号
	 * @param payMoney
	 *            缴费金额
	 */
	public FinancialPaymentNet(Context context, Handler handler, String paymentId, String payMoney) {
		this.context = context;
		this.mHander = handler;
		// Read before httpClick, which puts rowId into the path and stuCode into the body.
		rowId = (Integer) SharedPreferencesUtils.getParam(context, "RowId", 0);
		stuCode = (String) SharedPreferencesUtils.getParam(context, "StuCode", "null");

		this.paymentId = paymentId;
		this.payMoney = payMoney;

		httpClick();
	}

	private void httpClick() {

		Log.i(TAG, "到了线程里…………");
		RequestParams params = new RequestParams();
		params.addBodyParameter("stuCode", stuCode);
		params.addBodyParameter("paymentId", paymentId);
		params.addBodyParameter("payMoney", payMoney);
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(10000);

		// With rowId 12 the payment is posted to RequestURL.URL + "api/12/financialPayment.do",
		// with stuCode, paymentId and payMoney as body fields.
		http.send(HttpRequest.HttpMethod.POST, RequestURL.URL + "api/" + rowId + "/financialPayment.do", params, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, "成功 缴费:" + responseInfo.result);

				requestJson(responseInfo.result);

			}

			@Override
			public void onStart() {
				Log.i(TAG, "开始");

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i(TAG, "访问数据失败");
				// A transport error reports FAILURE, the same code as a server rejection, so only
				// the errMsg text tells the two apart.
				message(MsgConfig.MSG_ARG_PayFinance_FAILURE, "访问数据失败");
			}
		});
	}

	// JSON解析
	private void requestJson(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			String errCode = jsonObject.getString("errCode");

			// "0000" is the only success code. For anything else the server's errMsg is forwarded,
			// and a missing errMsg throws JSONException and falls to the catch below.
			if (errCode.equals("0000")) {
				message(MsgConfig.MSG_ARG_PayFinance_SUCCESS, null);
			} else {
				String errMsg = jsonObject.getString("errMsg");
				message(MsgConfig.MSG_ARG_PayFinance_FAILURE, errMsg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			message(MsgConfig.MSG_ARG_PayFinance_FAILURE, "访问数据失败");
		}
	}

	// 消息传回Handler
	private void message(int mes, String errMsg) {
		Message message = this.mHander.obtainMessage();
		message.what = MsgConfig.MSG_WHAT_PayFinance;
		message.arg1 = mes;

		Bundle bundle = new Bundle();
		bundle.putString("errMsg", errMsg);
		// Added on every outcome, failures included.
		bundle.putString("payMoney", payMoney);
		message.setData(bundle);

		if (mHander != null) {
			this.mHander.sendMessage(message);
		}
	}
}
