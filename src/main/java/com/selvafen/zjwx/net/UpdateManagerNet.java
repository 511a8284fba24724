/*
 * Checks the server for a newer app version, then downloads and launches the installer for it.
 * Constructing the object sends a POST to the version endpoint at once and shows a spinner while
 * it waits. On success the JSON reply's versioncode is compared with the installed version string,
 * and a prompt offers to download RequestURL.URL plus versionaddress. The download runs on a
 * worker thread, streams to /ZJWX/zjwk.apk on external storage and drives the caller's
 * ProgressDialog. Completion goes through the main handler to the installer, and failure shows a
 * toast through runOnUiThread.
 */
package com.selvafen.zjwx.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.dialog.MyProgressDialog;
import com.selvafen.zjwx.globaldata.RequestURL;
import com.selvafen.zjwx.ui.UpdateActivity;
import com.selvafen.zjwx.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManagerNet {
	private Context mContext;
	private ProgressDialog m_progressDlg;
	private Handler m_mainHandler;
	private static final String TAG = "UpdateManager";
	/**
	 * Spinner for the version check only; the download progress uses m_progressDlg instead.
	 */
	private MyProgressDialog progressDialog;

	// download to sdcard
	private static final String savePath = "/ZJWX/";
	/**
	 * Both downFile and installApk build the same path from these two constants, so changing
	 * either one moves the download and the install together.
	 */
	private static final String saveFileName = "zjwk.apk";

	/**
	 * The version check starts here, so no setup can happen between construction and the request;
	 * handler must belong to the UI thread because down posts dialog and activity work to it.
	 */
	public UpdateManagerNet(Context context, Handler handler,
			ProgressDialog progressDialog) {
		this.mContext = context;
		this.m_mainHandler = handler;
		this.m_progressDlg = progressDialog;
		httpClick();
	}

	/**
	 * Only the positive button starts the download; the negative one just closes the prompt.
	 */
	public void showUpdateDialog(final String url) {
		Dialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle("检测到新版本").setMessage("是否下载更新?")
				.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downFile(url);

					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();

		alertDialog.show();

	}

	/**
	 * Same flow as showUpdateDialog with different wording: each button dismisses the dialog, and
	 * only the positive one calls downFile.
	 */
	public void showMustUpdateDialog(final String url) {
		Dialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle("检测到新版本").setMessage("是否下载更新,取消将关闭程序?")
				.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downFile(url);

					}
				}).setNegativeButton("取销退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();

		alertDialog.show();
	}

	/**
	 * Returns silently when the APK is absent; otherwise the file Uri with the APK MIME type lets
	 * the system package installer handle it.
	 */
	public void installApk() {
		File apkfile = new File(Environment.getExternalStorageDirectory()
				+ savePath, saveFileName);
		if (!apkfile.exists()) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * The dialog is shown on the calling UI thread, and the network and file work runs on the new
	 * thread.
	 */
	private void downFile(final String url) {
		m_progressDlg.setTitle("正在下载");
		m_progressDlg.setMessage("请稍候...");
		m_progressDlg.show();

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// getContentLength returns -1 when the server sends no length, so progress is
					// only set when length > 0; e.g. three full 1024-byte reads give
					// setProgress(3072).
					long length = entity.getContentLength();
					m_progressDlg.setMax((int) length);
					InputStream is = entity.getContent();
					if (is != null) {
						// The directory must exist before FileOutputStream can create the file
						// inside it.
						makeRootDirectory(Environment
								.getExternalStorageDirectory() + savePath);
						System.out.println("FILE SAVE PATH::"
								+ Environment.getExternalStorageDirectory()
								+ savePath + saveFileName);
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ savePath, saveFileName);
						// Opening without append truncates any earlier zjwk.apk, so a partial file
						// from a failed run is overwritten.
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						// read returns the byte count or -1 at end; only ch bytes are written
						// because the last chunk is usually shorter than 1024.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							if (length > 0) {
								m_progressDlg.setProgress(count);
							}
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Runs only after the stream is closed, so the installer sees the complete
					// file.
					down();
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in the request, the read or the write ends here, and down is
					// skipped.
					downError();
				} finally {
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Releases the client's connections on both the success and the failure path.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();

	}

	/**
	 * Runs on the download thread; the toast is moved to the UI thread by runOnUiThread, which
	 * needs mContext to be an UpdateActivity.
	 */
	private void downError() {
		m_progressDlg.cancel();
		((UpdateActivity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mContext, "下载更新出错！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * mkdir creates only the last path segment, so the parent must already exist; exceptions are
	 * printed and not rethrown.
	 */
	public static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posting to m_mainHandler moves the dialog cancel and startActivity off the worker thread.
	 */
	private void down() {
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				installApk();
			}
		});
	}

	private void httpClick() {
		Log.i(TAG, "到了线程里…………");
		HttpUtils http = new HttpUtils();
		// Sets the library's default cache expiry for responses to 10000 ms.
		http.configDefaultHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST,
				RequestURL.URL + "/api/version.do",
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
						// The null check keeps a single spinner; closeProgressDialog resets the
						// field so a later check can create a new one.
						if (progressDialog == null) {
							progressDialog = new MyProgressDialog(mContext,
									R.style.selectorDialog);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.show();
							progressDialog.setCurrentActionText("正在检查更新...");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "失败" + msg);
						// A failed check only removes the spinner; the user gets no message.
						closeProgressDialog();
					}

				});
	}

	/**
	 * Nulling the field lets onStart create a fresh spinner on the next check.
	 */
	private void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * The spinner is closed first, so it also goes away when parsing fails. A missing field throws
	 * JSONException, which is printed, and then neither a prompt nor a toast appears. The
	 * comparison is plain string inequality, so server "1.2" against client "1.3" still shows the
	 * update prompt.
	 */
	private void requestJson(String result) {
		closeProgressDialog();

		try {
			JSONObject jsonObject = new JSONObject(result);
			String versioncode = jsonObject.getString("versioncode");
			final String versionaddress = jsonObject
					.getString("versionaddress");
			String clientVer = CommonUtils.getInstance
					.getVersionInfo(this.mContext);
			if (!versioncode.equals(clientVer)) {
				// 版本不同，显示更新dialog
				showUpdateDialog(RequestURL.URL + versionaddress);

			} else {
				// 版本相同，显示提示
				Toast.makeText(mContext, "已经是最新版本，无需更新！", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
