/*
 * Fetches consumption records for roughly the last two months and hands them to a Handler. The
 * constructor reads RowId and StuCode, computes the startDate and endDate strings, and then calls
 * httpClick, which posts them with stuCode. On errCode "0000", requestJson converts the
 * consumerDetails array into checkList with Gson before calling message, so the list is ready when
 * the Bundle is built; failures leave it null. message attaches both errMsg and checkList under
 * what = MSG_WHAT_Check.
 */
package com.selvafen.zjwx.net;

import android.annotation.SuppressLint;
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
import com.selvafen.zjwx.model.Check;
import com.selvafen.zjwx.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe  消费记录
 */
@SuppressLint("SimpleDateFormat")
public class CheckNet {
    private static final String TAG = "CheckNet";
    Context context;
    MyApplication app = MyApplication.getInstance();
    private int rowId;
    private String stuCode;
    private Handler mHander;
    private String startDate,endDate;
    /**
     * Written only by requestJson on success and read by message, so parsing must come before
     * sending.
     */
    private ArrayList<Check> checkList;

    public CheckNet(Context context, Handler mHander) {
        this.context = context;
        this.mHander=mHander;
        rowId=(Integer)SharedPreferencesUtils.getParam(context,"RowId",0);
        stuCode=(String)SharedPreferencesUtils.getParam(context,"StuCode","null");
        //-------------时间
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        //获取两个月前那个月的第一天
        Calendar cal_1=Calendar.getInstance();//获取当前日期
        // Steps back two months, then sets day 1. Called in month 3, the start is the first day of
        // month 1; called in month 1, Calendar wraps to month 11 of the prior year.
        cal_1.add(Calendar.MONTH, -2);
        cal_1.set(Calendar.DAY_OF_MONTH, 1);//设置为1号
        Date date02=cal_1.getTime();
        // The format gives a four-digit year, a two-digit month and a two-digit day joined by
        // hyphens, in the default time zone.
        startDate=sdf.format(date02);
        Log.i(TAG,"^^^"+startDate);
        // The end is today, so the range covers the two previous whole months plus the current
        // month so far.
        endDate=sdf.format(new Date());
        // Runs last, once both dates are formatted.
        httpClick();
    }
    /**
     * 点击发请求
     */
    private void httpClick() {
        Log.i(TAG,"到了线程里………………");
        RequestParams params = new RequestParams();
        params.addBodyParameter("stuCode",stuCode);
        params.addBodyParameter("startDate",startDate);
        params.addBodyParameter("endDate",endDate);
        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(10000);
        // With RowId 5 the request goes to URL + "api/5/consumerDetails.do".
        http.send(HttpRequest.HttpMethod.POST, RequestURL.URL + "api/" + rowId + "/consumerDetails.do",
                params, new RequestCallBack<String>() {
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
                        message(MsgConfig.MSG_ARG_Check_FAILURE,"访问数据失败");
                    }
                });
    }
    /**
     * 解析json数据
     *
     * @param result
     */
    private void requestJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String err = jsonObject.getString("errCode");
            if (err.equals("0000")) {
                JSONArray data = jsonObject.getJSONArray("consumerDetails");
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the ArrayList<Check> element type at run
                // time, which Gson needs to build Check objects rather than untyped maps.
                checkList= gson.fromJson(data.toString(),
                       new TypeToken<ArrayList<Check>>(){}.getType());
                // Sent after checkList is assigned, because message reads that field.
                message(MsgConfig.MSG_ARG_Check_SUCCESS,null);
            } else {
                String errMsg = jsonObject.getString("errMsg");
                message(MsgConfig.MSG_ARG_Check_FAILURE, errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message(MsgConfig.MSG_ARG_Check_FAILURE,"访问数据失败");
        }
    }
    /**
     * 将数据传输出去
     * @param mes
     * @param errMsg
     */
    private void message(int mes,String errMsg) {
        Message message = mHander.obtainMessage();
        message.what = MsgConfig.MSG_WHAT_Check;
        message.arg1=mes;
        Bundle bundle = new Bundle();
        bundle.putString("errMsg",errMsg);
        // Added on every outcome; it is null unless parsing succeeded.
        bundle.putSerializable("checkList",checkList);
        message.setData(bundle);
        if (mHander != null) {
            mHander.sendMessage(message);
        }
    }
}
