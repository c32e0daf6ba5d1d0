/*
 * Same wiring as the main game activity: crash reporting and the helper start in onCreate, and
 * Joint* requests and resume and pause events go to static SdkHelper calls.
 */
package com.drarenix.errenmajiang.wdj;

import android.os.Bundle;

import com.pelnelio.base.AppActivity;
import com.prirovik.alipayresource2.SdkHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

public class MarioDzpkActivity extends AppActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	    SdkHelper.initSdkHelper(this);
	}
	public void JointLogin(JSONObject msg){
		SdkHelper.sdkLogin();
	}
	public void JointLogout(JSONObject msg){
		SdkHelper.sdkLogout();
	}
	/**
	 * The shared pay flag and product names come from GameConstants, so changes there affect both
	 * activities.
	 */
	public void JointPay(JSONObject msg){
		SdkHelper.sdkPay(GameConstants.isMinpay, msg,
				GameConstants.nameString);
	}
	public void JointAccountActivity(JSONObject msg){
		SdkHelper.JointAccountActivity();
	}
	

	@Override
	public void onResume() {
		SdkHelper.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		SdkHelper.onPause();
	}
	
}
