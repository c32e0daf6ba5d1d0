/*
 * Forwards the game's checkAppInstall and openApp bridge messages to a DrarenixAPPRecommend
 * helper. onCreate builds and initialises that helper, then registers the activity as the bridge's
 * receiver.
 */
package com.pelnelio.base;

import android.os.Bundle;

import com.easyndk.classes.AndroidNDKHelper;
import com.pelnelio.common.download.DrarenixAPPRecommend;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
	private DrarenixAPPRecommend mAPPRecommend = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is set up before the receiver is registered, so no message can reach the
		// methods below while it is still null.
		mAPPRecommend = new DrarenixAPPRecommend();
		mAPPRecommend.init(this);
		// the game's messages reach this activity's public methods of the same name
		AndroidNDKHelper.SetNDKReciever(this);
	}

	public void checkAppInstall(JSONObject prms) {
		mAPPRecommend.checkAppInstall(prms);
	}

	public void openApp(JSONObject prms) {
		mAPPRecommend.openApp(prms);
	}
}
