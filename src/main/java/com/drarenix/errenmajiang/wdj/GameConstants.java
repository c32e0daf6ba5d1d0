package com.drarenix.errenmajiang.wdj;

public class GameConstants {
	
    public static final long APP_KEY = 0L;
    public static final String SECURITY_KEY = "YOUR_SECURITY_KEY";
    
    /**
     * Not final: JointPay reads the current value on every call.
     */
    public static boolean isMinpay = false;
	// Product names passed to the payment SDK
	public static String[] nameString = new String[] { "开门礼包", "初级礼包", "大众礼包",
			"进阶礼包", "高级礼包", "至尊礼包" };
}
