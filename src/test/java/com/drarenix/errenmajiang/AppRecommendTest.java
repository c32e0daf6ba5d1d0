/*
 * Drives openApp and checkAppInstall through the game bridge and checks what each one starts or
 * says. Before each test, the game starts and com.drarenix.brnn is registered as installed with a
 * launcher activity. External storage is also set to mounted, so only the tests that change
 * storage or network hit those checks.
 */
package com.drarenix.errenmajiang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.pelnelio.common.download.DrarenixDownLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppRecommendTest {
	/**
	 * The trailing space matches the space nextDownload puts after the class name.
	 */
	private static final String SERVICE = DrarenixDownLoadService.class.getName() + " ";
	private ShadowApplication app;

	@Before
	public void startGameWithOneAppInstalled() {
		// The game is started first because it builds the activity that receives the bridge
		// messages.
		Game.start(DrarenixMahjong.class, new Intent());
		app = shadowOf(RuntimeEnvironment.getApplication());
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName("com.drarenix.brnn", "com.drarenix.brnn.Main");
		// The package manager treats the package as installed and launchable only once it has an
		// activity with a MAIN/LAUNCHER filter.
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The download that openApp started, as "id url appName", or null. */
	private String nextDownload() {
		// Each call takes one service start off the queue, so a null result proves nothing else
		// was started.
		Intent started = app.getNextStartedService();
		return started == null ? null : started.getComponent().getClassName() + " " + started.getIntExtra("id", 0)
				+ " " + started.getStringExtra("url") + " " + started.getStringExtra("appName");
	}

	@Test
	public void checkAppInstallAnswersOnePerPackage() throws Exception {
		Game.send("checkAppInstall", "{appInstallArray:[{package:'com.drarenix.brnn'},{package:'com.drarenix.ddz'}]}");
		// The answers follow the order of the request: brnn is installed (1) and ddz is not (0).
		assertEquals("checkAppInstallCallback {\"appInstallArray\":[1,0]}", Game.lastReceived());
	}

	@Test
	public void openAppStartsAnInstalledAppUnlessForcedToDownload() throws Exception {
		Game.send("openApp", "{package:'com.drarenix.brnn'}");
		assertEquals("com.drarenix.brnn.Main", app.getNextStartedActivity().getComponent().getClassName());
		assertNull(nextDownload());

		// forceDownload '1' downloads even though the package is installed, so no activity is
		// started.
		Game.send("openApp", "{package:'com.drarenix.brnn',forceDownload:'1',appname:'B'}");
		// Download ids count up from 10000 with each download a test starts, as the next test
		// shows with 10000, 10001 and 10002.
		assertEquals(SERVICE + "10000 https://downloads.example/brnn.apk B", nextDownload());
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void openAppDownloadsFromTheUrlItPicks() throws Exception {
		Game.send("openApp", "{package:'com.drarenix.zhajinghua',appname:'ZJH'}");
		assertEquals(SERVICE + "10000 https://downloads.example/zjh.apk ZJH", nextDownload());
		assertEquals("ZJH后台下载中", ShadowToast.getTextOfLatestToast());

		// An androidUrl in the message is used in place of the URL picked for the package.
		Game.send("openApp", "{package:'com.drarenix.zhajinghua',appname:'ZJH',androidUrl:'http://127.0.0.1/z.apk'}");
		assertEquals(SERVICE + "10001 http://127.0.0.1/z.apk ZJH", nextDownload());

		Game.send("openApp", "{package:'com.drarenix.errenmajiang.m91',sdk:'m91',appname:'x'}");
		// For sdk m91 the download uses its own URL and name, not the appname sent.
		assertEquals(SERVICE + "10002 http://apk.91.com/soft/Controller.ashx?Action=Download&id=40413062 二人麻将", nextDownload());
	}

	@Test
	public void openAppToastsWhatStandsInTheWay() throws Exception {
		Game.send("openApp", "{package:'com.example.none'}");
		assertEquals("该程序尚未部署，敬请期待...", ShadowToast.getTextOfLatestToast());
		// With an sdk given, an unknown package gets a different message.
		Game.send("openApp", "{package:'com.example.none',sdk:'xiaomi'}");
		assertEquals("该程序上部署，敬请期待...", ShadowToast.getTextOfLatestToast());
		// With storage removed, openApp only shows a toast and starts no download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Game.send("openApp", "{package:'com.drarenix.ddz'}");
		assertEquals("存储卡异常，请检查你的存储卡", ShadowToast.getTextOfLatestToast());
		assertNull(nextDownload());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every network is marked disconnected, so the network check fails while storage is fine.
		for (NetworkInfo network : RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		Game.send("openApp", "{package:'com.drarenix.ddz',appname:'D'}");
		assertEquals("网络异常，请检查你的网络", ShadowToast.getTextOfLatestToast());
		assertNull(nextDownload());
	}
}
