/*
 * Static wrapper around WandouGamesApi that forwards login, logout and payment results to the
 * native layer as AndroidNDKHelper messages. All members share static state: the two keys, the api
 * instance and the activity. Calls must follow an order: init stores the keys and sets up the
 * plugin, create builds the api from those stored keys, and initSdkHelper binds the activity that
 * every later call uses.
 */
package com.prirovik.alipayresource2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {
	static WandouGamesApi wandouGamesApi;
	public static Activity activity = null;

	private static long AppKey = 0;
	private static String SecurityKey = "";

	/**
	 * Yields 0 to 9998 without zero padding, so it adds one to four digits.
	 */
	public static String getRandomInteger() {

		return String.valueOf((int) (Math.random() * 9999));
	}

	/**
	 * Minute-precision stamp plus the random suffix, e.g. a 12-digit stamp followed by "437"; two
	 * orders in the same minute differ only by the random part.
	 */
	public static String getCurrentDateNum() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		return sdf.format(new Date()) + getRandomInteger();
	}

	public static void init(Context base, long APP_KEY, String SECURITY_KEY) {
		AppKey = APP_KEY;
		SecurityKey = SECURITY_KEY;
		WandouGamesApi.initPlugin(base, AppKey, SecurityKey);
	}

	/**
	 * Builds the api from the static keys, so init must have run first.
	 */
	public static void create(Application application) {
		wandouGamesApi = new WandouGamesApi.Builder(application, AppKey,
				SecurityKey).create();
		wandouGamesApi.setLogEnabled(true);

	}

	public static void initSdkHelper(Activity mainactivity) {
		activity = mainactivity;
		wandouGamesApi.init(activity);
	}

	public static void sdkLogin() {

		wandouGamesApi.login(new OnLoginFinishedListener() {
			@Override
			public void onLoginFinished(LoginFinishType type,
					UnverifiedPlayer player) {

				JSONObject obj = new JSONObject();
				// Only CANCEL reports nRet 1; every other finish type is sent as success with nRet
				// 0, platform "wdj", and the player's id and token.
				if (type == LoginFinishType.CANCEL) {

					try {
						obj.put("nRet", 1);
						AndroidNDKHelper.SendMessageWithParameters(
								"JointLoginResult", obj);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						obj.put("nRet", 0);

						obj.put("platform", "wdj");
						obj.put("uid", player.getId());
						obj.put("token", player.getToken());
						AndroidNDKHelper.SendMessageWithParameters(
								"JointLoginResult", obj);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		});
	}

	public static void sdkLogout() {
		// Asks for confirmation first; only LOGOUT_SUCCESS sends "JointLogOutResult" with no
		// parameters, and other outcomes send nothing.
		new AlertDialog.Builder(activity)
				.setTitle("提示框")
				.setMessage("确认注销账号？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						wandouGamesApi
								.logout(new OnLogoutFinishedListener() {
									@Override
									public void onLoginFinished(
											LogoutFinishType type) {

										if (type == LogoutFinishType.LOGOUT_SUCCESS) {
											AndroidNDKHelper
													.SendMessageWithParameters(
															"JointLogOutResult",
															null);

										}

									}

								});

					}
				}).setNegativeButton("取消", null).show();

	}

	public static void onResume() {
		wandouGamesApi.onResume(activity);

	}

	public static void onPause() {
		wandouGamesApi.onPause(activity);

	}

	public static void JointAccountActivity() {

		wandouGamesApi.startAccountActivity();

	}

	public static void sdkPay(boolean isMinPay, JSONObject prms,
			String[] nameString) {

		String GameOrderNo = "0";

		String buyItemPrice = "0";
		String buyItemIndex = "0";

		try {
			buyItemPrice = prms.getString("buyItemPrice");
			// isMinPay replaces whatever price was sent with "1".
			if (isMinPay) {
				buyItemPrice = "1";
			}
			buyItemIndex = prms.getString("buyItemIndex");
			String strKind = prms.optString("kind_id");
			// Kind "6" puts pay_id and an underscore before the stamp: cpParam "c" and pay_id "7"
			// give "c7_" plus stamp and random digits; other kinds give "c" plus stamp. A missing
			// pay_id reads as an empty string, giving "c_" plus stamp.
			if (strKind != null && strKind.equals("6")) {
				String strPayId = prms.optString("pay_id");
				if (strPayId != null) {

					GameOrderNo = prms.getString("cpParam") + strPayId + "_"
							+ getCurrentDateNum();
				}
			} else {
				GameOrderNo = prms.getString("cpParam") + getCurrentDateNum();
			}

		} catch (JSONException e) {

			// When a required key is missing, every field not yet read keeps its "0" default.
			e.printStackTrace();
		}
		System.out.println("GameOrderNo" + GameOrderNo);
		// The item name is picked from nameString by buyItemIndex, and the price is multiplied by
		// 100: price "6" passes 600, a minimum pay passes 100.
		wandouGamesApi.pay(activity, nameString[Integer.parseInt(buyItemIndex)],
				Integer.parseInt(buyItemPrice) * 100, GameOrderNo,
				new OnPayFinishedListener() {

					@Override
					public void onPayFail(PayResult result) {
						// Failure and success each send a parameterless message to the native side
						// and show a long toast on the stored activity.
						AndroidNDKHelper
								.SendMessageWithParameters("JointPayResultFailure",
										null);
						Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG)
								.show();

					}

					@Override
					public void onPaySuccess(PayResult result) {
						Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
						AndroidNDKHelper.SendMessageWithParameters(
								"JointPayResult", null);

					}

				});
	}

}
