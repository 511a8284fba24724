/*
 * Asks the server to replace the stored student's password and passes the outcome to a Handler.
 * The constructor pulls RowId and StuCode from shared preferences, saves both passwords and then
 * calls httpClick, so one object sends exactly one request. The response goes through requestJson,
 * where errCode "0000" becomes the success code. message wraps that code with what =
 * MSG_WHAT_ChangePassword.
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
 * @describe  修改密码
 */
public class ChangePasswordNet {
    private static final String TAG = "ChangePasswordNet";
    Context context;
    MyApplication app = MyApplication.getInstance();
    private int rowId;
    private String stuCode;
    private Handler mHander;
    private String oldPsw,newPsw;
    /**
     * The old and new passwords are posted as given; nothing here checks them for emptiness or for
     * being equal.
     */
    public ChangePasswordNet(Context context, Handler mHander,String oldPsw,String newPsw) {
        this.context = context;
        this.mHander=mHander;
        rowId=(Integer)SharedPreferencesUtils.getParam(context,"RowId",0);
        stuCode=(String)SharedPreferencesUtils.getParam(context,"StuCode","null");
        this.oldPsw=oldPsw;
        this.newPsw=newPsw;
        // Must stay after the field assignments, or httpClick would read the passwords before they
        // are assigned.
        httpClick();
    }
    /**
     * 点击发请求
     */
    private void httpClick() {
        Log.i(TAG,"到了线程里………………");
        RequestParams params = new RequestParams();
        params.addBodyParameter("stuCode",stuCode);
        params.addBodyParameter("oldPsw",oldPsw);
        // Both passwords are form fields in the POST body, beside stuCode.
        params.addBodyParameter("newPsw",newPsw);
        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(10000);
        // With RowId 0, the default when none is stored, the path becomes
        // "api/0/changePassword.do".
        http.send(HttpRequest.HttpMethod.POST, RequestURL.URL + "api/" + rowId + "/changePassword.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "成功 修改密码:" + responseInfo.result);
                        requestJson(responseInfo.result);
                    }
                    @Override
                    public void onStart() {
                        Log.i(TAG, "开始");
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i(TAG, "访问数据失败");
                        message(MsgConfig.MSG_ARG_ChangePassword_FAILURE,"访问数据失败");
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
                message(MsgConfig.MSG_ARG_ChangePassword_SUCCESS,null);
            } else {
                // errMsg is read only on the failure branch; if the server omits it, getString
                // throws and the catch sends the generic text instead.
                String errMsg = jsonObject.getString("errMsg");
                message(MsgConfig.MSG_ARG_ChangePassword_FAILURE, errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Also covers a body that is not JSON or that lacks errCode.
            message(MsgConfig.MSG_ARG_ChangePassword_FAILURE,"访问数据失败");
        }
    }
    /**
     * 将数据传输出去
     * @param mes
     * @param errMsg
     */
    private void message(int mes,String errMsg) {
        // The data Bundle always holds errMsg, which is null after success, so a handler should
        // check arg1 before showing it.
        Message message = mHander.obtainMessage();
        message.what = MsgConfig.MSG_WHAT_ChangePassword;
        message.arg1=mes;
        Bundle bundle = new Bundle();
        bundle.putString("errMsg",errMsg);
        message.setData(bundle);
        if (mHander != null) {
            mHander.sendMessage(message);
        }
    }
}
