/*
 * Gives the helper the app and security keys before the base context attaches, then the
 * application before the base onCreate.
 */
package com.drarenix.errenmajiang.wdj;

import android.app.Application;
import android.content.Context;

import com.prirovik.alipayresource2.SdkHelper;

public class MarioPluginApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		SdkHelper.init(base, GameConstants.APP_KEY, GameConstants.SECURITY_KEY);
		super.attachBaseContext(base);
	}
	@Override
	public void onCreate() {
		SdkHelper.create(this);
		super.onCreate();
	}
}
