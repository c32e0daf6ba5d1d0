/*
 * Checks that both launch screens start the same way. The app is the plugin application, the
 * activity is handed to SdkHelper, and the store SDK is created and initialised. The game's
 * messages then reach the started activity.
 */
package com.drarenix.errenmajiang;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.drarenix.errenmajiang.wdj.MarioDzpkActivity;
import com.drarenix.errenmajiang.wdj.MarioPluginApplication;
import com.prirovik.alipayresource2.SdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private void assertStarts(Class<? extends Activity> screen, Intent intent) throws Exception {
		// get() returns the activity after setup has run it through create and resume.
		Activity activity = Game.start(screen, intent).get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MarioPluginApplication);
		assertSame(activity, SdkHelper.activity);
		assertTrue(Game.sdkCalls().contains("create " + RuntimeEnvironment.getApplication() + " 0 YOUR_SECURITY_KEY"));
		// The store SDK logs each call with its arguments, so matching a log line proves the call
		// was made.
		assertTrue(Game.sdkCalls().contains("init " + activity));

		// also the account page job: a game's message reaches the activity's method of that name
		Game.send("JointAccountActivity", "{}");
		assertEquals("startAccountActivity", Game.lastSdkCall());
	}

	@Test
	public void launcherStartsOnTheStoreSdkAndTakesTheGamesMessages() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.drarenix.errenmajiang");
		// The package's launch intent must resolve to DrarenixMahjong.
		assertEquals(DrarenixMahjong.class.getName(), launch.getComponent().getClassName());
		assertStarts(DrarenixMahjong.class, launch);
	}

	@Test
	public void secondScreenNameStartsTheSameWay() throws Exception {
		assertStarts(MarioDzpkActivity.class, new Intent(RuntimeEnvironment.getApplication(), MarioDzpkActivity.class));
	}
}
