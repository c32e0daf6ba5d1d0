package com.easyndk.classes;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the message bridge to the C++ game, which is not part of this project. A message is
 * {"calling_method_name": name, "calling_method_params": {...}}. RecieveCppMessage is where the game
 * (a test here) delivers one: it calls the receiver's public method of that name with the params. Messages
 * to the game are logged and kept in sentMessages for the game to read.
 */
public class AndroidNDKHelper {
	private static final String TAG = "AndroidNDKHelper";
	private static Object callHandler = null;
	public static final List<JSONObject> sentMessages = new ArrayList<JSONObject>();

	public static void SetNDKReciever(Object callReciever) {
		callHandler = callReciever;
	}

	public static void RecieveCppMessage(String json) throws Exception {
		JSONObject message = new JSONObject(json);
		String methodName = message.getString("calling_method_name");
		JSONObject params = message.optJSONObject("calling_method_params");
		callHandler.getClass().getMethod(methodName, JSONObject.class).invoke(callHandler, params);
	}

	public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
		JSONObject message = new JSONObject();
		try {
			message.put("calling_method_name", methodToCall);
			message.put("calling_method_params", paramList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "to the game: " + message);
		sentMessages.add(message);
	}
}
