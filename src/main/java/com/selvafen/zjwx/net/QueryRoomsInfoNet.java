/*
 * Queries room entries (Elec objects) for a query type and optional dorm, building and floor ids,
 * then reports them to a Handler. The row id comes from SharedPreferencesUtils and forms the path
 * api/<rowId>/queryRoomsInfo.do. Non-null ids are sent in the request and copied back into the
 * result bundle, so the receiver gets the ids the list answers. Every outcome uses what
 * MSG_WHAT_QueryRoomsInfo_dorm with the dorm success or failure code, whatever querytype is.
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
import com.selvafen.zjwx.model.Elec;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRoomsInfoNet {

	private final static String TAG = "QueryRoomsInfoNet";

	Context context;

	MyApplication app = MyApplication.getInstance();

	private Handler mHander;

	private String querytype;
	private int rowId;
	/**
	 * A null id is left out of both the request body and the reply bundle.
	 */
	String dormid = null;
	String buildingid = null;
	String floorid = null;


	/**
	 * Null until a successful parse; failure messages carry null under "elecList".
	 */
	private ArrayList<Elec> elecList;

	public QueryRoomsInfoNet(Context context, Handler mHander,
			String querytype, String dormid, String buildingid, String floorid) {
		super();
		this.context = context;
		this.mHander = mHander;
		this.querytype = querytype;
		this.dormid = dormid;
		this.buildingid = buildingid;
		this.floorid = floorid;
		rowId = (Integer) SharedPreferencesUtils.getParam(context, "RowId", 0);
		// The request is sent only after all ids and the row id are assigned.
		HttpClick();
	}

	private void HttpClick() {

		Log.i(TAG, "到了线程里…………");

		RequestParams pa = new RequestParams();
		pa.addBodyParameter("querytype", querytype);
		// Each id is added only when non-null. With dormid "3" and the other two ids null, the
		// body holds querytype and dormid only.
		if (dormid != null) {
			pa.addBodyParameter("dormid", dormid);
		}
		if (buildingid != null) {
			pa.addBodyParameter("buildingid", buildingid);
		}
		if (floorid != null) {
			pa.addBodyParameter("floorid", floorid);
		}

		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(10000);

		http.send(HttpRequest.HttpMethod.POST,
				RequestURL.URL + "api/" + rowId + "/queryRoomsInfo.do",
				pa, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG, "成功 查询房间信息:" + responseInfo.result);
						requestJson(responseInfo.result);
					}

					@Override
					public void onStart() {
						Log.i(TAG, "开始");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "访问数据失败");
						message(MsgConfig.MSG_ARG_QueryRoomsInfo_dorm_FAILURE, "访问数据失败");
					}
				});
	}

	private void requestJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String errCode = json.getString("errCode");
			if (errCode.equals("0000")) {
				// Throws if roomsInfo is absent or not an array, which the catch block reports as
				// failure.
				JSONArray data = json.getJSONArray("roomsInfo");
				Gson gson = new Gson();
				// The TypeToken keeps the Elec element type, so Gson builds Elec objects in an
				// ArrayList.
				elecList = gson.fromJson(data.toString(),
						new TypeToken<ArrayList<Elec>>() {
						}.getType());
				// Posted after elecList is assigned, because message() reads the field.
				message(MsgConfig.MSG_ARG_QueryRoomsInfo_dorm_SUCCESS, null);
			} else {
				String errMsg = json.getString("errMsg");
				message(MsgConfig.MSG_ARG_QueryRoomsInfo_dorm_FAILURE, errMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			message(MsgConfig.MSG_ARG_QueryRoomsInfo_dorm_FAILURE, "访问数据失败");
		}
	}

	private void message(int mes, String errMsg) {
		Message msg = mHander.obtainMessage();
		msg.what = MsgConfig.MSG_WHAT_QueryRoomsInfo_dorm;
		msg.arg1 = mes;
		Bundle b = new Bundle();
		b.putString("errMsg", errMsg);
		// ArrayList implements Serializable, so the list goes into the bundle as one value.
		b.putSerializable("elecList", elecList);
		// These ids echo the request parameters, using the same null checks.
		if (dormid != null) {
			b.putString("dormid", dormid);
		}
		if (buildingid != null) {
			b.putString("buildingid", buildingid);
		}
		if (floorid != null) {
			b.putString("floorid", floorid);
		}
		msg.setData(b);

		if (mHander != null) {
			mHander.sendMessage(msg);
		}
	}

}
