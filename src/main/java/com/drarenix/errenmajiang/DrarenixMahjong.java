/*
 * Game activity that starts crash reporting and the login and payment helper when created, then
 * hands each Joint* request and the resume and pause events to static SdkHelper calls.
 */
package com.drarenix.errenmajiang;

import android.os.Bundle;

import com.drarenix.errenmajiang.wdj.GameConstants;
import com.pelnelio.base.AppActivity;
import com.prirovik.alipayresource2.SdkHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

public class DrarenixMahjong extends AppActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	    SdkHelper.initSdkHelper(this);
	}
	/**
	 * The message argument is ignored here, as in logout and account.
	 */
	public void JointLogin(JSONObject msg){
		SdkHelper.sdkLogin();
	}
	public void JointLogout(JSONObject msg){
		SdkHelper.sdkLogout();
	}
	/**
	 * Only pay uses its message, passing it with the shared pay flag and six product names.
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
		// The helper is told of resume before the base class, but of pause after it.
		SdkHelper.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		SdkHelper.onPause();
	}
	
}
