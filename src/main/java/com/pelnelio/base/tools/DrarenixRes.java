/*
 * Finds a string resource id by field name through reflection on R.string. An unknown name gives
 * 0.
 */
package com.pelnelio.base.tools;

import com.drarenix.errenmajiang.R;

public class DrarenixRes {
	/**
	 * 按名称取应用字符串资源的id
	 * **/
	public static int getRes(String name) {
		try {
			return R.string.class.getField(name).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
