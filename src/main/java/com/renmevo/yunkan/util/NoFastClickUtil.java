/*
 * Debounces clicks with one static timestamp shared by every caller: a click counts only if at
 * least 500 ms passed since the previous call.
 */
package com.renmevo.yunkan.util;

public class NoFastClickUtil {
	//防快速点击延时
	private static final int MIN_CLICK_DELAY_TIME = 500;
	private static long lastClickTime;

	private NoFastClickUtil() {}

	// 距上次点击不少于MIN_CLICK_DELAY_TIME时返回true
	public static boolean isNotFastClick() {
		boolean flag = false;
		long currentClickTime = System.currentTimeMillis();
		if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
			flag = true;
		}
		// The time is saved even for rejected clicks, so taps every 300 ms keep being rejected.
		lastClickTime = currentClickTime;
		return flag;
	}

}
