package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity, which is not part of this project: the real one hosts the
 * GL view and the C++ game. Here there is no GL thread, so runOnGLThread runs the task on the calling thread.
 */
public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable pRunnable) {
		pRunnable.run();
	}
}
