/*
 * Checks each store SDK job the game asks for over the bridge: login, logout, pay and the resume
 * and pause calls. Each test reads the SDK's logged calls and the game's last bridge message, and
 * the pay test also reads the toast. The callback activity must be exported and close right away.
 */
package com.drarenix.errenmajiang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.drarenix.errenmajiang.wdj.GameConstants;
import com.drarenix.errenmajiang.wxapi.WXEntryActivity;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The account page job is tested in AppStartTest.
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
	/**
	 * These settings are static, so without a reset one test's player, payment or price mode would
	 * carry into the next.
	 */
	@After
	public void resetStore() {
		WandouGamesApi.setPlayer(null);
		WandouGamesApi.setPaid(false);
		GameConstants.isMinpay = false;
	}

	@Test
	public void loginAnswersCancelledOrThePlayer() throws Exception {
		Game.start(DrarenixMahjong.class, new Intent());
		Game.send("JointLogin", "{}");
		// nRet 1 means the login was cancelled, and no player is sent.
		assertEquals("JointLoginResult {\"nRet\":1}", Game.lastReceived());

		WandouGamesApi.setPlayer(new UnverifiedPlayer("u42", "tok"));
		Game.send("JointLogin", "{}");
		// A signed-in player gives nRet 0 with the platform, uid and token.
		assertEquals("JointLoginResult {\"nRet\":0,\"platform\":\"wdj\",\"uid\":\"u42\",\"token\":\"tok\"}",
				Game.lastReceived());
	}

	@Test
	public void logoutAsksFirstAndLogsOutOnlyWhenConfirmed() throws Exception {
		Game.start(DrarenixMahjong.class, new Intent());
		Game.send("JointLogout", "{}");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Cancelling the dialog must neither log out nor message the game.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs whatever the click posted to the main looper before the asserts look.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Game.lastReceived());

		Game.send("JointLogout", "{}");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("logout", Game.lastSdkCall());
		assertEquals("JointLogOutResult null", Game.lastReceived());
	}

	@Test
	public void payAsksForTheItemAndAnswersHowItWent() throws Exception {
		Game.start(DrarenixMahjong.class, new Intent());
		// The closing brace is left off so that later sends can add fields before closing it.
		String order = "{buyItemPrice:'6',buyItemIndex:'2',cpParam:'abc',kind_id:'1'";
		Game.send("JointPay", order + "}");
		// Price 6 is sent as 600, item index 2 is named 大众礼包, and the order id is cpParam followed
		// by 13 to 16 digits.
		assertTrue(Game.lastSdkCall(), Game.lastSdkCall().matches("pay 大众礼包 600 abc\\d{13,16} unpaid"));
		assertEquals("JointPayResultFailure null", Game.lastReceived());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		WandouGamesApi.setPaid(true);
		// Only kind_id holds '1', so it becomes '6'. With pay_id 77 the order id becomes cpParam,
		// then 77_, then the digits.
		Game.send("JointPay", order.replace("'1'", "'6'") + ",pay_id:'77'}");
		assertTrue(Game.lastSdkCall(), Game.lastSdkCall().matches("pay 大众礼包 600 abc77_\\d{13,16} paid"));
		assertEquals("JointPayResult null", Game.lastReceived());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

		GameConstants.isMinpay = true;
		Game.send("JointPay", order + "}");
		// With isMinpay set, price 6 is charged as 100.
		assertTrue(Game.lastSdkCall(), Game.lastSdkCall().startsWith("pay 大众礼包 100 abc"));
	}

	@Test
	public void resumeAndPauseReachTheSdk() {
		ActivityController<DrarenixMahjong> game = Game.start(DrarenixMahjong.class, new Intent());
		// Setup takes the activity through resume, so the resume call is already logged.
		assertTrue(Game.sdkCalls().contains("onResume " + game.get()));
		game.pause();
		assertEquals("onPause " + game.get(), Game.lastSdkCall());
	}

	@Test
	public void weChatCallbackOpensAndCloses() {
		Intent fromWeChat = new Intent().setComponent(
				new ComponentName("com.drarenix.errenmajiang", WXEntryActivity.class.getName()));
		// The callback activity must be exported so another app can start it.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(fromWeChat, 0).activityInfo.exported);
		// It finishes during create, so it never stays on screen.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create().get().isFinishing());
	}
}
