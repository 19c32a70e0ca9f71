/*
 * Shows a cancelable progress dialog and downloads an APK on a background thread into the
 * activity's external files directory. It then returns to the UI thread to dismiss the dialog and,
 * if the download finished without cancel, opens the package installer on the file. setAPKUrl and
 * setAPKName must be called before showDownloadDialog, because downloadApk reads both fields.
 */
package com.bririvel.zjfs.android.chs.xiaomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateManager {

	private Activity mActivity;
	private String apkUrl;
	private String apkName;
	private ProgressBar mProgress;
	private AlertDialog downloadDialog;
	/**
	 * Set by the Cancel button on the UI thread and read by the worker's loop. It is never reset,
	 * so a later download on the same instance stops before reading.
	 */
	private volatile boolean interceptFlag = false;

	public UpdateManager(Activity activity) {
		mActivity = activity;
	}

	public void setAPKUrl(String url) {
		apkUrl = url;
	}

	public void setAPKName(String name) {
		apkName = name;
	}

	public void showDownloadDialog() {
		mProgress = new ProgressBar(mActivity, null,
				android.R.attr.progressBarStyleHorizontal);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("正在下载新版本");
		builder.setView(mProgress);
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						interceptFlag = true;
					}
				});
		downloadDialog = builder.create();
		downloadDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		final File apkFile = new File(mActivity.getExternalFilesDir(null), apkName);
		boolean done = false;
		try {
			URLConnection conn = new URL(apkUrl).openConnection();
			mProgress.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[1024];
			int count = 0;
			int numread;
			// The cancel check comes first, so a canceled download reads no further; read returns
			// -1 at end of stream.
			while (!interceptFlag && (numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				mProgress.setProgress(count);
			}
			fos.close();
			is.close();
			// A canceled download keeps its partial file but is not installed.
			done = !interceptFlag;
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean install = done;
		// Dismissing the dialog and starting the installer must run on the UI thread, not on the
		// worker.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				downloadDialog.dismiss();
				if (install) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apkFile),
							"application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivity.startActivity(intent);
				}
			}
		});
	}
}
