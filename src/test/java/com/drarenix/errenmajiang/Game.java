package com.drarenix.errenmajiang;

import android.app.Activity;
import android.content.Intent;

import com.easyndk.classes.AndroidNDKHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The C++ game's side of the bridge, as the tests play it. */
class Game {
	/** Starts a screen as Android does; Bugly reports to a closed port on this machine. */
	static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		AndroidNDKHelper.sentMessages.clear();
		CrashReport.setServerUrl("http://127.0.0.1:9/");
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static void send(String method, String paramsJson) throws Exception {
		AndroidNDKHelper.RecieveCppMessage("{calling_method_name:" + method + ",calling_method_params:" + paramsJson + "}");
	}

	/** The last message that the game was sent, as "name params", or null when there is none. */
	static String lastReceived() {
		List<JSONObject> sent = AndroidNDKHelper.sentMessages;
		if (sent.isEmpty()) {
			return null;
		}
		JSONObject message = sent.get(sent.size() - 1);
		return message.optString("calling_method_name") + " " + message.opt("calling_method_params");
	}

	/** What the store SDK was asked, in order. */
	static List<String> sdkCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WandouGamesApi")) {
			calls.add(item.msg);
		}
		return calls;
	}

	static String lastSdkCall() {
		List<String> calls = sdkCalls();
		return calls.get(calls.size() - 1);
	}
}
