/*
 * Downloads an app's package file in the background and hands the saved file to the system
 * installer. onStartCommand shows a notification, downloads on a new thread, then posts the
 * outcome to the main looper. That posted task updates the same notification, opens the installer
 * on success and stops the service for that start. download reports success only for an HTTP 200
 * response copied in full.
 */
package com.pelnelio.common.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载推荐的应用,下载完成后交给系统安装
 * **/
public class DrarenixDownLoadService extends Service {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The id doubles as the notification id, so each later notice for this download replaces
		// the earlier one.
		final int id = intent.getIntExtra("id", 0);
		final String url = intent.getStringExtra("url");
		final String appName = intent.getStringExtra("appName");
		showNotification(id, appName, "下载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(Environment.getExternalStorageDirectory(),
						new DrarenixAPPRecommend().geturlfilename(url));
				final boolean ok = download(url, file);
				// Notifying, starting the installer and stopping the service all run on the main
				// looper, not on the download thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							showNotification(id, appName, "下载完成");
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(file),
									"application/vnd.android.package-archive");
							// Needed because a service has no task of its own to start an activity
							// in.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						} else {
							showNotification(id, appName, "下载失败");
						}
						// stopSelf(startId) stops the service only when this is its latest start,
						// so an earlier download ending does not stop a later one.
						stopSelf(startId);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	private boolean download(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any other status, such as 404, fails here before any file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			return true;
		} catch (Exception e) {
			Log.e("DrarenixDownLoadService", "download failed: " + url, e);
			// Removes a partly written file. If the failure came before the file was opened, there
			// is nothing to delete.
			file.delete();
			return false;
		}
	}

	private void showNotification(int id, String appName, String text) {
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(appName)
				.setContentText(text)
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
