package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

/**
 * Stand-in for the app store's sign-in and billing SDK, which can't be had here (no store, no account,
 * no payment). Login answers cancelled and pay answers unpaid, unless a test's own call to setPlayer or
 * setPaid says otherwise; logout succeeds. Every call logs what it was given under the tag "WandouGamesApi".
 */
public class WandouGamesApi {
	private static final String TAG = "WandouGamesApi";
	private static UnverifiedPlayer player = null;
	private static boolean paid = false;

	/** For tests only: the player whom login signs in, or null for cancelled; and whether pay is paid. */
	public static void setPlayer(UnverifiedPlayer signedIn) {
		player = signedIn;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initPlugin(Context context, long appKey, String securityKey) {
		Log.i(TAG, "initPlugin " + context + " " + appKey + " " + securityKey);
	}

	public static class Builder {
		private final String given;

		public Builder(Application application, long appKey, String securityKey) {
			given = application + " " + appKey + " " + securityKey;
		}

		public WandouGamesApi create() {
			Log.i(TAG, "create " + given);
			return new WandouGamesApi();
		}
	}

	public void setLogEnabled(boolean enabled) {
		Log.i(TAG, "setLogEnabled " + enabled);
	}

	public void init(Activity activity) {
		Log.i(TAG, "init " + activity);
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity);
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity);
	}

	public void startAccountActivity() {
		Log.i(TAG, "startAccountActivity");
	}

	public void login(OnLoginFinishedListener listener) {
		Log.i(TAG, "login " + (player == null ? "cancelled" : player.getId()));
		listener.onLoginFinished(player == null ? LoginFinishType.CANCEL : LoginFinishType.LOGIN, player);
	}

	public void logout(OnLogoutFinishedListener listener) {
		Log.i(TAG, "logout");
		listener.onLoginFinished(LogoutFinishType.LOGOUT_SUCCESS);
	}

	public void pay(Activity activity, String goodsName, long price, String orderId,
			OnPayFinishedListener listener) {
		Log.i(TAG, "pay " + goodsName + " " + price + " " + orderId + (paid ? " paid" : " unpaid"));
		if (paid) {
			listener.onPaySuccess(new PayResult());
			return;
		}
		listener.onPayFail(new PayResult());
	}
}
