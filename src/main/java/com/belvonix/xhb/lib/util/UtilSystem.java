package com.belvonix.xhb.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvonix.xhb.lib.app.AppCurr;

/**
 * 系统状态
 */
public class UtilSystem {

	/**
	 * 是否有可用网络
	 */
	public static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) AppCurr.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
