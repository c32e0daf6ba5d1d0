/*
 * Runs the download service against a local HTTP server and waits on its notification to learn the
 * outcome. Success must leave the file on external storage and send an installer intent, while
 * failure must start nothing.
 */
package com.drarenix.errenmajiang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pelnelio.common.download.DrarenixDownLoadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {
	/** Starts the service as openApp does, on a URL of a server on 127.0.0.1 that serves /Game.APK. */
	private ShadowNotification download(String path) throws Exception {
		// Port 0 lets the system pick a free port, which is then read back into the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only /Game.APK is served, and any other path gets the server's 404, which the service
		// treats as a failure.
		server.createContext("/Game.APK", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("apk".getBytes());
			exchange.close();
		});
		server.start();
		try {
			// Start id 1 is the id the service later passes to stopSelf.
			Robolectric.buildService(DrarenixDownLoadService.class, new Intent().putExtra("id", 10004)
					.putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + path)
					.putExtra("appName", "Game")).create().startCommand(0, 1);
			NotificationManager notifications = RuntimeEnvironment.getApplication()
					.getSystemService(NotificationManager.class);
			// Polls for up to 500 × 20 ms, about ten seconds, because the download runs on its own
			// thread.
			for (int i = 0; i < 500; i++) {
				ShadowNotification shown = shadowOf(shadowOf(notifications).getNotification(10004));
				assertEquals("Game", shown.getContentTitle());
				// The first notice reads 下载中..., and the loop ends once the posted result has
				// replaced it.
				if (!"下载中...".equals(shown.getContentText())) {
					return shown;
				}
				Thread.sleep(20);
				// Idling runs the result task that the service posted to the main looper, which is
				// what updates the notification.
				shadowOf(Looper.getMainLooper()).idle();
			}
			throw new AssertionError("the download did not end");
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void savesTheFileAndHandsItToTheInstaller() throws Exception {
		assertEquals("下载完成", download("/Game.APK").getContentText());
		// The URL path /Game.APK is saved as game.apk.
		File saved = new File(Environment.getExternalStorageDirectory(), "game.apk");
		assertEquals("apk", new String(Files.readAllBytes(saved.toPath())));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aFailedDownloadSaysSoAndOpensNothing() throws Exception {
		assertEquals("下载失败", download("/missing.apk").getContentText());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
